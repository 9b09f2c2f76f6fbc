/*
 * Plans a route from the device location held by the application to a destination passed in the
 * intent, using AMap route search in bus, driving or walking mode. onCreate reads the destination,
 * wires the three result lists and the map, then calls searchRoute, which picks a query from
 * tabIndex and starts an asynchronous search. The matching on*RouteSearched callback stores the
 * result and hands its paths to that mode's list adapter. Tapping a row hides the list, shows the
 * map, draws that path as an overlay and fills the details list with its steps, and Back reverses
 * this. Tab buttons change tabIndex and search again, while map taps can place start or end
 * markers whose info window, when tapped, replaces the stored point used by the next search.
 */
package com.telvorix.app.amap;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.RouteStepAdapter;
import com.telvorix.app.adapter.RouteStepAdapter2;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for clicks, map events and route-search results, so
 * setMapListeners and initMapAndViews register this instance as the target of every one of them.
 */
public class RouteActivity extends AppBaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
	private int busMode = RouteSearch.BusDefault;// 公交默认模式
	private int driveMode = RouteSearch.DrivingDefault;// 驾车默认模式
	private int walkMode = RouteSearch.WalkDefault;// 步行默认模式
	private Button drivingTabButton, transitTabButton, walkTabButton;
	private LinearLayout endLayout,startLayout;
	/**
	 * Both points stay null until the end of onCreate. The tab handlers pass these fields to
	 * searchRoute, so a point confirmed in onInfoWindowClick is used by the next tab tap.
	 */
	private LatLonPoint endPoint = null, startPoint = null;
	private EditText startEdit, endEdit;
	private Marker startMarker;
	private Marker endMarker;
	private LinearLayout listLayout;
	private RelativeLayout mapLayout;
	private AMap aMap;
	private MapView mapView;
	
	private String endCity,startCity;
	private String endAddress, startAddress;
	/**
	 * After pickStartPoint or pickEndPoint at most one of these flags is true. onMapClick adds a
	 * marker only while one is set, and onInfoWindowClick clears both.
	 */
	private boolean pickingStart = false;
	private boolean pickingEnd = false;
	private int tabIndex = 1;
	/**
	 * Each field is stored only when its search returned at least one path. The row click handlers
	 * index into these by list position.
	 */
	private BusRouteResult busRouteResult;// 公交模式查询结果
	private DriveRouteResult driveRouteResult;// 驾车模式查询结果
	private WalkRouteResult walkRouteResult;// 步行模式查询结果
	
	private RouteSearch routeSearch;


	/**
	 * Passed to the RouteStepAdapter2 constructors in onCreate; later results reach the adapters
	 * through setRoutes instead.
	 */
	private List busItems, driveItems, walkItems;
	private ListView busListView, driveListView, walkListView ;
	private RouteStepAdapter2 walkAdapter, busAdapter, driveAdapter;
	private RouteStepAdapter stepAdapter;
	private ListView detailsListView;
	
	private SearchHelper poiHelper,routeHelper;
	private ListView startListView, endListView;

	private PoiSearch.Query startQuery,endQuery;

	private SlidingDrawer slidingDrawer;
	private Button handleButton;
	private double endLat, endLon;

	private TextView myAddressText, shopAddressText;

	private ImageButton endOptionButton,startOptionButton;
	
	 public ArrayAdapter<String> listAdapter;
	@Override
	protected int getLayoutId() {
		return R.layout.route_activity;
	}

	@Override
	protected void initViews() {
		
	}

	

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar's left control closes the activity directly, unlike Back, which first
		// returns from the map to the list.
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		endAddress = getIntent().getStringExtra("endAddress");
		endCity = getIntent().getStringExtra("endCity");
		// A missing coordinate extra falls back to 0, and these values become endPoint at the end
		// of onCreate.
		endLat = getIntent().getDoubleExtra("endLat", 0);
		endLon = getIntent().getDoubleExtra("endLon", 0);

		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);

		handleButton = (Button) findViewById(R.id.handle);

		// Opening the drawer swaps the handle to the down drawable; the close listener below swaps
		// it back to the up drawable.
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				handleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shake_report_dragger_down));
				TranslateAnimation localTranslateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
				localTranslateAnimation.setDuration(200L);
				localTranslateAnimation.setFillAfter(true);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				handleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shake_report_dragger_up));
				TranslateAnimation localTranslateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
				localTranslateAnimation.setDuration(200L);
				localTranslateAnimation.setFillAfter(false);
			}
		});

		// Tab 2 (driving) is the default when the intent has no "TAB" extra. The codes are 1 =
		// bus, 2 = drive, 3 = walk; selectTransit, selectDrive and selectWalk set them in that
		// order.
		tabIndex = getIntent().getIntExtra("TAB", 2);

		mapLayout = (RelativeLayout) findViewById(R.id.layout_map);
		listLayout = (LinearLayout) findViewById(R.id.layout_list);
		startListView = (ListView) findViewById(R.id.start_listView);
		detailsListView = (ListView) findViewById(R.id.details_listview);
		endListView = ((ListView) findViewById(R.id.end_listView));
		startLayout = (LinearLayout) findViewById(R.id.start_layout);
		endLayout = (LinearLayout) findViewById(R.id.end_layout);
		
		// The storage directory is given to the map library before mapView.onCreate runs.
		MapsInitializer.sdcardDir = StorageUtils.getSdcardDir(RouteActivity.this);
		
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMapAndViews();
		// startEdit and endEdit are only assigned inside initMapAndViews(), so that call must
		// stay above these setText calls. mapView.onCreate must also run first, because
		// initMapAndViews fetches the map from mapView.
		startEdit.setText("(我的位置)" + ((MyApplication) getApplication()).getCityName());
		endEdit.setText(endAddress);
		// Each adapter starts from the list field, and the route callbacks later replace its rows
		// through setRoutes.
		walkAdapter = new RouteStepAdapter2(this,walkItems);
		walkListView = (ListView) findViewById(R.id.wlistView);
		walkListView.setAdapter(walkAdapter);

		busAdapter = new RouteStepAdapter2(this, busItems);
		busListView = (ListView) findViewById(R.id.tlistView);
		busListView.setAdapter(busAdapter);

		driveAdapter = new RouteStepAdapter2(this,driveItems);
		driveListView = (ListView) findViewById(R.id.dlistView);
		driveListView.setAdapter(driveAdapter);

		walkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mapLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.INVISIBLE);

				// The row position indexes the same path list that onWalkRouteSearched handed to
				// walkAdapter, so it maps straight onto getPaths().
				WalkPath walkPath = (WalkPath) walkRouteResult.getPaths().get(position);
				// Clearing first removes any earlier route overlay and any pick markers before
				// this path is drawn.
				aMap.clear();
				// RouteStepAdapter gets flag 0 for a plain step list here and in the drive
				// handler, and flag 1 in the bus handler for its mixed list of walk steps and bus
				// lines.
				stepAdapter = new RouteStepAdapter(RouteActivity.this, walkPath.getSteps(), 0);
				detailsListView.setAdapter(stepAdapter);
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(RouteActivity.this, aMap, walkPath,
						walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				// zoomToSpan runs after addToMap so the camera fits the route that was just drawn.
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();

			}
		});
		busListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 隐藏list，显示地图
				mapLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.INVISIBLE);

				// Each bus step adds its walking steps first and then its bus line, which keeps
				// the list in travel order. For example, step one with two walk steps and a line,
				// then step two with one walk step and no line, gives [walk, walk, line, walk].
				List routesItem_Datas = new ArrayList();

				BusPath busPath = (BusPath) busRouteResult.getPaths().get(position);

				List<BusStep> busSteps = busPath.getSteps();
				for (int i = 0; i < busSteps.size(); i++) {
					BusStep busStep = busSteps.get(i);

					// The walk part and the bus line each have their own try, so an exception
					// while reading the walk segment, such as a step with no walk part, is printed
					// and the bus line is still added.
					try {

						// A null or empty walk step list adds nothing for this step.
						if (busStep.getWalk().getSteps() == null)
							;
						else if (busStep.getWalk().getSteps().size() == 0)
							;
						else {
							List<WalkStep> walkSteps = busStep.getWalk().getSteps();
							for (int j = 0; j < walkSteps.size(); j++) {
								WalkStep walkStep = walkSteps.get(j);
								routesItem_Datas.add(walkStep);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (busStep.getBusLine() == null)
							;
						else {
							RouteBusLineItem busLine = busStep.getBusLine();
							routesItem_Datas.add(busLine);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				stepAdapter = new RouteStepAdapter(RouteActivity.this, routesItem_Datas, 1);
				detailsListView.setAdapter(stepAdapter);
				// The map is cleared only after the details adapter is set, then the bus overlay
				// is drawn and zoomed the same way as the walk and drive paths.
				aMap.clear();
				BusRouteOverlay busRouteOverlay = new BusRouteOverlay(RouteActivity.this, aMap, busPath,
						busRouteResult.getStartPos(), busRouteResult.getTargetPos());
				busRouteOverlay.removeFromMap();
				busRouteOverlay.addToMap();
				busRouteOverlay.zoomToSpan();
			}
		});
		driveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mapLayout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.INVISIBLE);
				// The path at the tapped position of the stored drive result is the one shown.
				DrivePath drivePath = driveRouteResult.getPaths().get(position);
				stepAdapter = new RouteStepAdapter(RouteActivity.this, drivePath.getSteps(), 0);
				detailsListView.setAdapter(stepAdapter);
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(RouteActivity.this, aMap, drivePath,
						driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			}
		});
		// The start comes from the coordinates stored on the application, and this first search
		// uses the tab read from the intent.
		startPoint = new LatLonPoint(((MyApplication)getApplication()).getLatitude(), ((MyApplication)getApplication()).getLongitude());
		endPoint = new LatLonPoint(endLat, endLon);
		searchRoute(startPoint, endPoint);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMapAndViews() {
		// The map is fetched and its listeners registered only once, even if this method is called
		// again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setMapListeners();
		}
		// Route results come back through the on*RouteSearched methods of this activity.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		startEdit = (EditText) findViewById(R.id.autotextview_roadsearch_start);
		endEdit = (EditText) findViewById(R.id.autotextview_roadsearch_goals);
		transitTabButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
		transitTabButton.setOnClickListener(this);
		drivingTabButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
		drivingTabButton.setOnClickListener(this);
		walkTabButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
		walkTabButton.setOnClickListener(this);
		myAddressText = (TextView) findViewById(R.id.myaddress_text);
		myAddressText.setOnClickListener(this);
		shopAddressText = (TextView) findViewById(R.id.shopaddress_text);
		shopAddressText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's lifecycle calls forwarded to it, here and in onPause,
		// onDestroy and onSaveInstanceState.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	private void selectTransit() {
		// Each tab handler only records the mode code and re-runs the search with the current
		// points. The button images and the visible list change inside searchRoute.
		tabIndex = 1;
		searchRoute(startPoint, endPoint);
	}

	private void selectDrive() {
		tabIndex = 2;
		searchRoute(startPoint, endPoint);
	}

	private void selectWalk() {
		tabIndex = 3;
		searchRoute(startPoint, endPoint);
	}

	private void pickStartPoint() {
		// The toast asks the user to tap the start point on the map. The flags then let onMapClick
		// place a start marker, and the listeners are set again so the map reports that tap here.
		ToastUtil.show(this, "在地图上点击您的起点");
		pickingStart = true;
		pickingEnd = false;
		setMapListeners();
	}

	private void pickEndPoint() {
		ToastUtil.show(this, "在地图上点击您的终点");
		pickingEnd = true;
		pickingStart = false;
		setMapListeners();
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Any info window tap ends picking. Only a tap on the start or end marker copies its
		// position into the point, replaces the field text and removes the marker; no search is
		// started until a tab is tapped.
		pickingStart = false;
		pickingEnd = false;
		if (arg0.equals(startMarker)) {
			startEdit.setText("地图上的起点");
			startPoint = AmapUtil.convertToLatLonPoint(startMarker.getPosition());
			startMarker.hideInfoWindow();
			startMarker.remove();
		} else if (arg0.equals(endMarker)) {
			endEdit.setText("地图上的终点");
			endPoint = AmapUtil.convertToLatLonPoint(endMarker.getPosition());
			endMarker.hideInfoWindow();
			endMarker.remove();
		}
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Tapping a marker toggles its info window, so a second tap hides it again.
		if (arg0.isInfoWindowShown()) {
			arg0.hideInfoWindow();
		} else {
			arg0.showInfoWindow();
		}
		// Returning true skips the map's default marker-click handling after the info window has
		// been toggled.
		return true;

	}

	/**
	 * 对地图的单击事件回调
	 * 
	 * @param latLng
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		if (pickingStart) {
			// Each tap while picking adds another marker and the field keeps only the newest.
			// Tapping that marker's info window confirms the choice in onInfoWindowClick.
			startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
					.position(latLng).title("点击选择为起点"));
			startMarker.showInfoWindow();
		} else if (pickingEnd) {
			endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).position(latLng).title("点击选择为目的地"));
			endMarker.showInfoWindow();
		}
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Returning null from both methods leaves the map's default info window, which shows the
		// marker title.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	/**
	 * 设置地图的点击、标记和信息窗口监听
	 */
	private void setMapListeners() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
		
		// The loading indicator is shown before branching; each result callback hides it, and the
		// cross-city bus branch hides it at once.
		showLoading();
		
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (tabIndex == 1) {
			// Bus search runs only when the application's city equals endCity. If endCity is null
			// or names another city, equals is false and a toast is shown instead.
			String fromAndTocity = ((MyApplication)getApplication()).getCityName();
			if (fromAndTocity.equals(endCity)) {
				busMode = RouteSearch.BusDefault;
				drivingTabButton.setBackgroundResource(R.drawable.mode_driving_off);
				transitTabButton.setBackgroundResource(R.drawable.mode_transit_on);
				walkTabButton.setBackgroundResource(R.drawable.mode_walk_off);
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode, fromAndTocity, 0);
				routeSearch.calculateBusRouteAsyn(query);
				walkListView.setVisibility(View.INVISIBLE);
				busListView.setVisibility(View.VISIBLE);
				driveListView.setVisibility(View.INVISIBLE);
			} else {
				hideProgress();
				ToastUtil.show(RouteActivity.this, "公交仅支持同城路线");
			}
		} else if (tabIndex == 2) {
			// driveMode is overwritten on every drive search, so the field's initial value does
			// not reach this query; walkMode is treated the same way below.
			driveMode = RouteSearch.DrivingSaveMoney;
			drivingTabButton.setBackgroundResource(R.drawable.mode_driving_on);
			transitTabButton.setBackgroundResource(R.drawable.mode_transit_off);
			walkTabButton.setBackgroundResource(R.drawable.mode_walk_off);
			// The query passes no waypoints, no avoided areas and an empty avoided-road name.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveMode, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
			walkListView.setVisibility(View.INVISIBLE);
			driveListView.setVisibility(View.VISIBLE);
			busListView.setVisibility(View.INVISIBLE);
		} else if (tabIndex == 3) {
			walkMode = RouteSearch.WalkMultipath;
			drivingTabButton.setBackgroundResource(R.drawable.mode_driving_off);
			transitTabButton.setBackgroundResource(R.drawable.mode_transit_off);
			walkTabButton.setBackgroundResource(R.drawable.mode_walk_on);
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);
			walkListView.setVisibility(View.VISIBLE);
			busListView.setVisibility(View.INVISIBLE);
			driveListView.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 公交路线查询回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		hideProgress();
		// Only rCode 1000 is handled as a result; every other code goes to AmapUtil.showError and
		// the list keeps its current rows.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				busRouteResult = result;
				busAdapter.setRoutes(busRouteResult.getPaths());

			} else {
				// An empty list replaces the old rows so routes from an earlier search are not
				// left on screen.
				busAdapter.setRoutes(new ArrayList<BusPath>());
				ToastUtil.show(RouteActivity.this, R.string.no_result);
			}
		} else {
			AmapUtil.showError(this, rCode);
		}
	}

	/**
	 * 驾车结果查询回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		hideProgress();
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveRouteResult = result;

				driveAdapter.setRoutes(driveRouteResult.getPaths());
			} else {
				// The drive case mirrors the bus one: empty rows and a no-result toast.
				driveAdapter.setRoutes(new ArrayList<DrivePath>());
				ToastUtil.show(RouteActivity.this, R.string.no_result);
			}

		} else {
			AmapUtil.showError(this, rCode);
		}

	}

	/**
	 * 步行路线查询回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		hideProgress();
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				walkRouteResult = result;
				walkAdapter.setRoutes(walkRouteResult.getPaths());

			} else {
				// The walk case likewise shows empty rows and a toast when no path came back.
				walkAdapter.setRoutes(new ArrayList<WalkPath>());
				ToastUtil.show(RouteActivity.this, R.string.no_result);
			}
		} else {
			AmapUtil.showError(this, rCode);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the three tab buttons start a search; the two option cases switch into map picking
		// mode.
		switch (v.getId()) {
		case R.id.imagebtn_roadsearch_tab_transit:// 点击公交
			selectTransit();
			break;
		case R.id.imagebtn_roadsearch_tab_driving:// 点击驾车
			selectDrive();
			break;
		case R.id.imagebtn_roadsearch_tab_walk:// 点击步行
			selectWalk();
			break;
		case R.id.imagebtn_roadsearch_startoption: {
			pickStartPoint();
			Bundle bundle = new Bundle();
			bundle.putString("TAG", "start");
			break;
		}
		case R.id.imagebtn_roadsearch_endoption: {
			pickEndPoint();
			Bundle bundle = new Bundle();
			bundle.putString("TAG", "end");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When a route is shown on the map, Back clears it and returns to the list instead of
			// closing the activity. Any other key gets the default handling.
			if (mapLayout.getVisibility() == View.VISIBLE) {
				aMap.clear();
				mapLayout.setVisibility(View.INVISIBLE);
				listLayout.setVisibility(View.VISIBLE);

			} else {
				finish();
			}

			break;

		default:
			// Keys other than Back get the default handling, and its return value is passed
			// through.
			return super.onKeyDown(keyCode, event);
		}
		// Returning true marks Back as handled in both branches.
		return true;
	}
}
