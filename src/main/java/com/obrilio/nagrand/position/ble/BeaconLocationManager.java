/*
 * Turns BLE beacon scans into positioning updates reported through a status listener. start
 * fetches the beacon list through RestWsTest when none is cached, builds the scanning Region from
 * it, connects to the BeaconManager service and starts ranging. Each ranging callback feeds an
 * Algorithm, which every IterationTotalNo callbacks produces X, Y and floor values sent out as a
 * MOVE event. stop halts ranging and disconnects, while close sends CLOSE, resets the listener and
 * quits the handler thread. tmpBeacons, region, isBeacon and the last two locations are shared
 * between start and the asynchronous callbacks.
 */
package com.obrilio.nagrand.position.ble;

import android.content.Context;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.Log;

import com.obrilio.nagrand.position.ble.http.RequestCallBack2;
import com.obrilio.nagrand.position.ble.http.RestWsTest;
import com.obrilio.nagrand.position.ble.utils.Algorithm;
import com.obrilio.nagrand.position.ble.utils.Location;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BeaconLocationManager {

    public static long location_id = 122;

    protected BeaconManager beaconManager;
    protected ArrayList<MyBeacon> tmpBeacons = null;
    protected Region region;
    /**
     * Both values are passed to setForegroundScanPeriod at the beginning of every start; their
     * units are defined by BeaconManager.
     */
    protected int scanTime = 900;
    protected int waitTime = 0;

    private Algorithm algorithm = null;
    /**
     * Used as the queue size given to the Algorithm in initAlgorithm.
     */
    private int QueNO = 20;
    // when after Iteration the IterationTotalNo times discovery then to adopt the algorithm
    // after adopt then to clear the counter to 0.
    private int disc = 0;
    //here you can set the totalNO to better play a good rhythm.
    private int IterationTotalNo =2;
    //here for output
    private double PositionX=0;
    private double PositionY=0;
    private double PositionZ=0;

    private Context context;
    private String appKey;
    private long mallId;
    /**
     * Created and started only by the five-argument constructor that the other public constructors
     * reach; close quits it.
     */
    private HandlerThread handlerThread;

    protected OnLocationChangeListener listener = OnLocationChangeListener.DEFAULT;
    /**
     * Used only in initAlgorithm, where a true result excludes a beacon from the positioning set.
     */
    BeaconFilter beaconFilter = BeaconFilter.DEFAULT;

    public interface OnLocationChangeListener {

        OnLocationChangeListener DEFAULT = new OnLocationChangeListener() {
            @Override
            public void onLocationChange(LocationStatus status, com.obrilio.nagrand.position.ble.utils.Location oldLocation, com.obrilio.nagrand.position.ble.utils.Location newLocation) {

            }
        };
        /**
         * 定位状态改变时调用
         *
         * @param status
         * @param oldLocation 上一个定位点，如果发生消失，该值为null
         * @param newLocation 最新的定位点
         */
        void onLocationChange(LocationStatus status, com.obrilio.nagrand.position.ble.utils.Location oldLocation, com.obrilio.nagrand.position.ble.utils.Location newLocation);
    }

    /**
     * 用于对蓝牙过滤
     *
     */
    public interface BeaconFilter {

        BeaconFilter DEFAULT = new BeaconFilter() {

            @Override
            public boolean filter(MyBeacon beacon) {
                return false;
            }
        };

        /**
         * 是否需要过滤掉当前的点
         * @param beacon
         * @return
         */
        boolean filter(MyBeacon beacon);
    }


    /**
     * This form sets only the context and BeaconManager, leaving region, appKey, mallId and
     * handlerThread at their defaults.
     */
    protected BeaconLocationManager(Context context) {
        this.context = context;
        this.beaconManager = new BeaconManager(context);
    }

    public BeaconLocationManager(Context context,long mallId, String appKey, Region region,String url) {
        this.context = context;
        this.appKey = appKey;
        this.mallId = mallId;

        // A null region is replaced by a placeholder; when start loads beacons from the server, it
        // overwrites region with one built from the loaded list.
        if (region == null) {
            this.region = new Region("", new String(new char[32]), 0, 0);
        } else {
            this.region = region;
        }

        this.beaconManager = new BeaconManager(context);
        // PROTOBUF_URL is static, so this URL applies to every instance; the delegating
        // constructors pass its current value back, leaving it unchanged.
        RestWsTest.PROTOBUF_URL = url;
        handlerThread = new HandlerThread("beacon_post_server");
        handlerThread.start();
    }

    public BeaconLocationManager(Context context, long mallId,String appKey, Region region) {
        this(context,mallId, appKey, region,RestWsTest.PROTOBUF_URL);
    }

    public BeaconLocationManager(Context context, String appKey) {
        this(context,0, appKey, null, RestWsTest.PROTOBUF_URL);
    }

    public BeaconLocationManager(Context context,long mallId, String appKey) {
        this(context, mallId,appKey, null);
    }

    public void setOnLocationChangeListener(OnLocationChangeListener listener) {
        this.listener = listener == null ? OnLocationChangeListener.DEFAULT : listener;
    }

    public void setBeaconFilter(BeaconFilter filter) {
        this.beaconFilter = filter == null ? BeaconFilter.DEFAULT : filter;
    }

    /**
     * Builds a fresh Algorithm on every ranging start, so data accumulated by an earlier one is
     * not carried over.
     */
    private void initAlgorithm() {
        algorithm = new Algorithm(context);
        algorithm.setPackageName(context.getPackageName());
        algorithm.setLimit(50, -50);
        algorithm.setQueueNO(QueNO);
        ArrayList<MyBeacon> allBeacons = new ArrayList<>();
        // tmpBeacons must already hold the loaded list at this point.
        for (MyBeacon beacon : tmpBeacons) {
            if (!beaconFilter.filter(beacon)) {
                allBeacons.add(beacon);
            }
        }
        algorithm.setAllBeacons(allBeacons);
    }

    public void start() {
        beaconManager.setForegroundScanPeriod(scanTime, waitTime);
        listener.onLocationChange(LocationStatus.START, null, null);
        // isBeacon is tested first, so tmpBeacons is read only after a successful load has set it;
        // an empty cached list also triggers a new request.
        if (!isBeacon || tmpBeacons.size() <= 0) {
            try {
                RestWsTest.get(context, mallId, appKey, new RequestCallBack2() {
                    @Override
                    public void onError(int status) {
                        listener.onLocationChange(LocationStatus.ERROR, null, null);
                    }

                    @Override
                    public void onComplete(JSONArray array) {
                        try {
                            tmpBeacons = MyBeacon.parseBluTollthVo(array);
                            if (tmpBeacons == null || tmpBeacons.size() <= 0) {
                                listener.onLocationChange(LocationStatus.ERROR, null, null);
                                return;
                            }
                            // The region filters on major only if every beacon shares it; one
                            // mismatch sets -1 and it stays -1, e.g. majors 5, 5, 7 give -1 and so
                            // a null major.
                            int major = tmpBeacons.get(0).getMajor();
                            for (MyBeacon myBeacon : tmpBeacons) {
                                if (major != myBeacon.getMajor()) {
                                    major = -1;
                                }
                            }
                            // The UUID of the first beacon is used for the whole region.
                            region = new Region("", tmpBeacons.get(0).getUUID(), major == -1 ? null : major, null);

                            connectToService();
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onLocationChange(LocationStatus.ERROR, null, null);
                            return;
                        }
                        // Marks the list and region as loaded, so later starts skip the request
                        // and reuse them.
                        isBeacon = true;
                        starRangingListener();
                    }
                });
            } catch (Exception e) {
                // A failure thrown by the request call itself is only logged; no ERROR event is
                // sent.
                e.printStackTrace();
            }
        } else {
            // On the cached path the ranging listener is installed before the service connection
            // is requested.
            starRangingListener();
            connectToService();
        }
    }

    protected void starRangingListener() {
        initAlgorithm();
        beaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
                // With IterationTotalNo at 2, the first and second callbacks both add data, and on
                // the second the counter returns to 0 and a position is computed.
                algorithm.accumulateData(beacons);
                disc++;
                if(disc>=IterationTotalNo){
                    //after IterationTotalNo times discovery  restart it;
                    disc = 0;
                    algorithm.preprocessBeacons();
                    PositionX=algorithm.getPositionX();
                    PositionY=algorithm.getPositionY();
                    PositionZ=algorithm.getPositionFloor();


                    Log.v("beacon_log","PositionX+"+PositionX+"PositionY!!="+PositionY+"PositionZ="+PositionZ);

                    // A zero X, Y or floor is treated as no fix, so no MOVE event is sent for that
                    // round.
                    if((PositionX != 0)&&(PositionY != 0)&&(PositionZ != 0)){
                        // The previous fix becomes the old location, so the first MOVE carries a
                        // null oldLocation.
                        oldLoction = newLoction;
                        // The floor value from getPositionFloor is truncated to long.
                        newLoction = new com.obrilio.nagrand.position.ble.utils.Location(PositionX,PositionY,(long) PositionZ);
                        listener.onLocationChange(LocationStatus.MOVE, oldLoction,newLoction);
                        oldLoction = newLoction;
                    }
                }
            }
        });
    }

    /**
     * Ranging on the current region starts only when the service reports it is ready; a
     * RemoteException there is reported as ERROR.
     */
    protected void connectToService() {
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                try {
                    beaconManager.startRanging(region);
                } catch (RemoteException e) {
                    if (listener != null) {
                        listener.onLocationChange(LocationStatus.ERROR, null, null);
                    }
                }
            }
        });
    }

    public void stop() {
        if (beaconManager != null) {
            try {
                // STOP is sent before ranging stops; a RemoteException from stopRanging is only
                // logged, and disconnect still runs.
                listener.onLocationChange(LocationStatus.STOP, null, null);
                beaconManager.stopRanging(region);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            beaconManager.disconnect();
        }
    }

    public void close() {
        listener.onLocationChange(LocationStatus.CLOSE, null, null);
        // After CLOSE is delivered, any later events go to the no-op default instead of the
        // caller's listener.
        this.listener = OnLocationChangeListener.DEFAULT;
        handlerThread.quit();
    }

    /**
     * Uses the same codes as PositioningManager.LocationStatus, but the two enums are separate
     * types.
     */
    public enum LocationStatus {
        START(0), STOP(1), CLOSE(2), MOVE(3), ENTER(4), OUT(5), HEART_BEAT(6), ERROR(7);

        int state;

        LocationStatus(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        /**
         * An unknown numeric state maps to ERROR.
         */
        public static LocationStatus getState(int state) {
            for (LocationStatus locationStatus : LocationStatus.values()) {
                if (locationStatus.state == state) {
                    return locationStatus;
                }
            }
            return ERROR;
        }
    }


    /**
     * Becomes true only after a non-empty beacon list has been parsed and the region built from
     * it.
     */
    private boolean isBeacon = false;
    /**
     * Together with newLoction, holds the last two fixes across ranging callbacks.
     */
    private com.obrilio.nagrand.position.ble.utils.Location oldLoction=null;
    private com.obrilio.nagrand.position.ble.utils.Location newLoction=null;


}
