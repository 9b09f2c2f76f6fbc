/*
 * Wraps a native navigation engine behind a Java handle: each constructor obtains a native
 * address, gives an upcast form of it to Ref and keeps the raw address in a Ptr. Every public
 * method forwards that address to a static native call. An event object registered once by
 * setOnNavigateComplete turns the native state code and collection address into a NavigateState
 * and a FeatureCollection before calling the listener. Dynamic navigation needs initParams before
 * setNavigateMode has any effect, then start, then repeated dynamicNavigate calls whose results go
 * to the optional listener. After destructor the Ptr is reset to NULLPTR.
 */
package com.obrilio.nagrand.navigate;

import com.obrilio.nagrand.core.EventAlloc;
import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;
import com.obrilio.nagrand.data.Feature;
import com.obrilio.nagrand.data.FeatureCollection;
import com.obrilio.nagrand.geos.Coordinate;
import com.obrilio.nagrand.tools.EventUtils;

public class NavigateManager extends Ref {

    /**
     * Starts as NULLPTR, is replaced in the private constructor, and is set back to NULLPTR by
     * destructor.
     */
    private Ptr ptr = Ptr.NULLPTR;

    /**
     * Static accessor so other code can pass this manager's native address into its own native
     * calls; a null argument throws NullPointerException.
     */
    public static long getPtrAddress(NavigateManager navigateManager) {
        return navigateManager.ptr.getPtrAddress();
    }

    /**
     * The address goes through the native upcast before it reaches Ref, while the Ptr keeps it as
     * given; addRef is forwarded to both.
     */
    private NavigateManager(long address, boolean addRef) {
        super(upcast(address), addRef);
        ptr = PtrProvider.getInstance().createPtr(address, addRef, this);
    }

    /**
     * Passes a null database name through to the native constructor.
     */
    public NavigateManager() {
        this(null);
    }

    public NavigateManager(String databaseName) {
        this(new_NavigateManager(databaseName), true);
    }

    public interface OnNavigateComplete {
        /**
         * No-op listener used wherever a null listener is supplied.
         */
        public static final OnNavigateComplete DEFAULT = new OnNavigateComplete() {
            @Override
            public void onNavigateComplete(NavigateState state, FeatureCollection fc) {
            }
        };

        public void onNavigateComplete(NavigateState navigateState, FeatureCollection fc);
    }

    /**
     * Maps the native integer result codes 0 to 8 onto names; the first three are the states for
     * which call() reads a collection.
     */
    public enum NavigateState {
        ok(0),
        SWITCH_NAVIGATE_SUCCESS(1),
        CLIP_NAVIGATE_SUCCESS(2),

        NAVIGATE_REQUEST_ERROR(3),
        NAVIGATE_REQUEST_TIMEOUT(4),
        NAVIGATE_UNKNOWN_ERROR(5),
        NAVIGATE_NOT_FOUND(6),
        CLIP_NAVIGATE_ERROR(7),
        PLANARGRAPH_ERROR(8);

        int state;

        /**
         * Linear scan over values(). A code with no match, such as 9 or -1, returns ok, so call()
         * treats it like a success and reads objects[1].
         */
        public static NavigateState getState(int value) {
            for (NavigateState s : NavigateState.values()) {
                if (s.getState() == value) {
                    return s;
                }
            }

            return ok;
        }

        NavigateState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Receives the native completion event and forwards it to the current listener, which can be
     * swapped after the event is registered.
     */
    static class NavigateEventAlloc extends EventAlloc {
        private OnNavigateComplete onNavigateComplete = OnNavigateComplete.DEFAULT;

        public void setOnNavigateComplete(OnNavigateComplete navigateComplete) {
            // A null listener becomes DEFAULT, so call() never needs a null check.
            this.onNavigateComplete = navigateComplete != null ? navigateComplete : OnNavigateComplete.DEFAULT;
        }

        /**
         * Declares the event's argument types in order: an Integer state code, then a Long
         * collection address, matching the casts in call().
         */
        @Override
        public String[] params() {
            return new String[] {
                    EventUtils.getJNIClazzName(Integer.class),
                    EventUtils.getJNIClazzName(Long.class)
            };
        }

