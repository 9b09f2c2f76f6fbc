/*
 * Sends asynchronous map-data requests to a native data source built from a URL or an
 * AsyncHttpClient. Each request method does nothing when the listener is null; otherwise it
 * replaces some null strings or arrays, then passes the raw address and a DataEventAlloc to a
 * native request. The native side calls back call() with a status code and a result address, and
 * call() wraps the address only for ok or CACHE before posting the listener to the main-thread
 * Handler. Results are wrapped either as single owned models or as DataList subclasses whose items
 * are created with autoDestruct false.
 */
package com.obrilio.nagrand.data;

import android.os.Handler;
import android.os.Looper;

import com.obrilio.nagrand.core.CPPObject;
import com.obrilio.nagrand.core.EventAlloc;
import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;
import com.obrilio.nagrand.geos.Coordinate;
import com.obrilio.nagrand.io.AsyncHttpClient;
import com.obrilio.nagrand.tools.EventUtils;

/**
 * 数据源,用于获取地图数据
 *
 */
public class DataSource extends Ref {
    private Ptr ptr;

    /**
     * Bound to the main looper when this object is built; every DataEventAlloc posts its listener
     * call through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static long getPtrAddress(DataSource obj) {
        return obj.ptr.getPtrAddress();
    }

    /**
     * Ref receives the upcast address, while this Ptr keeps the raw address that every native
     * request below uses.
     */
    protected DataSource(long ptr, boolean autoDestruct) {
        super(upcast(ptr), autoDestruct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDestruct, this);
    }

    public DataSource(String url) {
        this(new_DataSource(url),true);
    }

    /**
     * The client's raw address goes to the native factory, and the new source is created with
     * autoDestruct true.
     */
    public DataSource(AsyncHttpClient client) {
        this(newByAsyncHttpClient(AsyncHttpClient.getPtrAddress(client)),true);
    }

    /**
     * Status codes reported by native callbacks; only ok and CACHE make call() build a result
     * object.
     */
    public static enum ResourceState {
        ok(0),
        UNSUPPORTED_PROTOCOL(1),
        COULDNT_CONNECT(2),
        REMOTE_ACCESS_DENIED(3),
        HTTP_RETURNED_ERROR(4),
        READ_ERROR(5),
        UNKNOWN_ERROR(6),
        TIME_OUT(7),
        /**
         * cache
         */
        CACHE(8);

        /**
         * Native integer code for the constant; codes 0 to 8 follow declaration order.
         */
        int state;

        /**
         * Scans all nine values in order. For example, 7 returns TIME_OUT, while a code with no
         * match, such as 42, returns UNKNOWN_ERROR instead of throwing.
         */
        public static ResourceState getState(int state) {
            for (ResourceState s : ResourceState.values()) {
                if (s.state == state) {
                    return s;
                }
            }
            return UNKNOWN_ERROR;
        }

        private ResourceState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Receives the status and, for ok or CACHE, the wrapped result; for every other status the
     * object is null.
     */
    public static interface OnRequestDataEventListener<T extends CPPObject> {
        public void onRequestDataEvent(final ResourceState state,final T object);
    }

    /**
     * Bridge handed to each native request: params declares the callback argument types and call
     * converts them. It is an inner class so that call can reach the enclosing handler. Subclasses
     * supply newData to wrap the result address.
     */
    abstract class DataEventAlloc<T extends CPPObject> extends EventAlloc {
        private OnRequestDataEventListener<T> listener;
        public DataEventAlloc(OnRequestDataEventListener<T> listener){
            this.listener = listener;
        }

        public abstract T newData(Long ptr);
        @Override
        public String[] params() {
            // Declares the callback as an Integer status followed by a Long address; call reads
            // args[0] and args[1] by these same positions.
            return new String[]{EventUtils.getJNIClazzName(Integer.class),EventUtils.getJNIClazzName(Long.class)};
        }

