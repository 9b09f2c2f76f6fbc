/*
 * Turns Bluetooth beacon ranging results into map positions and reports them to a listener. start
 * first fetches the beacon list from a server through RestWsTest.get, unless a list is already
 * loaded. From that list it builds the scan region, then connects to the beacon service and
 * registers a ranging listener. Each ranging callback feeds readings into Algorithm, and every
 * IterationTotalNo callbacks a position is computed and reported as MOVE unless the inherited
 * filter suppresses it. The full constructor starts a HandlerThread that backs the
 * PostServerFilter; close quits that thread, and finalize drops the shared element and location
 * objects.
 */
package com.obrilio.nagrand.position.ble;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.util.Log;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.data.BasicElement;
import com.obrilio.nagrand.data.MapElement;
import com.obrilio.nagrand.geos.Coordinate;
import com.obrilio.nagrand.geos.GeometryFactory;
import com.obrilio.nagrand.geos.Point;
import com.obrilio.nagrand.position.PositioningManager;
import com.obrilio.nagrand.position.ble.http.RequestCallBack2;
import com.obrilio.nagrand.position.ble.http.RestWsTest;
import com.obrilio.nagrand.position.ble.utils.Algorithm;
import com.obrilio.nagrand.position.ble.utils.BleLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("ALL")
public class BeaconPositioningManager extends PositioningManager<BleLocation> {

    // 数据落点增加的标识
    public static long location_id = 122;

    protected BeaconManager beaconManager;
    protected Region region;

    // 从服务器获取的蓝牙BEACON数据集合
    protected ArrayList<MyBeacon> tmpBeacons = null;

    //扫描设备的时间，默认0.9秒
    protected int scanTime = 900;
    //搜索设备的间隔时间，为0代表连续搜索，默认连续
    protected int waitTime = 0;

    private Context context;

    private Algorithm algorithm = null;
    /**
     * Passed to Algorithm.setQueueNO when the algorithm is initialised.
     */
    private int QueNO = 20;

    /**
     * disc counts ranging callbacks since the last computation; with IterationTotalNo = 2 a
     * position is computed on every second callback.
     */
    private int disc = 0;
    private int IterationTotalNo = 2;
    /**
     * Last computed coordinates; a zero in any of them means the fix is discarded.
     */
    private double PositionX = 0;
    private double PositionY = 0;
    private double PositionZ = 0;

    /**
     * 是否有BEACON
     */
    private boolean isBeacon = false;

    /**
     * Beacon 过滤器
     */
    BeaconFilter beaconFilter = BeaconFilter.DEFAULT;

    /**
     * 用到beaconPosing
     */
    private BleLocation oldLoction = null;
    /**
     * Both locations are reused across callbacks through reset rather than reallocated; oldLoction
     * holds a copy of the previous point.
     */
    private BleLocation newLoction = null;
    private MapElement element;

    /**
     * 为了发送会位置上报的线程
     */
    private HandlerThread handlerThread;

    /**
     * 得到要使用到的 APP_KEY
     */
    private String appKey;

    /**
     * 得到地图ID
     */
    private long mallId;

    /**
     * 构造函数
     */
    protected BeaconPositioningManager(Context context) {
        super(Ptr.NULLPTR);
        this.context = context;
        this.beaconManager = new BeaconManager(context);

        element = new MapElement();
        element.addElement("id", new BasicElement(location_id++));
    }

    /**
     * 设备被识别后发送位置上报的地址
     */
    private final static String Url = "https://location.beacon-service.example/bluetooth/";

    /**
     * 发送位置上报的线程名
     */
    private final static String METHOD_ID = "beacon_post_server";