        @Override
        public void call(Object[] objects) {
            // objects[0] must be an Integer; for example, 2 becomes CLIP_NAVIGATE_SUCCESS.
            NavigateState navigateState = NavigateState.getState(((Integer) objects[0]).intValue());

            FeatureCollection fc = null;
            // Only the three success states read objects[1]. For every error state fc stays null,
            // and the listener gets the state with a null collection.
            if (navigateState == NavigateState.ok || navigateState == NavigateState.SWITCH_NAVIGATE_SUCCESS
                    || navigateState == NavigateState.CLIP_NAVIGATE_SUCCESS) {
                long ptr = ((Long) objects[1]).longValue();
                // Wrapped with addRef false, as are the other wrappers this class builds from
                // native addresses.
                fc = new FeatureCollection(ptr, false);
            }

            onNavigateComplete.onNavigateComplete(navigateState, fc);
        }
    }

    private NavigateEventAlloc navigateEventAlloc;

    /**
     * The event object is created and registered with the engine only on the first call. Later
     * calls, including ones passing null, only replace the listener inside it, so the native side
     * keeps the same event.
     */
    public void setOnNavigateComplete(OnNavigateComplete onNavigateComplete) {
        if (navigateEventAlloc == null) {
            navigateEventAlloc = new NavigateEventAlloc();
            nSetOnNavigateComplete(ptr.getPtrAddress(), navigateEventAlloc);
        }

        navigateEventAlloc.setOnNavigateComplete(onNavigateComplete);
    }

    public void switchPlanarGraph(long planarGraphId) {
        // The native call returns a long, which is discarded here.
        nSwitchPlanarGraph(ptr.getPtrAddress(), planarGraphId);
    }

    public void navigation(double startX, double startY, long startLayerId, double endX,
                           double endY, long endLayerId) {
        // Same as the seven-argument form with transitId 0.
        navigation(startX, startY, startLayerId, endX, endY, endLayerId, 0);
    }

    public void navigation(double startX, double startY, long startLayerId, double endX, double endY, long endLayerId,
                           long transitId) {
        nNavigation(ptr.getPtrAddress(), startX, startY, startLayerId, endX, endY, endLayerId, transitId);
    }

    public void navigation(Coordinate start, long startLayerId, Coordinate end, long endLayerId,
            Coordinate[] transitPoints, long[] transitLayerIds) {
        // Transit points and their layer ids are passed as parallel arrays, with transitId 0.
        nNavigationByTransit(ptr.getPtrAddress(), start, startLayerId, end, endLayerId, transitPoints, transitLayerIds, 0);
    }

    public void navigation(Coordinate start, long startLayerId, Coordinate end, long endLayerId,
            Coordinate[] transitPoints, long[] transitLayerIds, long transitId) {
        nNavigationByTransit(ptr.getPtrAddress(), start, startLayerId, end, endLayerId, transitPoints, transitLayerIds,transitId);
    }

    public Feature getTransitFeature(long layerId) {
        long ptr = nGetTransitFeature(this.ptr.getPtrAddress(), layerId);
        // A native result of 0 becomes null; any other address is wrapped with addRef false.
        return ptr == 0 ? null : new Feature(ptr, false);
    }

    public void clear() {
        nClear(ptr.getPtrAddress());
    }

    public int getLength() {
        return nGetLength(ptr.getPtrAddress());
    }

    public int getFeatureCollectionLength(FeatureCollection clip) {
        return nGetFeatureCollectionLength(ptr.getPtrAddress(), FeatureCollection.getPtrAddress(clip));
    }

    public int getSize() {
        return nGetSize(ptr.getPtrAddress());
    }

    public long[] getKeys() {
        return nGetKeys(ptr.getPtrAddress());
    }

    public FeatureCollection getFeatureCollectionByKey(long key) {
        // Keys of zero or below return null without a native call; for a positive key the returned
        // address is wrapped as it is.
        if (key <= 0) {
            return null;
        }

        long ptr = nGetFeatureCollectionByKey(this.ptr.getPtrAddress(), key);
        return new FeatureCollection(ptr, false);
    }

    public double getMinDistanceByPoint(Coordinate coor) {
        // coor must not be null, because its x, y and z are unpacked here before the native call;
        // the same holds for the clip and intersection methods below.
        return nGetMinDistanceByPoint(ptr.getPtrAddress(), coor.getX(), coor.getY(), coor.getZ());
    }

