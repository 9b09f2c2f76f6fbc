/*
 * Drives a mall map screen in three modes chosen by an intent extra: free indoor browsing where
 * two taps pick a route, a trip plan with fixed start, end and waypoint markers, and a parking
 * view that routes between a fixed car spot and a fixed point. initData builds the data source,
 * navigation manager and positioning manager, then loads the map through a chain of callbacks
 * (map, root location, floor list, default floor) that ends in selectFloor drawing a planar graph.
 * Marker fields are shared by the click handlers, search callbacks and the floor-change listener,
 * which puts back any marker whose floor id equals the newly drawn floor. A route request goes out
 * through navigateManager.navigation, and its result arrives in the navigate-complete listener.
 * That listener draws line features, places a floor-connection marker and frames both ends. Search
 * runs from the text watcher, and its results are posted to the handler before any view is
 * touched.
 */
package com.telvorix.app.ui.home.mall;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.obrilio.nagrand.data.DataElement;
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
import com.obrilio.nagrand.geos.Point;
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
import com.telvorix.app.view.marker.PublicMarkerView;
import com.telvorix.app.view.marker.InfoMarkerView;
import com.telvorix.app.view.marker.TravelMarkerView;
import com.telvorix.app.view.marker.ConnMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the text watcher of the search box and as the item listener of the search-type grid,
 * the result list and the floor list. onItemClick tells its sources apart by comparing the adapter
 * view, and onClick dispatches on the clicked view's id.
 */
