/*
 * Shows one indoor map in one of three page modes chosen by an intent extra: free navigation, a
 * demo trip plan, or a parking view with a fixed end point. initData loads the map, then its root
 * location. For a building it loads the floor list, and the floor adapter's selectedIndex becomes
 * the current floor that most later handlers read. Map taps highlight an area and drop a pick
 * marker, which the bottom panels turn into the end point and then the start point. That triggers
 * a route request, and the route callback draws the segments for the shown floor. Keyword and
 * category searches, facility buttons, positioning and the compass all work on the same map view
 * and marker fields, and the planar-graph change listener re-adds those fields whenever a floor is
 * redrawn.
 */
package com.telvorix.app.ui.home.mall;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.midaza.widget.Compass;
import com.midaza.widget.Scale;
import com.obrilio.nagrand.core.CPPObject;
import com.obrilio.nagrand.core.Types;
import com.obrilio.nagrand.data.BasicElement;
import com.obrilio.nagrand.data.CategoryModel;
import com.obrilio.nagrand.data.DataList;
import com.obrilio.nagrand.data.DataSource;
import com.obrilio.nagrand.data.DataUtil;
import com.obrilio.nagrand.data.Feature;
import com.obrilio.nagrand.data.FeatureCollection;
import com.obrilio.nagrand.data.FloorModel;
import com.obrilio.nagrand.data.LocationList;
import com.obrilio.nagrand.data.LocationModel;
import com.obrilio.nagrand.data.LocationPagingList;
import com.obrilio.nagrand.data.MapElement;
import com.obrilio.nagrand.data.MapModel;
import com.obrilio.nagrand.data.PlanarGraph;
import com.obrilio.nagrand.geos.Coordinate;
import com.obrilio.nagrand.geos.GeometryFactory;
import com.obrilio.nagrand.navigate.ConnectedInfo;
import com.obrilio.nagrand.navigate.NavigateManager;
import com.obrilio.nagrand.position.Location;
import com.obrilio.nagrand.position.PositioningManager;
import com.obrilio.nagrand.position.ble.BeaconPositioningManager;
import com.obrilio.nagrand.position.util.PositioningUtil;
import com.obrilio.nagrand.view.MapView;
import com.obrilio.nagrand.view.gestures.OnDoubleTapListener;
import com.obrilio.nagrand.view.gestures.OnSingleTapListener;
import com.obrilio.nagrand.view.gestures.OnZoomListener;
import com.obrilio.nagrand.view.layer.FeatureLayer;
import com.telvorix.app.R;
import com.telvorix.app.adapter.SearchResultAdapter;
import com.telvorix.app.adapter.SearchTypeAdapter;
import com.telvorix.app.adapter.FloorAdapter;
import com.telvorix.app.data.SearchType;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.AppConstants;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.util.ToastUtil2;
import com.telvorix.app.view.marker.ConnMarkerView;
import com.telvorix.app.view.marker.InfoMarkerView;
import com.telvorix.app.view.marker.PublicMarkerView;
import com.telvorix.app.view.marker.TravelMarkerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own text watcher for the search box, its own click handler for every
 * clickable id in onClick, and its own item-click handler. onItemClick tells the search result
 * list, the category grid and the floor list apart by comparing the parent view.
 */