    public void clipFeatureCollectionByCoordinate(Coordinate coor) {
        nClipFeatureCollectionByCoordinate(ptr.getPtrAddress(), coor.getX(), coor.getY(), coor.getZ());
    }

    public void clipFeatureCollectionByCoordinate(Coordinate coor, long planarGraphId) {
        // Same as the single-argument clip, but it also passes planarGraphId to the native call.
        nClipFeatureCollectionByCoordinateByPlanarGraph(ptr.getPtrAddress(), coor.getX(), coor.getY(), coor.getZ(), planarGraphId);
    }

    public Coordinate getPointOfIntersectioanByPoint(Coordinate coor) {
        return nGetPointOfIntersectioanByPoint(ptr.getPtrAddress(), coor.getX(), coor.getY(), coor.getZ());
    }

    public long[] getAllPlanarGraphId() {
        return nGetAllPlanarGraphId(ptr.getPtrAddress());
    }

    public double getEachLineLength(long layerId, int index) {
        return nGetEachLineLength(ptr.getPtrAddress(), layerId, index);
    }

    public double getFloorLineLength(long layerId) {
        return nGetFloorLineLength(ptr.getPtrAddress(), layerId);
    }

    public double getTotalLineLength() {
        return nGetTotalLineLength(ptr.getPtrAddress());
    }

    public ConnectedInfo[] getConnectInfo() {
        return nGetConnectInfo(ptr.getPtrAddress());
    }

    public int getFeatureLength(Feature f) {
        return nGetFeatureLength(ptr.getPtrAddress(), Feature.getPtrAddress(f));
    }

    public Coordinate getCoordinateByFeatureCollection(FeatureCollection featureCollection, int index) {
        // The collection is passed by its native address through FeatureCollection.getPtrAddress,
        // and index is forwarded without a range check.
        return nGetCoordinateByFeatureCollection(ptr.getPtrAddress(), FeatureCollection.getPtrAddress(featureCollection), index);
    }

    public Coordinate getCoordinateByFeature(Feature feature, int index) {
        return nGetCoordinateByFeature(ptr.getPtrAddress(), Feature.getPtrAddress(feature), index);
    }

    // 实时导航开始
    public interface ENavigateAction {
        /**
         * Plain int action codes 0 to 13 in declaration order; NOTDEFINED, 13, comes after the
         * last named action.
         */
        public static final int ACTION_STRAIGHT = 0;
        public static final int ACTION_LEFT_FRONT = 1;
        public static final int ACTION_RIGHT_FRONT = 2;
        public static final int ACTION_TURN_LEFT = 3;
        public static final int ACTION_TURN_RIGHT = 4;
        public static final int ACTION_LEFT_BACK = 5;
        public static final int ACTION_RIGHT_BACK = 6;
        public static final int ACTION_TURN_BACK = 7;
        public static final int ACTION_CONNECT_FACILITY = 8;
        public static final int ACTION_UPSTAIRS = 9;
        public static final int ACTION_DOWNSTAIRS = 10;
        public static final int ACTION_ARRIVE = 11;
        public static final int ACTION_RESET = 12;
        public static final int NOTDEFINED = 13;
    }

    public void setTimeout(long millisecond) {
        // The value is forwarded as milliseconds with no range check.
        nSetTimeout(ptr.getPtrAddress(), millisecond);
    }

    public void resume() {
        nResume(ptr.getPtrAddress());
    }

    public void pause() {
        nPause(ptr.getPtrAddress());
    }

    public void stop() {
        nStop(ptr.getPtrAddress());
    }

    /**
     * Kept so setNavigateMode can change one field and resend the whole object; it stays null
     * until initParams receives a non-null value.
     */
    private DynamicNavigateParams mNavigateParams;

    public void initParams(DynamicNavigateParams params) {
        // A null argument is ignored and leaves any earlier params untouched.
        if (params != null) {
            this.mNavigateParams = params;
            nInitParams(ptr.getPtrAddress(), mNavigateParams);
        }
    }

    public void setNavigateMode(int mode) {
        // Only modes 0 and 1 are accepted, and only after initParams. Mode 2, or any mode before
        // initParams, is silently ignored. The change mutates the caller's params object, which
        // this class shares, and then resends it.
        if (mNavigateParams != null && (mode == 0 || mode == 1)) {
            mNavigateParams.mDynamicNavigationMode = mode;
            nInitParams(ptr.getPtrAddress(), mNavigateParams);
        }
    }

