// Stand-in for the nagrand indoor-map engine's missing Java class Algorithm (engine sources not available).
package com.obrilio.nagrand.position.ble.utils;

import android.content.Context;

import com.obrilio.nagrand.position.ble.Beacon;
import com.obrilio.nagrand.position.ble.MyBeacon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Beacon positioning by weighted centroid. Each scan result is added with accumulateData; the
 * readings of the last queueNO scans are averaged per installed beacon, turned into a distance
 * with the log-distance path-loss model, and preprocessBeacons places the position on the floor of
 * the strongest beacon, at the centroid of that floor's beacons weighted by 1/d². Without usable
 * readings the position is 0, 0 on floor 0, which the managers take as "no fix".
 */
public class Algorithm {

    /** Path-loss exponent (2 = free space). */
    private static final double PATH_LOSS_EXPONENT = 2.0;
    /** Distances below this (m) count as this, so one very close beacon cannot take all weight. */
    private static final double MIN_DISTANCE = 0.5;

    private String packageName;
    private double maxDistance = Double.MAX_VALUE;
    private int defaultMeasuredPower = -59;
    private int queueNO = 1;
    private int scanCount = 0;

    private final Map<String, MyBeacon> installed = new HashMap<>();
    private final Map<String, List<int[]>> readings = new HashMap<>();

    private double positionX;
    private double positionY;
    private double positionFloor;

    public Algorithm(Context context) {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param maxDistance          beacons estimated farther than this (m) are left out
     * @param defaultMeasuredPower power at 1 m (dBm) for a beacon that reports none
     */
    public void setLimit(int maxDistance, int defaultMeasuredPower) {
        this.maxDistance = maxDistance;
        this.defaultMeasuredPower = defaultMeasuredPower;
    }

    /**
     * Number of recent scans whose readings are averaged.
     */
    public void setQueueNO(int queueNO) {
        this.queueNO = Math.max(1, queueNO);
    }

    public void setAllBeacons(List<MyBeacon> beacons) {
        installed.clear();
        readings.clear();
        for (MyBeacon b : beacons) {
            installed.put(key(b.getUUID(), b.getMajor(), b.getMinor()), b);
        }
    }

    /**
     * Adds one scan's readings; beacons that are not installed in the mall are ignored.
     */
    public void accumulateData(List<Beacon> beacons) {
        scanCount++;
        if (beacons == null) {
            return;
        }
        for (Beacon b : beacons) {
            String k = key(b.getProximityUUID(), b.getMajor(), b.getMinor());
            if (!installed.containsKey(k)) {
                continue;
            }
            List<int[]> list = readings.get(k);
            if (list == null) {
                list = new ArrayList<>();
                readings.put(k, list);
            }
            int power = b.getMeasuredPower() != 0 ? b.getMeasuredPower() : defaultMeasuredPower;
            list.add(new int[]{scanCount, b.getRssi(), power});
        }
    }

    /**
     * Computes the position from the readings of the last queueNO scans.
     */
    public void preprocessBeacons() {
        positionX = 0;
        positionY = 0;
        positionFloor = 0;

        List<MyBeacon> used = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        MyBeacon strongest = null;
        double strongestRssi = -Double.MAX_VALUE;

        for (Iterator<Map.Entry<String, List<int[]>>> it = readings.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<int[]>> e = it.next();
            List<int[]> list = e.getValue();
            for (Iterator<int[]> r = list.iterator(); r.hasNext(); ) {
                if (r.next()[0] <= scanCount - queueNO) {
                    r.remove();
                }
            }
            if (list.isEmpty()) {
                it.remove();
                continue;
            }
            double rssi = 0;
            double power = 0;
            for (int[] reading : list) {
                rssi += reading[1];
                power += reading[2];
            }
            rssi /= list.size();
            power /= list.size();
            double distance = Math.pow(10, (power - rssi) / (10 * PATH_LOSS_EXPONENT));
            if (distance > maxDistance) {
                continue;
            }
            MyBeacon beacon = installed.get(e.getKey());
            used.add(beacon);
            distances.add(Math.max(distance, MIN_DISTANCE));
            if (rssi > strongestRssi) {
                strongestRssi = rssi;
                strongest = beacon;
            }
        }
        if (strongest == null) {
            return;
        }

        double sumW = 0;
        double sumX = 0;
        double sumY = 0;
        for (int i = 0; i < used.size(); i++) {
            MyBeacon b = used.get(i);
            if (b.getFloorId() != strongest.getFloorId()) {
                continue;
            }
            double d = distances.get(i);
            double w = 1 / (d * d);
            sumW += w;
            sumX += w * b.getX();
            sumY += w * b.getY();
        }
        positionX = sumX / sumW;
        positionY = sumY / sumW;
        positionFloor = strongest.getFloorId();
    }

    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public double getPositionFloor() {
        return positionFloor;
    }

    private static String key(String uuid, int major, int minor) {
        return (uuid == null ? "" : uuid.replace("-", "").toLowerCase()) + ":" + major + ":" + minor;
    }
}
