// Stand-in for the nagrand indoor-map engine's missing Java class BeaconManager (engine sources not available).
package com.obrilio.nagrand.position.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranges iBeacons with the platform Bluetooth LE scanner. While ranging, each cycle scans for
 * scanPeriod ms, hands the beacons of the ranged region to the RangingListener on the main thread,
 * then waits waitTime ms. Without Bluetooth (no adapter, no permission) nothing is reported.
 */
public class BeaconManager {

    private static final String TAG = "BeaconManager";

    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    /** Beacons seen in the current cycle, keyed by uuid:major:minor; the last reading wins. */
    private final Map<String, Beacon> seen = new LinkedHashMap<>();

    private long scanPeriod = 1000;
    private long waitTime = 0;
    private RangingListener rangingListener;
    private Region rangedRegion;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Beacon beacon = parseIBeacon(scanRecord, rssi);
            if (beacon != null) {
                synchronized (seen) {
                    seen.put(Region.normalize(beacon.getProximityUUID()) + ":" + beacon.getMajor() + ":" + beacon.getMinor(), beacon);
                }
            }
        }
    };

    private final Runnable endOfScan = new Runnable() {
        @Override
        public void run() {
            stopScan();
            Region region = rangedRegion;
            if (region == null) {
                return;
            }
            List<Beacon> found = new ArrayList<>();
            synchronized (seen) {
                for (Beacon b : seen.values()) {
                    if (region.matches(b)) {
                        found.add(b);
                    }
                }
                seen.clear();
            }
            if (rangingListener != null) {
                rangingListener.onBeaconsDiscovered(region, found);
            }
            mainHandler.postDelayed(startOfScan, waitTime);
        }
    };

    private final Runnable startOfScan = new Runnable() {
        @Override
        public void run() {
            if (rangedRegion == null) {
                return;
            }
            startScan();
            mainHandler.postDelayed(endOfScan, scanPeriod);
        }
    };

    public BeaconManager(Context context) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * @param scanPeriodMillis length of one scan
     * @param waitTimeMillis   pause between scans, 0 for continuous scanning
     */
    public void setForegroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
        this.scanPeriod = scanPeriodMillis;
        this.waitTime = waitTimeMillis;
    }

    public void setRangingListener(RangingListener listener) {
        this.rangingListener = listener;
    }

    /**
     * The scanner needs no separate service, so the callback follows at once on the main thread.
     */
    public void connect(final ServiceReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    /**
     * Starts ranging region, replacing any region ranged before.
     */
    public void startRanging(Region region) throws RemoteException {
        mainHandler.removeCallbacks(startOfScan);
        mainHandler.removeCallbacks(endOfScan);
        stopScan();
        rangedRegion = region;
        mainHandler.post(startOfScan);
    }

    public void stopRanging(Region region) throws RemoteException {
        rangedRegion = null;
        mainHandler.removeCallbacks(startOfScan);
        mainHandler.removeCallbacks(endOfScan);
        stopScan();
    }

    public void disconnect() {
        rangedRegion = null;
        mainHandler.removeCallbacks(startOfScan);
        mainHandler.removeCallbacks(endOfScan);
        stopScan();
    }

    private void startScan() {
        if (adapter == null || scanning) {
            return;
        }
        try {
            scanning = adapter.startLeScan(scanCallback);
        } catch (SecurityException e) {
            Log.w(TAG, "no Bluetooth permission", e);
        }
    }

    private void stopScan() {
        if (adapter == null || !scanning) {
            return;
        }
        scanning = false;
        try {
            adapter.stopLeScan(scanCallback);
        } catch (SecurityException e) {
            Log.w(TAG, "no Bluetooth permission", e);
        }
    }

    /**
     * Finds the iBeacon frame in an advertisement: manufacturer data (AD type 0xFF) starting with
     * 0x4C 0x00 0x02 0x15, then the 16-byte UUID, major and minor (big endian) and the signed
     * power at 1 m. Anything else gives null.
     */
    static Beacon parseIBeacon(byte[] record, int rssi) {
        if (record == null) {
            return null;
        }
        int i = 0;
        while (i + 1 < record.length) {
            int len = record[i] & 0xff;
            if (len == 0) {
                break;
            }
            int type = record[i + 1] & 0xff;
            int data = i + 2;
            if (type == 0xff && len >= 26 && data + 24 < record.length
                    && (record[data] & 0xff) == 0x4c && record[data + 1] == 0x00
                    && record[data + 2] == 0x02 && record[data + 3] == 0x15) {
                StringBuilder uuid = new StringBuilder();
                for (int k = 0; k < 16; k++) {
                    if (k == 4 || k == 6 || k == 8 || k == 10) {
                        uuid.append('-');
                    }
                    uuid.append(String.format("%02x", record[data + 4 + k] & 0xff));
                }
                int major = ((record[data + 20] & 0xff) << 8) | (record[data + 21] & 0xff);
                int minor = ((record[data + 22] & 0xff) << 8) | (record[data + 23] & 0xff);
                int power = record[data + 24];
                return new Beacon(uuid.toString(), major, minor, power, rssi);
            }
            i += len + 1;
        }
        return null;
    }
}