    /**
     * Optional; when it is null, dynamicNavigate results are computed but not delivered.
     */
    private OnDynamicNavigateListener mOnDynamicNavigateListener;

    public void setOnDynamicNavigateListener(OnDynamicNavigateListener onDynamicNavigateListener) {
        mOnDynamicNavigateListener = onDynamicNavigateListener;
    }

    public void start(Coordinate curCoor, long layerID, float direction) {
        // Calls native dynamic navigation with isStart true and discards the returned wrapper, so
        // the listener is not notified for the starting position.
        nDynamicNavigate(ptr.getPtrAddress(), curCoor, layerID, direction, true);
    }

    public void dynamicNavigate(Coordinate curCoor, long layerID, float direction) {
        // Later position updates use isStart false, and the wrapper reaches the listener
        // synchronously on the calling thread.
        DynamicNavigateWrapper wrapper = nDynamicNavigate(ptr.getPtrAddress(), curCoor, layerID, direction, false);
        if (mOnDynamicNavigateListener != null) {
            mOnDynamicNavigateListener.onNavigate(wrapper);
        }
    }

    public StepInfo[] getStepInfo(long layerID) {
        // Steps for one layer: layerID is forwarded with allorone false.
        return nGetStepInfo(ptr.getPtrAddress(), layerID, false);
    }

    public StepInfo[] getAllStepInfo() {
        // All steps: layer -1 with allorone true.
        return nGetStepInfo(ptr.getPtrAddress(), -1, true);
    }

    // 实时导航结束

    @Override
    public int destructor() {
        // Ref releases its part first, then the Ptr is reset so getPtrAddress no longer returns
        // the old address. The method always returns 0.
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    /**
     * Every native method is static; apart from upcast and the constructor, each takes the
     * manager's address explicitly as its first argument.
     */
    private static native long upcast(long address);
    private static native void nSetOnNavigateComplete(long address, EventAlloc eventAlloc);

    private static native long new_NavigateManager(String databaseName);

    private static native long nSwitchPlanarGraph(long address, long layerId);

    private static native void nNavigation(long address, double startX, double startY,
            long startLayerId, double endX, double endY, long endLayerId,
            long transitId);

    private static native void nNavigationByTransit(long address,
            Coordinate start, long startLayerId, Coordinate end, long endLayerId,
            Coordinate[] transitCoors, long[] transitLayerIds,
            long transitId);

    private static native long nGetTransitFeature(long address, long layerId);

    private static native void nClear(long address);

    private static native int nGetLength(long address);

    private static native int nGetFeatureCollectionLength(long address, long fc);

    private static native int nGetSize(long address);

    private static native long[] nGetKeys(long address);

    private static native long nGetFeatureCollectionByKey(long address, long key);

    private static native double nGetMinDistanceByPoint(long address, double x, double y, double z);

    private static native void nClipFeatureCollectionByCoordinate(long address, double x, double y, double z);

    private static native void nClipFeatureCollectionByCoordinateByPlanarGraph(long address, double x, double y, double z, long planarGraphId);

    private static native Coordinate nGetPointOfIntersectioanByPoint(long address, double x, double y, double z);

    private static native long[] nGetAllPlanarGraphId(long address);

    private static native double nGetEachLineLength(long address, long layerId, int index);

    private static native double nGetFloorLineLength(long address, long layerId);

    private static native double nGetTotalLineLength(long address);

    private static native ConnectedInfo[] nGetConnectInfo(long address);

    private static native int nGetFeatureLength(long address, long fa);

    private static native Coordinate nGetCoordinateByFeatureCollection(long address, long fc, int index);

    private static native Coordinate nGetCoordinateByFeature(long address, long f, int index);

    private static native void nSetTimeout(long address, long millisecond);
    private static native void nResume(long address);
    private static native void nPause(long address);
    private static native void nStop(long address);
    private static native DynamicNavigateWrapper nDynamicNavigate(long address, Coordinate curCoor, long layerID, float direction, boolean isStart);
    private static native StepInfo[] nGetStepInfo(long address, long layerID, boolean allorone);
    private static native void nInitParams(long address, DynamicNavigateParams params);
}
