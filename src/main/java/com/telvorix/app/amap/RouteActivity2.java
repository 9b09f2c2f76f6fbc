/*
 * Plans a route between two points with the AMap route search service, and offers transit, driving
 * and walking modes as tabs. onCreate wires up the views and prefills the start text with the
 * stored address and the end text with the mall info from the intent. It takes both coordinates
 * from the application object and starts the first search. The shared startPoint and endPoint
 * fields can be replaced by tapping the two address rows, by a marker placed in map-picking mode,
 * or by a position returned from SelectPositionActivity. calculateRoute then sends an asynchronous
 * query for the current tab, and the matching callback fills that tab's list. Keyword POI searches
 * fill suggestion lists, and two helpers keep a 16-slot place history in shared preferences.
 */
package com.telvorix.app.amap;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.RouteListAdapter;
import com.telvorix.app.net.LatLngConverter;
import com.telvorix.app.ui.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for button clicks, map, marker and info-window events and the
 * POI and route search callbacks, so all of these read and write the same fields below.
 */
public class RouteActivity2 extends AppBaseActivity implements View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener,
		RouteSearch.OnRouteSearchListener
{
	ListView startListView;
	ListView endListView;
	RelativeLayout mapLayout;
	LinearLayout listLayout;
	LinearLayout startLayout;
	LinearLayout endLayout;
	/**
	 * Rebuilt by onPoiSearched on each successful start or end keyword search, with that search's
	 * result list.
	 */
	PoiAdapter startAdapter;
	PoiAdapter endAdapter;
	public ArrayAdapter<String> suggestionAdapter;
	private String city;

	private RouteSearch routeSearch;
	private RouteListAdapter walkAdapter;
	private RouteListAdapter transitAdapter;
	private RouteListAdapter driveAdapter;
	/**
	 * These raw lists are handed to the three RouteListAdapters in onCreate; the route callbacks
	 * later push new paths in through setPaths rather than through these fields.
	 */
	private List walkItems;
	private List transitItems;
	private List driveItems;

	AMap aMap;
	private MapView mapView;
	private Button driveButton;
	private Button transitButton;
	private Button walkButton;
	private ImageButton startOptionButton;
	private ImageButton endOptionButton;
	private ImageButton searchButton;
	private ListView walkListView;
	private ListView transitListView;
	private ListView driveListView;
	EditText startEdit;
	EditText endEdit;
	/**
	 * Each holds the last successful result for its mode and is only replaced when a search
	 * returns at least one path.
	 */
	BusRouteResult busResult;
	DriveRouteResult driveResult;
	WalkRouteResult walkResult;

	String startText;
	String endText;
	private PoiSearch.Query startQuery;
	private PoiSearch.Query endQuery;
	private Marker startMarker;
	private Marker endMarker;

	/**
	 * Created lazily by showProgress and reused for every later search.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * These values are passed unchanged into the query constructors in calculateRoute, which
	 * overwrites them before every query.
	 */
	private int transitMode = 0;
	private int driveMode = 0;
	private int walkMode = 0;

	/**
	 * Selects the route mode in calculateRoute: 1 is transit, 2 is driving and 3 is walking.
	 * onCreate overwrites it from the "TAB" extra, which defaults to 2 (driving).
	 */
	private int tabIndex = 1;
	private String mallInfo;

	private TextView myAddressText;
	private TextView shopAddressText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity2);
		setTitleStr("选择线路");
		addBackButton(new BackClickListener(this));
		// A missing "TAB" extra gives 2, so the first search is a driving search.
		tabIndex = getIntent().getIntExtra("TAB", 2);
		city = ((MyApplication) getApplication()).getCityName();
		mallInfo = getIntent().getStringExtra("mallInfo");
		mapLayout = (RelativeLayout) findViewById(R.id.layout_map);
		listLayout = (LinearLayout) findViewById(R.id.layout_list);
		startListView = (ListView) findViewById(R.id.start_listView);
		endListView = (ListView) findViewById(R.id.end_listView);
		startLayout = (LinearLayout) findViewById(R.id.start_layout);
		endLayout = (LinearLayout) findViewById(R.id.end_layout);

		// The SD card directory is assigned before the MapView is inflated and created.
		MapsInitializer.sdcardDir = StorageUtils.getSdcardDir(this);
		mapView = (MapView) findViewById(R.id.map);
		// mapView.onCreate must run before initMap calls getMap.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// initMap also looks up startEdit and endEdit, so it has to run before the setText calls
		// below.
		initMap();
		startEdit.setText("(我的位置)" + ((MyApplication) getApplication()).getAddress());
		endEdit.setText(mallInfo);
		// 添加建议输入框监听
		startEdit.addTextChangedListener(startWatcher);
		startEdit.setOnFocusChangeListener(new StartFocusListener(this));
		endEdit.setOnFocusChangeListener(new EndFocusListener(this));
		endEdit.addTextChangedListener(endWatcher);
		// The three route lists share one layout area; calculateRoute makes only the active tab's
		// list visible.
		walkAdapter = new RouteListAdapter(this, walkItems);
		walkListView = (ListView) findViewById(R.id.wlistView);
		walkListView.setAdapter(walkAdapter);
		transitAdapter = new RouteListAdapter(this, transitItems);
		transitListView = (ListView) findViewById(R.id.tlistView);
		transitListView.setAdapter(transitAdapter);
		driveAdapter = new RouteListAdapter(this, driveItems);
		driveListView = (ListView) findViewById(R.id.dlistView);
		driveListView.setAdapter(driveAdapter);
		walkListView.setOnItemClickListener(new WalkItemClickListener(this));
		transitListView.setOnItemClickListener(new TransitItemClickListener(this));
		driveListView.setOnItemClickListener(new DriveItemClickListener(this));
		// The first route runs between the device location and the target location stored on the
		// application object, without waiting for any user input.
		startPoint = new LatLonPoint(((MyApplication) getApplication()).getLatitude(),
		         ((MyApplication) getApplication()).getLongitude());
		endPoint = new LatLonPoint(((MyApplication) getApplication()).getTargetLatitude(), ((MyApplication) getApplication())
		                .getTargetLongitude());
		calculateRoute(startPoint, endPoint);

	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap()
	{
		// The map listeners are bound only on the first call. The views and the RouteSearch are
		// looked up and created each time.
		if (aMap == null)
		{
			aMap = mapView.getMap();
			bindMapListeners();
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		startEdit = (EditText) findViewById(R.id.autotextview_roadsearch_start);
		endEdit = (EditText) findViewById(R.id.autotextview_roadsearch_goals);
		transitButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
		transitButton.setOnClickListener(this);
		driveButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
		driveButton.setOnClickListener(this);
		walkButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
		walkButton.setOnClickListener(this);
		startOptionButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_startoption);
		startOptionButton.setOnClickListener(this);
		endOptionButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_endoption);
		endOptionButton.setOnClickListener(this);
		searchButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_search);
		searchButton.setOnClickListener(this);

		myAddressText = (TextView) findViewById(R.id.myaddress_text);
		myAddressText.setOnClickListener(this);

		shopAddressText = (TextView) findViewById(R.id.shopaddress_text);
		shopAddressText.setOnClickListener(this);

	}

	/**
	 * Returns up to 16 saved places, newest first. A slot is skipped unless id, latitude,
	 * longitude, title and snippet are all non-null.
	 */
	List<PoiItem> loadPoiHistory(String prefName)
	{
		List<PoiItem> result = new ArrayList<PoiItem>();
		SharedPreferences setting = getSharedPreferences(prefName, 0);
		int point = setting.getInt("point", 0);
		String id = null;
		String latStr = null;
		String lngStr = null;
		String title = null;
		String snippet = null;
		// Reads the 16-slot ring that savePoiHistory writes, starting at "point" (the next slot to
		// be overwritten) and walking backwards. The loop runs 16 times, so with point = 3 it
		// reads slots 3, 2, 1, 0, 15 … 4.
		for (int i = 0; i < 16; i++)
		{
			id = setting.getString("id" + point, null);
			// Coordinates are stored as decimal strings by savePoiHistory and parsed back with
			// Double.parseDouble.
			latStr = setting.getString("latitude" + point, latStr);
			lngStr = setting.getString("longitude" + point, lngStr);
			title = setting.getString("title" + point, title);
			snippet = setting.getString("snippet" + point, snippet);
			Log.v("", "=====" + id + "-" + latStr + "-" + lngStr + "-" + title + "-" + snippet);
			if (id != null && latStr != null && lngStr != null && title != null && snippet != null)
			{
				result.add(new PoiItem(id, new LatLonPoint(Double.parseDouble(latStr), Double.parseDouble(lngStr)),
				                title, snippet));
			}
			if (point > 0)
			{
				point--;
			}
			else
			{
				// Wraps from slot 0 to the last slot: (0 - 1 + 16) % 16 = 15.
				point = (point - 1 + 16) % 16;
			}
		}
		return result;
	}

	/**
	 * Writes the item into the slot named by "point" and advances the pointer modulo 16. After 16
	 * saves the oldest entry is overwritten; with point = 15, the next write goes to slot 0.
	 */
	void savePoiHistory(String prefName, PoiItem item)
	{
		SharedPreferences setting = getSharedPreferences(prefName, 0);
		int point = setting.getInt("point", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("id" + point, item.getPoiId());
		editor.putString("latitude" + point, item.getLatLonPoint().getLatitude() + "");
		editor.putString("longitude" + point, item.getLatLonPoint().getLongitude() + "");
		editor.putString("title" + point, item.getTitle());
		editor.putString("snippet" + point, item.getSnippet());
		editor.putInt("point", (point + 1) % 16);
		Log.v("", "=====" + item.getPoiId() + "-" + item.getLatLonPoint().getLatitude() + "-"
		                + item.getLatLonPoint() + "-" + item.getTitle() + "-" + item.getSnippet());
		// commit writes synchronously and reports success, and the result is only logged.
		boolean result = editor.commit();
		Log.v("", "==result===" + result);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// The MapView has to be forwarded each lifecycle event of the activity.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Handles the position picked in SelectPositionActivity, which is started with request code 1
	 * from onClick. A missing or non-numeric "lat" or "lon" extra, or a null intent, ends in the
	 * catch block and leaves both points unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try
		{
			LatLonPoint resultPoint = new LatLonPoint(Double.parseDouble(data.getStringExtra("lat")), Double.parseDouble(data
			                .getStringExtra("lon")));
			switch (requestCode)
			{
			case 1:
				// The returned "select" extra decides which endpoint is replaced. Either way the
				// route is then recalculated with the current pair of points.
				if (data.getStringExtra("select").equals("start"))
				{
					startFromMyLocation = false;
					startEdit.setText("选择的起点");
					startPoint = resultPoint;
				}
				else if (data.getStringExtra("select").equals("end"))
				{
					endFromShop = false;
					endEdit.setText("选择的终点");
					endPoint = resultPoint;
				}
				calculateRoute(startPoint, endPoint);
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed before the activity is torn down, so it is not left attached to
		// a finished window.
		hideProgress();
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 选择公交导航
	 */
	private void selectTransitTab()
	{
		// Each tab selector only stores the mode and then goes through refreshRoute, so the same
		// input checks apply to every tab switch.
		tabIndex = 1;
		refreshRoute();
	}

	/**
	 * 选择驾车导航
	 */
	private void selectDriveTab()
	{
		tabIndex = 2;
		refreshRoute();
	}

	/**
	 * 选择步行导航
	 */
	private void selectWalkTab()
	{
		tabIndex = 3;
		refreshRoute();
	}

	/**
	 * 拾取起点
	 */
	private void startPickingStart()
	{
		ToastHelper.show(RouteActivity2.this, "在地图上点击您的起点");
		// The two picking flags are kept mutually exclusive; onMapClick drops a start marker or an
		// end marker depending on which one is set.
		pickingStart = true;
		pickingEnd = false;
		bindMapListeners();
	}

	/**
	 * 拾取终点
	 */
	private void startPickingEnd()
	{
		ToastHelper.show(RouteActivity2.this, "在地图上点击您的终点");
		pickingEnd = true;
		pickingStart = false;
		bindMapListeners();
	}

	/**
	 * 重新进行路径搜索
	 */
	public void refreshRoute()
	{
		// The checks below compare the visible texts only. The route itself always uses the stored
		// startPoint and endPoint, whatever text is shown.
		startText = startEdit.getText().toString().trim();
		endText = endEdit.getText().toString().trim();
		if (startText == null || startText.length() == 0)
		{
			ToastHelper.show(RouteActivity2.this, "请选择起点");
			return;
		}
		if (endText == null || endText.length() == 0)
		{
			ToastHelper.show(RouteActivity2.this, "请选择终点");
			return;
		}
		// Identical texts count as the same place and stop the search, even if the stored
		// coordinates differ.
		if (startText.equals(endText))
		{
			ToastHelper.show(RouteActivity2.this, "起点与终点距离很近，您可以步行前往");
			return;
		}
		else
		{
			calculateRoute(startPoint, endPoint);
		}
	}

	/**
	 * 点击信息窗口，将标记位置设为起点或终点
	 */
	@Override
	public void onInfoWindowClick(Marker marker)
	{
		// Both picking flags are cleared first, so further map clicks add no markers until a
		// picking mode is chosen again.
		pickingStart = false;
		pickingEnd = false;
		// Only the marker currently held in startMarker or endMarker reacts. Its position becomes
		// the endpoint, and the marker is then removed from the map. No route is started here;
		// that takes refreshRoute.
		if (marker.equals(startMarker))
		{
			// searchStartPoi checks for this exact text to skip a keyword search once a map point
			// is chosen.
			startEdit.setText("地图上的起点");
			startPoint = LatLngConverter.toLatLonPoint(startMarker.getPosition());
			startMarker.hideInfoWindow();
			startMarker.remove();
		}
		else if (marker.equals(endMarker))
		{
			endEdit.setText("地图上的终点");
			endPoint = LatLngConverter.toLatLonPoint(endMarker.getPosition());
			endMarker.hideInfoWindow();
			endMarker.remove();
		}
	}

	/**
	 * 点击标记时切换信息窗口的显示
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		if (marker.isInfoWindowShown())
		{
			marker.hideInfoWindow();
		}
		else
		{
			marker.showInfoWindow();
		}
		// Returning true skips the map's default marker handling after the info window has been
		// toggled.
		return true;
	}

	/**
	 * 地图点击，拾取模式下添加起点或终点标记
	 */
	@Override
	public void onMapClick(LatLng point)
	{
		// Each click in picking mode adds a new marker. The field keeps only the newest one, which
		// is the only marker onInfoWindowClick accepts.
		if (pickingStart)
		{
			startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(
			                BitmapDescriptorFactory.fromResource(R.drawable.point)).position(point).title("点击选择为起点"));
			startMarker.showInfoWindow();
		}
		else if (pickingEnd)
		{
			endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).icon(
			                BitmapDescriptorFactory.fromResource(R.drawable.point)).position(point).title("点击选择为目的地"));
			endMarker.showInfoWindow();
		}
	}

	/**
	 * Returning null from both adapter methods leaves the map's default info window, which shows
	 * the marker title.
	 */
	@Override
	public View getInfoContents(Marker marker)
	{
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		return null;
	}

	/**
	 * Registers this activity for map clicks, marker clicks, info-window clicks and info-window
	 * content. It needs aMap to be set, which initMap does.
	 */
	private void bindMapListeners()
	{
		aMap.setOnMapClickListener(RouteActivity2.this);
		aMap.setOnMarkerClickListener(RouteActivity2.this);
		aMap.setOnInfoWindowClickListener(RouteActivity2.this);
		aMap.setInfoWindowAdapter(RouteActivity2.this);
	}

	/**
	 * 显示进度条
	 */
	private void showProgress()
	{
		// The same dialog is reconfigured and shown again on each search, so overlapping searches
		// share a single dialog.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在搜索");
		progressDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	public void hideProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

	}

	/**
	 * 搜索起点
	 */
	public void searchStartPoi()
	{
		startText = startEdit.getText().toString().trim();
		// When the start was picked on the map, a keyword search would replace that point, so none
		// is sent.
		if (startPoint != null && startText.equals("地图上的起点"))
		{
			return;
		}
		// The query uses the city name from the application object and an empty type. It asks for
		// page 0 with 20 items, and the result goes to onPoiSearched.
		startQuery = new PoiSearch.Query(startText, "", city);
		startQuery.setPageNum(0);
		startQuery.setPageSize(20);
		PoiSearch poiSearch = new PoiSearch(this, startQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		Log.v("", "===startSearchResult=====");
	}

	/**
	 * 搜索终点
	 */
	public void searchEndPoi()
	{
		endText = endEdit.getText().toString().trim();
		if (endPoint != null && endText.equals("地图上的终点"))
		{
			return;
		}
		endQuery = new PoiSearch.Query(endText, "", city);
		endQuery.setPageNum(0);
		endQuery.setPageSize(20);
		PoiSearch poiSearch = new PoiSearch(this, endQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		Log.v("", "===endSearchResult=====");
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void calculateRoute(LatLonPoint startPoint, LatLonPoint endPoint)
	{
		// Picks the query type from tabIndex, sets the three tab backgrounds and shows only that
		// mode's list. The result arrives later in the matching on…RouteSearched callback. For any
		// other tabIndex no query is sent and no list visibility changes.
		showProgress();
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (tabIndex == 1)
		{
			transitMode = 0;
			driveButton.setBackgroundResource(R.drawable.mode_driving_off);
			transitButton.setBackgroundResource(R.drawable.mode_transit_on);
			walkButton.setBackgroundResource(R.drawable.mode_walk_off);
			// The final 0 argument and the city name are passed straight into the bus query.
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, transitMode, city, 0);
			routeSearch.calculateBusRouteAsyn(query);
			walkListView.setVisibility(View.INVISIBLE);
			transitListView.setVisibility(View.VISIBLE);
			driveListView.setVisibility(View.INVISIBLE);
		}
		else if (tabIndex == 2)
		{
			driveMode = 1;
			driveButton.setBackgroundResource(R.drawable.mode_driving_on);
			transitButton.setBackgroundResource(R.drawable.mode_transit_off);
			walkButton.setBackgroundResource(R.drawable.mode_walk_off);
			// Null is passed for both extra point lists, and the last argument is an empty string.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveMode, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
			walkListView.setVisibility(View.INVISIBLE);
			driveListView.setVisibility(View.VISIBLE);
			transitListView.setVisibility(View.INVISIBLE);
		}
		else if (tabIndex == 3)
		{
			walkMode = 1;
			driveButton.setBackgroundResource(R.drawable.mode_driving_off);
			transitButton.setBackgroundResource(R.drawable.mode_transit_off);
			walkButton.setBackgroundResource(R.drawable.mode_walk_on);
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);
			walkListView.setVisibility(View.VISIBLE);
			transitListView.setVisibility(View.INVISIBLE);
			driveListView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * POI搜索结果回调
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode)
	{
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode)
	{
		// Every search callback hides the shared dialog first, whatever the outcome.
		hideProgress();
		// 1000 is handled as success; 27 shows the network error string, 32 the key error string,
		// and any other code is appended to the generic error text.
		if (rCode == 1000)
		{
			if (result != null && result.getQuery() != null && result.getPois() != null
			                && result.getPois().size() > 0)
			{

				// The result is routed by comparing its query with the last start and end queries.
				// A result that equals neither is dropped, and an empty result shows nothing.
				if (result.getQuery().equals(startQuery))
				{
					ArrayList<PoiItem> poiList = result.getPois();
					startAdapter = new PoiAdapter(this, poiList);
					startListView.setAdapter(startAdapter);
					startLayout.setVisibility(View.VISIBLE);
					Log.v("", "==start_layoutVISIBLE==");
					// The click listener gets the same list the adapter shows, so a position in
					// the list maps to the same PoiItem.
					startListView.setOnItemClickListener(new StartPoiClickListener(this, poiList));
				}
				else if (result.getQuery().equals(endQuery))
				{
					ArrayList<PoiItem> poiList = result.getPois();
					endAdapter = new PoiAdapter(this, poiList);
					endListView.setAdapter(endAdapter);
					endLayout.setVisibility(View.VISIBLE);
					endListView.setOnItemClickListener(new EndPoiClickListener(this, poiList));
				}

			}
		}
		else if (rCode == 27)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_network);
		}
		else if (rCode == 32)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_key);
		}
		else
		{
			ToastHelper.show(RouteActivity2.this, getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * 公交路径规划查询结果回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode)
	{
		hideProgress();
		if (errorCode == 1000)
		{
			// A success code with no paths shows the "no result" message and keeps the previous
			// busResult and list.
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
			{
				busResult = result;
				transitAdapter.setPaths(busResult.getPaths());
			}
			else
			{
				ToastHelper.show(RouteActivity2.this, R.string.no_result);
			}
		}
		else if (errorCode == 27)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_network);
		}
		else if (errorCode == 32)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_key);
		}

		else
		{
			ToastHelper.show(RouteActivity2.this, getString(R.string.error_other) + errorCode);
		}

	}

	/**
	 * 驾车路径规划查询结果回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode)
	{
		hideProgress();
		if (errorCode == 1000)
		{
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
			{
				driveResult = result;
				driveAdapter.setPaths(driveResult.getPaths());
			}
			else
			{
				ToastHelper.show(RouteActivity2.this, R.string.no_result);
			}
		}
		else if (errorCode == 27)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_network);
		}
		else if (errorCode == 32)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_key);
		}
		else
		{
			ToastHelper.show(RouteActivity2.this, getString(R.string.error_other) + errorCode);
		}
	}

	/**
	 * 步行路径规划查询结果回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode)
	{
		hideProgress();
		if (errorCode == 1000)
		{
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0)
			{
				walkResult = result;
				walkAdapter.setPaths(walkResult.getPaths());
			}
			else
			{
				ToastHelper.show(RouteActivity2.this, R.string.no_result);
			}
		}
		else if (errorCode == 27)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_network);
		}
		else if (errorCode == 32)
		{
			ToastHelper.show(RouteActivity2.this, R.string.error_key);
		}

		else
		{
			ToastHelper.show(RouteActivity2.this, getString(R.string.error_other) + errorCode);
		}
	}

	/**
	 * These watchers are created during field initialization, so they already exist when onCreate
	 * attaches them.
	 */
	private TextWatcher startWatcher = new StartTextWatcher(this);

	private TextWatcher endWatcher = new EndTextWatcher(this);
	private boolean pickingStart = false;
	private boolean pickingEnd = false;
	/**
	 * When set, the back key clears the map and returns from the map layout to the list layout
	 * instead of closing the screen.
	 */
	boolean showingResultList = false;
	/**
	 * The current route endpoints, set in onCreate and replaced by the address rows, marker taps
	 * and onActivityResult.
	 */
	LatLonPoint startPoint = null;
	LatLonPoint endPoint = null;
	boolean startFromMyLocation = true;
	boolean endFromShop = true;

	/**
	 * 响应按钮事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imagebtn_roadsearch_tab_transit:
			selectTransitTab();
			break;
		case R.id.imagebtn_roadsearch_tab_driving:
			selectDriveTab();
			break;
		case R.id.imagebtn_roadsearch_tab_walk:
			selectWalkTab();
			break;
		case R.id.imagebtn_roadsearch_startoption:
			// Map-picking mode is turned on and SelectPositionActivity is also launched with
			// request code 1, so the point can come from either the map here or the returned
			// intent.
			startPickingStart();
			Bundle startBundle = new Bundle();
			startBundle.putString("TAG", "start");
			Intent startMapIntent = new Intent(this, SelectPositionActivity.class);
			startMapIntent.putExtras(startBundle);
			startActivityForResult(startMapIntent, 1);
			break;
		case R.id.imagebtn_roadsearch_endoption:
			startPickingEnd();
			Bundle endBundle = new Bundle();
			endBundle.putString("TAG", "end");
			Intent endMapIntent = new Intent(this, SelectPositionActivity.class);
			endMapIntent.putExtras(endBundle);
			startActivityForResult(endMapIntent, 1);
			break;
		case R.id.myaddress_text:
			// Tapping the address row restores the device location as the start, and hides the
			// start suggestion list. No route is started until a tab or the search button is
			// pressed.
			startFromMyLocation = false;
			startEdit.setText("(我的位置)" + ((MyApplication) getApplication()).getAddress());
			startPoint = new LatLonPoint(((MyApplication) getApplication()).getLatitude(),
			                ((MyApplication) getApplication()).getLongitude());
			startLayout.setVisibility(View.GONE);
			break;
		case R.id.shopaddress_text:
			// Restores the target location from the application object as the end, and the mall
			// text from the intent.
			endFromShop = false;
			endEdit.setText(mallInfo);
			endPoint = new LatLonPoint(((MyApplication) getApplication()).getTargetLatitude(),
			                ((MyApplication) getApplication()).getTargetLongitude());
			endLayout.setVisibility(View.GONE);
			break;
		case R.id.imagebtn_roadsearch_search:
			refreshRoute();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back first closes any open suggestion list. Only when both are hidden does it leave
			// the result view or finish the activity. The key is always consumed.
			if (startLayout.getVisibility() == View.GONE && endLayout.getVisibility() == View.GONE)
			{
				if (showingResultList)
				{
					aMap.clear();
					mapLayout.setVisibility(View.INVISIBLE);
					listLayout.setVisibility(View.VISIBLE);
					showingResultList = false;
				}
				else
				{
					this.finish();
				}
			}
			else
			{
				startLayout.setVisibility(View.GONE);
				endLayout.setVisibility(View.GONE);
			}
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the same layout that onCreate already sets.
	 */
	@Override
	protected int getLayoutId()
	{
		return R.layout.route_activity2;
	}

	/**
	 * The setup is done entirely in onCreate, so these hooks are left empty.
	 */
	@Override
	protected void initViews()
	{

	}

	@Override
	protected void initData()
	{

	}
}
