/*
 * Shows a destination address on a Baidu map and lets the user start route planning to it.
 * initViews builds the map, registers this activity as the GeoCoder's result listener and places a
 * marker at the location stored on the application object. initData then reads the address and
 * city from the launching intent and starts an asynchronous geocode. It relies on titleText and
 * geoCoder, which initViews sets, so it must run after initViews. When the geocode succeeds,
 * onGetGeoCodeResult marks the found point and only then wires the transit, walk and drive buttons
 * to open RoutePlanDemo.
 */
package com.telvorix.app.baidu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;

public class GeoCoderDemo extends AppBaseActivity implements OnGetGeoCoderResultListener{
	/**
	 * Created in initViews, and reports results back to this activity through the two listener
	 * methods below.
	 */
	GeoCoder geoCoder = null;
	BaiduMap baiduMap = null;
	MapView mapView = null;
	Button confirmButton;
	int tag = -1;
	/**
	 * Kept so the recenter button can remove it before adding a fresh one, which leaves a single
	 * current-location marker on the map.
	 */
	private Marker marker;
	private MyLocationConfiguration.LocationMode locationMode;
	/**
	 * Taken from the intent and used both as the geocode query and as data passed unchanged to the
	 * route planner.
	 */
	private String endAddress;
	private String endCity;
	private TextView titleText;
	private Button transitButton;

	private Button driveButton;

	private Button walkButton;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_geocoder;
    }
    @Override
    protected void initViews() {
        titleText=(TextView) findViewById(R.id.tv_title_name_title);
        transitButton=(Button) findViewById(R.id.transit);
        driveButton=(Button) findViewById(R.id.drive);
        walkButton=(Button) findViewById(R.id.walk);
        setLeftTitleListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
                
            }
        });
    	mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
    	baiduMap.clear();
    	geoCoder = GeoCoder.newInstance();
    	geoCoder.setOnGetGeoCodeResultListener(this);
        // The position comes from coordinates cached on MyApplication, so the marker shows
        // whatever location the application last stored.
        LatLng mLatLng=new LatLng(((MyApplication)getApplication()).getLatitude(),((MyApplication)getApplication()).getLongitude());
		MarkerOptions marker_option = new MarkerOptions().position(mLatLng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.icon_center));
		marker = (Marker) baiduMap.addOverlay(marker_option);
		// Centers the camera on the current location at zoom level 16.
		MapStatus mMapStatus = new MapStatus.Builder().target(mLatLng)
				.zoom(16).build();
		BaiduMapOptions bOptions = new BaiduMapOptions().mapStatus(mMapStatus);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
    	confirmButton = (Button) findViewById(R.id.button1);
    }
    
    @Override
    protected void initData() {
    	// Falls back to -1 when the intent carries no "TAG" extra.
    	tag = getIntent().getIntExtra("TAG",-1);
    	endAddress=getIntent().getStringExtra("endAddress");
    	endCity=getIntent().getStringExtra("endCity");
    	titleText.setText(endAddress);
    	 // The geocode runs asynchronously and its outcome arrives in onGetGeoCodeResult. A
    	 // missing address or city extra is passed on here as null.
    	 geoCoder.geocode(new GeoCodeOption()
    	    .city(endCity).address(endAddress));
		
		locationMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Re-centers the map on the user's current location
		View.OnClickListener markerClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Removing the old marker first keeps only one center marker. The location is
				// re-read on each click, so it picks up any change in the application's stored
				// coordinates.
				marker.remove();
				LatLng mLatLng=new LatLng(((MyApplication)getApplication()).getLatitude(),((MyApplication)getApplication()).getLongitude());
				MarkerOptions marker_option = new MarkerOptions().position(mLatLng).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.icon_center));
				marker = (Marker) baiduMap.addOverlay(marker_option);
				MapStatus mMapStatus = new MapStatus.Builder().target(mLatLng)
						.zoom(16).build();
				BaiduMapOptions bOptions = new BaiduMapOptions().mapStatus(mMapStatus);
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				baiduMap.setMapStatus(mMapStatusUpdate);
			}
		};
		confirmButton.setOnClickListener(markerClickListener);
    }

    protected void onPause() {
    	super.onPause();
    }
    
    protected void onDestroy() {
        // Releases the GeoCoder before the map view is destroyed, and the field is cleared after
        // the view is gone.
        geoCoder.destroy();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView=null;
        super.onDestroy();
    }
    @Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code counts as failure. A toast is shown and the three route
		// buttons get no listeners here.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
			ToastUtil.show(this, "抱歉，未能找到结果");
		}else{
			
			// Adds the destination marker without clearing the map, so the current-location marker
			// stays visible. The camera then pans to the result point.
			baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
				baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			// Copied into final locals so the click listeners below can still read them after this
			// callback returns.
			final double latitude = result.getLocation().latitude;
			final double longitude = result.getLocation().longitude;
			ToastUtil.show(this, "卖家位置已找到！");
		
			
			// All three buttons send the same bundle keys, and only "TAB" differs: "T" from the
			// transit button, "W" from walk and "D" from drive.
			transitButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("endAddress",endAddress);
					bundle.putString("endCity", endCity);
					bundle.putDouble("endLat", latitude);
					bundle.putDouble("endLon", longitude);
					bundle.putString("TAB", "T");
					Uris.openActivity(GeoCoderDemo.this, RoutePlanDemo.class, bundle);
				}
			});
			
			walkButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("endAddress",endAddress);
					bundle.putString("endCity", endCity);
					bundle.putDouble("endLat", latitude);
					bundle.putDouble("endLon", longitude);
					bundle.putString("TAB", "W");
					Uris.openActivity(GeoCoderDemo.this, RoutePlanDemo.class, bundle);
				}
			});
			
			driveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putString("endAddress",endAddress);
					bundle.putString("endCity", endCity);
					bundle.putDouble("endLat", latitude);
					bundle.putDouble("endLon", longitude);
					bundle.putString("TAB", "D");
					Uris.openActivity(GeoCoderDemo.this, RoutePlanDemo.class, bundle);
				}
			});
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtil.show(this, "抱歉，卖家位置查找失败");
		}else{
		// Unlike the geocode path, this removes every overlay, including the current-location
		// marker, before placing the result marker.
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		 
		}
	}
}
