/*
 * Shows a map with the user's position, geocodes a destination address passed in the intent, marks
 * it and offers routes to it. onCreate sets up the map, and making this activity the map's
 * location source starts an AMapLocationClient through activate. Each good fix feeds the blue dot
 * and stores the coordinates in MyApplication; the first one also creates the GeocodeSearch and
 * geocodes endAddress within endCity. onGeocodeSearched places a marker on the first result and
 * wires a recentre button and walk, transit and drive buttons that open RouteActivity with the
 * destination. onPause stops and drops the location client via deactivate.
 */
package com.telvorix.app.amap;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;

public class GeocoderActivity extends AppBaseActivity implements
                AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
        /**
         * Created in activate and set back to null by deactivate, so it exists only while location
         * is active.
         */
        private AMapLocationClient mlocationClient;
        private AMapLocationClientOption mLocationOption;
        /**
         * Callback handed in by the map; fixes reach the blue dot only while this is set.
         */
        private LocationSource.OnLocationChangedListener mListener;
        private MapView mapView;
        /**
         * Stays null until the first good fix, which also makes that fix the only one that
         * triggers the destination geocode.
         */
        private GeocodeSearch geocodeSearch;
        private AMap aMap;
        private Marker sellerMarker; 
        private Marker currentMarker;
        private String endAddress;// 目的地址信息
        private String startAddress;
        private String endCity;// 目的城市信息
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Both extras are the destination's address and city; the address also becomes the
                // screen title.
                endAddress = getIntent().getStringExtra("endAddress");
                endCity = getIntent().getStringExtra("endCity");
                setTitle(endAddress);
                setLeftTitleListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
                try {
                        // mapView.onCreate must run before getMap in initMap, which also
                        // binds the location source. If the map cannot be created, a toast is
                        // shown and the map is left unused.
                        mapView = (MapView) findViewById(R.id.map);
                        mapView.onCreate(savedInstanceState);
                        initMap();
                } catch (Throwable e) {
                        // A null mapView makes the lifecycle methods below skip all map calls.
                        mapView = null;
                        ToastUtil.show(context, "抱歉当前系统版本不支持！");
                }
        }
        @Override
        protected int getLayoutId() {
                return R.layout.geocoder_activity;
        }
        @Override
        protected void initViews() {
        }
        @Override
        protected void initData() {
        }
        /**
         * 设置一些amap的属性
         */
        private void setUpMyLocation() {
                // Registering this activity as the location source lets the map call activate and
                // deactivate, which run the location client.
                aMap.setLocationSource(this);// 设置定位监听
                aMap.setMyLocationEnabled(true);
                aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }

        @Override
        protected void onResume() {
                super.onResume();
                if (mapView != null) {
                        mapView.onResume();
                }
        }
        @Override
        protected void onPause() {
        	super.onPause();
                if (mapView != null) {
                        mapView.onPause();
                }
                // Stops and destroys the location client whenever the screen leaves the
                // foreground.
                deactivate();
        }
        @Override
        protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                if (mapView != null) {
                        mapView.onSaveInstanceState(outState);
                }
        }
        @Override
        protected void onDestroy() {
                super.onDestroy();
                if (mapView != null) {
                        mapView.onDestroy();
                }
                // After onPause the client is usually already null, hence the check.
                if (null != mlocationClient) {
                        mlocationClient.onDestroy();
                } 
        }
        private void initMap() {
                if (aMap == null) {
                        // getMap is read only once; a second initMap call keeps the existing map.
                        aMap = mapView.getMap();
                        setUpMyLocation();
                }
        }
        /**
         * 查询目的地址的经纬度
         */
        public void geocodeDestination() {
                GeocodeQuery query = new GeocodeQuery(endAddress,
                                endCity);
                // The result arrives later in onGeocodeSearched on the listener set when
                // geocodeSearch was built.
                geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
        }

        /**
         * 发起逆地理编码查询
         */
        public void reverseGeocode(LatLonPoint latlon) {
                // Searches within 200 metres of the point; answers come back to
                // onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(latlon, 200,
                                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // 1000 is the only code treated as success here; any other code goes to
                // AmapUtil.showError.
                if (rCode == 1000) {
                        if (result != null && result.getGeocodeAddressList() != null
                                        && result.getGeocodeAddressList().size() > 0) {
                                // Only the first match is used, even when the search returns
                                // several.
                                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                                // Zoom level 15 is used both here and by the recentre button.
                                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                        		AmapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                                // Anchor 0.5, 0.5 centres the icon on the point rather than
                                // placing its bottom edge there.
                                sellerMarker = aMap.addMarker(new MarkerOptions()
                                        				.anchor(0.5f,0.5f)
                                        				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
                                sellerMarker
                                                .setPosition(AmapUtil.convertToLatLng(address.getLatLonPoint()));
                                // Copied into finals so the click listeners below can capture the
                                // destination coordinates.
                                final double latitude = address.getLatLonPoint().getLatitude();
                                final double longitude = address.getLatLonPoint().getLongitude();
                    			ToastUtil.show(this, "卖家位置已找到！");
                                // Recentres on the coordinates onLocationChanged last stored in
                                // MyApplication, which is the device's latest fix, not the
                                // destination.
                                findViewById(R.id.button1).setOnClickListener(
                                        new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                                                        	AmapUtil.convertToLatLng(new LatLonPoint(
                                                                                        MyApplication.getInstance().getTargetLatitude(),
                                                                                        MyApplication.getInstance().getTargetLongitude())), 15));
                                                        }
                                        });
                                
                                // The route buttons get listeners only after a successful geocode,
                                // so before that they have none from this class.
                                findViewById(R.id.walk).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("endAddress",endAddress);
                                                bundle.putString("endCity", endCity);
                                                bundle.putDouble("endLat", latitude);
                                                bundle.putDouble("endLon", longitude);
                                                // The three buttons send identical bundles except
                                                // TAB: 3 for walk, 1 for transit, 2 for drive.
                                                bundle.putInt("TAB",3);
                                                Uris.startActivity(GeocoderActivity.this, RouteActivity.class,bundle);
                                        }
                                });
                                findViewById(R.id.transit).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("endAddress",endAddress);
                                                bundle.putString("endCity", endCity);
                                                bundle.putDouble("endLat", latitude);
                                                bundle.putDouble("endLon", longitude);
                                                bundle.putInt("TAB",1);
                                                Uris.startActivity(GeocoderActivity.this, RouteActivity.class,bundle);
                                        }
                                });
                                findViewById(R.id.drive).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("endAddress",endAddress);
                                                bundle.putString("endCity", endCity);
                                                bundle.putDouble("endLat", latitude);
                                                bundle.putDouble("endLon", longitude);
                                                bundle.putInt("TAB",2);
                                                Uris.startActivity(GeocoderActivity.this, RouteActivity.class,bundle);
                                        }
                                });
                        } else {
                        	ToastUtil.show(this, "抱歉，卖家位置查找失败");
                        }
                } else {
                        AmapUtil.showError(GeocoderActivity.this, rCode);
                }
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
                // Fixes arriving after deactivate cleared mListener are ignored.
                if (mListener != null && amapLocation != null) {

                        if (amapLocation != null
                                        && amapLocation.getErrorCode() == 0) {

                                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                                // 获取经纬度
                                MyApplication.getInstance().setTargetLatitude(amapLocation.getLatitude());
                                MyApplication.getInstance().setTargetLongitude(amapLocation.getLongitude());
                                // Builds the geocoder on the first good fix and starts the
                                // destination lookup; later fixes only update the blue dot and the
                                // stored coordinates.
                                if (geocodeSearch == null) {
                                        geocodeSearch = new GeocodeSearch(GeocoderActivity.this);
                                        geocodeSearch.setOnGeocodeSearchListener(GeocoderActivity.this);
                                        geocodeDestination();
                                }
                        } else {
                                // A nonzero error code is only logged; the blue dot and stored
                                // coordinates keep their last values.
                                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                                                + amapLocation.getErrorInfo();
                                Log.e("AmapErr", errText);
                        }
                }
        }
        /**
         * 激活定位
         */
        @Override
        public void activate(LocationSource.OnLocationChangedListener listener) {
                // The listener is replaced on every call, but the client is built only when none
                // exists.
                mListener = listener;
                if (mlocationClient == null) {
                        mlocationClient = new AMapLocationClient(this);
                        mLocationOption = new AMapLocationClientOption();
                        // 设置定位监听
                        mlocationClient.setLocationListener(this);
                        // 设置为高精度定位模式
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        // 设置定位参数
                        mlocationClient.setLocationOption(mLocationOption);
                        // From here fixes are delivered to onLocationChanged until deactivate
                        // stops the client.
                        mlocationClient.startLocation();
                }
        }
        /**
         * 停止定位
         */
        @Override
        public void deactivate() {
                // Clearing the listener first makes any late fix be ignored by onLocationChanged.
                mListener = null;
                if (mlocationClient != null) {
                        mlocationClient.stopLocation();
                        mlocationClient.onDestroy();
                }
                // Nulling the client lets the next activate build a new one.
                mlocationClient = null;
        }
}