    /**
     * 构造函数
     */
    public BeaconPositioningManager(Context context, long mallId, String appKey, Region region, String pro) {
        super(Ptr.NULLPTR);
        this.context = context;
        // 得到应用的appKey
        this.appKey = appKey;
        this.mallId = mallId;
        // A null region is replaced by a placeholder; start overwrites region once the server list
        // arrives.
        this.region = region == null ? new Region("", new String(new char[32]), 0, 0) : region;
        this.beaconManager = new BeaconManager(context);

        /**
         * 设置服务器的地址
         */
        RestWsTest.PROTOBUF_URL = pro;

        element = new MapElement();
        element.addElement("id", new BasicElement(location_id++));

        newLoction = new BleLocation();
        oldLoction = new BleLocation();

        /**
         * 开一个线程发送位置上报信息
         */
        handlerThread = new HandlerThread(METHOD_ID);
        // The thread must be started before getLooper is called, because the handler given to
        // PostServerFilter posts its work onto this thread.
        handlerThread.start();
        filter = new PostServerFilter(Url, context, appKey, new Handler(handlerThread.getLooper()));

    }

    public BeaconPositioningManager(Context context, long mallId, String appKey, Region region){
        // Passes the current static address, so RestWsTest.PROTOBUF_URL keeps its value.
        this(context, mallId, appKey, region, RestWsTest.PROTOBUF_URL);
    }

    /**
     * 构造函数，mallId = 0,region = null 用户只需要提供appKey
     *
     * @param context 全局对象
     * @param appKey  appKey
     */
    public BeaconPositioningManager(Context context, String appKey) {
        this(context, 0, appKey, null);
    }

    public BeaconPositioningManager(Context context,long mallId, String appKey){
        this(context, mallId, appKey, null);
    }

    /**
     * 设置Beacon 泛型过滤
     *
     * @param beaconFilter
     */
    public void setBeaconFilter(BeaconFilter beaconFilter) {
        // Null reverts to DEFAULT, which keeps every beacon.
        this.beaconFilter = beaconFilter == null ? BeaconFilter.DEFAULT : beaconFilter;
    }

    /**
     * 初始算法库
     */
    private void initAlgorithm() {
        algorithm = new Algorithm(context);
        algorithm.setPackageName(context.getPackageName());
        algorithm.setLimit(50, -50);
        algorithm.setQueueNO(QueNO);


        // filter returning true means exclude, so only beacons that pass reach Algorithm.
        // tmpBeacons must already be loaded, which starRangingListener's callers ensure.
        ArrayList<MyBeacon> arr = new ArrayList<>();

        for (MyBeacon b : tmpBeacons) {
            if (!beaconFilter.filter(b)) {
                arr.add(b);
            }
        }

        // 传递从服务器获取的有效的BEACON集合
        algorithm.setAllBeacons(arr);
    }

