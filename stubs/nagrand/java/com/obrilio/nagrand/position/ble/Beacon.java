// Stand-in for the nagrand indoor-map engine's missing Java class Beacon (engine sources not available).
package com.obrilio.nagrand.position.ble;

/**
 * One iBeacon seen in a scan: its identity, its calibrated power at 1 m and the received signal
 * strength, both in dBm.
 */
public class Beacon {

    private final String proximityUUID;
    private final int major;
    private final int minor;
    private final int measuredPower;
    private final int rssi;

    public Beacon(String proximityUUID, int major, int minor, int measuredPower, int rssi) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public int getRssi() {
        return rssi;
    }
}
