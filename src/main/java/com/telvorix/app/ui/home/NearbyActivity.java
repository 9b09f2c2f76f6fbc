/*
 * Shows stores near the device on four swipeable pages, one per search radius of 500, 1000, 2000
 * and 3000, each loaded in two stages. A GET geosearch request returns a "contents" array of store
 * ids with distances, and a POST to the stores endpoint then turns those ids into a "Stores"
 * array. Each page keeps its own chain of id list, distance map, shop list, adapter and list
 * layout, and the handlers join shops to distances by SID. A refresh replaces a page's list and
 * resets its page counter to "1", while a load-more appends and increments it. Radio buttons and
 * swipes switch pages.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.NearbyShopAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.Sid;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyActivity extends AbsListViewBaseActivity {


	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * The latest geosearch result for each tab. Every first-load or load-more reply overwrites it.
	 * It is read only to fill that tab's distance map and to build the SID JSON for the store
	 * request.
	 */
	private List<Sid> sidsTab1;
	private List<Sid> sidsTab2;
	private List<Sid> sidsTab3;
	private List<Sid> sidsTab4;
	
	private RadioGroup tabRadioGroup;
	
	private ViewPager viewPager;
	
	private RelativeLayout superPager;
	
	/**
	 * Per-tab view and data chain. The layout supplies the list view, and the shop list is the one
	 * handed to the adapter. Load-more appends to that same list, so the list and adapter must
	 * come from the same refresh.
	 */
	private PullRefreshListLayout pagerTab1;
	private XListView listViewTab1;
	private List<Shop> shopsTab1;
	private NearbyShopAdapter adapterTab1;
	
	private PullRefreshListLayout pagerTab2;
	private XListView listViewTab2;
	private List<Shop> shopsTab2;
	private NearbyShopAdapter adapterTab2;
	
	private PullRefreshListLayout pagerTab3;
	private XListView listViewTab3;
	private List<Shop> shopsTab3;
	private NearbyShopAdapter adapterTab3;
	
	private PullRefreshListLayout pagerTab4;
	private XListView listViewTab4;
	private List<Shop> shopsTab4;
	private NearbyShopAdapter adapterTab4;
	
	/**
	 * Shared parser used by the store-reply handlers. The geosearch handlers create their own
	 * local Gson instead.
	 */
	private Gson gson = new Gson();
	
	/**
	 * SID to distance text, one map per tab, filled from geosearch replies. Entries are only added
	 * or replaced, never removed, so an id seen earlier keeps its most recent distance. A lookup
	 * for an id that was never returned gives null, which then becomes that shop's distance.
	 */
	private Map<String, String> distanceBySidTab1 = new HashMap<>();
	private Map<String, String> distanceBySidTab2 = new HashMap<>();
	private Map<String, String> distanceBySidTab3 = new HashMap<>();
	private Map<String, String> distanceBySidTab4 = new HashMap<>();
	
	/**
	 * Created and shown in initData. The first-load handlers of all four tabs and the tab 1
	 * geosearch error listener close it.
	 */
	private LoadingDialog loadingDialog;
	
	
	public Bundle savedExtras;
	
	/**
	 * Holds the latitude from the application object as text. buildParams places it after the
	 * comma in "location".
	 */
	String userIdText;
	
	/**
	 * Holds the city name reported by the application object.
	 */
	String sessionToken;
	
	/**
	 * Holds the longitude as text, which becomes the part before the comma in "location". For
	 * example, a longitude of 12.5 and a latitude of 34.25 give "12.5,34.25".
	 */
	String cityIdText;
	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nearby;
	}

	@Override
	protected void initViews() {
		setTitle("附近");
		// initTabs assigns tabRadioGroup, which the page change listener below takes as
		// its argument. Moving this call after that line would hand the listener a null group.
		initTabs();
		
		// Concatenating with "" turns the double into its decimal text, so 34.25 becomes "34.25".
		userIdText = ""+((MyApplication) getApplication()).getLatitude();
		cityIdText = ""+((MyApplication) getApplication()).getLongitude();
		sessionToken = ((MyApplication) getApplication()).getCityName();
		
		// The left title button closes this screen.
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NearbyActivity.this.finish();
			}
		});

		// Tab 1 uses a radius of 500. The three blocks after it repeat the same setup with 1000,
		// 2000 and 3000 and their own listener sets.
		pagerTab1 = new PullRefreshListLayout(context);
		listViewTab1 = pagerTab1.getmListView();
		// Reads the Shop at the tapped position and passes it to ShopActivity under the key
		// "shop". putSerializable compiles with a Shop argument, so Shop must implement
		// Serializable.
		listViewTab1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				Shop vo= (Shop)parent.getItemAtPosition(position);
				bundle.putSerializable("shop", vo);
				Uris.startActivity(context, ShopActivity.class, bundle);
			}
		});
		pagerTab1.setUri(Uris.lbsUrl);
		pagerTab1.setRequestState(3);
		// Refresh and load-more each get their own parameter map from buildParams with the same
		// radius, location and page index.
		pagerTab1.setRefresh_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","500",
				 "0",cityIdText,userIdText));
		pagerTab1.setLoadMore_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","500",
				 "0",cityIdText,userIdText));
		// This is the same listener pair initData uses for tab 1. An initial load and a pull
		// refresh therefore run through the same geosearch handler and the same store handler.
		pagerTab1.setRefreshListeners(
				firstLoadListener, firstLoadErrorListener);
		pagerTab1.setLoadMoreListeners(
				moreLoadListener, moreLoadErrorListener);
	
		// Tab 2 is the same as tab 1 with radius 1000. Its responses go to the tab2 listeners,
		// which write only tab 2 state.
		pagerTab2 = new PullRefreshListLayout(context);
		listViewTab2 = pagerTab2.getmListView();
		listViewTab2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				Shop vo= (Shop)parent.getItemAtPosition(position);
				bundle.putSerializable("shop", vo);
				Uris.startActivity(context, ShopActivity.class, bundle);
			}
		});
		pagerTab2.setUri(Uris.lbsUrl);
		pagerTab2.setRequestState(3);
		pagerTab2.setRefresh_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","1000",
				 "0",cityIdText,userIdText));
		pagerTab2.setLoadMore_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","1000",
				 "0",cityIdText,userIdText));
		pagerTab2.setRefreshListeners(
				tab2LoadListener, tab2LoadErrorListener);
		pagerTab2.setLoadMoreListeners(
				tab2MoreListener, tab2MoreErrorListener);
		
		// Tab 3 uses radius 2000 and the tab3 listener set.
		pagerTab3 = new PullRefreshListLayout(context);
		listViewTab3 = pagerTab3.getmListView();
		listViewTab3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				Shop vo= (Shop)parent.getItemAtPosition(position);
				bundle.putSerializable("shop", vo);
				Uris.startActivity(context, ShopActivity.class, bundle);
			}
		});
		pagerTab3.setUri(Uris.lbsUrl);
		pagerTab3.setRequestState(3);
		pagerTab3.setRefresh_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","2000",
				 "0",cityIdText,userIdText));
		pagerTab3.setLoadMore_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","2000",
				 "0",cityIdText,userIdText));
		pagerTab3.setRefreshListeners(
				tab3LoadListener, tab3LoadErrorListener);
		pagerTab3.setLoadMoreListeners(
				tab3MoreListener, tab3MoreErrorListener);
		
		// Tab 4 uses radius 3000 and the tab4 listener set.
		pagerTab4 = new PullRefreshListLayout(context);
		listViewTab4 = pagerTab4.getmListView();
		listViewTab4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				Shop vo= (Shop)parent.getItemAtPosition(position);
				bundle.putSerializable("shop", vo);
				Uris.startActivity(context, ShopActivity.class, bundle);
			}
		});
		pagerTab4.setUri(Uris.lbsUrl);
		pagerTab4.setRequestState(3);
		pagerTab4.setRefresh_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","3000",
				 "0",cityIdText,userIdText));
		pagerTab4.setLoadMore_parameter(buildParams("YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","3000",
				 "0",cityIdText,userIdText));
		pagerTab4.setRefreshListeners(
				tab4LoadListener, tab4LoadErrorListener);
		pagerTab4.setLoadMoreListeners(
				tab4MoreListener, tab4MoreErrorListener);
		
		// The order of this list fixes the page indices: 0 is 500, 1 is 1000, 2 is 2000 and 3 is
		// 3000. These indices must match the positions selectTab receives from the radio buttons.
		List<View> pagers=new ArrayList<View>();
		pagers.add(pagerTab1);
		pagers.add(pagerTab2);
		pagers.add(pagerTab3);
		pagers.add(pagerTab4);
		
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new PageChangerListner(tabRadioGroup));
		// The adapter shows the four layouts in list order. setCurrentItem(0) opens the 500 page.
		viewPager.setAdapter(new ViewPagerAdapter(pagers));
		viewPager.setCurrentItem(0); 
		superPager = (RelativeLayout)findViewById(R.id.super_vPager);
	
	}

	@Override
	protected void initData() {
		// The dialog is shown before any request is queued, so a reply cannot try to dismiss it
		// before it appears.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		
		String baseUrl = Uris.lbsUrl;
		// Uris.buildUrl combines the geosearch base URL with the parameter map to form the GET
		// address for tab 1.
		String string = Uris.buildUrl(
				baseUrl,
				buildParams(
						"YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","500",
						"0",cityIdText,userIdText));
		
		StringRequest request = new StringRequest(Request.Method.GET, string, firstLoadListener, firstLoadErrorListener);
		requestQueue.add(request);
		
		String baseUrlTab2 = Uris.lbsUrl;
		// Same request for tab 2 with radius 1000.
		String stringTab2 = Uris.buildUrl(
				baseUrlTab2,
				buildParams(
						"YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","1000",
						"0",cityIdText,userIdText));
		
		StringRequest request1 = new StringRequest(Request.Method.GET, stringTab2, this.tab2LoadListener,this.tab2LoadErrorListener);
		requestQueue.add(request1);
		
		String baseUrlTab3 = Uris.lbsUrl;
		// Same request for tab 3 with radius 2000.
		String stringTab3 = Uris.buildUrl(
				baseUrlTab3,
				buildParams(
						"YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","2000",
						"0",cityIdText,userIdText));
		
		StringRequest request2 = new StringRequest(Request.Method.GET, stringTab3, this.tab3LoadListener,this.tab3LoadErrorListener);
		requestQueue.add(request2);
		
		
		String baseUrlTab4 = Uris.lbsUrl;
		// Same request for tab 4 with radius 3000.
		String stringTab4 = Uris.buildUrl(
				baseUrlTab4,
				buildParams(
						"YOUR_BAIDU_MAP_AK","YOUR_GEOTABLE_ID","3000",
						"0",cityIdText,userIdText));
		
		StringRequest request3 = new StringRequest(Request.Method.GET, stringTab4, this.tab4LoadListener,this.tab4LoadErrorListener);
		requestQueue.add(request3);
		
	
	}
	
	/**
	 * Maps the four radio ids to pages 0 to 3, and ignores any other checked id. selectTab needs
	 * viewPager, which initViews assigns only after this method has returned.
	 */
	private void initTabs() {
		tabRadioGroup = (RadioGroup) this.findViewById(R.id.rg_bar_mall);
		tabRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_mall_shop1:
							selectTab(0);
							break;
						case R.id.rb_mall_shop2:
							selectTab(1);
							break;
						case R.id.rb_mall_shop3:
							selectTab(2);
							break;
						case R.id.rb_mall_shop4:
							selectTab(3);
							break;
						default:

							break;
						}
					}
				});
		
	}
	
	/**
	 * Moving the pager to the chosen page is enough. The per-tab lists are already filled by the
	 * requests from initData.
	 */
	private void selectTab(int position){
		viewPager.setCurrentItem(position);
	}
	
	// Each tab first queries the map service for nearby store ids, then posts those ids to fetch the stores.
	private Response.Listener firstLoadListener  = new Response.Listener() {

		// The cast holds because the StringRequest objects that use this listener deliver a String
		// body.
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		// Tab 1 first-load step one. It parses "contents", records distances and, unless the list
		// is empty, posts the ids to the stores endpoint. Every exit path either ends the refresh
		// here or hands that job to the store handlers.
		private void handleResponse(String response) {
			Log.v("",
					"=========="
							+ response);
			// All four first-load handlers dismiss the same dialog, so it closes on whichever
			// geosearch reply is handled first. The tab 1 error listener also dismisses it.
			LoadingDialog.dismiss(loadingDialog);
			Gson gson = new Gson();
			JSONArray arrays = null;
			// Catching Exception covers text that is not JSON as well as a missing "contents" key.
			// Both show a reload message and end the refresh before returning, because arrays
			// would be null below.
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab1.onRefreshComplete();
				return;
			}
			// The anonymous TypeToken subclass keeps the ArrayList<Sid> element type, which
			// erasure would otherwise drop. Without it Gson could not build Sid objects.
			sidsTab1 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			// Distances are stored before the empty check. An empty array simply adds nothing to
			// the map.
			for (Sid sid : sidsTab1) {
				distanceBySidTab1.put(sid.getSID(), sid.getDistance());
			}
			
			// With no ids there is nothing to look up. The handler shows a fixed message and ends
			// the refresh without a second request.
			if(sidsTab1.size()==0){
				ToastUtil.show(context, "无数据");
				pagerTab1.onRefreshComplete();
			}else{
			
			// The form fields are "SIDS", holding the JSON text, and "flag", holding "shops". With
			// ids a and b, SIDS is [{"SID":"a"},{"SID":"b"}].
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab1);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			// Volley calls getParams when it builds the POST body and form-encodes the returned
			// map. The map is final so the anonymous request can capture it.
			StringRequest shopsLoadRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					shopsLoadListener, shopsLoadErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsLoadRequest);
			}
		}
	};
	
	/**
	 * A failed tab 1 geosearch shows Volley's error message, closes the dialog and ends the
	 * refresh so the pull indicator stops.
	 */
	private Response.ErrorListener firstLoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			LoadingDialog.dismiss(loadingDialog);
			pagerTab1.onRefreshComplete();
		}
	};
	
	/**
	 * Tab 1 load-more step one follows the same parse as the first load. It does not touch the
	 * dialog and ends with onLoadMoreComplete. An empty reply means there is no more data.
	 * Otherwise the ids go to shopsMoreListener, which appends.
	 */
	private Response.Listener moreLoadListener  = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		private void handleResponse(String response) {
			Gson gson = new Gson();
			JSONArray arrays = null;
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab1.onLoadMoreComplete();
				return;
			}
			// This replaces the ids from the previous page. Only the distance map keeps values
			// across pages.
			sidsTab1 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			for (Sid sid : sidsTab1) {
				distanceBySidTab1.put(sid.getSID(), sid.getDistance());
			}
			
			// An empty page shows the after_the_data_load message and ends the load-more.
			if(sidsTab1.size()==0){
				ToastUtil.show(context, getResources().getString(R.string.after_the_data_load));
				pagerTab1.onLoadMoreComplete();
			}else{
			
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab1);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			StringRequest shopsMoreRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					shopsMoreListener, shopsMoreErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsMoreRequest);
			}
		}
	};
	
	/**
	 * A failed tab 1 load-more geosearch only shows the error message and ends the load-more, and
	 * leaves the list as it was.
	 */
	private Response.ErrorListener moreLoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab1.onLoadMoreComplete();
		}
	};
	
	/**
	 * Tab 1 first-load step two. It parses "Stores", copies distances onto the shops by SID, and
	 * installs a new adapter over the new list.
	 */
	private Response.Listener shopsLoadListener = new Response.Listener() {
		// This is an overload, not the interface method. The Object version at the end of this
		// class forwards to it.
		public void onResponse(String response) {
			Log.v("",
					"=========="
							+ response);
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				shopsTab1 = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {}.getType());
				for (Shop shop : shopsTab1) {
					// getSID must match the SID text from the geosearch, or the shop gets a null
					// distance.
					shop.setDistance(distanceBySidTab1.get(shop.getSID()));
				}
				// A new adapter on each refresh drops any rows that load-more appended earlier.
				adapterTab1 = new NearbyShopAdapter(context, shopsTab1);
				listViewTab1.setAdapter(adapterTab1);
				adapterTab1.notifyDataSetChanged();
				// "1" is the base that every load-more increments.
				pagerTab1.setCurrentPage("1");
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
			}
			// This sits after the try block, so the refresh ends after success and after a
			// JSONException.
			pagerTab1.onRefreshComplete();
		}
		@Override
		public void onResponse(Object response) {
			// The cast to String makes Java pick the String overload. Without it the call would
			// resolve to this same method and recurse.
			this.onResponse((String)response);
		}
	};
	
	/**
	 * A failed store request still ends the refresh, and the list keeps its previous content.
	 */
	private Response.ErrorListener shopsLoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab1.onRefreshComplete();
		}
	};
	
	/**
	 * Tab 1 load-more step two appends the new shops to shopsTab1 and shows them through
	 * adapterTab1. Both must come from an earlier completed first load.
	 */
	private Response.Listener shopsMoreListener = new Response.Listener() {

		
		public void onResponse(String response) {
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				
				List<Shop> shopsAdd = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {}.getType());
				for (Shop shop : shopsAdd) {
					shop.setDistance(distanceBySidTab1.get(shop.getSID()));
				}
				
				// Existing rows keep their order, and the new page's shops follow in reply order.
				for (int i = 0; i < shopsAdd.size(); i++) {
					shopsTab1.add(shopsAdd.get(i));
				}
				
				adapterTab1.setItems(shopsTab1);
				adapterTab1.notifyDataSetChanged();
				
				// The page counter is text. "1" parses to 1, becomes 2 and is stored as "2", and
				// the next success stores "3".
				int parseInt = Integer.parseInt(pagerTab1.getCurrentPage());
				int changePage = parseInt+1;
				pagerTab1.setCurrentPage(""+changePage);
				
				// The load-more is ended inside both branches here, unlike the refresh handler,
				// which ends it once after the try block.
				pagerTab1.onLoadMoreComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab1.onLoadMoreComplete();
			}
		}
		
		@Override
		public void onResponse(Object response) {
			this.onResponse((String)response);
		}
	};
	
	/**
	 * A failed store request for load-more ends the load-more and adds no rows.
	 */
	private Response.ErrorListener shopsMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab1.onLoadMoreComplete();
		}
	};
	
	
	/**
	 * Tab 2 first load works like tab 1 but uses radius-1000 state. It also closes the shared
	 * dialog, while tab2LoadErrorListener does not.
	 */
	private Response.Listener tab2LoadListener  = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		private void handleResponse(String response) {
			
			LoadingDialog.dismiss(loadingDialog);
			Gson gson = new Gson();
			JSONArray arrays = null;
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab2.onRefreshComplete();
				return;
			}
			sidsTab2 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			for (Sid sid : sidsTab2) {
				distanceBySidTab2.put(sid.getSID(), sid.getDistance());
			}
			
			// An empty tab 2 reply shows the fixed message and makes no store request.
			if(sidsTab2.size()==0){
				ToastUtil.show(context, "无数据");
				pagerTab2.onRefreshComplete();
			}else{
			
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab2);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			StringRequest shopsLoadRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					tab2ShopsListener, tab2ShopsErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsLoadRequest);
			}
		}
	};
	
	/**
	 * Tab 2 load-more. A non-empty page is sent on to tab2ShopsMoreListener to be appended.
	 */
	private Response.Listener tab2MoreListener  = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		private void handleResponse(String response) {
			Gson gson = new Gson();
			JSONArray arrays = null;
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab2.onLoadMoreComplete();
				return;
			}
			sidsTab2 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			for (Sid sid : sidsTab2) {
				distanceBySidTab2.put(sid.getSID(), sid.getDistance());
			}
			
			if(sidsTab2.size()==0){
				ToastUtil.show(context, getResources().getString(R.string.after_the_data_load));
				pagerTab2.onLoadMoreComplete();
			}else{
			
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab2);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			StringRequest shopsMoreRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					tab2ShopsMoreListener, tab2ShopsMoreErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsMoreRequest);
			}
		}
	};
	
	/**
	 * A tab 2 geosearch failure ends only tab 2's refresh.
	 */
	private Response.ErrorListener tab2LoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab2.onRefreshComplete();
		}
	};
	
	/**
	 * A tab 2 load-more geosearch failure ends only tab 2's load-more.
	 */
	private Response.ErrorListener tab2MoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab2.onLoadMoreComplete();
		}
	};
	
	/**
	 * Tab 2 store reply. Here the Object callback calls a separately named handleResponse rather
	 * than an overload, with the same effect as tab 1.
	 */
	private Response.Listener tab2ShopsListener  = new  Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleResponse((String)response);
		}
		public void handleResponse(String response) {
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				shopsTab2 = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {
				}.getType());
				for (Shop shop : shopsTab2) {
					shop.setDistance(distanceBySidTab2.get(shop.getSID()));
				}
				// Replacing the adapter resets tab 2 to just this reply's shops. The page counter
				// is set back to "1" below.
				adapterTab2 = new NearbyShopAdapter(context, shopsTab2);
				listViewTab2.setAdapter(adapterTab2);
				adapterTab2.notifyDataSetChanged();
				pagerTab2.setCurrentPage("1");
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
			}
			pagerTab2.onRefreshComplete();
		}
	};
	
	/**
	 * A failed store request ends tab 2's refresh and leaves its list as it was.
	 */
	private Response.ErrorListener tab2ShopsErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab2.onRefreshComplete();
		}
	};
	
	/**
	 * Tab 2 append step, which needs shopsTab2 and adapterTab2 from a completed tab 2 first load.
	 */
	private Response.Listener tab2ShopsMoreListener = new Response.Listener() {

		
		public void onResponse(String response) {
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				
				List<Shop> shopsAdd = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {}.getType());
				for (Shop shop : shopsAdd) {
					shop.setDistance(distanceBySidTab2.get(shop.getSID()));
				}
				
				for (int i = 0; i < shopsAdd.size(); i++) {
					shopsTab2.add(shopsAdd.get(i));
				}
				
				adapterTab2.setItems(shopsTab2);
				adapterTab2.notifyDataSetChanged();
				
				// The counter goes from "n" to "n+1", for example "1" to "2".
				int parseInt = Integer.parseInt(pagerTab2.getCurrentPage());
				int changePage = parseInt+1;
				pagerTab2.setCurrentPage(""+changePage);
				
				pagerTab2.onLoadMoreComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab2.onLoadMoreComplete();
			}
		}
		
		@Override
		public void onResponse(Object response) {
			this.onResponse((String)response);
		}
	};
	
	/**
	 * A failed store request for tab 2 load-more ends only tab 2's load-more.
	 */
	private Response.ErrorListener tab2ShopsMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab2.onLoadMoreComplete();
		}
	};
	
	
	
	/**
	 * Tab 3 first load with radius 2000. It closes the dialog and chains to tab3ShopsListener.
	 */
	private Response.Listener tab3LoadListener  = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		private void handleResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			Gson gson = new Gson();
			JSONArray arrays = null;
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab3.onRefreshComplete();
				return;
			}
			sidsTab3 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			for (Sid sid : sidsTab3) {
				distanceBySidTab3.put(sid.getSID(), sid.getDistance());
			}
			
			// An empty tab 3 reply ends the refresh with the fixed message.
			if(sidsTab3.size()==0){
				ToastUtil.show(context, "无数据");
				pagerTab3.onRefreshComplete();
			}else{
			
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab3);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			StringRequest shopsLoadRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					tab3ShopsListener, tab3ShopsErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsLoadRequest);
			}
		}
	};
	
	/**
	 * Tab 3 load-more, which chains to tab3ShopsMoreListener when ids are returned.
	 */
	private Response.Listener tab3MoreListener  = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		private void handleResponse(String response) {
			Gson gson = new Gson();
			JSONArray arrays = null;
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab3.onLoadMoreComplete();
				return;
			}
			sidsTab3 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			for (Sid sid : sidsTab3) {
				distanceBySidTab3.put(sid.getSID(), sid.getDistance());
			}
			
			if(sidsTab3.size()==0){
				ToastUtil.show(context, getResources().getString(R.string.after_the_data_load));
				pagerTab3.onLoadMoreComplete();
			}else{
			
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab3);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			StringRequest shopsMoreRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					tab3ShopsMoreListener, tab3ShopsMoreErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsMoreRequest);
			}
		}
	};
	
	/**
	 * A tab 3 geosearch failure ends only tab 3's refresh.
	 */
	private Response.ErrorListener tab3LoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab3.onRefreshComplete();
		}
	};
	
	/**
	 * A tab 3 load-more geosearch failure ends only tab 3's load-more.
	 */
	private Response.ErrorListener tab3MoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab3.onLoadMoreComplete();
		}
	};
	
	/**
	 * Tab 3 store reply. The String overload does the work, and the Object callback below casts
	 * and forwards to it.
	 */
	private Response.Listener tab3ShopsListener = new Response.Listener() {
		public void onResponse(String response) {
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				shopsTab3 = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {
				}.getType());
				for (Shop shop : shopsTab3) {
					// Distances come from distanceBySidTab3. A SID missing there gives that shop a
					// null distance.
					shop.setDistance(distanceBySidTab3.get(shop.getSID()));
				}
				adapterTab3 = new NearbyShopAdapter(context, shopsTab3);
				listViewTab3.setAdapter(adapterTab3);
				adapterTab3.notifyDataSetChanged();
				pagerTab3.setCurrentPage("1");
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
			}
			// The refresh is ended after both success and a JSONException.
			pagerTab3.onRefreshComplete();
		}
		@Override
		public void onResponse(Object response) {
			this.onResponse((String)response);
		}
	};
	
	/**
	 * A failed store request ends tab 3's refresh.
	 */
	private Response.ErrorListener tab3ShopsErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab3.onRefreshComplete();
		}
	};
	
	/**
	 * Tab 3 append step. shopsTab3 must already hold a list from a first load.
	 */
	private Response.Listener tab3ShopsMoreListener = new Response.Listener() {

		
		public void onResponse(String response) {
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				
				List<Shop> shopsAdd = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {}.getType());
				for (Shop shop : shopsAdd) {
					shop.setDistance(distanceBySidTab3.get(shop.getSID()));
				}
				
				for (int i = 0; i < shopsAdd.size(); i++) {
					shopsTab3.add(shopsAdd.get(i));
				}
				
				adapterTab3.setItems(shopsTab3);
				adapterTab3.notifyDataSetChanged();
				
				// The same counter increment, from "n" to "n+1".
				int parseInt = Integer.parseInt(pagerTab3.getCurrentPage());
				int changePage = parseInt+1;
				pagerTab3.setCurrentPage(""+changePage);
				
				pagerTab3.onLoadMoreComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab3.onLoadMoreComplete();
			}
		}
		
		@Override
		public void onResponse(Object response) {
			this.onResponse((String)response);
		}
	};
	
	/**
	 * A failed store request for tab 3 load-more ends only that load-more.
	 */
	private Response.ErrorListener tab3ShopsMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab3.onLoadMoreComplete();
		}
	};
	
	
	/**
	 * Tab 4 first load with radius 3000. It closes the dialog and chains to tab4ShopsListener.
	 */
	private Response.Listener tab4LoadListener  = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		private void handleResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			Gson gson = new Gson();
			JSONArray arrays = null;
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab4.onRefreshComplete();
				return;
			}
			sidsTab4 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			for (Sid sid : sidsTab4) {
				distanceBySidTab4.put(sid.getSID(), sid.getDistance());
			}
			
			// An empty tab 4 reply ends the refresh with the fixed message.
			if(sidsTab4.size()==0){
				ToastUtil.show(context, "无数据");
				pagerTab4.onRefreshComplete();
			}else{
			
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab4);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			StringRequest shopsLoadRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					tab4ShopsListener, tab4ShopsErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsLoadRequest);
			}
		}
	};
	
	/**
	 * Tab 4 load-more, which chains to tab4ShopsMoreListener for a non-empty page.
	 */
	private Response.Listener tab4MoreListener  = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		private void handleResponse(String response) {
			Gson gson = new Gson();
			JSONArray arrays = null;
			try {
				arrays = new JSONObject(response).getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab4.onLoadMoreComplete();
				return;
			}
			sidsTab4 = gson.fromJson(arrays.toString(),
					new TypeToken<ArrayList<Sid>>() {
					}.getType());
			
			for (Sid sid : sidsTab4) {
				distanceBySidTab4.put(sid.getSID(), sid.getDistance());
			}
			
			if(sidsTab4.size()==0){
				ToastUtil.show(context, getResources().getString(R.string.after_the_data_load));
				pagerTab4.onLoadMoreComplete();
			}else{
			
			final Map params =new HashMap<>();
			String builedJson = buildSidJson(sidsTab4);
			params.put("SIDS", builedJson);
			params.put("flag", "shops");
			
			StringRequest shopsMoreRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.ACTION_STORES_BY_SIDS,
					tab4ShopsMoreListener, tab4ShopsMoreErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
				return params;
				};
			};
			requestQueue.add(shopsMoreRequest);
			}
		}
	};
	
	/**
	 * A tab 4 geosearch failure ends only tab 4's refresh.
	 */
	private Response.ErrorListener tab4LoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab4.onRefreshComplete();
		}
	};
	
	/**
	 * A tab 4 load-more geosearch failure ends only tab 4's load-more.
	 */
	private Response.ErrorListener tab4MoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab4.onLoadMoreComplete();
		}
	};
	
	/**
	 * Tab 4 store reply. It replaces the list and adapter and resets the counter to "1".
	 */
	private Response.Listener tab4ShopsListener = new Response.Listener() {
		public void onResponse(String response) {
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				shopsTab4 = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {
				}.getType());
				for (Shop shop : shopsTab4) {
					shop.setDistance(distanceBySidTab4.get(shop.getSID()));
				}
				adapterTab4 = new NearbyShopAdapter(context, shopsTab4);
				listViewTab4.setAdapter(adapterTab4);
				adapterTab4.notifyDataSetChanged();
				pagerTab4.setCurrentPage("1");
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
			}
			// This is reached after success and after a JSONException, so the refresh always ends
			// here once the store reply arrives.
			pagerTab4.onRefreshComplete();
		}
		@Override
		public void onResponse(Object response) {
			this.onResponse((String)response);
		}
	};
	
	/**
	 * A failed store request ends tab 4's refresh.
	 */
	private Response.ErrorListener tab4ShopsErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab4.onRefreshComplete();
		}
	};
	
	/**
	 * Tab 4 append step. It needs shopsTab4 and adapterTab4 from a completed tab 4 first load.
	 */
	private Response.Listener tab4ShopsMoreListener = new Response.Listener() {

		
		public void onResponse(String response) {
			JSONArray strArr = null;
			try {
				strArr = new JSONObject(response).getJSONArray("Stores");
				
				List<Shop> shopsAdd = gson.fromJson(strArr.toString(),new TypeToken<ArrayList<Shop>>() {}.getType());
				for (Shop shop : shopsAdd) {
					shop.setDistance(distanceBySidTab4.get(shop.getSID()));
				}
				
				for (int i = 0; i < shopsAdd.size(); i++) {
					shopsTab4.add(shopsAdd.get(i));
				}
				
				adapterTab4.setItems(shopsTab4);
				adapterTab4.notifyDataSetChanged();
				
				// Page text "1" becomes "2", "2" becomes "3", and so on.
				int parseInt = Integer.parseInt(pagerTab4.getCurrentPage());
				int changePage = parseInt+1;
				pagerTab4.setCurrentPage(""+changePage);
				
				pagerTab4.onLoadMoreComplete();
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				pagerTab4.onLoadMoreComplete();
			}
		}
		
		@Override
		public void onResponse(Object response) {
			this.onResponse((String)response);
		}
	};
	
	/**
	 * A failed store request for tab 4 load-more ends only that load-more.
	 */
	private Response.ErrorListener tab4ShopsMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error,context));
			pagerTab4.onLoadMoreComplete();
		}
	};
	
	
	// Builds a JSON array of {"SID":"..."} objects for the store lookup request.
	private String buildSidJson(List<Sid> sids) {
		// Each id is wrapped as {"SID":"id"}. With ids a and b the result is
		// [{"SID":"a"},{"SID":"b"}]. An empty list gives "[]", although the callers only reach
		// this with at least one id.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		for (int i = 0; i < sids.size(); i++) {
			stringBuilder.append("{\"");
			stringBuilder.append("SID");
			stringBuilder.append("\"");
			stringBuilder.append(":");
			stringBuilder.append("\"");
			stringBuilder.append(sids.get(i).getSID());
			stringBuilder.append("\"");
			stringBuilder.append("}");
			// A comma goes after every element except the last, so the array has no trailing
			// separator.
			if (i != (sids.size() - 1)) {
				stringBuilder.append(",");
			}
		}
		return stringBuilder.append("]").toString();
	}
	
	// Query parameters for the nearby geosearch; radius is left out when empty.
	private Map buildParams(String AK,String GEOTABLE_ID,String RADIUS,String PAGEINDEX,
			String LOCATION_X,String LOCATION_Y) {
		// Every value is a string. location joins the two coordinates with a comma, and page_size
		// is fixed at 10. RADIUS must not be null, because equals is called on it.
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("ak", AK);
		params.put("geotable_id", GEOTABLE_ID);
		params.put("location",LOCATION_X+","+LOCATION_Y);
		params.put("page_index", PAGEINDEX);
		params.put("sortby","distance:1");
		params.put("filter", "Hide:[0]");
		params.put("page_size", "10");
		// Every call in this class passes "500", "1000", "2000" or "3000", so radius is always
		// present in practice.
		if(!RADIUS.equals("")){
			params.put("radius", RADIUS);
		}
		return params;
	}

}
