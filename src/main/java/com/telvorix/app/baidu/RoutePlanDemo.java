/*
 * Plans a Baidu route from the position MyApplication holds to the coordinates in the intent, and
 * lists the first route line's steps. initData builds both PlanNodes and the RoutePlanSearch, then
 * starts the search named by the TAB extra; the three buttons call search again with other modes.
 * Each result callback turns the first route line into step texts and passes them to show, which
 * fills the summary and the shared step list. search touches the buttons set up in initViews, so
 * those views must exist before initData calls it.
 */
package com.telvorix.app.baidu;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu route from the user's position to the place GeoCoderDemo found (extras endAddress, endCity,
 * endLat, endLon), by transit ("TAB" = "T"), on foot ("W") or by car ("D"); the buttons switch the mode.
 * Shows the route's length and time and its steps.
 */
public class RoutePlanDemo extends AppBaseActivity implements OnGetRoutePlanResultListener, View.OnClickListener {

	private RoutePlanSearch routeSearch;
	private Button transitButton, walkButton, driveButton;
	private TextView summaryText;
	/**
	 * Backs stepAdapter; show clears and refills this same list, so the adapter sees new steps
	 * once notifyDataSetChanged runs.
	 */
	private final List<String> steps = new ArrayList<String>();
	private ArrayAdapter<String> stepAdapter;
	/**
	 * Built once in initData and reused by every mode switch, so each search starts from the
	 * position MyApplication reported when the screen opened.
	 */
	private PlanNode startNode, endNode;
	/**
	 * Read only by the transit search, which needs a city; walking and driving ignore it.
	 */
	private String endCity;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_route_plan;
	}

	@Override
	protected void initViews() {
		setTitleText(getIntent().getStringExtra("endAddress"));
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		transitButton = (Button) findViewById(R.id.transit);
		walkButton = (Button) findViewById(R.id.walk);
		driveButton = (Button) findViewById(R.id.drive);
		transitButton.setOnClickListener(this);
		walkButton.setOnClickListener(this);
		driveButton.setOnClickListener(this);
		summaryText = (TextView) findViewById(R.id.tv_route_summary);
		stepAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, steps);
		((ListView) findViewById(R.id.lv_route_steps)).setAdapter(stepAdapter);
	}

	@Override
	protected void initData() {
		MyApplication app = (MyApplication) getApplication();
		endCity = getIntent().getStringExtra("endCity");
		startNode = PlanNode.withLocation(new LatLng(app.getLatitude(), app.getLongitude()));
		// A missing endLat or endLon extra defaults to 0, so the end point becomes latitude 0,
		// longitude 0.
		endNode = PlanNode.withLocation(new LatLng(getIntent().getDoubleExtra("endLat", 0),
				getIntent().getDoubleExtra("endLon", 0)));
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
		// A missing TAB extra gives null, which search treats as driving.
		search(getIntent().getStringExtra("TAB"));
	}

	@Override
	public void onClick(View v) {
		if (v == transitButton) {
			search("T");
		} else if (v == walkButton) {
			search("W");
		} else if (v == driveButton) {
			search("D");
		}
	}

	/** Starts the search of the mode: "T" transit, "W" walking, anything else driving. */
	private void search(String tab) {
		transitButton.setSelected("T".equals(tab));
		walkButton.setSelected("W".equals(tab));
		// Exactly one button ends up selected; a null or unknown tab selects the drive button.
		driveButton.setSelected(!"T".equals(tab) && !"W".equals(tab));
		// show calls hideProgress when a result arrives, through any of the three callbacks.
		showLoading();
		if ("T".equals(tab)) {
			routeSearch.transitSearch(new TransitRoutePlanOption().from(startNode).city(endCity).to(endNode));
		} else if ("W".equals(tab)) {
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
		} else {
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		List<String> texts = new ArrayList<String>();
		// Only the first route line is used; a null result, an error or an empty list gives a null
		// line, which show reports as not found.
		WalkingRouteLine line = found(result) && !result.getRouteLines().isEmpty() ? result.getRouteLines().get(0) : null;
		if (line != null) {
			for (WalkingRouteLine.WalkingStep step : line.getAllStep()) {
				texts.add(step.getExitInstructions());
			}
		}
		show(line, texts);
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		List<String> texts = new ArrayList<String>();
		TransitRouteLine line = found(result) && !result.getRouteLines().isEmpty() ? result.getRouteLines().get(0) : null;
		if (line != null) {
			for (TransitRouteLine.TransitStep step : line.getAllStep()) {
				// A step with no vehicle info is listed as walking, "步行"; otherwise "乘坐" is
				// followed by the vehicle's title.
				texts.add(step.getVehicleInfo() == null ? "步行" : "乘坐" + step.getVehicleInfo().getTitle());
			}
		}
		show(line, texts);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		List<String> texts = new ArrayList<String>();
		DrivingRouteLine line = found(result) && !result.getRouteLines().isEmpty() ? result.getRouteLines().get(0) : null;
		if (line != null) {
			for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
				texts.add(step.getExitInstructions());
			}
		}
		show(line, texts);
	}

	/**
	 * A null result and any error code other than NO_ERROR both count as no route.
	 */
	private static boolean found(SearchResult result) {
		return result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
	}

	/** Shows the route's length, time and steps; no route empties the list and says so. */
	private void show(RouteLine<?> line, List<String> texts) {
		hideProgress();
		steps.clear();
		if (line == null) {
			summaryText.setText("");
			ToastUtil.show(this, "抱歉，未找到结果");
		} else {
			int metres = line.getDistance();
			// Under 1000 m the length stays in metres, e.g. 850 gives "850米"; from 1000 up it is
			// kilometres with one decimal, e.g. 12345 gives "12.3公里".
			String length = metres < 1000 ? metres + "米" : String.format("%.1f公里", metres / 1000.0);
			// Integer division by 60 turns the duration into whole minutes, and Math.max keeps it
			// at least 1, so 45 gives 1 and 600 gives 10.
			summaryText.setText("全程约" + length + "，约" + Math.max(1, line.getDuration() / 60) + "分钟");
			steps.addAll(texts);
		}
		// Runs on both branches, so a search without a route also empties the list on screen.
		stepAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// routeSearch is null if initData never ran; destroy releases the search object created
		// there.
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		super.onDestroy();
	}
}