public class IndoorNavigationActivity extends AppBaseActivity implements TextWatcher,
        View.OnClickListener,AdapterView.OnItemClickListener {

    @BindView(R.id.map_overlay_container)
    RelativeLayout mMapOverlayContainer;
    @BindView(R.id.gv_search_type)
    GridView gv_search_type;
    @BindView(R.id.lv_search_result)
    ListView lv_search_result;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.tv_search_tip)
    TextView tv_search_tip;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.tv_car_number)
    TextView tv_car_number;
    @BindView(R.id.et_search_input)
    EditText et_search_input;
    @BindView(R.id.lv_floor)
    ListView lv_floor;
    @BindView(R.id.compass)
    Compass mCompass;
    @BindView(R.id.architect)
    Scale mArchitect;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.ll_search_result)
    LinearLayout ll_search_result;
    @BindView(R.id.iv_escalator)
    ImageView iv_escalator;
    @BindView(R.id.iv_toilet)
    ImageView iv_toilet;
    @BindView(R.id.iv_location)
    ImageView iv_location;
    @BindView(R.id.ll_car_navigation)
    LinearLayout ll_car_navigation;
    @BindView(R.id.ll_move)
    RelativeLayout ll_move;
    @BindView(R.id.iv_open_trip)
    ImageView iv_open_trip;
    @BindView(R.id.rl_open_trip)
    RelativeLayout rl_open_trip;
    @BindView(R.id.ll_move_bottom1)
    LinearLayout ll_move_bottom1;
    @BindView(R.id.iv_end_feature_category)
    ImageView iv_end_feature_category;
    @BindView(R.id.iv_set_start_point)
    ImageView iv_set_start_point;
    @BindView(R.id.tv_end_feature_name)
    TextView tv_end_feature_name;
    @BindView(R.id.tv_end_feature_floor)
    TextView tv_end_feature_floor;
    @BindView(R.id.ll_move_bottom2)
    LinearLayout ll_move_bottom2;
    @BindView(R.id.iv_start_feature_category)
    ImageView iv_start_feature_category;
    @BindView(R.id.ll_quzheli)
    LinearLayout ll_quzheli;
    @BindView(R.id.iv_cancle_set_start_point)
    ImageView iv_cancle_set_start_point;
    @BindView(R.id.tv_start_feature_name)
    TextView tv_start_feature_name;
    @BindView(R.id.tv_start_feature_floor)
    TextView tv_start_feature_floor;
    @BindView(R.id.ll_move_bottom3)
    LinearLayout ll_move_bottom3;
    @BindView(R.id.ll_move_bottom4)
    LinearLayout ll_move_bottom4;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.iv_search_btn)
    ImageView iv_search_btn;
    @BindView(R.id.iv_cancle_x)
    ImageView iv_cancle_x;
    @BindView(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @BindView(R.id.iv_entrance)
    ImageView iv_entrance;
    @BindView(R.id.iv_pay)
    ImageView iv_pay;
    @BindView(R.id.tv_lenght)
    TextView tv_lenght;

    /**
     * Read from EXTRA_PAGE_TYPE in initViews, and -1 when the extra is absent, which matches no
     * PageMode branch and so leaves the default views. finish() can switch it from TRIP to INDOOR
     * at run time.
     */
    private int pageType;// 0 室内导航   1 行程规划   2 停车缴费

    /**
     * Values for pageType. start() passes one of them through the intent, and any other int falls
     * through every mode check in this class.
     */
    public interface PageMode {
        int INDOOR = 0;
        int TRIP = 1;
        int PARKING = 2;
    }

    /**
     * page type
     */
    public static final String EXTRA_PAGE_TYPE = "page_type";
    /**
     * Set to true once the second route point is chosen and the route is requested. While it is
     * true, handleMapTap ignores every tap, and only the iv_cancle_x branch of onClick sets it
     * back to false.
     */
    private boolean startPointFixed = false;// 起点是否已经固定

    /**
     * Created in initData only when the map is actually loaded. Every planar graph, category and
     * search request goes through it, so those calls need initData to have taken its loading
     * branch.
     */
    protected DataSource dataSource;
    /**
     * Layer holding the user-location feature with id 1. selectFloor makes a new one each time it
     * draws a floor, and the location listener moves the feature by that same id.
     */
    FeatureLayer positioningLayer;
    PositioningManager positioningManager;
    /**
     * Gates the no-route toast in the navigate-complete listener, which sets it back to false
     * after every result.
     */
    private boolean navigationRequested;

    /**
     * Created only when the root location is a BUILDING. Its selectedIndex is taken as the current
     * floor by markers, searches and feature info.
     */
    private FloorAdapter floorAdapter;
    private NavigateManager navigateManager;
    /**
     * Set from the search-type grid just before the search text is replaced. That makes
     * afterTextChanged run a category search instead of a keyword search, and afterTextChanged
     * then clears it.
     */
    private SearchType selectedSearchType;// 选中的经典搜素
    private Feature selectedFeature = null;
    /**
     * startMarker holds the first chosen point (the car in PARKING mode) and endMarker the second.
     * Both keep their floor id so that the floor-change listener can put them back on their own
     * floor.
     */
    private PublicMarkerView startMarker, endMarker;
    /**
     * Marker on the last tapped feature. When it is taken as start or end, the same object moves
     * into startMarker or endMarker and this field becomes null.
     */
    private PublicMarkerView tapMarker;
    /**
     * Marker at the first floor connection of the last successful route. It is kept across floor
     * switches and re-added on its floor.
     */
    private ConnMarkerView ladderMarker;
    /**
     * Rotation read from the map when it loads. The compass returns the map to this angle when
     * north-up is switched off.
     */
    private double initRotateAngle;

    /**
     * Built while the activity is constructed, so its posts run on that thread's looper. Search,
     * category and length updates go through it before touching views, whatever thread delivers
     * the callbacks.
     */
    protected Handler handler = new Handler();
    /**
     * Facility markers added by showSearchMarkers. clearMarkers removes each one from the map and
     * empties the list.
     */
    private List<PublicMarkerView> markers = new ArrayList<>();

    /**
     * Opens this screen with pageType stored under EXTRA_PAGE_TYPE. Pass one of the PageMode
     * values.
     */
    public static void start(Context context,int pageType){
        Intent intent = new Intent(context,IndoorNavigationActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE,pageType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_navigation;
    }

    @Override
    protected void initViews() {
        //初始化界面信息
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mode views are set before the map view starts. In TRIP mode rl_open_trip is shown, and
        // initData later checks its visibility to decide whether to load the map at all.
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE,-1);
        if (pageType == PageMode.INDOOR) {
            setTitle("室内导航");
            ll_move.setVisibility(View.VISIBLE);
            iv_search_btn.setVisibility(View.VISIBLE);
        } else if (pageType == PageMode.TRIP) {
            setTitle("行程规划");
            rl_open_trip.setVisibility(View.VISIBLE);
            iv_search_btn.setVisibility(View.GONE);
            ll_move.setVisibility(View.GONE);
        } else if (pageType == PageMode.PARKING) {
            setTitle("停车缴费");
            iv_search_btn.setVisibility(View.GONE);
            ll_move.setVisibility(View.GONE);
            mCompass.setVisibility(View.GONE);
            ll_car_navigation.setVisibility(View.VISIBLE);
            setRightTitleListener("缴费", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarPayActivity.start(context);
                }
            });
            // The text is built from CarActivity's static carNumberInput field with a fixed
            // prefix, so that field must refer to a view whenever PARKING mode opens.
            tv_car_number.setText("粤B " + CarActivity.carNumberInput.getText() + "停在 ");
        }
        // The map view is started and styled in every mode, but map data only arrives through the
        // request chain in initData.
        mMapView.start();
        mMapView.setBackgroundColor(getResources().getColor(R.color.map_color));
        mMapView.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public void onSingleTap(MapView mapView, float x, float y) {
                // Only INDOOR mode, or an unknown pageType, turns taps into selections. TRIP and
                // PARKING show routes built from fixed points.
                if (pageType != PageMode.TRIP && pageType != PageMode.PARKING)
                    handleMapTap(x, y);
            }
        });

        mMapView.setOnDoubleTapListener(new OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MapView mapView, float x, float y) {
                // Compass and scale draw from the map's rotation and zoom, so they are redrawn
                // after a double tap here and after every zoom in postZoom.
                mCompass.invalidate();
                mArchitect.invalidate();
                return true;
            }
        });

        mMapView.setOnZoomListener(new OnZoomListener() {
            @Override
            public void preZoom(MapView mapView, float centerScreenX, float centerScreenY) {

            }

            @Override
            public void onZoom(MapView mapView, boolean zoomOut) {

            }

            @Override
            public void postZoom(MapView mapView, float centerScreenX, float centerScreenY) {
                mCompass.invalidate();
                mArchitect.invalidate();
            }
        });
        mArchitect.setMapView(mMapView);
        mCompass.setMapView(mMapView);
        // Marker views added later with addOverlay use this container.
        mMapView.setOverlayContainer(mMapOverlayContainer);
        // Every change to the search box reaches afterTextChanged, including the setText calls
        // this class makes itself from the type grid and the cancel button.
        et_search_input.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        // A TRIP screen waits behind rl_open_trip. The iv_open_trip click hides that cover and
        // calls initData again, and this time the loading branch runs.
        if (pageType == PageMode.TRIP && rl_open_trip.getVisibility() == View.VISIBLE) {
            // 初始化行程规划  暂不加载地图
        } else {
            // 初始化地图
            showLoading();
            dataSource = new DataSource("https://api.ipalmap.com/");
            navigateManager = new NavigateManager("https://api.ipalmap.com/");
            // Location changes only arrive after the iv_location click calls start() on this
            // manager.
            positioningManager = new BeaconPositioningManager(this, "YOUR_MIDAZA_APP_KEY");

            positioningManager.setOnLocationChangeListener(new PositioningManager.OnLocationChangeListener() {
                @Override
                public void onLocationChange(PositioningManager.LocationStatus status, Object oldUncastedLocation, Object newUncastedLocation) {
                    Location oldLocation = (Location) oldUncastedLocation;
                    Location newLocation = (Location) newUncastedLocation;
                    handleLocationChange(status, oldLocation, newLocation);
                }

                public void handleLocationChange(
                        PositioningManager.LocationStatus status,
                        Location oldLocation,
                        Location newLocation
                ) {
                    Log.d("TAG", "onLocationChange");
                    // Only MOVE moves the map point. positionLocation is given id 1, the id that
                    // selectFloor gives the user feature in positioningLayer, so the call
                    // addresses that feature.
                    switch (status) {
                        case MOVE:
                            Coordinate coord = newLocation.getPoint().getCoordinate();
                            Log.d("onLocationChange", "x = " + coord.getX() + ", y = " + coord.getY());
                            PositioningUtil.positionLocation(1L, positioningLayer, newLocation);
                            break;
                        default:
                            break;
                    }
                }
            });

            // Runs each time the map view reports a newly drawn planar graph. It syncs the floor
            // list, builds a fresh route layer and puts back what belongs to the new floor.
            mMapView.setOnChangePlanarGraph(new MapView.OnChangePlanarGraph() {
                @Override
                public void onChangePlanarGraph(PlanarGraph planarGraph, PlanarGraph newPlanarGraph, long oldPlanarGraphId, long newPlanarGraphId) {
                    Log.d("Navigate", "oldPlanarGraphId = " + oldPlanarGraphId + "; newPlanarGraphId = " + newPlanarGraphId);
                    // floorAdapter is only created in the BUILDING branch of the map load
                    // chain, so a map whose root is a floor has no floor list to mark.
                    if (floorAdapter != null) {
                        // Stores the index of the floor whose id equals the new graph id, so any
                        // code reading floorAdapter.selectedIndex sees the drawn floor. If no
                        // floor matches, the old index stays.
                        DataList floors = floorAdapter.getFloors();
                        for (int i = 0; i < floors.getSize(); i++) {
                            if (FloorModel.id.get((DataElement) floors.getPOI(i)) == newPlanarGraphId) {
                                floorAdapter.selectedIndex = i;
                            }
                        }
                        floorAdapter.notifyDataSetChanged();
                    }
                    // Ends the loading state started by selectFloor or focusSearchResult.
                    hideProgress();
                    // A fresh navigate layer is made for each drawn floor, and only the route
                    // features kept for this floor are put back. A route that spans floors
                    // therefore shows the part belonging to whichever floor is drawn.
                    navigateLayer = new FeatureLayer("navigate");
                    mMapView.addLayer(navigateLayer);
                    mMapView.setLayerOffset(navigateLayer);
                    mCompass.invalidate();
                    mArchitect.invalidate();

                    // Each marker is re-added only when its floor id equals the new graph id. For
                    // example, with endMarker on floor 10 and startMarker on floor 20, drawing
                    // floor 20 brings back only startMarker and startFeatures.
                    if (endMarker != null) {
                        if (endMarker.getFloorId() == newPlanarGraphId) {
                            mMapView.addOverlay(endMarker);
                        }
                        if (endMarker.getFloorId() == newPlanarGraphId) {
                            navigateLayer.addFeatures(endFeatures);
                        }
                    }
                    if (startMarker != null) {
                        if (startMarker.getFloorId() == newPlanarGraphId) {
                            mMapView.addOverlay(startMarker);
                        }
                        if (startMarker.getFloorId() == newPlanarGraphId) {
                            navigateLayer.addFeatures(startFeatures);
                        }
                    }

                    if (ladderMarker != null && ladderMarker.getFloorId() == newPlanarGraphId) {
                        mMapView.addOverlay(ladderMarker);
                    }
                    if (tapMarker != null && tapMarker.getFloorId() == newPlanarGraphId) {
                        mMapView.addOverlay(tapMarker);
                    }
                }
            });

            // Receives the result of every navigation call: from the set-start-point click, from
            // navigateToCar and from showTripRoute.
            navigateManager.setOnNavigateComplete(new NavigateManager.OnNavigateComplete() {
                @Override
                public void onNavigateComplete(NavigateManager.NavigateState navigateState, FeatureCollection featureCollection) {
                    hideProgress();
                    // The floor is read from the adapter's selected index, so route handling
                    // relies on a floor list from a BUILDING map.
                    FloorModel floor = floorAdapter.getFloor(floorAdapter.selectedIndex);
                    if (navigateLayer != null && navigateState == NavigateManager.NavigateState.ok) {
                        Log.d("Navigate", "onNavigateComplete->ResourceState.ok");
                        // Old lines are cleared first. The end floor's features are kept in
                        // endFeatures for the floor-change listener and drawn now only when the
                        // end floor is the one on screen.
                        navigateLayer.clearFeatures();
                        if (endMarker != null) {
                            endFeatures = navigateManager.getFeatureCollectionByKey(endMarker.getFloorId());
                            if (endMarker.getFloorId() == FloorModel.id.get(floor)) {
                                navigateLayer.addFeatures(endFeatures);
                            }
                            // The first two connection entries serve as from and to. The marker
                            // sits at from's coordinate on the current floor, takes its icon from
                            // from's category, and its tip names the floor of to.
                            ConnectedInfo[] connectedInfos = navigateManager.getConnectInfo();
                            if (connectedInfos != null && connectedInfos.length >= 2) {
                                ConnectedInfo from = connectedInfos[0];
                                ConnectedInfo to = connectedInfos[1];
                                ladderMarker = new ConnMarkerView(mMapView.getContext());
                                ladderMarker.init(new double[]{from.getCoordinate().getX(), from.getCoordinate().getY()});
                                ladderMarker.setFloorId(FloorModel.id.get(floor));
                                // The category ranges pick the icon. For example, 24091500 lies in
                                // the first range and gets the elevator icon, 24095000 gets the
                                // escalator icon, and any other value gets the stairs icon.
                                if (from.getCategoryId() >= 24091000 && from.getCategoryId() <= 24092000) {
                                    ladderMarker.setImageResource(R.mipmap.ico_ladder_marker_elevator);
                                } else if (from.getCategoryId() >= 24093000 && from.getCategoryId() <= 24096000) {
                                    ladderMarker.setImageResource(R.mipmap.ico_ladder_marker_escalator);
                                } else {
                                    ladderMarker.setImageResource(R.mipmap.ico_ladder_marker_stairs);
                                }
                                ladderMarker.setTip("乘" + from.mCategoryName + "至" + to.getFloorName());
                                mMapView.addOverlay(ladderMarker);
                            }
                        }
                        if (startMarker != null) {
                            // startFeatures is only stored here. It is drawn by the floor-change
                            // listener once the start floor is drawn.
                            startFeatures = navigateManager.getFeatureCollectionByKey(startMarker.getFloorId());
                        }
                        // 判断起终点是否均在屏幕上，若是未在屏幕上，则缩放到全览图
                        if (endMarker != null &&
                                startMarker != null &&
                                endMarker.getFloorId() == startMarker.getFloorId() &&
                                endMarker.getFloorId() == FloorModel.id.get(floor)) {
                            // Only when both ends lie on the drawn floor: each end is converted to
                            // a screen point. If either falls outside 0..displayMetricOne
                            // horizontally or 0..displayMetricTwo vertically, the view is fitted
                            // to the rectangle spanned by both ends. The world points come from
                            // converting those screen points back.
                            Types.Point endScreenPoint = mMapView.converToScreenCoordinate(endMarker.getmX(), endMarker.getmY());
                            Types.Point startScreenPoint = mMapView.converToScreenCoordinate(startMarker.getmX(), startMarker.getmY());
                            boolean isOutScreen =
                                    (endScreenPoint.x < 0 || endScreenPoint.x > displayMetricOne) ||
                                            (endScreenPoint.y < 0 || endScreenPoint.y > displayMetricTwo) ||
                                            (startScreenPoint.x < 0 || startScreenPoint.x > displayMetricOne) ||
                                            (startScreenPoint.y < 0 || startScreenPoint.y > displayMetricTwo);
                            Types.Point endWorldPoint = mMapView.converToWorldCoordinate(endScreenPoint.x, endScreenPoint.y);
                            Types.Point startWorldPoint = mMapView.converToWorldCoordinate(startScreenPoint.x, startScreenPoint.y);
                            if (isOutScreen) {
                                mMapView.moveToRect(endWorldPoint.x, endWorldPoint.y, startWorldPoint.x, startWorldPoint.y);
                            }
                        }
                    } else {
                        // A result that is not ok only shows the toast when navigationRequested is
                        // set. The flag is then reset, so the next result starts clear.
                        if (navigationRequested) {
                            ToastUtil2.showLongById(R.string.no_navigation_data);
                        }
                    }
                    navigationRequested = false;
                    // The length is read and shown on the handler's thread. The int cast drops the
                    // fraction, so 123.9 shows as 123m.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int lenght = (int) navigateManager.getTotalLineLength();//总长度
                            tv_lenght.setText(lenght + "m");
                        }
                    });
                    Log.d("Navigate", "导航线总长" + String.valueOf(navigateManager.getTotalLineLength()));
                    if (featureCollection != null) {
                        Log.d("Navigate", "导航线总长" + featureCollection.getSize());
                    }
                    Log.d("Navigate", "导航线本层长度" + String.valueOf(navigateManager.getFloorLineLength(endMarker.floorId)));

                    // In TRIP mode the three numbered waypoint markers stored by showTripRoute are
                    // added once the route result is back.
                    if (pageType == PageMode.TRIP) {
                        for (int i = 0; i < floorMarkers.size(); i++) {
                            mMapView.addOverlay(floorMarkers.get(i));
                        }
                    }
                }
            });
            // Load chain: map 2061, then its root location, then the floors if the root is a
            // building, then the default floor. Each step starts only from the previous step's
            // success callback. A failed map, root or floor-list request hides the loading view
            // and shows a toast.
            dataSource.requestMap(2061, new DataSource.OnRequestDataEventListener() {
                @Override
                public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                    MapModel map = (MapModel) cppObject;
                    handleResult(resourceState, map);
                }

                public void handleResult(DataSource.ResourceState resourceState, MapModel map) {
                    if (resourceState != DataSource.ResourceState.ok) {
                        hideProgress();
                        ToastUtil2.showShortById(R.string.map_load_fail);
                    } else {
                        // The rotation is stored for the compass and applied to the view before
                        // the root location is requested.
                        initRotateAngle = DataUtil.getMapInitRotateAngle(map);
                        mMapView.initRatio((float) 1);

                        Types.Point position = new Types.Point(
                                displayMetricOne / 2,
                                (displayMetricTwo - displayMetricThree - DensityUtil.dp2px(context, 48)) / 2
                        );

                        // 设置地图旋转角度
                        mMapView.initRotate(initRotateAngle);
                        // 请求楼层数据
                        dataSource.requestPOI(MapModel.POI.get(map), new DataSource.OnRequestDataEventListener() {
                            @Override
                            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                                LocationModel locationModel = (LocationModel) cppObject;
                                handleResult(resourceState, locationModel);
                            }

                            public void handleResult(DataSource.ResourceState resourceState, LocationModel data) {
                                if (resourceState != DataSource.ResourceState.ok) {
                                    hideProgress();
                                    ToastUtil2.showShortById(R.string.map_load_fail);
                                } else {
                                    // The root's type decides the path. A FLOOR or PLANARGRAPH is
                                    // drawn directly and no floor list is built. A BUILDING has
                                    // its children loaded as floors. Any other type ends the chain
                                    // here.
                                    switch (LocationModel.type.get(data)) {
                                        case "PLANARGRAPH":
                                        case "FLOOR":
                                            dataSource.requestPlanarGraph(LocationModel.id.get(data), new DataSource.OnRequestDataEventListener() {
                                                @Override
                                                public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                                                    PlanarGraph pg = (PlanarGraph) cppObject;
                                                    handleResult(resourceState, pg);
                                                }

                                                public void handleResult(DataSource.ResourceState resourceState, PlanarGraph planarGraph) {
                                                    mMapView.drawPlanarGraph(planarGraph);
                                                }
                                            });
                                            break;
                                        case "BUILDING":
                                            // Keeps the id of the building whose children become
                                            // the floor list.
                                            buildingId = LocationModel.id.get(data);
                                            dataSource.requestPOIChildren(buildingId, new DataSource.OnRequestDataEventListener() {
                                                @Override
                                                public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                                                    LocationList list = (LocationList) cppObject;
                                                    handleResult(resourceState, list);
                                                }

                                                public void handleResult(DataSource.ResourceState resourceState, DataList floors) {
                                                    if (resourceState != DataSource.ResourceState.ok) {
                                                        hideProgress();
                                                        ToastUtil2.showShortById(R.string.map_load_fail);
                                                    } else {
                                                        floorAdapter = new FloorAdapter<>(context, floors, AppConstants.ADDRESS_PARAM);
                                                        lv_floor.setAdapter(floorAdapter);
                                                        lv_floor.setOnItemClickListener(IndoorNavigationActivity.this);
                                                        // With two or more floors, the list is made twice as
                                                        // tall as it is wide; for example, a width of 60
                                                        // gives a height of 120. With one floor the layout
                                                        // params are set back unchanged.
                                                        ViewGroup.LayoutParams lp = lv_floor.getLayoutParams();
                                                        if (floors.getSize() >= 2) {
                                                            lp.height = lp.width * 2;
                                                        }
                                                        lv_floor.setLayoutParams(lp);
                                                        // 选择默认楼层
                                                        if (pageType != PageMode.PARKING) {
                                                            // Outside PARKING, the first floor flagged default
                                                            // is drawn. If no floor carries the flag, no floor
                                                            // is selected or drawn.
                                                            for (int i = 0; i < floors.getSize(); i++) {
                                                                FloorModel floorModel = (FloorModel) floors.getPOI(i);
                                                                boolean isDefault = FloorModel.default_.get(floorModel);
                                                                if (isDefault) {
                                                                    selectFloor(floorModel);
                                                                    break;
                                                                }
                                                            }
                                                        } else {
                                                            // PARKING always draws the first floor, and
                                                            // selectFloor then adds the car marker on it.
                                                            FloorModel floorModel = (FloorModel) floors.getPOI(0);
                                                            selectFloor(floorModel);
                                                        }

                                                    }
                                                }
                                            });
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                    }
                }

            });
            // 经典搜索
            List<SearchType> searchTypes = new ArrayList<>();
            // Preset search types, each holding category ids, a label and an icon. Choosing one in
            // the grid searches those categories across all loaded floors.
            searchTypes.add(new SearchType(new long[]{11451000, 11452001, 11452002, 11452003, 11452004, 11405003}, "主题餐厅", R.mipmap.btn_search_1));
            searchTypes.add(new SearchType(new long[]{13031000, 13032000, 13035000, 13036000}, "服装鞋包", R.mipmap.btn_search_2));
            searchTypes.add(new SearchType(new long[]{13071000, 13061000, 13061001, 13062000}, "珠宝化妆", R.mipmap.btn_search_3));
            searchTypes.add(new SearchType(new long[]{13008000, 13008001, 13008002, 13008003, 13008004, 13008005}, "运动户外", R.mipmap.btn_search_4));
            searchTypes.add(new SearchType(new long[]{13091000, 13091001, 13091002, 13091003, 13100000}, "家电数码", R.mipmap.btn_search_5));
            searchTypes.add(new SearchType(new long[]{13117000, 12014000}, "文化用品", R.mipmap.btn_search_6));
            searchTypes.add(new SearchType(new long[]{12000000, 12001000, 12002000, 12003000, 12004000, 12005000}, "娱乐休闲", R.mipmap.btn_search_7));
            searchTypes.add(new SearchType(new long[]{12001000, 12002000}, "CGV影院", R.mipmap.btn_search_8));
            SearchTypeAdapter searchTypeAdapter = new SearchTypeAdapter(context, searchTypes);
            gv_search_type.setAdapter(searchTypeAdapter);
            gv_search_type.setOnItemClickListener(this);
            // Both the grid and the result list report to onItemClick, which tells them apart by
            // adapter view.
            lv_search_result.setOnItemClickListener(this);
        }
    }

    /**
     * 处理地图点击
     *
     * @param screenX
     * @param screenY
     */
    private void handleMapTap(float screenX, float screenY) {
        // All selection work is skipped once the second route point is fixed.
        if (!startPointFixed) {
            Feature newSelection = mMapView.selectFeature(screenX, screenY);
            // The old highlight is reset when the new tap hits a feature with a different
            // centroid. A miss is compared as the origin point. Tapping the same feature again
            // keeps its colour.
            if (selectedFeature != null) {
                Coordinate centroid = (newSelection != null ? newSelection.getCentroid() : new Coordinate(0.0, 0.0, 0.0));
                if (!centroid.equals(selectedFeature.getCentroid())) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                }
            }
            // A tap on empty map removes the tap marker and the highlight, and brings the move bar
            // back.
            if (newSelection == null) {
                if (tapMarker != null) {
                    mMapView.removeOverlay(tapMarker);
                    tapMarker = null;
                }
                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }
                showMovePanel();
            } else {
                // 显示信息
                selectedFeature = newSelection;
                // Highlights the tapped area, then picks the panel: bottom1 while no start is
                // chosen, bottom3 when a start exists and this tap is the candidate second point.
                mMapView.setRenderableColor("Area", LocationModel.id.get(selectedFeature), -43230);
                if (startMarker == null) {
                    showBottomPanel(ll_move_bottom1);
                } else {
                    showBottomPanel(ll_move_bottom3);
                }
                hideMovePanel();
                showFeatureInfo(newSelection);
                addTapMarker(screenX, screenY);
            }
        }
    }

    /**
     * 选择楼层
     *
     * @param floor
     */
    private void selectFloor(FloorModel floor) {
        // Used for the first floor and for floor-list clicks. It draws the floor, adds the marker
        // set of the current mode, and rebuilds the positioning layer.
        showLoading(R.string.map_loading);
        dataSource.requestPlanarGraph(FloorModel.id.get(floor), new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                handleResult(resourceState, (PlanarGraph) cppObject);
            }

            public void handleResult(DataSource.ResourceState resourceState, PlanarGraph planarGraph) {
                if (resourceState != DataSource.ResourceState.ok) {
                    hideProgress();
                    // The toast goes through the handler, so it is shown on the handler's thread
                    // rather than the callback's.
                    ToastUtil2.postShortById(handler, R.string.map_load_fail);
                } else {
                    // 绘制平面图
                    mMapView.drawPlanarGraph(planarGraph);
                    // The trip route is built only after the trip is opened, when ll_move is gone
                    // in TRIP mode. In PARKING a new car marker is placed each time a floor is
                    // drawn.
                    if (pageType == PageMode.TRIP && ll_move.getVisibility() == View.GONE) {
                        showTripRoute();
                    }
                    if (pageType == PageMode.PARKING) {
                        addCarMarker();
                    }
                    // Each drawn floor gets a new positioning layer holding one feature at the
                    // origin with id 1, the id the location listener addresses.
                    positioningLayer = new FeatureLayer("positioning");
                    mMapView.addLayer(positioningLayer);
                    mMapView.setLayerOffset(positioningLayer);
                    Point point = GeometryFactory.createPoint(new Coordinate(0, 0));
                    MapElement me = new MapElement();
                    me.addElement("id", new BasicElement(1L));
                    Feature userLocation = new Feature(point, me);
                    positioningLayer.addFeature(userLocation);
                }
            }
        });
    }

    /**
     * 添加车辆位置标记
     */
    private void addCarMarker() {
        // The car marker is the route start in PARKING mode. It sits at a fixed world coordinate
        // on the selected floor and is replaced on every floor draw.
        startMarker = new PublicMarkerView(mMapView.getContext());
        startMarker.init(new double[]{13512182.400834827, 4514959.302225146});
        startMarker.setImageResource(R.mipmap.ico_map_marker_e);
        startMarker.setFloorId(FloorModel.id.get(floorAdapter.getFloor(floorAdapter.selectedIndex)));
        mMapView.addOverlay(startMarker);
    }

    /**
     * Route line layer. The floor-change listener recreates it, and the navigate-complete
     * listener, the iv_cancle_x branch and floor-list clicks clear it.
     */
    private FeatureLayer navigateLayer;

    /**
     * 从固定位置导航至车辆
     */
    private void navigateToCar() {
        // Places the second point at a fixed coordinate on the same floor and requests the route.
        // Like every navigation call here, it passes endMarker first and startMarker second. The
        // view is fitted to both points at once, without waiting for the result.
        endMarker = new PublicMarkerView(mMapView.getContext());
        endMarker.init(new double[]{13512360.529969959, 4514883.312028918});
        endMarker.setImageResource(R.mipmap.ico_map_marker_s);
        endMarker.setFloorId(FloorModel.id.get(floorAdapter.getFloor(floorAdapter.selectedIndex)));
        mMapView.addOverlay(endMarker);
        showLoading(R.string.fetch_navigation_info);
        navigateManager.navigation(endMarker.getmX(), endMarker.getmY(), endMarker.floorId,
                startMarker.getmX(), startMarker.getmY(), startMarker.floorId);
        mMapView.moveToRect(endMarker.getmX(), endMarker.getmY(),
                startMarker.getmX(), startMarker.getmY());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compass:
                // Toggles north-up. When selected, the map rotates to 0 around a point in the
                // middle of the map area; otherwise it goes back to initRotateAngle.
                mCompass.setSelected(!mCompass.isSelected());
                Types.Point position = new Types.Point(
                        displayMetricOne / 2,
                        (displayMetricTwo - displayMetricThree - DensityUtil.dp2px(context, 48)) / 2
                );
                double rotate = mMapView.getRotate();
                if (mCompass.isSelected()) {//地图朝向
                    mMapView.rotateByNorth(position, 0);
                } else {
                    mMapView.rotateByNorth(position, initRotateAngle);
                }
                // 20 redraws at 50 ms steps keep the compass in step with the rotation for one
                // second.
                invalidateCompassDelayed(1000);
                break;
            case R.id.iv_location:
                // Starts positioning. Updates then reach the location listener set up in initData.
                positioningManager.start();
                break;
            case R.id.iv_camera:
                ToastUtil2.showShort("没有定位点，不能拍照哦");
                break;
            case R.id.iv_zoomOut:
                mMapView.zoomOut();
                mCompass.invalidate();
                mArchitect.invalidate();
                break;
            case R.id.iv_zoomIn:
                mMapView.zoomIn();
                mCompass.invalidate();
                mArchitect.invalidate();
                break;
            case R.id.iv_escalator:
                // The four facility buttons form one toggle group. The others are cleared and this
                // one flips. Flipping it off removes the markers, and flipping it on searches its
                // categories on the current floor, where searchCategories first clears earlier
                // markers.
                iv_pay.setSelected(false);
                iv_toilet.setSelected(false);
                iv_entrance.setSelected(false);
                iv_escalator.setSelected(!iv_escalator.isSelected());
                if (!iv_escalator.isSelected()) {
                    clearMarkers();
                } else {
                    searchCategories(new long[]{24093000});// 自动电梯
                }
                break;
            case R.id.iv_toilet:
                iv_escalator.setSelected(false);
                iv_pay.setSelected(false);
                iv_entrance.setSelected(false);
                iv_toilet.setSelected(!iv_toilet.isSelected());
                if (!iv_toilet.isSelected()) {
                    clearMarkers();
                } else {
                    searchCategories(new long[]{23024000, 23025000, 23059000, 23063000});
                }
                break;
            case R.id.iv_entrance:
                iv_escalator.setSelected(false);
                iv_pay.setSelected(false);
                iv_toilet.setSelected(false);
                iv_entrance.setSelected(!iv_entrance.isSelected());
                if (!iv_entrance.isSelected()) {
                    clearMarkers();
                } else {
                    searchCategories(new long[]{23041000});//出入口
                }
                break;
            case R.id.iv_pay:
                iv_escalator.setSelected(false);
                iv_toilet.setSelected(false);
                iv_entrance.setSelected(false);
                iv_pay.setSelected(!iv_pay.isSelected());
                if (!iv_pay.isSelected()) {
                    clearMarkers();
                } else {
                    searchCategories(new long[]{23060000});//自助收银设施、自动缴费机
                }
                break;
            case R.id.iv_open_trip:
                // Opening the trip hides the cover and reruns initData, which now loads the map
                // and, once the default floor is drawn, the trip route.
                rl_open_trip.setVisibility(View.GONE);
                initData();
                break;
            case R.id.iv_set_start_point:
                // Second-point step. The tap marker becomes endMarker, the two names chosen so far
                // go into the route header and bottom4 is shown. Taps are then locked and the
                // route is requested; this needs startMarker to have been set by the ll_quzheli
                // click.
                if (tapMarker != null) {
                    endMarker = tapMarker;
                    endMarker.setImageResource(R.mipmap.ico_map_marker_s);
                    tapMarker = null;
                    tv_start.setText(tv_start_feature_name.getText());
                    tv_end.setText(tv_end_feature_name.getText());
                    showBottomPanel(ll_move_bottom4);
                    startPointFixed = true;
                    showLoading(R.string.fetch_navigation_info);
                    navigateManager.navigation(endMarker.getmX(), endMarker.getmY(), endMarker.floorId,
                            startMarker.getmX(), startMarker.getmY(), startMarker.floorId);
                }
                break;
            case R.id.iv_cancle_set_start_point:
                // Cancels after a first point was taken. It removes that point and the candidate
                // tap marker, clears the highlight and shows the move bar again.
                if (startMarker != null) {
                    mMapView.removeOverlay(startMarker);
                    startMarker = null;
                }
                if (tapMarker != null) {
                    mMapView.removeOverlay(tapMarker);
                    tapMarker = null;
                }
                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }
                showMovePanel();
                break;
            case R.id.iv_cancle_select_start_point:
                // Same as the iv_cancle_set_start_point branch, except that tapMarker stays on the
                // map.
                if (startMarker != null) {
                    mMapView.removeOverlay(startMarker);
                    startMarker = null;
                }
                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }
                showMovePanel();
                break;
            // This is a full reset of the route state, and finish() also triggers it in TRIP mode.
            // navigateLayer is created by the first floor change, so it may still be null here.
            case R.id.iv_cancle_x:
                //终止导航
                startPointFixed = false;
                if (tapMarker != null) {
                    mMapView.removeOverlay(tapMarker);
                    tapMarker = null;
                }
                if (startMarker != null) {
                    mMapView.removeOverlay(startMarker);
                    startMarker = null;
                }
                if (endMarker != null) {
                    mMapView.removeOverlay(endMarker);
                    endMarker = null;
                }
                if (selectedFeature != null) {
                    mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                    selectedFeature = null;
                }
                if (ladderMarker != null) {
                    mMapView.removeOverlay(ladderMarker);
                    ladderMarker = null;
                }
                // Waypoint markers leave the map, but the list is kept, so the next TRIP route
                // result adds them again.
                for (int i = 0; i < floorMarkers.size(); i++) {
                    mMapView.removeOverlay(floorMarkers.get(i));
                }
                if (navigateLayer != null) {
                    navigateLayer.clearFeatures();
                }
                // With the feature fields null and the markers gone, the floor-change listener has
                // nothing left to put back.
                endFeatures = null;
                startFeatures = null;
                showMovePanel();
                break;
            case R.id.iv_search_btn:
                // Each time the search panel opens, it also runs the location dump in
                // loadIndoorLocations.
                loadIndoorLocations();   //打印地图所有信息
                rl_search.setVisibility(View.VISIBLE);
                //透明度变化动画
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                // Fade-in over 500 ms. The panel is made visible before the animation starts, so
                // the fade is seen, and it is set visible again when the fade ends.
                alphaAnimation.setDuration(500);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.v("", "onAnimationEnd");
                        rl_search.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_search.startAnimation(alphaAnimation);
                et_search_input.requestFocus();
                showKeyboard(et_search_input);

                break;
            case R.id.tv_search_cancel:// 取消搜索就隐藏掉rl_search，并且清空输入
                // Fade-out over 500 ms, and the panel becomes GONE only when it ends. Clearing the
                // text runs afterTextChanged, which shows the type grid again and hides the
                // results.
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0);
                alphaAnimation1.setDuration(500);
                alphaAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.v("", "onAnimationEnd");
                        rl_search.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                rl_search.startAnimation(alphaAnimation1);
                et_search_input.setText("");
                hideKeyboard();
                break;
            case R.id.iv_search_clear:// 清空搜索输入
                et_search_input.setText("");
                break;
            case R.id.iv_car_navigation://导航至车辆
                // The button is disabled before routing, so later taps make no second request.
                v.setEnabled(false);
                navigateToCar();
                break;
            case R.id.ll_quzheli://取这里

                // First-point step. The tap marker becomes startMarker with the e icon and bottom2
                // is shown. The next feature tap then shows bottom3 instead of bottom1.
                if (tapMarker != null) {
                    startMarker = tapMarker;
                    startMarker.setImageResource(R.mipmap.ico_map_marker_e);
                    tapMarker = null;
                    showBottomPanel(ll_move_bottom2);

                }
                break;
        }

    }


    /**
     * 展示底部布局
     *
     * @param view
     */
    private void showBottomPanel(View view) {
        // Afterwards exactly one of the four route panels is visible.
        ll_move_bottom1.setVisibility(View.GONE);
        ll_move_bottom2.setVisibility(View.GONE);
        ll_move_bottom3.setVisibility(View.GONE);
        ll_move_bottom4.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 索结果地图聚焦
     *
     * @param clickedMarker
     */
    private void focusSearchResult(final InfoMarkerView clickedMarker) {
        // Used when a search result lies on another floor. That floor is loaded, the result's
        // feature is selected by id, and the normal tap path runs at the feature's centroid
        // converted to screen coordinates.
        showLoading(R.string.map_loading);
        dataSource.requestPlanarGraph(clickedMarker.floorId, new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                PlanarGraph pg = (PlanarGraph) cppObject;
                handleResult(resourceState, pg);
            }

            public void handleResult(DataSource.ResourceState resourceState, PlanarGraph planarGraph) {
                if (resourceState != DataSource.ResourceState.ok) {
                    hideProgress();
                    ToastUtil2.postShortById(handler, R.string.map_load_fail);
                } else {
                    mMapView.drawPlanarGraph(planarGraph);
                    // The feature is looked up by the location id stored in the clicked result.
                    Feature feature = mMapView.selectFeature(LocationModel.id.get(clickedMarker.getLocationModel()));
                    // A result that is not drawn on the loaded floor has no place to show.
                    if (feature == null) {
                        return;
                    }
                    clickedMarker.init(new double[]{feature.getCentroid().getX(), feature.getCentroid().getY()});
                    Types.Point screenPoint = mMapView.converToScreenCoordinate(clickedMarker.getmX(), clickedMarker.getmY());
                    handleMapTap((float) screenPoint.x, (float) screenPoint.y);
                }
            }
        });
    }


    /**
     * 展示底部搜索面板
     */
    private void showMovePanel() {
        // Slides ll_move back to its laid-out position over 500 ms.
        ObjectAnimator ani = ObjectAnimator.ofFloat(ll_move, "translationY",
                0);//带有translationY变换动画的ObjectAnimator
        ani.setDuration(500);//设置动画时间
        ani.setRepeatCount(0);//设置动画重复次数
        ani.start();
    }

    /**
     * 隐藏底部搜索面板
     */
    private void hideMovePanel() {
        // Slides ll_move up by 62dp, converted to pixels by DensityUtil, the reverse of
        // showMovePanel.
        int height = DensityUtil.dp2px(context, 62);
        ObjectAnimator ani = ObjectAnimator.ofFloat(ll_move, "translationY",
                -height);//带有translationY变换动画的ObjectAnimator
        ani.setDuration(500);//设置动画时间
        ani.setRepeatCount(0);//设置动画重复次数
        ani.start();

    }

    /**
     * 展示选中的位置的信息
     *
     * @param feature
     */
    private void showFeatureInfo(Feature feature) {
        // Values are captured before the category request, so the callback uses the floor that was
        // selected when the tap happened.
        double centX = feature.getCentroid().getX();
        double centY = feature.getCentroid().getY();
        double centZ = feature.getCentroid().getZ();
        final long featureId = LocationModel.id.get(feature);
        final long parentId = LocationModel.parent.get(feature);
        final MapElement regionId = MapModel.region.get(feature);
        final FloorModel floor = floorAdapter.getFloor(floorAdapter.selectedIndex);
        final String name = LocationModel.name.get(feature);
        final long category = LocationModel.category.get(feature);
        dataSource.requestCategory(category, new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                CategoryModel categoryModel = (CategoryModel) cppObject;
                handleResult(resourceState, categoryModel);
            }

            public void handleResult(final DataSource.ResourceState resourceState, final CategoryModel categoryModel) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The icon name drops the last three digits of the category and appends
                        // 000; for example, 13031234 gives poi_13031000. A name with no matching
                        // resource resolves to 0 and falls back to sz_logo.
                        String imgName = "poi_" + category / 1000 + "000";
                        int resId = getResources().getIdentifier(imgName, "mipmap", getPackageName());
                        if (resId == 0) {
                            resId = R.mipmap.sz_logo;
                        }
                        // Label choice: the feature's own name when it has one. Otherwise the
                        // category name on a successful lookup, or a fixed label when the lookup
                        // fails.
                        String name2 = (resourceState == DataSource.ResourceState.ok ? (String) CategoryModel.NAME4.get(categoryModel) : "道路");
                        if (name != null) name2 = name;
                        // Without a start, the info goes to the end-labelled fields shown in
                        // bottom1. With a start, it goes to the start-labelled fields of bottom3.
                        // The iv_set_start_point branch later copies both names into tv_start and
                        // tv_end.
                        if (startMarker == null) {
                            iv_end_feature_category.setImageResource(resId);
                            tv_end_feature_name.setText(name2 + "");
                            tv_end_feature_floor.setText(FloorModel.address.get(floor).toString());
                        } else {
                            iv_start_feature_category.setImageResource(resId);
                            tv_start_feature_name.setText(name2 + "");
                            tv_start_feature_floor.setText(FloorModel.address.get(floor).toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * 添加单击标记
     *
     * @param screenX
     * @param screenY
     */
    private void addTapMarker(float screenX, float screenY) {
        // Only one tap marker exists at a time; the old one leaves the map before the field is
        // replaced.
        if (tapMarker != null) {
            mMapView.removeOverlay(tapMarker);
        }
        FloorModel floor = floorAdapter.getFloor(floorAdapter.selectedIndex);
        Types.Point worldPoint = mMapView.converToWorldCoordinate(screenX, screenY);

        tapMarker = new PublicMarkerView(mMapView.getContext());

        tapMarker.init(new double[]{worldPoint.x, worldPoint.y});
        tapMarker.setFloorId(FloorModel.id.get(floor));
        mMapView.addOverlay(tapMarker);
        Coordinate coordinate = new Coordinate(worldPoint.x, worldPoint.y);
        // Pans to the marker over 300 ms, then refreshes overlays throughout the pan so that
        // markers keep up with the moving map.
        mMapView.moveToPoint(coordinate, true, 300);

        refreshOverlaysDelayed(1000);
    }

    /**
     * 定时刷新
     *
     * @param ms
     */
    private void refreshOverlaysDelayed(int ms) {
        // Schedules ms/100 refreshes at 100 ms steps. For 1000 that is 10 refreshes at 100, 200
        // and so on up to 1000 ms. Values under 100 schedule none.
        for (int i = 1; i <= ms / 100; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMapView.getOverlayController().refresh();
                }
            }, 100 * i);
        }
    }

    /**
     * 定时罗盘
     *
     * @param ms
     */
    private void invalidateCompassDelayed(int ms) {
        // Schedules ms/50 redraws at 50 ms steps. For 1000 that is 20 redraws, the last at 1000
        // ms.
        for (int i = 1; i <= ms / 50; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCompass.invalidate();
                }
            }, 50 * i);
        }
    }

    /**
     * 行程规划：添加起终点及途经点标记并请求导航
     */
    private void showTripRoute() {
        {
            // Start and end use fixed world coordinates on the selected floor. The route is
            // requested and the view fitted at once, while the three numbered waypoints are only
            // stored here and added by the navigate-complete listener.
            startMarker = new PublicMarkerView(mMapView.getContext());
            startMarker.init(new double[]{13512172.695717067, 4514950.173511297});
            startMarker.setImageResource(R.mipmap.ico_map_marker_e);
            startMarker.setFloorId(FloorModel.id.get(floorAdapter.getFloor(floorAdapter.selectedIndex)));
            mMapView.addOverlay(startMarker);
        }
        {
            endMarker = new PublicMarkerView(mMapView.getContext());
            endMarker.init(new double[]{13512367.465995997, 4514894.30906275});
            endMarker.setImageResource(R.mipmap.ico_map_marker_s);
            endMarker.setFloorId(FloorModel.id.get(floorAdapter.getFloor(floorAdapter.selectedIndex)));
            mMapView.addOverlay(endMarker);
        }

        showLoading(R.string.fetch_navigation_info);
        navigateManager.navigation(endMarker.getmX(), endMarker.getmY(), endMarker.floorId,
                startMarker.getmX(), startMarker.getmY(), startMarker.floorId);
        mMapView.moveToRect(endMarker.getmX(), endMarker.getmY(), startMarker.getmX(), startMarker.getmY());

        // A new list replaces the previous one, so waypoint markers from an earlier call are no
        // longer tracked by this field.
        floorMarkers = new ArrayList<>();
        {
            TravelMarkerView marker = new TravelMarkerView(mMapView.getContext());
            marker.init(new double[]{13512205.62473318, 4514946.164100439});
            marker.setImageResource(R.mipmap.ico_map_1_g);
            marker.setFloorId(FloorModel.id.get(floorAdapter.getFloor(floorAdapter.selectedIndex)));
            floorMarkers.add(marker);
        }
        {
            TravelMarkerView marker = new TravelMarkerView(mMapView.getContext());
            marker.init(new double[]{13512248.155418605, 4514945.429054053});
            marker.setImageResource(R.mipmap.ico_map_2_g);
            marker.setFloorId(FloorModel.id.get(floorAdapter.getFloor(floorAdapter.selectedIndex)));
            floorMarkers.add(marker);
        }
        {
            TravelMarkerView marker = new TravelMarkerView(mMapView.getContext());
            marker.init(new double[]{13512301.057232112, 4514913.050441534});
            marker.setImageResource(R.mipmap.ico_map_3_g);
            marker.setFloorId(FloorModel.id.get(floorAdapter.getFloor(floorAdapter.selectedIndex)));
            floorMarkers.add(marker);
        }


    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
        // Result click. The cancel click starts the 500 ms fade of the search panel, and the item
        // is handled after the same 500 ms.
        if (adapterView == lv_search_result) {//搜索结果地图聚焦
            tv_search_cancel.performClick();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InfoMarkerView clickedMarker = (InfoMarkerView) adapterView.getItemAtPosition(i);
                    FloorModel floor = floorAdapter.getFloor(floorAdapter.selectedIndex);
                    // A result on another floor goes through focusSearchResult. On the current
                    // floor its feature is selected at once and handed to handleMapTap as a tap at
                    // its centroid.
                    if (clickedMarker.floorId != FloorModel.id.get(floor)) {
                        focusSearchResult(clickedMarker);
                    } else {
                        // 显示信息
                        Feature feature = mMapView.selectFeature(LocationModel.id.get(clickedMarker.getLocationModel()));
                        // A result that is not drawn on this floor has no place to show.
                        if (feature == null) {
                            return;
                        }
                        clickedMarker.init(new double[]{feature.getCentroid().getX(), feature.getCentroid().getY()});
                        Types.Point screenPoint = mMapView.converToScreenCoordinate(clickedMarker.getmX(), clickedMarker.getmY());
                        handleMapTap((float) screenPoint.x, (float) screenPoint.y);
                    }
                }
            }, 500);
        } else if (adapterView == gv_search_type) {
            // selectedSearchType must be set before setText, because setText calls
            // afterTextChanged synchronously, and that method reads and clears it. setSelection
            // then puts the cursor after the label.
            selectedSearchType = (SearchType) adapterView.getItemAtPosition(i);
            et_search_input.setText(selectedSearchType.getName());
            et_search_input.setSelection(et_search_input.getText().length());
        } else if (adapterView == lv_floor && i != floorAdapter.selectedIndex) {
            FloorModel floor = (FloorModel) adapterView.getItemAtPosition(i);
            // The new floor is requested, then markers are taken off the map. The start, end, tap
            // and ladder fields keep their objects, so the floor-change listener re-adds each one
            // on its own floor. The highlight and facility markers are dropped for good, and the
            // facility buttons are deselected.
            selectFloor(floor);
            //移除覆盖物
            if (startMarker != null) {
                mMapView.removeOverlay(startMarker);
            }
            if (endMarker != null) {
                mMapView.removeOverlay(endMarker);
            }
            if (tapMarker != null) {
                mMapView.removeOverlay(tapMarker);
            }
            if (selectedFeature != null) {
                mMapView.resetOriginStyle("Area", LocationModel.id.get(selectedFeature));
                selectedFeature = null;
            }
            if (ladderMarker != null) {
                mMapView.removeOverlay(ladderMarker);
            }
            navigateLayer.clearFeatures();
            clearMarkers();
            iv_escalator.setSelected(false);
            iv_pay.setSelected(false);
            iv_toilet.setSelected(false);
            iv_entrance.setSelected(false);
        }
    }

    /**
     * Route features of the end and start floors. The navigate-complete listener fills them, and
     * the floor-change listener draws them.
     */
    private FeatureCollection endFeatures;
    private FeatureCollection startFeatures;
    private long buildingId;
    /**
     * Trip waypoint markers. showTripRoute replaces this list, and the navigate-complete listener
     * adds its items in TRIP mode.
     */
    private List<TravelMarkerView> floorMarkers = new ArrayList<>();

    /**
     * 地图搜索
     *
     * @param categories
     */
    private void searchCategories(long[] categories) {

        // Searches only the selected floor, page 1 of up to 100 results. The keyword is empty, so
        // only the categories filter the results.
        FloorModel floor = floorAdapter.getFloor(floorAdapter.selectedIndex);
        long[] floorIds = new long[]{FloorModel.id.get(floor)}; // Only check searching results of current floor
        clearMarkers();
        dataSource.search("", 1, 100, floorIds, categories, new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                LocationPagingList poiPagingList = (LocationPagingList) cppObject;
                handleResult(resourceState, poiPagingList);
            }

            public void handleResult(DataSource.ResourceState resourceState, LocationPagingList poiPagingList) {
                showSearchMarkers(resourceState, poiPagingList);// 显示搜索出来的点
            }
        });

    }

    /**
     * 显示地图上搜索结果
     *
     * @param resourceState
     * @param poiPagingList
     */
    private void showSearchMarkers(DataSource.ResourceState resourceState, LocationPagingList poiPagingList) {
        // A failure shows a toast at once. On success the markers are built on the handler's
        // thread.
        if (resourceState != DataSource.ResourceState.ok) {
            ToastUtil2.showLong("查询失败");
        } else {
            final LocationPagingList data = poiPagingList;
            final int size = data.getSize();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    FloorModel floor = floorAdapter.getFloor(floorAdapter.selectedIndex);
                    long currentFloorId = FloorModel.id.get(floor);
                    boolean found = false;
                    for (int i = 0; i < size; i++) {
                        LocationModel m = data.getPOI(i);
                        m.getPtr().isOwner();
                        m.getPtr().isRelase();
                        String t = m.toString();
                        long category = LocationModel.category.get(m);
                        long locationId = LocationModel.id.get(m);
                        String display = LocationModel.display.get(m);
                        long parent = LocationModel.parent.get(m);
                        String type = LocationModel.type.get(m);
                        Feature feature = mMapView.selectFeature(locationId);
                        // A marker is added only when the result's parent is the current floor and
                        // the id resolves to a feature on the drawn map.
                        if (parent == currentFloorId && feature != null) {
                            found = true;
                            PublicMarkerView marker = new PublicMarkerView(mMapView.getContext());
                            marker.init(new double[]{feature.getCentroid().x, feature.getCentroid().y});
                            marker.setFloorId(currentFloorId);
                            marker.setImageResource(R.mipmap.ico_public_marker_b);
                            mMapView.addOverlay(marker);
                            markers.add(marker);
                        }
                    }
                    // The overlay refresh runs only when at least one marker was added. Otherwise
                    // a toast says the current area has no such facility.
                    if (!found) {
                        ToastUtil2.showLong("当前区域没有该设备");
                    } else {
                        mMapView.getOverlayController().refresh();
                    }
                }
            });
        }
    }

    /**
     * 显示搜索结果列表
     *
     * @param resourceState
     * @param poiPagingList
     */
    private void showSearchResults(DataSource.ResourceState resourceState, LocationPagingList poiPagingList) {
        if (resourceState != DataSource.ResourceState.ok) {
            ToastUtil2.showLong("查询失败");
        } else {
            final LocationPagingList data = poiPagingList;
            final int size = data.getSize();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Builds one list item per result whose parent id is one of the loaded floors.
                    // Results under any other parent are skipped.
                    List<InfoMarkerView> infoMarkers = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        LocationModel m = data.getPOI(i);
                        String[] highLight = DataUtil.highLight(m);
                        String display = LocationModel.display.get(m);
                        // A result without display text ends the run at this point, before the
                        // list or the tip is updated.
                        if (display == null) {
                            return;
                        }
                        // Highlight offsets come in start and end pairs. For example, {2,4,7,9}
                        // gives spans over characters 2 to 3 and 7 to 8. The flag 33 is
                        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span edge is not
                        // highlighted.
                        int offset[] = DataUtil.getOffset(display, highLight);
                        Spannable spannable = Spannable.Factory.getInstance().newSpannable(display);
                        if (offset != null) {
                            for (int s = 0; s < offset.length; s = s + 2) {
                                // Opaque yellow background marks each matched range.
                                BackgroundColorSpan span = new BackgroundColorSpan(0xFFFFFF00);
                                spannable.setSpan(span, offset[s], offset[s + 1], 33);
                            }
                        }
                        DataList floors = floorAdapter.getFloors();
                        InfoMarkerView infoMarker = new InfoMarkerView(context);
                        long parent = LocationModel.parent.get(m);
                        for (int j = 0; j < floors.getSize(); j++) {
                            long id = FloorModel.id.get((DataElement) floors.getPOI(j));
                            if (parent == id) {
                                infoMarker.setFloorId(id);
                                infoMarker.setFloorName(FloorModel.address.get((DataElement) floors.getPOI(j)));
                                infoMarker.setSpannable(spannable);
                                infoMarker.setLocationModel(m);
                                if (infoMarker.getFloorId() != -1) {
                                    infoMarkers.add(infoMarker);
                                }
                            }
                        }
                    }
                    // Both views are hidden first, then exactly one is shown: the list when
                    // anything matched, the tip otherwise.
                    lv_search_result.setVisibility(View.GONE);
                    tv_search_tip.setVisibility(View.GONE);
                    if (infoMarkers.size() > 0) {
                        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(context, infoMarkers);
                        lv_search_result.setAdapter(searchResultAdapter);
                        lv_search_result.setVisibility(View.VISIBLE);
                    } else {
                        tv_search_tip.setVisibility(View.VISIBLE);
                    }

                }
            });
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 输入框输入监听
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // A blank query shows the type grid. Otherwise the results area is shown and a new search
        // covers every loaded floor. The result list is emptied at once, so earlier results are
        // gone while the request runs.
        String keyWord = et_search_input.getText().toString().trim();
        if (keyWord.length() == 0) {
            gv_search_type.setVisibility(View.VISIBLE);
            ll_search_result.setVisibility(View.GONE);
            iv_search_clear.setVisibility(View.GONE);
        } else {
            iv_search_clear.setVisibility(View.VISIBLE);
            gv_search_type.setVisibility(View.GONE);
            ll_search_result.setVisibility(View.VISIBLE);
            DataList floors = floorAdapter.getFloors();
            long[] floorIds = new long[floors.getSize()];
            for (int i = 0; i < floors.getSize(); i++) {
                floorIds[i] = FloorModel.id.get((DataElement) floors.getPOI(i));
            }
            lv_search_result.setAdapter(new SearchResultAdapter(context, new ArrayList<>()));
            if (selectedSearchType != null) {
                dataSource.search("", 1, 100, floorIds, selectedSearchType.getCategorys(), new DataSource.OnRequestDataEventListener() {
                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                        LocationPagingList poiPagingList = (LocationPagingList) cppObject;
                        handleResult(resourceState, poiPagingList);
                    }

                    public void handleResult(DataSource.ResourceState resourceState, LocationPagingList poiPagingList) {
                        showSearchResults(resourceState, poiPagingList);
                    }
                });
                // Cleared right after use, so the next edit, even typing after a type was picked,
                // runs a keyword search on the edited text.
                selectedSearchType = null;
            } else {
                dataSource.search(keyWord, 1, 100, floorIds, null, new DataSource.OnRequestDataEventListener() {
                    @Override
                    public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                        LocationPagingList poiPagingList = (LocationPagingList) cppObject;
                        handleResult(resourceState, poiPagingList);
                    }

                    public void handleResult(DataSource.ResourceState resourceState, LocationPagingList poiPagingList) {
                        showSearchResults(resourceState, poiPagingList);
                    }
                });
            }
        }
    }


    /**
     * 清空覆盖物
     */
    private void clearMarkers() {
        // Removes every facility marker from the map and empties the list. Floor switches and the
        // facility buttons use it.
        for (int i = 0; i < markers.size(); i++) {
            PublicMarkerView marker = markers.get(i);
            mMapView.removeOverlay(marker);
        }
        markers.clear();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open search panel through the cancel click and consumes the key.
        // Otherwise it is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && rl_search.getVisibility() == View.VISIBLE) {
            tv_search_cancel.performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // On an opened trip, finishing returns to INDOOR mode on the same screen. The title and
        // search button come back and the route is cleared through the iv_cancle_x click, so the
        // next finish closes the screen. The title back button also comes through here.
        if (rl_open_trip.getVisibility() == View.GONE && pageType == PageMode.TRIP) {
            pageType = PageMode.INDOOR;
            setTitle("室内导航");
            ll_move.setVisibility(View.VISIBLE);
            iv_search_btn.setVisibility(View.VISIBLE);
            iv_cancle_x.performClick();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The managers and the data source exist only after initData took its loading branch. A
        // TRIP screen that was never opened has none of them, hence the null checks.
        if (mMapView != null) {
            mMapView.drop();
        }
        if (navigateManager != null) {
            navigateManager.drop();
        }
        if (positioningManager != null) {
            positioningManager.drop();
        }
        if (dataSource != null) {
            dataSource.drop();
        }
    }

    /**
     * 打开键盘
     *
     * @param editText
     */
    private void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * 关闭键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and then nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 打印地图中的所有地点
     */
    private void loadIndoorLocations() {
        // Lists every location on one fixed floor id, page 0 with a page size of 100000, and hands
        // them to logLocations. The result is only written to the log.
        long[] floorIds = new long[]{
                1864263
        };
        // 这里是将地图上所有商户的信息打印出来
        dataSource.search("", 0, 100000, floorIds, null, new DataSource.OnRequestDataEventListener() {
            @Override
            public void onRequestDataEvent(DataSource.ResourceState resourceState, CPPObject cppObject) {
                LocationPagingList poiPagingList = (LocationPagingList) cppObject;
                handleResult(resourceState, poiPagingList);
            }

            public void handleResult(DataSource.ResourceState resourceState, LocationPagingList poiPagingList) {
                logLocations(resourceState, poiPagingList);
            }
        });
    }

    private void logLocations(DataSource.ResourceState resourceState, LocationPagingList poiPagingList) {
        if (resourceState != DataSource.ResourceState.ok) {
            ToastUtil2.showLong("查询失败");
        } else {

            List<NavigationRecord> navigationRecordList = new ArrayList<>();
            final LocationPagingList locationPagingList = poiPagingList;
            final int size = poiPagingList.getSize();

            for (int i = 0; i < locationPagingList.getSize(); i++) {
                LocationModel locationModel = locationPagingList.getPOI(i);
                final long id = LocationModel.id.get(locationModel);
                final String name = LocationModel.name.get(locationModel);
                final String address = LocationModel.address.get(locationModel);
                final long parent = LocationModel.parent.get(locationModel);
                final String type = LocationModel.type.get(locationModel);
                final String display = LocationModel.display.get(locationModel);
                long category = LocationModel.category.get(locationModel);
                Log.v("", "locationModel: id==" + id + ",name==" + name + ",address==" + address + ",parent==" + parent
                        + ",type==" + type + ",display==" + display);
                // When the location is drawn on the map, the feature's category replaces the one
                // from the search record.
                Feature feature = mMapView.selectFeature(id);
                if (feature != null) {
                    category = LocationModel.category.get(feature);
                }
                navigationRecordList.add(new NavigationRecord(id, name, address, parent, type, display, category));
            }

            // The records are logged twice: as gson output and as a hand-built string with one
            // brace group per record, its fields in the same order.
            String jsonStr = gson.toJson(navigationRecordList, new TypeToken<ArrayList<NavigationRecord>>() {
            }.getType());
            StringBuilder sb = new StringBuilder("");
            sb.append("[");
            for (int i = 0; i < navigationRecordList.size(); i++) {
                sb.append("{");
                sb.append("\"id\":" + navigationRecordList.get(i).getId()).append(",");
                sb.append("\"name\":\"" + navigationRecordList.get(i).getName()).append("\",");
                sb.append("\"address\":\"" + navigationRecordList.get(i).getAddress()).append("\",");
                sb.append("\"parent\":" + navigationRecordList.get(i).getParent()).append(",");
                sb.append("\"type\":\"" + navigationRecordList.get(i).getType()).append("\",");
                sb.append("\"display\":\"" + navigationRecordList.get(i).getDisplay()).append("\",");
                sb.append("\"category\":" + navigationRecordList.get(i).getCategory());
                sb.append("},");
            }
            sb.append("]");
            Log.v("", "sb ==== " + sb.toString());
            Log.v("", "json ==== " + jsonStr);
        }
    }
}
