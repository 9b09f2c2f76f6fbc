/*
 * Lets the user pick a point by tapping the map. The "TAG" extra chooses the title (only "end"
 * gives the end title; anything else, including none, gives the start title) and is returned
 * unchanged as "select". Each tap replaces the single marker and the stored point. confirm refuses
 * until a point exists, then returns RESULT_OK with the coordinates as strings. The MapView's
 * lifecycle calls are forwarded from the activity's own.
 */
package com.telvorix.app.amap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;

/**
 * Lets the user tap the route's start or end on the map (extra "TAG": "start" or "end"). The confirm
 * button hands back the tapped point as "lat" and "lon" (strings) with "select" = the TAG.
 */
public class SelectPositionActivity extends AppBaseActivity implements AMap.OnMapClickListener {

	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	private LatLng selected;
	private String tag;

	@Override
	protected int getLayoutId() {
		return R.layout.select_position_activity;
	}

	@Override
	protected void initViews() {
		tag = getIntent().getStringExtra("TAG");
		setTitleText("end".equals(tag) ? "选择终点" : "选择起点");
		setLeftTitleListener(new BackClickListener(this));
		mapView = (MapView) findViewById(R.id.map);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);
		((TextView) findViewById(R.id.tv_select_hint)).setText("在地图上点击您要选择的位置");
		findViewById(R.id.btn_select_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapView is assigned only in initViews, so this line depends on super.onCreate having
		// already called initViews.
		mapView.onCreate(savedInstanceState);
	}

	/** Moves the marker to the tapped point, which becomes the selection. */
	@Override
	public void onMapClick(LatLng latLng) {
		selected = latLng;
		// Removing the previous marker keeps at most one marker on the map.
		if (marker != null) {
			marker.remove();
		}
		// Anchor (0.5, 1) puts the icon's bottom centre on the tapped point, so the tip of the pin
		// marks the spot.
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.point)).position(latLng));
	}

	private void confirm() {
		// With no tap yet there is nothing to return, so a toast asks for one and the screen stays
		// open.
		if (selected == null) {
			ToastUtil.show(this, "请先在地图上点击选择位置");
			return;
		}
		Intent data = new Intent();
		// Coordinates travel as decimal strings made by String.valueOf, so the receiver has to
		// parse them back to numbers.
		data.putExtra("lat", String.valueOf(selected.latitude));
		data.putExtra("lon", String.valueOf(selected.longitude));
		// Returns the tag as received; it is null if the caller set no "TAG" extra.
		data.putExtra("select", tag);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map keep its state across recreation; that state comes back through the
		// savedInstanceState passed to mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