        @Override
        public void call(Object[] args) {
            final ResourceState state = ResourceState.getState((Integer)args[0]);
            // Wrapping happens on whichever thread invokes call, before posting. For an error such
            // as TIME_OUT (7) the address is ignored and the listener gets null.
            final T temp = (state == ResourceState.ok || state == ResourceState.CACHE )?newData((Long)args[1]):null;
            // Defers the listener to the main thread; state and temp are final so the Runnable can
            // capture them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestDataEvent(state, temp);
                }
            });
        }
    }


    /**
     * 请求制定id图集
     */
    public void requestPlanarGraph(long id, final OnRequestDataEventListener<PlanarGraph> listener) {
        if (listener != null) {
            nRequestPlanarGraph(ptr.getPtrAddress(), id, new DataEventAlloc<PlanarGraph>(listener) {
                @Override
                public PlanarGraph newData(Long value) {
                    // The returned PlanarGraph is created with autoDestruct true.
                    return new PlanarGraph(value,true);
                }
            });
        }
    }

    /**
     * 请求指定地图的region
     * @param type 指定type
     * @param id
     */
    public void requestRegions(String type,long id,final OnRequestDataEventListener<DataList<RegionModel>> listener){
        if (listener != null) {
            // type and id go to native unchanged; a null type is not replaced here, unlike name in
            // search.
            nRequestRegions(ptr.getPtrAddress(), type, id, new DataEventAlloc<DataList<RegionModel>>(listener) {
                @Override
                public DataList<RegionModel> newData(Long value) {
                    // Items are read as REGION_TYPE and wrapped as RegionModel with autoDestruct
                    // false, while the list itself has autoDestruct true.
                    return new DataList<RegionModel>(value,true) {
                        @Override
                        protected RegionModel newPOI(long ptr) {
                            return new RegionModel(ptr, false);
                        }

                        @Override
                        protected int getPOIType() {
                            return REGION_TYPE;
                        }
                    };
                }
            });
        }
    }

    /**
     * 请求指定id的地图
     */
    public void requestMap(long id,final OnRequestDataEventListener<MapModel> listener) {
        if (listener != null) {
            nRequestMap(ptr.getPtrAddress(), id, new DataEventAlloc<MapModel>(listener) {
                @Override
                public MapModel newData(Long value) {
                    // The returned MapModel is created with autoDestruct true.
                    return new MapModel(value, true);
                }
            });
        }
    }

    /**
     * 请求所有图集
     */
    public void requestMaps(final OnRequestDataEventListener<DataList<MapModel>> listener){
        if (listener != null) {
            // Delegates to the paging request with a null type, id 0, a null cid and zeros for
            // accuracy, start and rows, then rewraps the result it receives.
            requestMaps(null, 0L, null, 0, 0, 0, new OnRequestDataEventListener<LocationPagingList>() {
                @Override
                public void onRequestDataEvent(ResourceState state, LocationPagingList object) {
                    DataList<MapModel> models = null;
                    if(object != null){
                        final LocationPagingList temp = object;
                        // obtain is called on the paging list before a second DataList with
                        // autoDestruct true is built over the same address.
                        temp.obtain();
                        // The new list reads that address with MAP_TYPE and wraps each item as a
                        // MapModel with autoDestruct false.
                        models = new DataList<MapModel>(LocationPagingList.getPtrAddress(temp),true) {
                            @Override
                            public MapModel newPOI(long ptr) {
                                return new MapModel(ptr, false);
                            }
                            @Override
                            public int getPOIType() {
                                return MAP_TYPE;
                            }

                        };
                    }
                    // This already runs on the main thread, because the inner listener is invoked
                    // from the posted Runnable. state passes through unchanged, and models stays
                    // null when no list arrived.
                    listener.onRequestDataEvent(state, models);
                }
            });
        }
    }

    /**
     * 请求所有商场
     */
    public void requestMaps(String type,long id,String cid,int accuracy,int start,int rows,final OnRequestDataEventListener<LocationPagingList> listener) {
        if (listener != null) {
            // All six request values go to nRequestMallsParams unchanged; null strings are not
            // replaced here.
            nRequestMallsParams(ptr.getPtrAddress(), type, id, cid, accuracy, start, rows,
                    new DataEventAlloc<LocationPagingList>(listener) {
                        @Override
                        public LocationPagingList newData(Long value) {
                            // Items are read with MAP_TYPE but wrapped as LocationModel with
                            // autoDestruct false, not as MapModel.
                            LocationPagingList list = new LocationPagingList(value, true) {
                                @Override
                                public LocationModel newPOI(long ptr) {
                                    return new LocationModel(ptr, false);
                                }

                                @Override
                                public int getPOIType() {
                                    return MAP_TYPE;
                                }
                            };
                            return list;
                        }
                    });
        }
    }

    /**
     * 获取包含指定的坐标的点
     * @param coordinate 地图上的坐标(默认为墨卡托坐标系)
     * @param types 过滤图集
     * @param ids 图集id
     */
    public void requestCoordBeContained(Coordinate coordinate,long[] types,long[] ids,final OnRequestDataEventListener<DataList<LocationModel>> listener){
        if (listener != null) {

            // Null filters become empty arrays, so the native side always receives arrays.
            // coordinate must be non-null, because getX is called on it directly.
            if(types == null){
                types = new long[0];
            }

            if(ids == null){
                ids = new long[0];
            }

            // The two int arguments after the coordinate, start and count, are fixed at 0 here.
            nCoordBeContained(ptr.getPtrAddress(),coordinate.getX(),coordinate.getY(),0,0,types,ids,new DataEventAlloc<DataList<LocationModel>>(listener) {
                @Override
                public DataList<LocationModel> newData(Long value) {
                    // Items are read as POI_TYPE and wrapped as LocationModel with autoDestruct
                    // false.
                    return new DataList<LocationModel>(value,true) {
                        @Override
                        public LocationModel newPOI(long ptr) {
                            return new LocationModel(ptr, false);
                        }
                        @Override
                        public int getPOIType() {
                            return POI_TYPE;
                        }
                    };
                }
            });
        }
    }

    /**
     * 请求指定id的分类数据
     * @param id
     * @param listener
     */
    public void requestCategory(long id,final OnRequestDataEventListener<CategoryModel> listener) {
        if (listener != null) {
            nRequestCategory(ptr.getPtrAddress(), id, new DataEventAlloc<CategoryModel>(listener) {
                @Override
                public CategoryModel newData(Long value) {
                    // The returned CategoryModel is created with autoDestruct true.
                    return new CategoryModel(value, true);
                }
            });
        }
    }

    /**
     * 请求指定类的子分类
     * @param id
     * @param listener
     */
    public void requestCategories(long id,long bid,final OnRequestDataEventListener<DataList<CategoryModel>> listener) {
        if (listener != null) {
            // bid follows id in the native call. The result list reads CATEGORY_TYPE items and
            // wraps them as CategoryModel with autoDestruct false.
            nRequestCategories(ptr.getPtrAddress(), id, bid, new DataEventAlloc<DataList<CategoryModel>>(listener) {
                @Override
                public DataList<CategoryModel> newData(Long value) {
                    return new DataList<CategoryModel>(value,true) {
                        @Override
                        public CategoryModel newPOI(long ptr) {
                            return new CategoryModel(ptr, false);
                        }

                        @Override
                        public int getPOIType() {
                            return CATEGORY_TYPE;
                        }
                    };
                }
            });
        }
    }

    /**
     * 查询指定id的数据
     * @param id
     * @param listener
     */
    public void requestPOI(long id,final OnRequestDataEventListener<LocationModel> listener) {
        if (listener != null) {
            nRequestPOI(ptr.getPtrAddress(), id, new DataEventAlloc<LocationModel>(listener) {
                @Override
                public LocationModel newData(Long value) {
                    // The returned LocationModel is created with autoDestruct true.
                    return new LocationModel(value, true);
                }
            });
        }
    }

    /**
     * 请求指定id的子数据
     * @param id
     * @param listener
     */
    public void requestPOIChildren(long id,final OnRequestDataEventListener<LocationList> listener){
        if (listener != null) {
            nRequestPOIChildren(ptr.getPtrAddress(), id, new DataEventAlloc<LocationList>(listener) {
                @Override
                public LocationList newData(Long value) {
                    // This subclass only fixes the type code to POI_TYPE and relies on
                    // LocationList for newPOI.
                    return new LocationList(value,true) {
                        @Override
                        public int getPOIType() {
                            return POI_TYPE;
                        }
                    };
                }
            });
        }
    }

    /**
     * 搜索指定
     * @param name
     * @param accurate
     * @param page
     * @param regions
     * @param maps
     * @param listener
     */
    public void search(String name,int accurate,int page,long[] regions,long[] maps,final OnRequestDataEventListener<LocationPagingList> listener) {
        if (listener != null) {
            // A null name becomes an empty string, and null filter arrays become empty arrays
            // before the native call.
            if (name == null) {
                name = "";
            }
            if(maps == null){
                maps = new long[0];
            }

            if(regions == null){
                regions = new long[0];
            }

            nSearch(ptr.getPtrAddress(), name, accurate, page, regions,maps, new DataEventAlloc<LocationPagingList>(listener) {
                @Override
                public LocationPagingList newData(Long value) {
                    // Result items are read as POI_TYPE and wrapped as LocationModel with
                    // autoDestruct false.
                    LocationPagingList list = new LocationPagingList(value,true) {
                        @Override
                        public LocationModel newPOI(long ptr) {
                            return new LocationModel(ptr,false);
                        }

                        @Override
                        public int getPOIType() {
                            return POI_TYPE;
                        }
                    };
                    return list;
                }
            });

        }
    }

    /**
     * 搜索指定
     * @param name
     * @param accurate
     * @param page
     * @param regions
     * @param maps
     * @param listener
     */
    public void search(String name,int accurate,int page,long[] regions,long[] maps,Coordinate coordinate,double radius,final OnRequestDataEventListener<LocationPagingList> listener) {
        if (listener != null) {
            if (name == null) {
                name = "";
            }
            // A null coordinate is replaced with (0.0, 0.0), while radius is passed as given.
            if(coordinate == null){
                coordinate = new Coordinate(0.0,0.0);
            }
            if(maps == null){
                maps = new long[0];
            }

            if(regions == null){
                regions = new long[0];
            }
            nSearchByCoordinate(ptr.getPtrAddress(),
                    name,
                    accurate,
                    page,
                    regions,
                    maps,coordinate.getX(),coordinate.getY(),radius,
                    new DataEventAlloc<LocationPagingList>(listener) {
                        @Override
                        public LocationPagingList newData(Long value) {
                            LocationPagingList list = new LocationPagingList(value, true) {
                                @Override
                                public LocationModel newPOI(long ptr) {
                                    return new LocationModel(ptr, false);
                                }

                                @Override
                                public int getPOIType() {
                                    return POI_TYPE;
                                }
                            };
                            return list;
                        }
                    });
        }
    }

    public void setTimeout(long millisecond){
        // Forwards the value in milliseconds to the native source behind this object's raw
        // address.
        nSetTimeout(ptr.getPtrAddress(),millisecond);
    }

    /**
     * 搜索过滤器
     */
    public static class POIFilter extends QueryFilter {
        /** 图集(Maps)过滤 */
        @Deprecated
        public long[] maps;
        /** 图集(Planar graph)过滤 */
        @Deprecated
        public long[] planarGraphs;
        /** 建筑过滤 */
        @Deprecated
        public long[] buildings;


    }

    /**
     * Plain public fields with no behaviour; start is 0 unless set.
     */
    public static class QueryFilter {
        public String keyword;
        public int start = 0;
        @Deprecated
        public int pageSize;
        /** 分类过滤 */
        @Deprecated
        public long[] categories;
        /** 区域(Region)过滤 */
        @Deprecated
        public long[] regions;
        @Deprecated
        public Area area;
    }

    /**
     * Non-static inner class, so creating an Area requires an enclosing DataSource instance.
     */
    public class Area {
        public double latitude;
        public double longitude;
        public double radius;
    }

    /**
     * This destructor clears its own Ptr before the parent release and returns the parent's
     * result, whereas the other wrappers here release the parent first and return 0.
     */
    @Override
    public int destructor() {
        ptr.reset(Ptr.NULLPTR);
        return super.destructor();
    }

    private static native long new_DataSource(String url);

    private static native long newByAsyncHttpClient(long ptr0);

    private static native void nRequestPlanarGraph(long ptr, long id, EventAlloc alloc);

    private static native void nRequestMap(long ptr, long id, EventAlloc alloc);

    private static native void nRequestMallsParams(long ptr, String type, long id, String cid, int accuracy, int start, int rows, EventAlloc alloc);

    private static native void nRequestCategory(long ptr, long id, EventAlloc alloc);

    private static native void nRequestCategories(long ptr, long id, long bid, EventAlloc alloc);

    private static native void nRequestPOI(long ptr, long id, EventAlloc alloc);

    private static native void nRequestPOIChildren(long ptr, long id, EventAlloc alloc);

    private static native void nSearch(long ptr, String jarg2, int accurate, int page, long[] regions, long[] maps, EventAlloc alloc);

    private static native void nSearchByCoordinate(long ptr, String jarg2, int accurate, int page, long[] regions, long[] maps,double x,double y,double radius, EventAlloc alloc);

    private static native long upcast(long jarg1);

    private static native void nRequestMalls(long ptr, EventAlloc alloc);

    private static native void nRequestRegions(long ptr, String type, long id, EventAlloc alloc);

    private static native void nCoordBeContained(long ptr,double x,double y,int start,int count,long[] types,long[] ids, EventAlloc alloc);

    private static native void nSetTimeout(long address,long millisecond);
}