public class IndoorNavigationActivity2 extends AppBaseActivity implements
        TextWatcher, OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The compass and the scale bar read their state from the map view through setMapView, so they
     * are invalidated after each zoom, double tap or rotation to redraw with the new ratio or
     * angle.
     */
    @BindView(R.id.compass) Compass mCompass;

    @BindView(R.id.architect) Scale mArchitect;

    /**
     * Draws planar graphs, holds feature layers and overlays, and converts between screen and
     * world coordinates. Overlay marker views are placed inside mMapOverlayContainer.
     */
    @BindView(R.id.map_view) MapView mMapView;

    @BindView(R.id.map_overlay_container) RelativeLayout mMapOverlayContainer;

    /**
     * The search overlay: rl_search fades in and out, the category grid shows while the input is
     * empty, and the result list or the "no result" tip shows otherwise.
     */
    @BindView(R.id.iv_search_btn)    ImageView iv_search_btn;
    @BindView(R.id.iv_cancle_x)      ImageView iv_cancle_x;
    @BindView(R.id.rl_search)        RelativeLayout rl_search;
    @BindView(R.id.tv_search_cancel) TextView tv_search_cancel;
    @BindView(R.id.et_search_input) EditText et_search_input;
    @BindView(R.id.iv_search_clear) ImageView iv_search_clear;
    @BindView(R.id.gv_search_type)  GridView gv_search_type;
    @BindView(R.id.tv_search_tip)   TextView tv_search_tip;
    @BindView(R.id.ll_search_result) LinearLayout ll_search_result;
    @BindView(R.id.lv_search_result) ListView lv_search_result;

    /**
     * Container for the bottom panels. raiseBottomPanel slides it up 62dp and restoreBottomPanel
     * slides it back to its resting offset of 0.
     */
    @BindView(R.id.ll_move) RelativeLayout ll_move;
    @BindView(R.id.iv_location) ImageView iv_location;


    @BindView(R.id.iv_open_trip) ImageView iv_open_trip;
    @BindView(R.id.rl_open_trip) RelativeLayout rl_open_trip;
    // 楼层控件
    @BindView(R.id.lv_floor) ListView lv_floor;
    /**
     * Step one of the selection flow, shown after a tap while no end point exists. ll_quzheli in
     * it promotes the pick marker to the end point.
     */
    @BindView(R.id.ll_move_bottom1) LinearLayout ll_move_bottom1;
    @BindView(R.id.ll_quzheli)            LinearLayout ll_quzheli;
    @BindView(R.id.iv_escalator)          ImageView iv_escalator;
    @BindView(R.id.iv_pay)                ImageView iv_pay;
    @BindView(R.id.iv_toilet)             ImageView iv_toilet;
    @BindView(R.id.iv_entrance)           ImageView iv_entrance;

    /**
     * Step two, shown once the end point is fixed. It names the chosen place and offers setting a
     * start point or cancelling.
     */
    @BindView(R.id.ll_move_bottom2) LinearLayout ll_move_bottom2;
    @BindView(R.id.iv_end_feature_category) ImageView iv_end_feature_category;
    @BindView(R.id.tv_end_feature_name)     TextView tv_end_feature_name;
    @BindView(R.id.tv_end_feature_floor)    TextView tv_end_feature_floor;
    @BindView(R.id.iv_set_start_point)      ImageView iv_set_start_point;
    @BindView(R.id.iv_cancle_set_start_point) ImageView iv_cancle_set_start_point;

    /**
     * Shown when a new area is tapped while an end point already exists, so the tapped place is
     * described as the start candidate.
     */
    @BindView(R.id.ll_move_bottom3) LinearLayout ll_move_bottom3;
    @BindView(R.id.iv_start_feature_category) ImageView iv_start_feature_category;
    @BindView(R.id.tv_start_feature_name)     TextView tv_start_feature_name;
    @BindView(R.id.tv_start_feature_floor)    TextView tv_start_feature_floor;


    //4. 起点和终点均已确定
    @BindView(R.id.ll_move_bottom4) LinearLayout ll_move_bottom4;
    /**
     * Step four fields: route length in whole metres and the names copied from the start and end
     * candidate labels.
     */
    @BindView(R.id.tv_lenght)           TextView tv_lenght;
    @BindView(R.id.tv_start)            TextView tv_start;
    @BindView(R.id.tv_end)              TextView tv_end;

    /**
     * Only made visible in car mode, where it shows the car number read from the other activity.
     */
    @BindView(R.id.ll_car_navigation)   LinearLayout ll_car_navigation;
    @BindView(R.id.tv_car_number)           TextView tv_car_number;


    // 当前选中
    private SearchType selectedSearchType;
    /**
     * Category picked from the search grid; afterTextChanged uses it for one category search and
     * then sets it back to null.
     */
    private int selectedIndex = 0;
    /**
     * Id of the building location, set only when the map's root location has type BUILDING.
     */
    private long buildingId;
    /**
     * Map rotation taken from the map data when it loads; the compass toggle rotates back to it
     * when it leaves the north-up state.
     */
    private double initialRotation;
    /**
     * Temporary marker at the last tapped point. ll_quzheli and iv_set_start_point move it into
     * endMarker or startMarker and set this field to null.
     */
    private PublicMarkerView pickMarker;//拾取
    private PublicMarkerView startMarker;
    private PublicMarkerView endMarker;
    /**
     * Marker at the first floor-change point of the last route, with a tip naming the connector
     * and the target floor.
     */
    private ConnMarkerView transferOverlay;
    /**
     * When true and a route request does not come back ok, the navigate callback shows a "no data"
     * toast; the callback sets it back to false after every result.
     */
    private boolean navigationPending;
    /**
     * Area currently drawn in the highlight colour; its original style is restored before another
     * area is selected or the selection is cleared.
     */
    private Feature selectedFeature = null;
    /**
     * Floor list adapter, created only when the root location is a building. Its selectedIndex is
     * the floor that taps, searches, marker placement and route framing treat as current.
     */
    private FloorAdapter floorAdapter;
    /**
     * Layer for route segments, recreated each time a planar graph is drawn, so it is null until
     * the first floor change.
     */
    private FeatureLayer navigateLayer;
    private NavigateManager navigateManager;
    /**
     * Facility markers from the last category search on the current floor; clearDeviceMarkers
     * removes them from the map and empties the list.
     */
    private List<PublicMarkerView> deviceMarkers = new ArrayList<>();
    /**
     * Numbered trip markers built by setupDemoNavigation. The navigate callback adds them to the
     * map in trip mode, after the route has been drawn.
     */
    private List<TravelMarkerView> poiOverlays = new ArrayList<>();
    /**
     * Set once start and end are both fixed and a route is requested; handleMapTap ignores taps
     * until iv_cancle_x clears it.
     */
    private boolean selectionLocked = false;

    /**
     * Route segments for the start marker's floor, kept so the graph-change listener can add them
     * again when that floor is redrawn.
     */
    private FeatureCollection startFeatures;
    protected DataSource dataSource;
    FeatureLayer positionLayer;
    PositioningManager positioningManager;
    /**
     * Created on the thread that builds the activity; posting through it moves library callback
     * work and delayed refreshes onto that thread.
     */
    protected Handler handler = new Handler();

    /**
     * Route segments for the end marker's floor, re-added the same way as startFeatures.
     */
    private FeatureCollection endFeatures;

    /**
     * One of the PageMode values, or -1 when the intent carries no extra, in which case no
     * mode-specific setup runs.
     */
    private int pageType;
    public static final String EXTRA_PAGE_TYPE = "page_type";

    /**
     * Page modes passed through EXTRA_PAGE_TYPE. finish can switch MODE_TRIP back to MODE_INDOOR
     * without closing the activity.
     */
    public interface PageMode {
        int MODE_INDOOR = 0;
        int MODE_TRIP   = 1;
        int MODE_CAR    = 2;
    }

    /**
     * Opens this activity in the given PageMode; any other value leaves every mode branch unused.
     */
    public static void start(Context context,int type){
        Intent intent = new Intent(context, IndoorNavigationActivity2.class);
        intent.putExtra(EXTRA_PAGE_TYPE, type);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_navigation;
    }

    /**
     * Reads the page mode, shows or hides the controls for that mode, starts the map view and
     * wires the gesture listeners. initData branches on pageType, so it relies on this having been
     * read first.
     */
    @Override
    protected void initViews() {
        setLeftTitleListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // -1 is the fallback when the extra is absent, so none of the three branches match.
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, -1);
        if(pageType == PageMode.MODE_INDOOR){
            setTitle("室内导航");
            ll_move.setVisibility(View.VISIBLE);
            iv_search_btn.setVisibility(View.VISIBLE);
        }else if(pageType == PageMode.MODE_TRIP){
            setTitle("行程规划");
            // The trip opener stays visible until iv_open_trip is tapped; initData returns early
            // while it is shown, so no map data loads before that.
            rl_open_trip.setVisibility(View.VISIBLE);
            iv_search_btn.setVisibility(View.GONE);
            ll_move.setVisibility(View.GONE);
        }else if(pageType == PageMode.MODE_CAR){
            setTitle("停车找车");
            iv_search_btn.setVisibility(View.GONE);
            ll_move.setVisibility(View.GONE);
            mCompass.setVisibility(View.GONE);
            ll_car_navigation.setVisibility(View.VISIBLE);
            // Car mode adds a right-title action that opens the pay screen; onActivityResult later
            // replaces that action with a label.
            setRightTitleListener("缴费", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarPayActivity.start(context);
                }
            });
            // The car number is read from a static field of the car activity once, when this
            // screen opens, and is not refreshed later.
            tv_car_number.setText("粤B "+CarActivity.carNumberInput.getText() + "停在 ");
        }


        // The map view is started before the listeners and overlay container are attached; all
        // later drawing goes through it.
        mMapView.start();
        mMapView.setBackgroundColor(getResources().getColor(R.color.map_color));
        mMapView.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(MapView mapView, float x, float y) {

                // Trip and car modes show fixed markers, so taps do not select areas there; only
                // the other modes reach handleMapTap.
                if ((pageType == PageMode.MODE_TRIP) ||( pageType==PageMode.MODE_CAR)) {// 行程规划和停车找车不处理点击
                } else {
                    handleMapTap(x, y);
                }


            }

        });
        mMapView.setOnDoubleTapListener(new OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MapView mapView, float x, float y) {

                mCompass.invalidate();
                mArchitect.invalidate();
                return true;
            }
        });

        mMapView.setOnZoomListener(new OnZoomListener() {

            @Override
            public void preZoom(MapView view, float oldRatio, float newRatio) {

            }

            @Override
            public void onZoom(MapView view, boolean value) {

            }

            // Only the post-zoom step does work: the compass and scale are redrawn once the zoom
            // has finished changing the ratio.
            @Override
            public void postZoom(MapView view, float oldRatio,
                                 float currentRatio) {

                mCompass.invalidate();
                mArchitect.invalidate();

            }

        });
        mArchitect.setMapView(mMapView);
        mCompass.setMapView(mMapView);
        // Marker views added with addOverlay are placed in this container above the map.
        mMapView.setOverlayContainer(mMapOverlayContainer);
        et_search_input.addTextChangedListener(this);


    }

    /**
     * Sets up the data, route and positioning objects and their listeners, then starts the chain:
     * map, root location, then floors or a single planar graph. The search category grid is filled
     * at the end. iv_open_trip calls this again after hiding the trip opener, which is what lets
     * trip mode get past the early return.
     */
    @Override
    protected void initData() {

        // In trip mode nothing loads until the user opens the trip, so every object onDestroy
        // checks for null may still be absent.
        if ((pageType == PageMode.MODE_TRIP) &&( rl_open_trip.getVisibility() == View.VISIBLE)) {
            return;
        }


        // Loading stays visible until a planar graph is drawn or a request fails, because
        // hideProgress runs in the graph-change listener and in the failure branches.
        showLoading();
        dataSource = new DataSource("https://api.ipalmap.com/");
        navigateManager = new NavigateManager("https://api.ipalmap.com/");


        // Beacon positioning only reports after iv_location calls start on it; its results go to
        // positionLayer.
        positioningManager = new BeaconPositioningManager(this, "YOUR_MIDAZA_APP_KEY");
        positioningManager.setOnLocationChangeListener(
                new PositioningManager.OnLocationChangeListener() {
                    @Override
                    public void onLocationChange(
                            PositioningManager.LocationStatus locationStatus,
                            Object objectOld, Object objectNew) {

                        Location oldLocation = (Location) objectOld;
                        Location newLocation = (Location) objectNew;

                        Log.d("TAG", "onLocationChange");
                        // Only MOVE updates are drawn; every other status is ignored.
                        switch (locationStatus) {
                            case MOVE:
                                Coordinate c = newLocation.getPoint()
                                        .getCoordinate();
                                Log.d("onLocationChange", "x = " + c.getX()
                                        + ", y = " + c.getY());
                                // Moves the positioning feature to the new location. The 1 is the
                                // same value that switchFloor gives as the "id" element of the
                                // placeholder feature it adds to positionLayer.
                                PositioningUtil.positionLocation(1,
                                        positionLayer, newLocation);
                                break;
                            default:
                                break;
                        }
                    }
                });

        // Runs after each drawPlanarGraph. It syncs the floor list selection, recreates the route
        // layer and puts back the markers and route segments that belong to the newly drawn floor,
        // since a floor switch removes them from the view but keeps them in their fields.
        mMapView.setOnChangePlanarGraph(new MapView.OnChangePlanarGraph() {
            @Override
            public void onChangePlanarGraph(PlanarGraph planarGraphOld,
                                            PlanarGraph planarGraphNew, long oldPlanarGraphId,
                                            long newPlanarGraphId) {
                Log.d("Navigate", "oldPlanarGraphId = " + oldPlanarGraphId
                        + "; newPlanarGraphId = " + newPlanarGraphId);
                // Marks the adapter row whose floor id matches the newly drawn graph. If no row
                // matches, the previous selection stays. A map whose root is a floor has no
                // floor list to mark.
                if (floorAdapter != null) {
                    DataList<FloorModel> floors = floorAdapter.getFloors();
                    for (int i = 0; i < floors.getSize(); i++) {
                        // 判断出当前要显示的楼层是哪一层，并记录成选中状态
                        if (FloorModel.id.get(floors.getPOI(i)) == newPlanarGraphId) {
                            floorAdapter.selectedIndex = i;
                        }
                    }
                    floorAdapter.notifyDataSetChanged();
                }
                hideProgress();
                // A fresh layer is made for every drawn graph, so route features must be added
                // again from startFeatures and endFeatures below.
                navigateLayer = new FeatureLayer("navigate");
                mMapView.addLayer(navigateLayer);
                mMapView.setLayerOffset(navigateLayer);
                // 刷新指南针和比例尺
                mCompass.invalidate();
                mArchitect.invalidate();

                // Markers are kept in fields across floor switches; only those whose floor id
                // equals the new graph id are shown, together with the route segments stored for
                // that floor.
                if (startMarker != null) {
                    if (startMarker.getFloorId() == newPlanarGraphId) {
                        mMapView.addOverlay(startMarker);
                    }
                    if (startMarker.getFloorId() == newPlanarGraphId)
                    {
                        navigateLayer.addFeatures(startFeatures);
                    }

                }
                if (endMarker != null) {
                    if (endMarker.getFloorId() == newPlanarGraphId) {
                        mMapView.addOverlay(endMarker);
                    }
                    if (endMarker.getFloorId() == newPlanarGraphId) {
                        navigateLayer.addFeatures(endFeatures);

                    }
                }
                // The transfer marker and the pick marker follow the same floor rule, so returning
                // to their floor shows them again.
                if (transferOverlay != null
                        && transferOverlay.getFloorId() == newPlanarGraphId) {
                    mMapView.addOverlay(transferOverlay);
                }
                if (pickMarker != null
                        && pickMarker.getFloorId() == newPlanarGraphId) {
                    mMapView.addOverlay(pickMarker);
                }
            }
        });

        // Handles every route result. When it is ok, it fetches the segments for the start and end
        // floors, adds the start floor's segments if that floor is shown, and places a transfer
        // marker at the first connector. It then frames both markers if they are off screen and
        // posts the total length to the UI.
        navigateManager
                .setOnNavigateComplete(new NavigateManager.OnNavigateComplete() {

                    @Override
                    public void onNavigateComplete(
                            final NavigateManager.NavigateState resourceState,
                            final FeatureCollection featureCollection) {
                        hideProgress();
                        // The current floor comes from the adapter, so this callback expects the
                        // building branch to have created floorAdapter.
                        FloorModel floor = floorAdapter
                                .getFloor(floorAdapter.selectedIndex);

                        // 如果ResourceState为ok，则添加到地图上
                        if (navigateLayer != null
                                && resourceState == NavigateManager.NavigateState.ok) {
                            Log.d("Navigate", "onNavigateComplete->ResourceState.ok");
                            // Old segments are cleared first so a second route does not draw on
                            // top of the first.
                            navigateLayer.clearFeatures();// 清空layer中的要素
                            if (startMarker != null) {
                                // Route segments are stored per floor id; those for the start
                                // floor are kept even when another floor is shown, for the
                                // graph-change listener.
                                startFeatures = navigateManager
                                        .getFeatureCollectionByKey(startMarker
                                                .getFloorId());
                                if (startMarker.getFloorId() == FloorModel.id
                                        .get(floor)) {// 楼层相同才添加到图层
                                    navigateLayer.addFeatures(startFeatures);

                                }
                                // A floor change needs at least two connect points: the first
                                // gives the position and connector category, the second the floor
                                // name to travel to.
                                ConnectedInfo[] connectInfo = navigateManager
                                        .getConnectInfo();
                                if (connectInfo != null
                                        && connectInfo.length >= 2) {
                                    ConnectedInfo from = connectInfo[0];
                                    ConnectedInfo to = connectInfo[1];
                                    transferOverlay = new ConnMarkerView(
                                            mMapView.getContext());
                                    transferOverlay.init(new double[]{
                                            from.getCoordinate().getX(),
                                            from.getCoordinate().getY()});
                                    // The transfer marker is tagged with the floor shown now, not
                                    // with the start floor, so it shows again only when this floor
                                    // is redrawn.
                                    transferOverlay.setFloorId(FloorModel.id
                                            .get(floor));
                                    // The icon is chosen by category range, inclusive at both
                                    // ends: 24091000..24092000 picks the elevator image,
                                    // 24093000..24096000 the escalator image, and any other id the
                                    // stairs image. For example, 24094500 falls in the second
                                    // range.
                                    if (from.getCategoryId() >= 24091000
                                            && from.getCategoryId() <= 24092000) {
                                        transferOverlay
                                                .setImageResource(R.mipmap.ico_ladder_marker_elevator);
                                    } else if (from.getCategoryId() >= 24093000
                                            && from.getCategoryId() <= 24096000) {
                                        transferOverlay
                                                .setImageResource(R.mipmap.ico_ladder_marker_escalator);
                                    } else {
                                        transferOverlay
                                                .setImageResource(R.mipmap.ico_ladder_marker_stairs);
                                    }
                                    transferOverlay.setTip("乘" + from.mCategoryName
                                            + "至" + to.getFloorName());
                                    mMapView.addOverlay(transferOverlay);
                                }

                            }

                            if (endMarker != null) {
                                endFeatures = navigateManager
                                        .getFeatureCollectionByKey(endMarker
                                                .getFloorId());
                            }

                            //调整视角
                            if (startMarker != null
                                    && endMarker != null
                                    && startMarker.getFloorId() == endMarker
                                    .getFloorId()
                                    && startMarker.getFloorId() == FloorModel.id
                                    .get(floor)) {
                                Types.Point point = mMapView
                                        .converToScreenCoordinate(
                                                startMarker.getmX(),
                                                startMarker.getmY());
                                Types.Point point2 = mMapView
                                        .converToScreenCoordinate(
                                                endMarker.getmX(),
                                                endMarker.getmY());
                                boolean isOutScreen = false;
                                // Each marker's screen point is tested against 0..displayMetricOne
                                // horizontally and 0..displayMetricTwo vertically. For example, a
                                // start point at screen (-20, 300) is outside, so the map moves to
                                // the rectangle spanned by the two markers.
                                if (point.x < 0
                                        || point.x > displayMetricOne
                                        || point.y < 0
                                        || point.y > displayMetricTwo
                                        || point2.x < 0
                                        || point2.x > displayMetricOne
                                        || point2.y < 0
                                        || point2.y > displayMetricTwo)
                                    isOutScreen = true;
                                // Converting the screen points back to world coordinates gives the
                                // two markers' world positions, which become the corners passed to
                                // moveToRect.
                                Types.Point LeftTop = mMapView
                                        .converToWorldCoordinate(point.x,
                                                point.y);
                                Types.Point RightBottom = mMapView
                                        .converToWorldCoordinate(point2.x,
                                                point2.y);
                                if (isOutScreen) {
                                    mMapView.moveToRect(LeftTop.x,
                                            LeftTop.y, RightBottom.x,
                                            RightBottom.y);
                                }
                            }

                        } else if (navigationPending) {
                            ToastUtil2.showLongById(R.string.no_navigation_data);
                        }
                        navigationPending = false;
                        // The length is posted to the handler because the text view is updated
                        // from the callback. The int cast truncates, so 123.9 m shows as "123m".
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                int lenght = (int) navigateManager.getTotalLineLength();
                                tv_lenght.setText(lenght+"m");

                            }
                        });
                        Log.d("Navigate", "导航线总长"
                                + navigateManager.getTotalLineLength());
                        if (featureCollection != null)
                            Log.d("Navigate", "导航线总长"
                                    + featureCollection.getSize());
                        Log.d("Navigate", "导航线本层长度"
                                + navigateManager.getFloorLineLength(startMarker
                                .floorId));
                        // Trip markers are added only after the route arrives, so they draw above
                        // the fresh route overlays.
                        if (pageType == PageMode.MODE_TRIP){
                            for (int i = 0; i < poiOverlays.size(); i++) {
                                mMapView.addOverlay(poiOverlays.get(i));
                            }
                        }
                    }
                });



        // Loads the map with a fixed id. Each failure branch in this chain hides loading and shows
        // the same load-failure toast before stopping.
        dataSource.requestMap(2061, new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                final MapModel mapModel = (MapModel)cppObject;
                if(resourceState != DataSource.ResourceState.ok){
                    hideProgress();
                    ToastUtil2.showShortById(R.string.map_load_fail);
                    return;
                }
                // The rotation from the map data is applied as the start angle and kept for the
                // compass toggle. The ratio starts at 1.0.
                initialRotation = DataUtil.getMapInitRotateAngle(mapModel);
                mMapView.initRatio(1.0f);
                // Half the width, and half of the height after subtracting displayMetricThree and
                // 48dp; the compass handler uses the same point as its rotation pivot.
                Types.Point initialCenter = new Types.Point(displayMetricOne / 2,
                        (displayMetricTwo - displayMetricThree - DensityUtil
                                .dp2px(context, 48)) / 2);
                mMapView.initRotate(initialRotation);



                // The map's root location decides the next step: a single graph is drawn directly,
                // while a building first loads its floors.
                dataSource.requestPOI(MapModel.POI
                        .get(mapModel), new DataSource.OnRequestDataEventListener() {
                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {

                        final LocationModel firstPlanarGraph = (LocationModel)cppObject;
                        if(resourceState != DataSource.ResourceState.ok){
                            hideProgress();
                            ToastUtil2.showShortById(R.string.map_load_fail);
                            return;
                        }

                        // floorAdapter is created only in the BUILDING case. The tap and search
                        // handlers read floorAdapter and assume that case ran.
                        switch (LocationModel.type
                                .get(firstPlanarGraph)) {
                            // floorAdapter is created only in the BUILDING case. The tap and
                            // search handlers read floorAdapter and assume that case ran.
                            case "PLANARGRAPH":
                            case "FLOOR":

                                // A single-floor map draws its graph straight away; no floor list
                                // is built, and the result state is not checked here.
                                dataSource.requestPlanarGraph(LocationModel.id
                                        .get(firstPlanarGraph), new DataSource.OnRequestDataEventListener() {
                                    @Override
                                    public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                                        PlanarGraph planarGraph = (PlanarGraph)cppObject;
                                        mMapView.drawPlanarGraph(planarGraph);
                                    }
                                });
                                break;
                            case "BUILDING":
                                buildingId = LocationModel.id.get(firstPlanarGraph);
                                dataSource.requestPOIChildren(buildingId, new DataSource.OnRequestDataEventListener() {
                                    @Override
                                    public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {

                                        // The building's children are its floors; the adapter
                                        // wraps this list, and its order sets the list row
                                        // indexes.
                                        DataList<FloorModel> list = (DataList) cppObject;
                                        if(resourceState != DataSource.ResourceState.ok){
                                            hideProgress();
                                            ToastUtil2.showShortById(R.string.map_load_fail);
                                            return;
                                        }

                                        // 建立楼层适配器
                                        floorAdapter = new FloorAdapter(context, list, AppConstants.ADDRESS_PARAM);
                                        lv_floor.setAdapter(floorAdapter);
                                        lv_floor.setOnItemClickListener(IndoorNavigationActivity2.this);

                                        // 设置listview高度
                                        final ViewGroup.LayoutParams iParams = lv_floor.getLayoutParams();
                                        // With two or more floors the list is made twice as tall
                                        // as it is wide, for example 60px wide gives 120px, which
                                        // assumes the width is a fixed pixel size.
                                        if(list.getSize() >= 2){
                                            iParams.height = iParams.width * 2;

                                        }
                                        lv_floor.setLayoutParams(iParams);


                                        //如果是停车的，楼层就显示首层
                                        if(pageType != PageMode.MODE_CAR)
                                        {
                                            // 取出所有楼层列表中带有默认标志的楼层
                                            for (int i = 0; i < list.getSize(); i++) {
                                                FloorModel f = list.getPOI(i);
                                                if (FloorModel.default_.get(f)) {
                                                    switchFloor(f);
                                                    break;
                                                }
                                            }
                                        }else{
                                            // Car mode always opens on the first floor in the
                                            // list, where addEndMarker places the parked car.
                                            FloorModel f0 = list.getPOI(0);
                                            switchFloor(f0);
                                        }


                                    }
                                });

                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });


        // 填充搜索分类数据
        List<SearchType> mSearchTypeList = new ArrayList<>();
        mSearchTypeList.add(new SearchType(new long[]{11451000, 11452001,
                11452002, 11452003, 11452004, 11405003},"主题餐厅",
                R.mipmap.btn_search_1));
        mSearchTypeList.add(new SearchType(new long[]{13031000, 13032000,
                13035000, 13036000}, "服装鞋包",R.mipmap.btn_search_2));
        mSearchTypeList.add(new SearchType(new long[]{13071000, 13061000,
                13061001, 13062000},"珠宝化妆",R.mipmap.btn_search_3));
        mSearchTypeList.add(new SearchType(new long[]{13008000, 13008001,
                13008002, 13008003, 13008004, 13008005},"运动户外",R.mipmap.btn_search_4));
        mSearchTypeList.add(new SearchType(new long[]{13091000, 13091001,
                13091002, 13091003, 13100000},"家电数码",R.mipmap.btn_search_5));
        mSearchTypeList.add(new SearchType(new long[]{13117000, 12014000},"文化用品",R.mipmap.btn_search_6));
        mSearchTypeList.add(new SearchType(new long[]{12000000, 12001000,
                12002000, 12003000, 12004000, 12005000},"娱乐休闲",R.mipmap.btn_search_7));
        mSearchTypeList.add(new SearchType(new long[]{12001000, 12002000},"CGV影院",R.mipmap.btn_search_8));

        SearchTypeAdapter searchTypeAdapter = new SearchTypeAdapter(context, mSearchTypeList);
        gv_search_type.setAdapter(searchTypeAdapter);
        gv_search_type.setOnItemClickListener(this);


        // Result rows, category cells and floor rows all go to onItemClick, which checks the
        // parent to tell them apart.
        lv_search_result.setOnItemClickListener(this);


    }



    /**
     * Turns a screen tap into a selection. It restores the old highlight if a different spot was
     * hit, clears everything on an empty hit, and otherwise highlights the tapped area, picks the
     * bottom panel, fills the place info and drops a pick marker. Search results reuse this by
     * passing a feature's screen point.
     */
    private void handleMapTap(float x, float y) {
        // 起点终点都锁定时，都不应该能继续操作了
        if (selectionLocked) {
            return;
        }

        // 获取点击的Feature
        Feature feature = mMapView.selectFeature(x, y);
        // Centroids decide whether the tap hit the previous area. An empty tap compares the origin
        // point instead, so the old highlight is reset unless that area's centroid is exactly at
        // the origin.
        if (selectedFeature != null) {
            Coordinate c = feature==null?new Coordinate(0.0, 0.0, 0.0):feature.getCentroid();
            if(!c.equals(selectedFeature.getCentroid())){
                mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
            }
        }

        // 点空处
        if (feature == null) {
            if (pickMarker != null) {
                mMapView.removeOverlay(pickMarker);
                pickMarker = null;
            }
            if (selectedFeature != null) {
                mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                selectedFeature = null;
            }
            restoreBottomPanel();
            return;

        }

        selectedFeature = feature;
        // The colour is ARGB, with an alpha of FF meaning fully opaque; resetOriginStyle undoes it
        // by the same area id.
        mMapView.setRenderableColor("Area", LocationModel.id.get(selectedFeature), 0xFFFF5722);
        // With no end point yet, the tap describes a destination (panel 1); otherwise it describes
        // a start candidate (panel 3).
        if (endMarker == null) {
            showBottomPanel(ll_move_bottom1);
        }else{
            showBottomPanel(ll_move_bottom3);
        }
        raiseBottomPanel();
        updateFeatureInfo(feature);

        // Runs last because it recentres the camera on the tap point and schedules overlay
        // refreshes while it moves.
        addPickMarker(x, y);
    }



    /**
     * 切换楼层
     *
     * @param floor 所要切换到的楼层
     */
    private void switchFloor(FloorModel floor) {
        showLoading(R.string.map_loading);

        dataSource.requestPlanarGraph(FloorModel.id.get(floor), new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                PlanarGraph planarGraph = (PlanarGraph)cppObject;
                if(resourceState != DataSource.ResourceState.ok) {
                    hideProgress();
                    ToastUtil2.postShortById(handler, R.string.map_load_fail);
                    return;
                }

                mMapView.drawPlanarGraph(planarGraph);


                // ll_move is hidden only while the page is still in trip mode; after finish
                // switches to indoor mode it is visible, so redrawing a floor then does not
                // restart the demo route.
                if((pageType == PageMode.MODE_TRIP) && ll_move.getVisibility() == View.GONE)// 行程规划
                {
                    setupDemoNavigation();
                }

                if(pageType == PageMode.MODE_CAR ) {
                    // 添加终点位置
                    addEndMarker();
                }



                //添加定位图层
                positionLayer = new FeatureLayer("positioning");
                mMapView.addLayer(positionLayer);
                mMapView.setLayerOffset(positionLayer);

                // Placeholder feature at the origin carrying id 1;
                // PositioningUtil.positionLocation is called with that same 1 when a location
                // arrives.
                com.obrilio.nagrand.geos.Point p = GeometryFactory.createPoint(new Coordinate(0d, 0d));
                MapElement element = new MapElement();
                element.addElement("id", new BasicElement(1l));
                Feature f = new Feature(p, element);
                positionLayer.addFeature(f);
			}
		});
	}


    /**
     * Places the car-mode end marker at fixed world coordinates on the floor the adapter has
     * selected; startNavigation later routes to it.
     */
    private void addEndMarker() {
        // 添加终点标志
        endMarker = new PublicMarkerView(mMapView.getContext());
        endMarker.init(new double[]{13512182.400834827d, 4514959.302225146d});

        endMarker.setImageResource(R.mipmap.ico_map_marker_e);
        endMarker.setFloorId(FloorModel.id.get(floorAdapter
                .getFloor(floorAdapter.selectedIndex)));

        mMapView.addOverlay(endMarker);
    }

    /**
     * Car-mode route: places a fixed start marker on the current floor, requests the route to
     * endMarker, and frames both points. It needs endMarker, which switchFloor sets in car mode;
     * its button is disabled before the call, so only one request is made.
     */
    private void startNavigation() {
        startMarker = new PublicMarkerView(mMapView.getContext());
        startMarker.init(new double[]{13512360.529969959d, 4514883.312028918d});
        startMarker.setImageResource(R.mipmap.ico_map_marker_s);
        startMarker.setFloorId(FloorModel.id.get(floorAdapter
                .getFloor(floorAdapter.selectedIndex)));

        mMapView.addOverlay(startMarker);
        showMessage(getString(R.string.fetch_navigation_info));
        navigateManager.navigation(startMarker.getmX(), startMarker.getmY(), startMarker.floorId, endMarker.getmX(),
                endMarker.getmY(), endMarker.floorId);
        mMapView.moveToRect(startMarker.getmX(),
                startMarker.getmY(), endMarker.getmX(),
                endMarker.getmY());
    }

    /**
     * Trip-mode demo: places fixed end and start markers on the current floor, requests the route
     * between them, and builds three numbered stop markers. The stop markers are only collected
     * here; the route callback adds them to the map.
     */
    private void setupDemoNavigation() {
        // 添加终点标志
        endMarker = new PublicMarkerView(mMapView.getContext());
        endMarker.init(new double[]{13512172.695717067d, 4514950.173511297d});
        endMarker.setImageResource(R.mipmap.ico_map_marker_e);
        endMarker.setFloorId(FloorModel.id.get(floorAdapter
                .getFloor(floorAdapter.selectedIndex)));

        mMapView.addOverlay(endMarker);

        startMarker = new PublicMarkerView(mMapView.getContext());
        startMarker.init(new double[]{13512367.465995997d, 4514894.30906275d});
        startMarker.setImageResource(R.mipmap.ico_map_marker_s);
        startMarker.setFloorId(FloorModel.id.get(floorAdapter
                .getFloor(floorAdapter.selectedIndex)));

        mMapView.addOverlay(startMarker);
        showMessage(getString(R.string.fetch_navigation_info));
        navigateManager.navigation(startMarker.getmX(), startMarker.getmY(), startMarker.floorId, endMarker.getmX(),
                endMarker.getmY(), endMarker.floorId);
        mMapView.moveToRect(startMarker.getmX(),
                startMarker.getmY(), endMarker.getmX(),
                endMarker.getmY());


        // A new list replaces the old one each time the demo is set up; iv_cancle_x removes the
        // entries of whichever list is current.
        poiOverlays = new ArrayList<>();
        TravelMarkerView t1 = new TravelMarkerView(mMapView.getContext());
        t1.init(new double[]{13512205.62473318d, 4514946.164100439d});
        t1.setImageResource(R.mipmap.ico_map_1_g);
        t1.setFloorId(FloorModel.id.get(floorAdapter
                .getFloor(floorAdapter.selectedIndex)));
        poiOverlays.add(t1);

        TravelMarkerView t2 = new TravelMarkerView(mMapView.getContext());
        t2.init(new double[]{13512248.155418605d, 4514945.429054053d});
        t2.setImageResource(R.mipmap.ico_map_2_g);
        t2.setFloorId(FloorModel.id.get(floorAdapter
                .getFloor(floorAdapter.selectedIndex)));
        poiOverlays.add(t2);

        TravelMarkerView t3 = new TravelMarkerView(mMapView.getContext());
        t3.init(new double[]{13512301.057232112d, 4514913.050441534d});
        t3.setImageResource(R.mipmap.ico_map_3_g);
        t3.setFloorId(FloorModel.id.get(floorAdapter
                .getFloor(floorAdapter.selectedIndex)));
        poiOverlays.add(t3);


    }

    /**
     * 加载搜索结果点所在楼层
     *
     * @param markerView 搜索结果点
     */
    private void loadSearchResultFloor(final InfoMarkerView markerView) {
        showLoading(R.string.map_loading);
        dataSource.requestPlanarGraph(markerView.floorId,
                new DataSource.OnRequestDataEventListener() {
                    @Override
                    public void onRequestDataEvent(
                            DataSource.ResourceState resourceState, CPPObject cppObject) {
                        final PlanarGraph pg = (PlanarGraph) cppObject;
                        if (resourceState != DataSource.ResourceState.ok) {
                            hideProgress();
                            ToastUtil2.postShortById(handler, R.string.map_load_fail);
                            return;
                        }
                        mMapView.drawPlanarGraph(pg);
                        Feature f = mMapView
                                .selectFeature(markerView.getmId());
                        // A result that is not drawn on the loaded floor has no place to show.
                        if (f == null) {
                            return;
                        }
                        markerView.init(new double[]{f
                                .getCentroid().getX(),
                                f.getCentroid().getY()});
                        Types.Point screenCoordinate = mMapView
                                .converToScreenCoordinate(
                                        markerView.getmX(),
                                        markerView.getmY());
                        // The world centroid is converted to screen pixels because handleMapTap
                        // works on screen coordinates, just like a real tap.
                        handleMapTap(
                                (float) screenCoordinate.x,
                                (float) screenCoordinate.y);
                    }
                });
    }

    /**
     * 底端栏回复默认显示
     * */
    private void restoreBottomPanel() {
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(ll_move,
                "translationY", 0);
        contentAnim.setDuration(500);// 动画时长
        contentAnim.setRepeatCount(0);// 播放次数
        contentAnim.start();
    }

    /**
     * 底端栏上移
     */
    private void raiseBottomPanel() {
        int offsetY = DensityUtil.dp2px(context, 62);
            ObjectAnimator contentAnim = ObjectAnimator.ofFloat(ll_move,
                    "translationY", -offsetY);

        contentAnim.setDuration(500);// 动画时长
        contentAnim.setRepeatCount(0);// 播放次数
        contentAnim.start();
    }

    /**
     * 更新地点信息
     *
     * @param newFeature 新选中的feature
     */
    private void updateFeatureInfo(final Feature newFeature) {
        // 选中当前楼层信息作为地点楼层信息
        final FloorModel floor = floorAdapter
                .getFloor(floorAdapter.selectedIndex);

        final long id = LocationModel.id.get(newFeature);
        final long parent = LocationModel.parent.get(newFeature);
        final String name = LocationModel.name.get(newFeature);
        final long categoryId = LocationModel.category.get(newFeature);
        dataSource.requestCategory(categoryId,
                new DataSource.OnRequestDataEventListener() {
                    @Override
                    public void onRequestDataEvent(

                            final DataSource.ResourceState resourceState, CPPObject cppObject) {
                        final CategoryModel model = (CategoryModel)cppObject;
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // 获取类别图标，显示名称
                                int cId = getMipmapResId("poi_" + categoryId
                                        / 1000 + "000");
                                if (cId == 0)
                                    cId = R.mipmap.sz_logo;
                                final int categoryId2 = cId;

                                String n = "";
                                if (resourceState == DataSource.ResourceState.ok) {
                                    n = CategoryModel.NAME4
                                            .get(model);
                                } else
                                    n = "道路";
                                if (name != null) {
                                    n = name;
                                }
                                // endMarker is checked when the posted code runs, not when the
                                // request starts, so the same info goes to the end fields or the
                                // start fields depending on the state at that time.
                                if (endMarker == null) {
                                    iv_end_feature_category.setImageResource(categoryId2);
                                    tv_end_feature_name.setText(n + "");
                                    tv_end_feature_floor.setText(FloorModel.address.get(floor)
                                            .toString());

                                } else {
                                    iv_start_feature_category.setImageResource(categoryId2);
                                    tv_start_feature_name.setText(n + "");
                                    tv_start_feature_floor.setText(FloorModel.address.get(floor)
                                            .toString());
                                }


                            }
                        });

                    }
                });
    }

    /**
     * Replaces the pick marker with a new one at the tap's world position, tagged with the current
     * floor. It then pans there and refreshes overlays for a second so the markers follow the
     * animated camera.
     */
    private void addPickMarker(float x, float y) {
        if (pickMarker != null) {
            mMapView.removeOverlay(pickMarker);
        }

        FloorModel currentFloor = floorAdapter.getFloor(floorAdapter.selectedIndex);

        Types.Point p = mMapView.converToWorldCoordinate(x, y);

        // 添加PickMarker标志
        pickMarker = new PublicMarkerView(mMapView.getContext());
        pickMarker.init(new double[]{p.x, p.y});
        pickMarker.setFloorId(FloorModel.id.get(currentFloor));
        mMapView.addOverlay(pickMarker);

        Coordinate c = new Coordinate(p.x, p.y);
        mMapView.moveToPoint(c, true, 300);
        refreshOverlaysDelayed(1000);

    }

    /**
     * Schedules ms / 50 overlay refreshes, 50 ms apart; for 1000 that is 20 posts at 50, 100, ...
     * 1000 ms, and a value under 50 schedules none.
     */
    private void refreshOverlaysDelayed(int ms) {
        int frame = ms / 50;

        for (int i = 1; i <= frame; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMapView.getOverlayController().refresh();
                }
            }, 50 * i);
        }
    }

    /**
     * Same 50 ms stepping as refreshOverlaysDelayed, but redraws the compass while the rotation
     * animates.
     */
    private void invalidateCompassDelayed(int ms) {
        int frame = ms / 50;

        for (int i = 1; i <= frame; i++) {
          handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                  mCompass.invalidate();
              }
          }, 50 * i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The compass toggles between north-up (angle 0) and the map's initial rotation. The
            // pivot is half the width and half the height less displayMetricThree and 48dp; for
            // example, with 1080x1920, displayMetricThree 72 and 48dp = 144px, the pivot is (540,
            // 852).
            case R.id.compass:// 重置
                mCompass.setSelected(!mCompass.isSelected());
                Types.Point point = new Types.Point(displayMetricOne / 2,
                        (displayMetricTwo - displayMetricThree - DensityUtil
                                .dp2px(context, 48)) / 2);
                double angle = mMapView.getRotate();
                if (mCompass.isSelected()) {// 设置为正北方向
                    mMapView.rotateByNorth(point, 0.0);

                } else
                    mMapView.rotateByNorth(point,
                            initialRotation);

                invalidateCompassDelayed(1000);
                break;
            // Full reset: unlocks taps, removes the pick, start, end, transfer and trip markers,
            // clears the highlight and the route, and lowers the panel. navigateLayer must exist
            // here, so a graph has to have been drawn first.
            case R.id.iv_cancle_x:
                selectionLocked = false;

                if (pickMarker != null) {
                    mMapView.removeOverlay(pickMarker);
                    pickMarker = null;
                }

                if (endMarker != null) {
                    mMapView.removeOverlay(endMarker);
                    endMarker = null;
                }

                if (startMarker != null) {
                    mMapView.removeOverlay(startMarker);
                    startMarker = null;
                }

                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }

                if (transferOverlay != null) {
                    mMapView.removeOverlay(transferOverlay);
                    transferOverlay = null;
                }
                for (int j = 0; j < poiOverlays.size(); j++) {
                    mMapView.removeOverlay(poiOverlays.get(j));
                }
                navigateLayer.clearFeatures();
                startFeatures = null;
                endFeatures = null;
                restoreBottomPanel();

                break;
            // Drops the end point and the highlight but keeps any pick marker.
            case R.id.iv_cancle_select_start_point:
                if (endMarker != null) {
                    mMapView.removeOverlay(endMarker);
                    endMarker = null;
                }

                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }
                restoreBottomPanel();

                break;
            // Backs out of panel 2: removes the end point, the pick marker and the highlight, so
            // the next tap starts from step one.
            case R.id.iv_cancle_set_start_point:
                if (endMarker != null) {
                    mMapView.removeOverlay(endMarker);
                    endMarker = null;
                }

                if (pickMarker != null) {
                    mMapView.removeOverlay(pickMarker);
                    pickMarker = null;
                }

                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }
                restoreBottomPanel();
                break;
            // The four facility buttons act as one exclusive group. Tapping the selected one
            // clears its markers and stops; tapping another deselects the rest and searches its
            // category ids on the current floor.
            case R.id.iv_escalator:
                iv_pay.setSelected(false);
                iv_toilet.setSelected(false);
                iv_entrance.setSelected(false);
                iv_escalator.setSelected(!iv_escalator.isSelected());
                if (!iv_escalator.isSelected()) {// 如果不是选中状态，则去除所有标识
                    clearDeviceMarkers();
                    return;
                }// 如果是选中状态，则去查找电梯位置
                long[] cIds = {24093000};
                searchCategories(cIds);
                break;
            case R.id.iv_pay:
                iv_escalator.setSelected(false);
                iv_toilet.setSelected(false);
                iv_entrance.setSelected(false);
                iv_pay.setSelected(!iv_pay.isSelected());
                if (!iv_pay.isSelected()) {// 如果不是选中状态，则去除所有标识
                    clearDeviceMarkers();
                    return;
                }
                long[] cIds2 = {23060000};
                searchCategories(cIds2);
                break;
            case R.id.iv_toilet:
                iv_escalator.setSelected(false);
                iv_pay.setSelected(false);
                iv_entrance.setSelected(false);
                iv_toilet.setSelected(!iv_toilet.isSelected());
                if (!iv_toilet.isSelected()) {// 如果不是选中状态，则去除所有标识
                    clearDeviceMarkers();
                    return;
                }
                // One button can cover several category ids; all of them are sent in a single
                // search.
                long[] cIds3 = {23024000, 23025000, 23059000, 23063000};
                searchCategories(cIds3);

                break;
            case R.id.iv_entrance:
                iv_escalator.setSelected(false);
                iv_pay.setSelected(false);
                iv_toilet.setSelected(false);
                iv_entrance.setSelected(!iv_entrance.isSelected());
                if (!iv_entrance.isSelected()) {// 如果不是选中状态，则去除所有标识
                    clearDeviceMarkers();
                    return;
                }
                long[] cIds4 = {23041000};
                searchCategories(cIds4);
                break;
            case R.id.iv_zoomIn:
                mMapView.zoomIn();
                mCompass.invalidate();
                mArchitect.invalidate();
                break;

            case R.id.iv_zoomOut:
                mMapView.zoomOut();
                mCompass.invalidate();
                mArchitect.invalidate();
                break;
            // Promotes the pick marker to the end point and keeps the same overlay. pickMarker is
            // set to null so the next tap adds a new marker instead of removing the end marker's
            // overlay.
            case R.id.ll_quzheli:
                // 设置为已经选择的终点
                if (pickMarker != null) {
                    endMarker = pickMarker;
                    endMarker.setImageResource(R.mipmap.ico_map_marker_e);
                    pickMarker = null;
                    showBottomPanel(ll_move_bottom2);
                }

                break;
            // Promotes the pick marker to the start point, copies both place names into panel 4,
            // locks taps and requests the route. This button sits on panel 3, which handleMapTap
            // only shows when endMarker exists.
            case R.id.iv_set_start_point:
                // 起点终点均已确定，可以进行导航
                if (pickMarker != null) {
                    startMarker = pickMarker;
                    startMarker.setImageResource(R.mipmap.ico_map_marker_s);
                    pickMarker = null;
                    tv_start.setText(tv_start_feature_name.getText());
                    tv_end.setText(tv_end_feature_name.getText());
                    showBottomPanel(ll_move_bottom4);
                    selectionLocked = true;

                    showMessage(getString(R.string.fetch_navigation_info));
                    navigateManager.navigation(startMarker.getmX(), startMarker.getmY(), startMarker.floorId, endMarker.getmX(),
                            endMarker.getmY(), endMarker.floorId);
                }
                break;
            case R.id.iv_search_btn:
                // The location dump is requested first, then a simulated cancel clears any
                // selection and route before the search overlay fades in.
                requestAllLocations();
                iv_cancle_x.performClick();
                rl_search.setVisibility(View.VISIBLE);
                AlphaAnimation  alphaAnimation = new AlphaAnimation(0.0f,
                        1.0f);
                alphaAnimation.setDuration(500);// 设置动画显示时间
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(
                            Animation animation) {
                    }
                    public void onAnimationRepeat(
                            Animation animation) {

                    }
                    public void onAnimationEnd(
                            Animation animation) {
                        Log.v("","onAnimationEnd");
                        // The overlay is already visible before the fade starts; setting it again
                        // at the end keeps it shown once the animation finishes.
                        rl_search.setVisibility(View.VISIBLE);

                    }
                });
                rl_search.startAnimation(alphaAnimation);
                et_search_input.requestFocus();
                showKeyboard(et_search_input);
                break;
            case R.id.iv_search_clear:
                et_search_input.setText("");
                break;
            // Fades the search overlay out and hides it when the animation ends. Clearing the text
            // makes afterTextChanged show the category grid again for the next time.
            case R.id.tv_search_cancel:
                AlphaAnimation al = new AlphaAnimation(1.0f,
                        0.0f);
                al.setDuration(500);// 设置动画显示时间
                al.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(
                            Animation animation) {
                    }
                    public void onAnimationRepeat(
                            Animation animation) {

                    }
                    public void onAnimationEnd(
                            Animation animation) {
                        Log.v("","onAnimationEnd");
                        rl_search.setVisibility(View.GONE);
                    }
                });
                rl_search.startAnimation(al);
                et_search_input.setText("");
                hideKeyboard();
                break;
            case R.id.iv_car_navigation://导航
                // Disabling the button keeps a second tap from starting another car route.
                v.setEnabled(false);//禁用按钮点击事件
                startNavigation();
                break;

            case R.id.iv_coupons:
                CouponsActivity.start(context);
                break;

            case R.id.iv_open_trip://行程规划
                // Hiding the opener lets initData get past its trip-mode early return and load the
                // map; switchFloor then starts the demo route.
                rl_open_trip.setVisibility(View.GONE);
                initData();
                break;


            // Starts beacon positioning; updates then move the positioning feature through the
            // listener set in initData.
            case R.id.iv_location://定位
                positioningManager.start();
                break;

            case R.id.iv_camera://拍照
                ToastUtil2.showShort("没有定位点，不能拍照哦");
                break;
        }
    }


    /**
     * Hides all four bottom panels, then shows the given one, so at most one panel is visible at a
     * time.
     */
    private void showBottomPanel(View panel) {
        ll_move_bottom1.setVisibility(View.GONE);
        ll_move_bottom2.setVisibility(View.GONE);
        ll_move_bottom3.setVisibility(View.GONE);
        ll_move_bottom4.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Handles three item sources. A search result hides the search overlay and, 500 ms later,
     * selects that place on its floor. A category cell fills the search box. A floor row switches
     * floors and removes every marker overlay from the view.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        if(parent == lv_search_result){
            // The 500 ms delay matches the overlay's 500 ms fade-out, so the selection runs once
            // the overlay is gone.
            tv_search_cancel.performClick();// 模拟点击隐藏结果列表
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final InfoMarkerView markerView = (InfoMarkerView) parent
                            .getItemAtPosition(position);

                    // 如果所点击的楼层与当前楼层不同，则加载点击楼层，否则直接移过去
                    final FloorModel floor = floorAdapter
                            .getFloor(floorAdapter.selectedIndex);
                    // If the result is on the floor shown now, its feature is found and the tap is
                    // replayed directly; otherwise its floor is loaded first.
                    if (markerView.floorId == FloorModel.id.get(floor)) {
                        Feature f = mMapView.selectFeature(LocationModel.id
                                .get(markerView.getLocationModel()));
                        // A result that is not drawn on this floor has no place to show.
                        if (f == null) {
                            return;
                        }
                        markerView.init(new double[]{f
                                .getCentroid().getX(),
                                f.getCentroid().getY()});
                        Types.Point screenCoordinate = mMapView
                                .converToScreenCoordinate(
                                        markerView.getmX(),
                                        markerView.getmY());
                        handleMapTap((float) screenCoordinate.x,
                                (float) screenCoordinate.y);

                    } else {
                        loadSearchResultFloor(markerView);
                    }

                }
            }, 500);
        }else if(parent == gv_search_type){

            // selectedSearchType is set before the text changes, so the afterTextChanged run
            // caused by setText searches by category rather than by the label as a keyword.
            selectedSearchType = (SearchType) parent.getItemAtPosition(position);
            et_search_input.setText(selectedSearchType.getName());
            et_search_input.setSelection(et_search_input.getText().length());

        }else if(parent == lv_floor){
            // Only a different row switches floors. Overlays are removed from the view, but
            // startMarker, endMarker, pickMarker and transferOverlay keep their values, so the
            // graph-change listener can show them again on their own floor. Facility markers and
            // button states are reset.
            int oldFloorIndex = floorAdapter.selectedIndex;
            if (position != oldFloorIndex) {
                switchFloor((FloorModel)parent.getItemAtPosition(position));

                if(endMarker != null)
                {
                    mMapView.removeOverlay(endMarker);
                }

                if(startMarker != null)
                {
                    mMapView.removeOverlay(startMarker);
                }

                if (pickMarker != null) {
                    mMapView.removeOverlay(pickMarker);
                }
                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }

                if(transferOverlay != null){
                    mMapView.removeOverlay(transferOverlay);
                }
                navigateLayer.clearFeatures();
                clearDeviceMarkers();
                iv_escalator.setSelected(false);
                iv_pay.setSelected(false);
                iv_toilet.setSelected(false);
                iv_entrance.setSelected(false);
            }

        }
    }

    /**
     * Searches the given category ids on the current floor only, with an empty keyword, page 1 and
     * up to 100 results. Old facility markers are cleared before the request starts.
     */
    private void searchCategories(long[] cIds) {
        final FloorModel currentFloor = floorAdapter.getFloor(floorAdapter.selectedIndex);

        long[] floors = new long[]{FloorModel.id.get(currentFloor)};
        clearDeviceMarkers();
        dataSource.search("", 1, 100, floors, cIds, new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                onCategoryLocationsLoaded(resourceState, (LocationPagingList) cppObject);
            }

            public void onCategoryLocationsLoaded(DataSource.ResourceState resourceState, LocationPagingList pagingList) {
                handleCategoryResult(resourceState, pagingList);
            }
        });
    }

    /**
     * Puts a marker at the centroid of each result that lies on the current floor and is drawn
     * there, then frames all such markers. It runs on the handler, shows a toast when none match,
     * and shows another when the request failed.
     */
    private void handleCategoryResult(DataSource.ResourceState resourceState, LocationPagingList locationList2) {

        if(resourceState != DataSource.ResourceState.ok) {
            ToastUtil2.showLong("查询失败");
            return;
        }

        final int size = locationList2.getSize();

        handler.post(new Runnable() {
            @Override
            public void run() {
                final FloorModel floor = floorAdapter
                        .getFloor(floorAdapter.selectedIndex);
                long floorId = FloorModel.id.get(floor);
                boolean hasDevice = false;
                for (int i = 0; i < size; i++) {
                    LocationModel poi = (LocationModel) locationList2.getPOI(i);
                    boolean nullPtr = poi.getPtr().isOwner();
                    boolean pointNull = poi.getPtr().isRelase();
                    String t = poi.toString();
                    long categoryId = LocationModel.category.get(poi);
                    long id = LocationModel.id.get(poi);
                    String display = LocationModel.display.get(poi);
                    long floorId2 = LocationModel.parent.get(poi);
                    String type = LocationModel.type.get(poi);


                    Feature fea = mMapView.selectFeature(id);


                    // A result counts only if its parent id equals the current floor and the map
                    // has a feature with its id.
                    if (floorId2 == floorId && fea != null) {//是当前楼层

                        PublicMarkerView markerView = new PublicMarkerView(mMapView.getContext());
                        markerView.init(new double[]{fea.getCentroid().x,fea.getCentroid().y});
                        markerView.setFloorId(floorId);
                        markerView.setImageResource(R.mipmap.ico_public_marker_b);
                        mMapView.addOverlay(markerView);
                        deviceMarkers.add(markerView);
                        hasDevice = true;
                    }


                }
                if (hasDevice == false) {
                    ToastUtil2.showLong("当前区域没有该设备");
                    return;
                } else {

                    mMapView.getOverlayController().refresh();
                    if (deviceMarkers.size() > 0) {
                        // The bounding box starts at the first marker and widens over all of them.
                        // For markers at (10,20) and (30,5) it becomes minX 10, minY 5, maxX 30,
                        // maxY 20, the four values passed to moveToRect.
                        PublicMarkerView devMarkerView = deviceMarkers
                                .get(0);
                        double minMx = devMarkerView.getmX();
                        double maxMx = devMarkerView.getmX();
                        double minmY = devMarkerView.getmY();
                        double mamY = devMarkerView.getmY();
                        for (int i = 0; i < deviceMarkers.size(); i++) {
                            devMarkerView = deviceMarkers
                                    .get(i);
                            minMx = minMx > devMarkerView
                                    .getmX() ? devMarkerView.getmX() : minMx;

                            maxMx = maxMx < devMarkerView
                                    .getmX() ? devMarkerView.getmX() : maxMx;
                            minmY = minmY > devMarkerView
                                    .getmY() ? devMarkerView.getmY() : minmY;
                            mamY = mamY < devMarkerView
                                    .getmY() ? devMarkerView.getmY() : mamY;
                        }
                        mMapView.moveToRect(minMx, minmY,
                                maxMx, mamY);
                    }
                }

            }

        });
    }

    /**
     * Turns keyword or category results into list rows. Results with no display text are skipped.
     * Matched text gets yellow background spans, and a result is kept only when its parent is one
     * of the building's floors, whose address becomes the row's floor name. Then the list or the
     * empty tip is shown.
     */
    private void showSearchResults(DataSource.ResourceState resourceState, LocationPagingList list) {
        if(resourceState != DataSource.ResourceState.ok) {
            ToastUtil2.showLong("查询失败");
            return;
        }
        final int pagingListSize = list.getSize();

        handler.post(new Runnable() {
            @Override
            public void run() {
                List<InfoMarkerView> listInfo = new ArrayList<InfoMarkerView>();
                for (int i = 0; i < pagingListSize; i++) {
                    LocationModel locationModel = (LocationModel) list
                            .getPOI(i);
                    long id = LocationModel.id.get(locationModel);

                    String[] hight1 = DataUtil
                            .highLight(locationModel);
                    String display = LocationModel.display
                            .get(locationModel);
                    if (display == null) {
                        continue;
                    }
                    // Offsets come in start/end pairs, each span covering [start, end). For
                    // example, [0,2,5,7] highlights characters 0-1 and 5-6.
                    int[] highlightRange = DataUtil.getOffset(display,
                            hight1);
                    Spannable spannable = Spannable.Factory
                            .getInstance().newSpannable(display);
                    if (highlightRange != null) {
                        for (int j = 0; j < highlightRange.length; j += 2) {
                            BackgroundColorSpan highLightSpan = new BackgroundColorSpan(
                                    Color.YELLOW);
                            spannable
                                    .setSpan(
                                            highLightSpan,
                                            highlightRange[j],
                                            highlightRange[j + 1],
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    DataList<FloorModel> floors = floorAdapter
                            .getFloors();
                    InfoMarkerView infoMarkerView = new InfoMarkerView(
                            context, id);
                    long parent = LocationModel.parent
                            .get(locationModel);
                    // This loop maps the result's parent id to a floor; a result whose parent is
                    // not in the floor list gets no row.
                    for (int j = 0; j < floors.getSize(); j++) {
                        long currentFloorId = FloorModel.id
                                .get(floors.getPOI(j));
                        if (parent == currentFloorId) {
                            infoMarkerView.setFloorId(currentFloorId);

                            infoMarkerView.setFloorName(FloorModel.address
                                    .get(floors.getPOI(j)));
                            infoMarkerView.setSpannable(spannable);
                            infoMarkerView
                                    .setLocationModel(locationModel);
                            listInfo.add(infoMarkerView);
                        }
                    }

                }

                // Both views are hidden first, so exactly one of them is visible afterwards.
                lv_search_result.setVisibility(View.GONE);
                tv_search_tip.setVisibility(View.GONE);
                if (listInfo.size() > 0) {
                    SearchResultAdapter adapter = new SearchResultAdapter(
                            context, listInfo);
                    lv_search_result.setAdapter(adapter);
                    lv_search_result.setVisibility(View.VISIBLE);
                } else {
                    tv_search_tip.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * An empty or blank query shows the category grid. Otherwise it searches every floor of the
     * building: by the selected category once if a category cell was just picked, and by keyword
     * for any later edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = et_search_input.getText().toString().trim();
        if(keyword.length() == 0){
            gv_search_type.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
            iv_search_clear.setVisibility(View.GONE);
        }else{
            iv_search_clear.setVisibility(View.VISIBLE);
            gv_search_type.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.VISIBLE);

            // The search spans all floors in the adapter, unlike the facility search, which is
            // limited to the current floor.
            DataList<FloorModel> dataList = floorAdapter.getFloors();
            long[] dataListId = new long[dataList.getSize()];
            for(int i = 0;i < dataList.getSize();i ++){
                dataListId[i] = FloorModel.id.get(dataList.getPOI(i));
            }

            List<InfoMarkerView> listInfo = new ArrayList<InfoMarkerView>();
            // The list is emptied before the request, so rows from an earlier query do not stay
            // visible while the new one runs.
            lv_search_result.setAdapter(new SearchResultAdapter(context, listInfo));//清空搜索结果

            if(selectedSearchType != null)
            {
                dataSource.search("", 1, 100, dataListId, selectedSearchType.getCategorys(), new DataSource.OnRequestDataEventListener() {
                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                        onSearchLocationsLoaded(resourceState, (LocationPagingList) cppObject);
                    }

                    public void onSearchLocationsLoaded(DataSource.ResourceState resourceState, LocationPagingList pagingList) {
                        showSearchResults(resourceState, pagingList);
                    }
                });
                // Reset right after the request, so typing after picking a category switches back
                // to keyword search.
                selectedSearchType = null;
            }else {
                dataSource.search(keyword, 1, 100, dataListId, null, new DataSource.OnRequestDataEventListener() {
                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                        onSearchLocationsLoaded(resourceState, (LocationPagingList) cppObject);
                    }

                    public void onSearchLocationsLoaded(DataSource.ResourceState resourceState, LocationPagingList pagingList) {
                        showSearchResults(resourceState, pagingList);
                    }
                });
            }

        }
    }

    /**
     * Removes each facility marker from the map, then empties the list so the next search starts
     * fresh.
     */
    private void clearDeviceMarkers() {
        for (int i = 0; i < deviceMarkers.size(); i++) {
            PublicMarkerView deviceMarker = deviceMarkers.get(i);
            mMapView.removeOverlay(deviceMarker);
        }
        deviceMarkers.clear();
    }



    /**
     * Back closes the search overlay first, through the same fade as the cancel button, and
     * returns true so the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(rl_search.getVisibility() == View.VISIBLE){
                tv_search_cancel.performClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * In trip mode with the trip opened, back or the title's back arrow switches the page to
     * indoor mode and clears the route instead of closing. A second call finds pageType indoor and
     * closes normally.
     */
    @Override
    public void finish() {
        // 行程规划已打开时返回，切回室内导航模式
        if(rl_open_trip.getVisibility() == View.GONE && pageType == PageMode.MODE_TRIP)
        {
            pageType = PageMode.MODE_INDOOR;
            // 室内导航
            setTitle("室内导航");
            ll_move.setVisibility(View.VISIBLE);
            iv_search_btn.setVisibility(View.VISIBLE);
            iv_cancle_x.performClick();
            return;
        }

        super.finish();
    }

    /**
     * Releases the map view, route manager, positioning manager and data source. The null checks
     * cover trip mode, where initData may have returned before creating them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMapView != null){

            mMapView.drop();
        }

        if(navigateManager != null){
            navigateManager.drop();
        }
        if(positioningManager != null){
            positioningManager.drop();
        }
        if(dataSource != null){
            dataSource.drop();
        }

    }

    private void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * peekDecorView gives null if the window has no decor view yet; in that case there is no token
     * to hide the keyboard from.
     */
    private void hideKeyboard(){
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Any RESULT_OK result relabels the right title and removes its click action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setRightTitleListener("已缴费", null);
        }
    }



    /**
     * Plain snapshot of one location's fields, serialised with Gson and also written field by
     * field in logLocationJson.
     */
    class LocationItem implements Serializable{
        private long         id;
        private String       name;
        private String       address;
        private long       parent;
        private String       type;
        private String       display;
        private long       category;


        public LocationItem(long id, String name, String address, long parent, String type, String display,long category) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.parent = parent;
            this.type = type;
            this.display = display;
            this.category = category;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getParent() {
            return parent;
        }

        public void setParent(long parent) {
            this.parent = parent;
        }

        public String getType2() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public long getCategory() {
            return category;
        }

        public void setCategory(long category) {
            this.category = category;
        }
    }

    /**
     * Asks for every location on the current floor (page 0, up to 100000) and hands the result to
     * logLocationJson, which only writes to the log.
     */
    private void requestAllLocations(){
        final FloorModel currentFloor = floorAdapter.getFloor(floorAdapter.selectedIndex);
        long[] planarGraphIdList = new long[]{FloorModel.id.get(currentFloor)};
        dataSource.search("", 0, 100000, planarGraphIdList,  null, new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                onLogLocationsLoaded(resourceState, (LocationPagingList) cppObject);
            }

            public void onLogLocationsLoaded(DataSource.ResourceState resourceState, LocationPagingList pagingList) {
                logLocationJson(resourceState, pagingList);
            }
        });
    }

    /**
     * Collects locations whose category is at least 10000000 and below 20000000, preferring the
     * category of the drawn feature when the map has one with the same id. It then logs them both
     * as Gson output and as a string built by hand.
     */
    private void logLocationJson(DataSource.ResourceState resourceState, LocationPagingList list) {
        if(resourceState != DataSource.ResourceState.ok) {
            ToastUtil2.showLong("查询失败");
            return;
        }

        List<LocationItem> listLocations = new ArrayList<LocationItem>();
        int size = list.getSize();
        for(int i = 0;i < list.getSize();i ++){
            LocationModel locationModel = (LocationModel) list.getPOI(i);

            long id = LocationModel.id.get(locationModel);
            String name = LocationModel.name.get(locationModel);
            String address = LocationModel.address.get(locationModel);
            long parent = LocationModel.parent.get(locationModel);
            String type = LocationModel.type.get(locationModel);
            String display = LocationModel.display.get(locationModel);
            long category = LocationModel.category.get(locationModel);

            Log.v("", "locationModel: id==" + id + ",name==" + name + ",address==" + address + ",parent==" + parent + ",type==" + type + ",display==" + display);

            long _category = category;
            Feature fea = mMapView.selectFeature(id);
            if(fea != null){
                _category = LocationModel.category.get(fea);
            }



            if( _category>=10000000 &&_category<20000000) {
                listLocations.add(new LocationItem(id, name, address, parent, type, display,_category));
            }

        }



        // TypeToken keeps the generic element type ArrayList<LocationItem> for Gson, which a plain
        // class literal would lose.
        java.lang.reflect.Type typeM = new TypeToken<ArrayList<LocationItem>>() {}.getType();
        String data = "";
        data = gson.toJson(listLocations, typeM);
        StringBuilder sb = new StringBuilder("");
        sb.append("[");
        // Builds the same records by hand, writing each field's value directly between quotes.
        for(int i = 0;i < listLocations.size();i ++){
            sb.append("{");
            sb.append("\"id\":" + listLocations.get(i).getId()).append(",");
            sb.append("\"name\":\"" + listLocations.get(i).getName()).append("\",");
            sb.append("\"address\":\"" + listLocations.get(i).getAddress()).append("\",");
            sb.append("\"parent\":" + listLocations.get(i).getParent()).append(",");
            sb.append("\"type\":\"" + listLocations.get(i).getType2()).append("\",");
            sb.append("\"display\":\"" + listLocations.get(i).getDisplay()).append("\",");
            sb.append("\"category\":" + listLocations.get(i).getCategory());
            sb.append("},");

        }
        sb.append("]");
        Log.v("","sb ==== " + sb.toString());
        Log.v("","json ==== " + data);

    }
}