    @Override
    public void start() {

        beaconManager.setForegroundScanPeriod(scanTime, waitTime);

        // 开始
        listener.onLocationChange(LocationStatus.START, null, null);

        // A later start reuses the cached list and skips the network request.
        if (isBeacon && tmpBeacons.size() > 0) {
            starRangingListener();
            connectToService();
        } else {
            // 去服务器获取数据
            try {
                // The request is asynchronous; failures arrive as ERROR through onError or the
                // catch below.
                RestWsTest.get(context, mallId, appKey, new RequestCallBack2() {
                    @Override
                    public void onError(int s) {
                        listener.onLocationChange(LocationStatus.ERROR, null, null);
                    }

                    @Override
                    public void onComplete(JSONArray result) {
                        try {
                            tmpBeacons = MyBeacon.parseBluTollthVo(result);
                            // A null or empty list is reported as ERROR, and ranging is never
                            // started.
                            if (tmpBeacons == null || tmpBeacons.size() <= 0) {
                                listener.onLocationChange(LocationStatus.ERROR, null, null);
                                return;
                            }
                            // 第一个值
                            MyBeacon first = tmpBeacons.get(0);
                            // 代表主键
                            int major = first.getMajor();
                            // 判断主键是否在一个结合中是唯一的,同一结合的主键重复,将导致主键位失效
                            for (MyBeacon temp : tmpBeacons) {
                                // For majors 10,10,10 the value stays 10. For 10,10,11 it becomes
                                // -1 and then stays -1, so the region carries no major and any
                                // major under the UUID matches.
                                major = (major != temp.getMajor() ? -1 : major);
                            }

                            // 设置手机扫描范围 以 第一个 UUID 为主
                            region = new Region("", first.getUUID(), major == -1 ? null : major, null);

                            //连接beacon
                            connectToService();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            listener.onLocationChange(LocationStatus.ERROR, null, null);
                            return;
                        }

                        //注册beacon的连接回调
                        isBeacon = true;
                        starRangingListener();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 开启蓝牙monitor listener
     */
    protected void starRangingListener() {

        initAlgorithm();

        beaconManager.setRangingListener(new BeaconManager.RangingListener() {

            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> list) {
                // Readings are accumulated on every callback, and preprocessing runs only every
                // IterationTotalNo callbacks.
                algorithm.accumulateData(list);
                disc++;
                if (disc >= IterationTotalNo) {
                    disc = 0;
                    algorithm.preprocessBeacons();
                    PositionX = algorithm.getPositionX();
                    PositionY = algorithm.getPositionY();
                    PositionZ = algorithm.getPositionFloor();
                    Log.v("beacon_dev", "PositionX+" + PositionX + "PositionY!!=" + PositionY + "PositionZ=" + PositionZ);
                    // A zero X, Y or floor, floor 0 included, skips the update: X=12.5, Y=0
                    // reports nothing.
                    if (PositionX != 0 && PositionY != 0 && PositionZ != 0) {

                        // 创建当前位置的一个点
                        final Point point = GeometryFactory.createPoint(new Coordinate(PositionX, PositionY));

                        // floor_id is added to the same element that both locations are reset
                        // with.
                        element.obtain();
                        element.addElement("floor_id", new BasicElement((long) PositionZ));
                        // 更新位置对象，包括原始点和原始地图数据
                        newLoction.reset(point, element);
                        // The inherited filter returns true to suppress the report; otherwise the
                        // listener gets the previous and new locations.
                        if (!filter.filter(oldLoction, newLoction)) {
                            // 回调监听器
                            listener.onLocationChange(LocationStatus.MOVE, oldLoction, newLoction);
                        }

                        //更新位置对象，包括原始点和原始地图数据
                        final Coordinate coord = newLoction.getPoint().getCoordinate();
                        // oldLoction gets a new Point built from copied coordinates, so it does
                        // not share the Point with newLoction. It is updated even when the report
                        // was filtered out.
                        oldLoction.reset(GeometryFactory.createPoint(new Coordinate(coord.getX(), coord.getY())), element);
                    }
                }
            }
        });
    }

    /**
     * 连接定位服务
     */
    protected void connectToService() {
        // Ranging can start only once the service is ready; a RemoteException there is reported as
        // ERROR if a listener is set.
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

    @Override
    public void stop() {
        if (beaconManager != null) {
            try {
                // STOP is reported before ranging stops. A RemoteException is printed, and
                // disconnect still runs.
                listener.onLocationChange(LocationStatus.STOP, null, null);
                beaconManager.stopRanging(region);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            beaconManager.disconnect();
        }
    }

    /**
     * BEACON 过滤器
     */
    public interface BeaconFilter {
        /**
         * 默认过滤器始终返回 false
         */
        static BeaconFilter DEFAULT = new BeaconFilter() {

            @Override
            public boolean filter(MyBeacon b) {
                return false;
            }
        };

        /**
         * 过滤方法
         *
         * @param b 待检查的BEACON
         * @return true 表示过滤掉该BEACON
         */
        boolean filter(MyBeacon b);
    }

    @Override
    public void close() {
        // After CLOSE the listener is swapped for DEFAULT, so any later callbacks no longer reach
        // the old listener.
        listener.onLocationChange(LocationStatus.CLOSE, null, null);
        listener = OnLocationChangeListener.DEFAULT;

        //发送位置上报信息的线程循环退出
        handlerThread.quit();
    }

    @Override
    protected void finalize() throws Throwable {
        // The element is dropped first, then both locations in preStop.
        if (element != null) {
            element.drop();
        }
        preStop();
    }

    /**
     * 清楚使用的位置对象，避免内存泄露
     */
    private void preStop() {
        // Null checks are needed because the protected constructor never creates these locations.
        if (oldLoction != null) {
            oldLoction.drop();
        }
        if (newLoction != null) {
            newLoction.drop();
        }
    }
}
