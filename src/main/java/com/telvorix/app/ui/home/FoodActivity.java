/*
 * Shows a food section with three swipeable pages: new products, vouchers and nearby shops. Each
 * page is a pull-to-refresh list with a rotating ad banner as its header. initViews builds the
 * pages and wires the tabs, the drop-down filter panels and item navigation; initData then sends
 * the three first-page requests, whose Volley listeners parse JSON with Gson, work out distances
 * from the user's location and install adapters. The shop page loads in two stages: a nearby
 * search returns shop IDs and distances, cached in shopDistances, then a POST fetches details for
 * those IDs and the cached distances are attached. Tab state 2 means a drop-down is open (the
 * category list for tab 0, the district/street lists for tab 2), and picking a category or street
 * re-sends that page's first request with the filter.
 */
package com.telvorix.app.ui.home;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.DistrictAdapter;
import com.telvorix.app.adapter.FoodShopAdapter;
import com.telvorix.app.adapter.FoodTypeAdapter;
import com.telvorix.app.adapter.FoodVoucherAdapter;
import com.telvorix.app.adapter.NewProductAdapter3;
import com.telvorix.app.adapter.StreetAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.AD;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.DistrictBean;
import com.telvorix.app.data.FoodShop;
import com.telvorix.app.data.FoodTypeBean;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.Sid;
import com.telvorix.app.data.StreetBean;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.MyRadioButton;
import com.telvorix.app.view.NoNetworkView;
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

/**
 * Implements OnItemClickListener only for the category drop-down; onItemClick ignores every other
 * list, and the three page lists get their own anonymous listeners.
 */
public class FoodActivity extends AbsListViewBaseActivity implements OnItemClickListener{

	private ViewPager viewPager;
	private TextView titleView;
	private RadioGroup tabGroup;
	/**
	 * Filled in initTabs in the order rb0, rb1, rb2, so an index here is also the ViewPager page
	 * index and the tab argument of switchTab.
	 */
	private List<MyRadioButton> tabButtons = new ArrayList<MyRadioButton>();
	private ListView typeListView,districtListView,streetListView;
	private LinearLayout districtLayout;
	private LinearLayout backgroundLayout;
	private LoadingDialog progressDialog;
	/**
	 * Stays null until the first category response; the rb0 handler uses null to decide whether to
	 * fetch categories or just open the panel.
	 */
	List<FoodTypeBean> types;
	FoodTypeAdapter typeAdapter;
	/**
	 * The category currently flagged selected; its flag is cleared when another is picked, and its
	 * CID becomes the product-list filter.
	 */
	private FoodTypeBean selectedType;
	/**
	 * Holds DistrictBean items in the same order as districtListView rows, so a row position
	 * indexes straight into it; null until the district request succeeds.
	 */
	private List districts;
	
	private RelativeLayout contentLayout;	
													  //优惠券
	private PullRefreshListLayout voucherLoader;	  // XListView封装
	private XListView voucherListView;				  // 	ListView封装
	private FoodVoucherAdapter voucherAdapter;		  // 		Adapter
	private ImageCycleView voucherBanner;			  // 广告封装
	/**
	 * Replaced by each first-page voucher response and grown in place by load-more responses.
	 */
	private List vouchers;
	
													  //商家
	private PullRefreshListLayout shopLoader;
	private XListView shopListView;
	private FoodShopAdapter shopAdapter;
	private ImageCycleView shopBanner;
	/**
	 * Replaced by each shop-detail response and appended to by each load-more detail response.
	 */
	private List<FoodShop> shops;
	
												      //新品
	private PullRefreshListLayout productLoader;
	private XListView productListView;
	private NewProductAdapter3 productAdapter;
	private ImageCycleView productBanner;
	private List products;
	
	/**
	 * Set only by the product first-page response and shared by all three banners; a banner
	 * position indexes into it.
	 */
	private List<AD> ads;
	/**
	 * Only the most recent batch of nearby IDs; each nearby or load-more search overwrites it.
	 */
	private List<Sid> sids;
	
	/**
	 * Read once in initViews as strings; calculateDistance skips the distance call when either one
	 * is empty.
	 */
	String userLongitude,userLatitude;
	private Gson gson = new Gson();
	/**
	 * Keyed by shop SID and filled from every nearby search; nothing here removes entries, and a
	 * later batch overwrites the distance for the same SID.
	 */
	private Map<String,String> shopDistances = new HashMap<String,String>();
	
	String searchKeyword = "";
	/**
	 * Read once in initViews and sent with every list and district request.
	 */
	private String city;
	
	/**
	 * 新品表加载成功的回复
	 */
	private Response.Listener productSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleProductResponse((String)response);
		} 

		public void handleProductResponse(String response){
			// The dialog is dismissed and the refresh finished before parsing, so a malformed body
			// cannot leave the spinner on screen.
			LoadingDialog.dismiss(progressDialog);
			productLoader.onRefreshComplete();
			try
			{
				JSONObject object = new JSONObject(response);
				JSONArray jsonArrayProduct = object.getJSONArray("product");
				// After a first-page load the loader's page is reset to "1", whatever page the
				// loader held before.
				productLoader.setCurrentPage("1");
				products = gson.fromJson(jsonArrayProduct.toString(), new TypeToken<ArrayList<Newproduct>>() {}.getType());
				// Each parsed item must implement ListItemInterface; otherwise the cast inside
				// fillDistances throws and the catch below handles it.
				fillDistances(products);
				// A new adapter is built on every refresh, so the previous list and its scroll
				// position are dropped.
				productAdapter = new NewProductAdapter3(context, products);
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.applyEmptyListPullState(products,productListView);
				
				// Ads
				JSONArray jsonArrayAds = object.getJSONArray("ads");
				ads = gson.fromJson(jsonArrayAds.toString(), new TypeToken<ArrayList<AD>>() {}.getType());
				// With an empty ads array all three banners keep whatever images they already had.
				if(!ads.isEmpty()) {
					ArrayList<String> urls = new ArrayList<String>();
					ArrayList<String> descriptions = new ArrayList<String>();
					for(AD ad:ads) {
						urls.add(ad.getADPhoto());
						// One blank description per URL keeps both lists the same length.
						descriptions.add("");
					}
					voucherBanner.setImageData(urls,descriptions,bannerListener);
					productBanner.setImageData(urls,descriptions,bannerListener);
					shopBanner.setImageData(urls,descriptions,bannerListener);
				}
			} catch(Exception e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	
	private ImageCycleView.ImageCycleCallback bannerListener = new ImageCycleView.ImageCycleCallback() {

		@Override
		public void onItemClick(int position, View imageView) {
			// Taps on positions past the end of ads are ignored.
			if (position >= ads.size()) {
				return;
			}
			AD ad = ads.get(position);
			// The ad type picks the destination: "store" opens ShopActivity with a Shop holding
			// only the ad ID as SID, "activity" opens CouponActivity2, "product" opens
			// NewProductActivity2, and any other type does nothing.
			if(ad.getType().equals("store")) { // 调用店铺activity
				Bundle bundle = new Bundle();
				Shop shop = new Shop();
				shop.setSID(ad.getID());
				bundle.putSerializable("shop", shop);
				Uris.openActivity(context, ShopActivity.class, bundle);
			} else if(ad.getType().equals("activity")) { // 调用优惠券activity
				Bundle bundle = new Bundle();
				Coupon coupon = new Coupon();
				coupon.setAID(ad.getID());
				bundle.putSerializable("coupon",coupon);
				Uris.openActivity(context, CouponActivity2.class, bundle);
			} else if(ad.getType().equals("product")) { //调用新品activity
				Bundle bundle = new Bundle();
				Newproduct newproduct = new Newproduct();
				newproduct.setPID(ad.getID());
				bundle.putSerializable("newProduct", newproduct);
				Uris.openActivity(context,NewProductActivity2.class,bundle);
			}
		}

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			// Images load through the shared ImageLoader with the application's ad display
			// options.
			ImageLoader.getInstance().displayImage(imageURL, imageView,MyApplication.adOptions);
		}
	};
	
	
	/**
	 * 新品表加载不成功的回复
	 */
	private Response.ErrorListener productErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// On a first-page failure a NoNetworkView is laid over contentLayout; tapping it
			// removes the overlay and reruns initData, which re-requests all three lists, not only
			// products.
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismiss(progressDialog);
			productLoader.onRefreshComplete();
			final NoNetworkView noNetworkView = new NoNetworkView(context, contentLayout, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					contentLayout.removeView(noNetworkView);
					initData();
				}
			});
		}
	};
		
				
	/**
	 * 新品列表滚动到底部加载更多成功的回复
	 */
	private Response.Listener productMoreSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// Handles a product load-more page; here the page number comes from the response's
			// "currentpage" field.
			handleMoreProductResponse((String)response);
		}

		public void handleMoreProductResponse(String response){
			LoadingDialog.dismiss(progressDialog);
			productLoader.onLoadMoreComplete();
			try
			{
				JSONObject object = new JSONObject(response);
				JSONArray jsonArray = object.getJSONArray("product");
				productLoader.setCurrentPage(object.getString("currentpage"));
				Gson gson = new Gson(); 
				List list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Newproduct>>() {}.getType());
				fillDistances(list);
				// Appends into products, so a first page must have loaded already; otherwise
				// products and productAdapter are still null and the catch below runs.
				for(int k=0;k<list.size();k++) {
					products.add(list.get(k));
				}
				productAdapter.setProducts(products);
				productAdapter.notifyDataSetChanged();
				// Gets only the newly fetched page, not the merged list.
				PullRefreshListLayout.applyListPullState(list, productListView);
			} catch(Exception e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	
	/**
	 * 新品列表滚动到底部加载更多不成功的回复
	 */
	private Response.ErrorListener productMoreErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			// On failure the list and the loader's current page are left as they were.
			productLoader.onLoadMoreComplete();
		}
	};
	
	
	
	/**
	 * 优惠券加载成功的回复
	 */
	private Response.Listener voucherSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// Same shape as the product handler, but it reads the "voucher" key and the items are
			// parsed as Newproduct.
			handleVoucherResponse((String)response);
		} 

		public void handleVoucherResponse(String response){
			LoadingDialog.dismiss(progressDialog);
			voucherLoader.onRefreshComplete();
			try {
				JSONObject object = new JSONObject(response);					
				JSONArray jsonArrayProduct = object.getJSONArray("voucher");
				voucherLoader.setCurrentPage("1");
				vouchers = gson.fromJson(jsonArrayProduct.toString(), new TypeToken<ArrayList<Newproduct>>() {}.getType());
				fillDistances(vouchers);
				
				voucherAdapter = new FoodVoucherAdapter(context,vouchers);
				voucherListView.setAdapter(voucherAdapter);
				voucherListView.setVisibility(View.VISIBLE);
				// Unlike products, a voucher failure shows no retry overlay; the user must pull to
				// refresh.
				PullRefreshListLayout.applyEmptyListPullState(vouchers,voucherListView);
			} catch(Exception e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	/**
	 * 优惠券表加载不成功的回复
	 */
	private Response.ErrorListener voucherErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismiss(progressDialog);
			// Ends the voucher refresh so the pull indicator does not stay shown.
			voucherLoader.onRefreshComplete();
		}
	};
	
	/**
	 * 优惠券列表滚动到底部加载更多成功的回复
	 */
	private Response.Listener voucherMoreSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleMoreVoucherResponse((String)response);
		}

		// Appends a voucher page and takes the page number from the response's "currentpage"
		// field; it needs a prior first page just as the product version does.
		public void handleMoreVoucherResponse(String response){
			LoadingDialog.dismiss(progressDialog);
			voucherLoader.onLoadMoreComplete();
			try
			{
				JSONObject object = new JSONObject(response);
				JSONArray jsonArray = object.getJSONArray("voucher");
				voucherLoader.setCurrentPage(object.getString("currentpage"));
				Gson gson = new Gson(); 
				List list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Newproduct>>() {}.getType());
				fillDistances(list);
				for(int k=0;k<list.size();k++) {
					vouchers.add(list.get(k));
				}
				voucherAdapter.setItems(vouchers);
				voucherAdapter.notifyDataSetChanged();
				PullRefreshListLayout.applyListPullState(list, voucherListView);
			} catch(Exception e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	
	/**
	 * 优惠券列表滚动到底部加载更多不成功的回复
	 */
	private Response.ErrorListener voucherMoreErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			// The loaded vouchers and current page stay as they were.
			voucherLoader.onLoadMoreComplete();
		}
	};
	
		
	/**
	 * 附近商家加载成功的回复
	 */
	private Response.Listener shopNearbySuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// First stage of a shop refresh: the "contents" array gives Sid entries whose
			// distances are cached before the detail request is sent.
			handleNearbyShopResponse((String)response);
		}

		public void handleNearbyShopResponse(String response){
			Log.v("", "=========="+response);
			LoadingDialog.dismiss(progressDialog);
			Gson gson = new Gson();
			try{
				JSONObject json2 = new JSONObject(response);
				JSONArray jsonArray2 = json2.getJSONArray("contents");
				sids = gson.fromJson(jsonArray2.toString(), new TypeToken<ArrayList<Sid>>(){}.getType());
				for(Sid sid: sids){
					shopDistances.put(sid.getSID(), sid.getDistance());
				}
				PullRefreshListLayout.applyEmptyListPullState(sids, shopListView);
				// With no IDs there is no second request, so the refresh is finished here;
				// otherwise shopDetailSuccessListener or shopDetailErrorListener finishes it.
				if(sids.size() == 0){
					shopLoader.onRefreshComplete();
				}else{
					// The ID list travels as a JSON array string, e.g. SIDs 12 and 40 become
					// ["12","40"]; the map is built once and captured so every getParams call
					// returns it.
					final Map params = buildShopParams(city,sidsToJson(sids),"1");
					Request<String> request4 = new StringRequest(Request.Method.POST, MyApplication.uris.shopsByIdUrl,shopDetailSuccessListener, shopDetailErrorListener) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return params;
						}
					};
					requestQueue.add(request4);
				}
			} catch(Exception e) {
				// A parse failure here also ends the refresh, since no detail request was sent.
				e.printStackTrace();
				ToastUtil.showToast(context,getResources().getString(R.string.data_exception_reload));
				shopLoader.onRefreshComplete();
			}
		}
	};
	/**
	 * 附近商家加载不成功的回复
	 */
	private Response.ErrorListener shopNearbyErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			// Nearby-search failure ends the refresh and leaves the current shop list on screen.
			shopLoader.onRefreshComplete();
		}
	};
	
	
	/**
	 * 附近商家加载更多成功的回复
	 */
	private Response.Listener shopSidSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// First stage of a shop load-more: same parsing as the refresh path, but it chains to
			// shopMoreSuccessListener and shopMoreErrorListener.
			handleSidResponse((String)response);
		}

		public void handleSidResponse(String response){
			Gson gson = new Gson();
			try {
				JSONObject json2 = new JSONObject(response);
				JSONArray jsonArray2 = json2.getJSONArray("contents");
				sids = gson.fromJson(jsonArray2.toString(), new TypeToken<ArrayList<Sid>>(){}.getType());
				for(Sid sid: sids){
					shopDistances.put(sid.getSID(), sid.getDistance());
				}
				PullRefreshListLayout.applyListPullState(sids, shopListView);
				// An empty batch ends load-more at once; otherwise the detail listeners end it.
				if(sids.size() == 0){
					shopLoader.onLoadMoreComplete();
				}else{
					final Map params = buildShopParams(city,sidsToJson(sids),"1");
					Request<String> request4 = new StringRequest(Request.Method.POST, MyApplication.uris.shopsByIdUrl,shopMoreSuccessListener, shopMoreErrorListener) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return params;
						}
					};
					requestQueue.add(request4);
				}
			} catch(Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(context,getResources().getString(R.string.data_exception_reload));
				shopLoader.onLoadMoreComplete();
			}
		}
	};
	/**
	 * 附近商家加载更多不成功的回复
	 */
	private Response.ErrorListener shopSidErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			// Failure ends load-more without changing the list or page.
			shopLoader.onLoadMoreComplete();
		}
	};
	
	
	
	/**
	 * Shops详细信息加载成功的回复
	 */
	private Response.Listener shopDetailSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// Second stage of a shop refresh: replaces the shop list with the "store" array.
			handleShopDetailResponse((String)response);
		}

		public void handleShopDetailResponse(String response){
			Log.v("", "=========="+response);
			shopLoader.onRefreshComplete();
			try {
				JSONObject json3 = new JSONObject(response);
				JSONArray jsonArray3 = json3.getJSONArray("store");
				shops = gson.fromJson(jsonArray3.toString(), new TypeToken<ArrayList<FoodShop>>(){}.getType());
				for(FoodShop shop: shops) {
					// Distance comes from the cache filled by the nearby search; a shop whose SID
					// is missing from the cache gets null from Map.get.
					shop.setDistance(shopDistances.get(shop.getSID()));
				}
				
				shopAdapter = new FoodShopAdapter(context, shops);
				shopListView.setAdapter(shopAdapter);
				shopAdapter.notifyDataSetChanged();
				// The page is set to "1" only after the details succeed.
				shopLoader.setCurrentPage("1");
			} catch(Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(context,getResources().getString(R.string.data_exception_reload));
			}
		}
	};
	/**
	 * Shops详细信息加载不成功的回复
	 */
	private Response.ErrorListener shopDetailErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			// Failure ends the refresh that the nearby-search stage left open.
			shopLoader.onRefreshComplete();
		}
	};
	
	
	/**
	 * Shops加载更多成功的回复
	 */
	private Response.Listener shopMoreSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleMoreShopResponse((String)response);
		}

		public void handleMoreShopResponse(String response){
			try {
				// Load-more is ended before parsing so a bad body cannot leave the footer
				// spinning.
				shopLoader.onLoadMoreComplete();
				JSONObject json3 = new JSONObject(response);
				JSONArray jsonArray3 = json3.getJSONArray("store");
				List list = gson.fromJson(jsonArray3.toString(), new TypeToken<ArrayList<FoodShop>>(){}.getType());
				// Distances are taken from the same cache that the load-more nearby search just
				// extended.
				for(FoodShop shop: (List<FoodShop>)list) {
					shop.setDistance(shopDistances.get(shop.getSID()));
				}
				
				// Appends to shops, which needs a prior successful refresh; before that shops is
				// null and the catch runs.
				for(int k=0;k<list.size();k++) {
					shops.add((FoodShop)list.get(k));
				}
				shopAdapter.setShops(shops);
				shopAdapter.notifyDataSetChanged();
				// The page is advanced locally because this response carries no page field, e.g.
				// "1" becomes "2"; a non-numeric page throws, and the catch below handles it.
				int page = Integer.parseInt(shopLoader.getCurrentPage());
				page++;
				shopLoader.setCurrentPage(page + "");
			} catch(Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(context,getResources().getString(R.string.data_exception_reload));
			}
		}
	};
	/**
	 * Shops更多加载不成功的回复
	 */
	private Response.ErrorListener shopMoreErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			shopLoader.onLoadMoreComplete();
		}
	};
	
	
	

/**************************************************  分区导航  *************************************************/
	/**
	 * 分区导航成功加载的回复
	 */
	private Response.Listener typeSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// Categories are fetched lazily on the first tap of tab 0; on success the activity
			// becomes the list's click listener and the category panel opens.
			handleTypeResponse((String)response);
		}

		public void handleTypeResponse(String response){
			LoadingDialog.dismiss(progressDialog);
			Gson gson = new Gson();
			try {
				JSONObject json = new JSONObject(response);
				JSONArray jsonArray = json.getJSONArray("type");
				types = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<FoodTypeBean>>(){}.getType());
				typeAdapter = new FoodTypeAdapter(types,context);
				typeListView.setAdapter(typeAdapter);
				typeListView.setOnItemClickListener(FoodActivity.this);
				// State 2 on tab 0 makes switchTab show the category panel.
				switchTab(0, 2);
			} catch(Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(context,getResources().getString(R.string.data_exception_reload));
			}
		}
	};
	/**
	 * 分区导航加载不成功的回复
	 */
	private Response.ErrorListener typeErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(progressDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
	/**
	 * 商圈加载成功的回复
	 */
	private Response.Listener districtSuccessListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// Districts are fetched lazily on the first tap of tab 2.
			handleDistrictResponse((String)response);
		}

		public void handleDistrictResponse(String response){
			LoadingDialog.dismiss(progressDialog);
			try {
				JSONObject json = new JSONObject(response);
				JSONArray jsonArray = json.getJSONArray("district");
				districts = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<DistrictBean>>(){}.getType());
				// On a non-empty result the district panel opens and the street list is pre-filled
				// with the first district's streets; an empty result shows a toast and keeps the
				// panel closed.
				if(districts.size()>0) {
					switchTab(2, 2);
					DistrictAdapter districtAdapter = new DistrictAdapter(context,districts);
			        districtListView.setAdapter(districtAdapter);
			        StreetAdapter streetAdapter = new StreetAdapter(context,((DistrictBean)districts.get(0)).getStreet());
					streetListView.setAdapter(streetAdapter);
				} else {
					ToastUtil.showToast(context, "暂无数据");
				}
			} catch(JSONException e) {
				e.printStackTrace();
				MyApplication.handleDataException(context, e);
			}
		}
	};
	/**
	 * 商圈加载不成功的回复
	 */
	private Response.ErrorListener districtErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(progressDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_food;
	}
	
	
	@Override
	protected void initViews() {
		// Location and city are read before any loader is set up, because the parameter maps built
		// below embed them.
		userLatitude = ((MyApplication) getApplication()).getLatitude() + "";
		userLongitude = ((MyApplication) getApplication()).getLongitude() + "";
		city = ((MyApplication)getApplication()).getCityName();
		initTitle();
		initTabs();
		final List<View> pages= new ArrayList<View>();
		
		
		
		/**************************************************************************************************
		 *                                       PAGE 3  商家                                             *
		 **************************************************************************************************/
		shopLoader = new PullRefreshListLayout(context);
		// 基本
		shopLoader.setUri(Uris.lbsUrl);
		shopLoader.setRequestState(3);
		// 刷新
		shopLoader.setRefresh_parameter(buildNearbyParams("YOUR_BAIDU_AK","YOUR_GEOTABLE_ID",
				"0",userLongitude,userLatitude,""));
		// 加载更多
		shopLoader.setLoadMore_parameter(buildNearbyParams("YOUR_BAIDU_AK","YOUR_GEOTABLE_ID",
				"0",userLongitude,userLatitude,""));
		shopLoader.setRefreshListeners(shopNearbySuccessListener, shopNearbyErrorListener);
		shopLoader.setLoadMoreListeners(shopSidSuccessListener, shopSidErrorListener);
		// ListView
		shopListView = shopLoader.getmListView();
		// The adapter starts with a null list so the ListView has an adapter before any data
		// arrives.
		shopAdapter = new FoodShopAdapter(context, null);
		shopListView.setAdapter(shopAdapter);
		shopAdapter.notifyDataSetChanged();
		// Header
		LayoutParams bannerParams = new LayoutParams(LayoutParams.FILL_PARENT,
				(int)(ScreenUtil.getScreenWidth(context)*0.5));
		shopBanner = new ImageCycleView(context,null);
	    shopBanner.setLayoutParams(bannerParams);
	    shopListView.addHeaderView(shopBanner);
		// 跳转
		shopListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// getItemAtPosition on the parent goes through the list's header-wrapping adapter,
				// so the banner header's position offset is accounted for.
				FoodShop shop = (FoodShop)parent.getItemAtPosition(position);
				Shop s = new Shop();
				s.setSID(shop.getSID());
				bundle.putSerializable("shop", s);
				Uris.openActivity(context,ShopActivity.class, bundle);
			}
		});

		
		
		
		/**************************************************************************************************
		 *                                       PAGE 1  新品                                             *
		 **************************************************************************************************/
		// -------------------- 新品listView封装
		productLoader = new PullRefreshListLayout(context);
		productListView = productLoader.getmListView();
		// -------------------- 新品listView基本信息
		productLoader.setRequestState(2);
		// -------------------- 新品listView 刷新和加载更多参数
		productLoader.setRefresh_parameter(buildCouponParams(
				city,"0",""));
		productLoader.setLoadMore_parameter(buildCouponParams(
				city,productLoader.getCurrentPage(),""));
		productLoader.setRefreshListeners(productSuccessListener, productErrorListener);
		productLoader.setLoadMoreListeners(productMoreSuccessListener, productMoreErrorListener);
		productLoader.setUri(MyApplication.uris.productListUrl);
		// -------------------- 广告栏
		LayoutParams productBannerParams = new LayoutParams(LayoutParams.FILL_PARENT,
				(int)(ScreenUtil.getScreenWidth(context)*0.5));
		productBanner = new ImageCycleView(context,null);
	    productBanner.setLayoutParams(productBannerParams);
	    productListView.addHeaderView(productBanner);
		// -------------------- 外边距
	    LinearLayout.LayoutParams productLayoutParams = new LinearLayout.LayoutParams(
	            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    // Margins are raw pixels: 10 on left, top and right, none at the bottom.
	    productLayoutParams.setMargins(10, 10, 10, 0);
	    productLoader.setLayoutParams(productLayoutParams);
		
		
		
		
		/**************************************************************************************************
		 *                                       PAGE 2  优惠券                                           *
		 **************************************************************************************************/
		// -------------------- 优惠券部分封装
		voucherLoader = new PullRefreshListLayout(context);
		voucherListView = voucherLoader.getmListView();
		// -------------------- 优惠券部分基本信息
		voucherLoader.setRequestState(2);
		// -------------------- 优惠券部分刷新和加载更多参数
		voucherLoader.setRefresh_parameter(buildProductParams(
				city, "0"));
		voucherLoader.setLoadMore_parameter(buildProductParams(
				city, voucherLoader.getCurrentPage()));
		voucherLoader.setRefreshListeners(voucherSuccessListener, voucherErrorListener);
		voucherLoader.setLoadMoreListeners(voucherMoreSuccessListener, voucherMoreErrorListener);
		voucherLoader.setUri(MyApplication.uris.voucherListUrl);
		// -------------------- 广告栏
		LayoutParams voucherBannerParams = new LayoutParams(LayoutParams.FILL_PARENT,
				(int)(ScreenUtil.getScreenWidth(context)*0.5));
		voucherBanner = new ImageCycleView(context,null);
	    voucherBanner.setLayoutParams(voucherBannerParams);
	    voucherListView.addHeaderView(voucherBanner);
		// -------------------- ListView跳转
	    voucherListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Voucher rows are cast to Newproduct because the voucher handlers parse them as
				// that type.
				Newproduct product = (Newproduct)parent.getItemAtPosition(position);
				bundle.putSerializable("newProduct", product);
				Uris.openActivity(context,NewProductActivity2.class, bundle);
				
			}
		});
		
		
		
		// Add order sets page indexes: 0 products, 1 vouchers, 2 shops, matching rb0 to rb2.
		pages.add(productLoader); // 新品
		pages.add(voucherLoader);   // 优惠券
		pages.add(shopLoader);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int arg0) {
				// Swiping syncs the tabs: the new page's tab goes to state 1 unless it is already
				// 1 or 2, so an open drop-down state is kept, and every other tab goes to 0.
				for(int k=0;k<tabButtons.size();k++) {
					if(arg0 == k) {
						if(tabButtons.get(k).getState() !=1 && tabButtons.get(k).getState()!=2) {
							tabButtons.get(k).setState(1);
						}
					} else {
						tabButtons.get(k).setState(0);
					}
				}
			}
			
		});
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		// Parent view for the no-network overlay added by productErrorListener.
		contentLayout = (RelativeLayout) findViewById(R.id.super_vPager);
		
		
		
		backgroundLayout = (LinearLayout)findViewById(R.id.layout_background);
		// Tapping the dimmed background closes whichever drop-down is open.
		backgroundLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				switchTab(-1, -1);
			}
		});
		typeListView = (ListView)findViewById(R.id.listview_type);
		// The category list is 60% of screenWidth tall, e.g. 1080 gives 648 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(screenWidth*0.6));
		typeListView.setLayoutParams(params);
		
		districtLayout = (LinearLayout)findViewById(R.id.xzqListView);
		districtListView = (ListView)findViewById(R.id.lvDistrict);
		streetListView = (ListView)findViewById(R.id.lvStreet);
		districtListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The highlighted district is kept in DistrictAdapter's static field, and
				// notifyDataSetChanged redraws the rows with it.
				DistrictAdapter.selectedPosition = position;
				((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
				// Row positions match districts indexes, so the tapped district's streets rebuild
				// the street list.
				StreetAdapter streetAdapter = new StreetAdapter(context,((DistrictBean)districts.get(position)).getStreet());
				streetListView.setAdapter(streetAdapter);
			}
		});
		streetListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A street pick closes the panels, blanks the shop list, runs a new nearby search
				// filtered by the street ID, and stores the same filter in the loader so later
				// pulls and load-mores keep it.
				switchTab(-1, -1);
				progressDialog = new LoadingDialog(context);
				progressDialog.show();
				if(shopAdapter!=null) {
					// Setting a null list clears the visible shops while the filtered search runs.
					shopAdapter.setShops(null);
					shopAdapter.notifyDataSetChanged();
				}
				StreetBean street = (StreetBean)parent.getItemAtPosition(position);
				String url = Uris.buildUrl(Uris.lbsUrl, buildNearbyParams("YOUR_BAIDU_AK","YOUR_GEOTABLE_ID",
						"0",userLongitude,userLatitude,street.getId()));
				Request<String> request = new StringRequest(Request.Method.GET,url, shopNearbySuccessListener, shopNearbyErrorListener);
				requestQueue.add(request);
				
				shopLoader.setRefresh_parameter(buildNearbyParams("YOUR_BAIDU_AK","YOUR_GEOTABLE_ID",
						"0",userLongitude,userLatitude,street.getId()));
				shopLoader.setLoadMore_parameter(buildNearbyParams("YOUR_BAIDU_AK","YOUR_GEOTABLE_ID",
						"0",userLongitude,userLatitude,street.getId()));
			}
		});
	}
	
	@Override
	protected void initData() {
		// All three requests share this one dialog; each success or error handler dismisses it, so
		// the first reply closes it.
		progressDialog = new LoadingDialog(context);
		progressDialog.show();
		Request<String> request0 = new StringRequest(Request.Method.POST, MyApplication.uris.productListUrl,productSuccessListener, productErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// getParams runs when Volley builds the request body, so it uses the value of city
				// at that moment.
				return buildCouponParams(city,"0","");
			}
		};
		requestQueue.add(request0);
		
		Request<String> request1 = new StringRequest(Request.Method.POST, MyApplication.uris.voucherListUrl,voucherSuccessListener, voucherErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildProductParams(city,"0");
			}
		};
		requestQueue.add(request1);
		
		// The nearby search is a GET with parameters encoded into the URL, while the list
		// endpoints POST form parameters.
		String url = Uris.buildUrl(Uris.lbsUrl, buildNearbyParams("YOUR_BAIDU_AK","YOUR_GEOTABLE_ID",
				"0",userLongitude,userLatitude,""));
		Request<String> request4 = new StringRequest(Request.Method.GET,url, shopNearbySuccessListener, shopNearbyErrorListener);
		requestQueue.add(request4);
	}


	private void initTitle() {
		titleView = (TextView)findViewById(R.id.tv_title_name_title);
		titleView.setText("美食");
		// The left title action just closes this activity.
		setLeftTitleListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FoodActivity.this.finish();
			}
		});
	}

	private void initTabs() {
		tabButtons.add((MyRadioButton)findViewById(R.id.rb0));
		tabButtons.add((MyRadioButton)findViewById(R.id.rb1));
		tabButtons.add((MyRadioButton)findViewById(R.id.rb2));

		// One listener serves all three tab buttons and branches on the view ID.
		OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyRadioButton button = (MyRadioButton)v;
				switch(button.getId()) {
				case R.id.rb0: // 新品
					viewPager.setCurrentItem(0);
					// If the category panel is not open, the first tap fetches the categories (the
					// handler then opens the panel) and later taps open it at once; a tap while it
					// is open (state 2) collapses it to state 1.
					if(button.getState()!=2) {
						if(types==null) {
							progressDialog = new LoadingDialog(context);
							progressDialog.show();
							
							Request<String> request = new StringRequest(Request.Method.POST, MyApplication.uris.foodTypeUrl,
									typeSuccessListener, typeErrorListener);
							requestQueue.add(request);
						} else {
							switchTab(0, 2);
						}
					} else {
						switchTab(0, 1);
					}
					break;
				case R.id.rb1: // 优惠券
					viewPager.setCurrentItem(1);
					// The voucher tab has no drop-down, so it only ever goes to state 1.
					switchTab(1, 1);
					break;
				case R.id.rb2: // 附近商家
					viewPager.setCurrentItem(2);
					// Same toggle as the category tab, but it loads the districts and opens the
					// district panel.
					if(button.getState()!=2) {
						if(districts==null) {
							progressDialog = new LoadingDialog(context);
							progressDialog.show();
							
							// City and GetShopCount are sent once; the map is captured final so
							// Volley's getParams returns it.
							final Map params = new HashMap();
							params.put("City", city);
							params.put("GetShopCount", "1");
							Request<String> request = new StringRequest(Request.Method.POST, MyApplication.uris.districtUrl, 
									districtSuccessListener, districtErrorListener) {

								@Override
								protected Map<String, String> getParams() throws AuthFailureError {
									return params;
								}
							};
							requestQueue.add(request);
						} else {
							switchTab(2, 2);
						}
					} else {
						switchTab(2, 1);
					}
					break;
					
				}
			}
		};
		for(int k=0;k<tabButtons.size();k++) {
			tabButtons.get(k).setOnClickListener(listener);
		}
	}

	/**
	 * 切换标签状态，并显示对应的下拉视图
	 * @param tab index，-1 表示隐藏所有下拉视图
	 * @param state 标签状态
	 */
	private void switchTab(int tab,int state) {
		// (-1, -1) hides every panel and lowers any tab in state 2 to 1, leaving states 0 and 1
		// alone.
		if(tab==-1 && state==-1) { // 隐藏子view
			backgroundLayout.setVisibility(View.GONE);
			typeListView.setVisibility(View.GONE);
			districtLayout.setVisibility(View.GONE);
			for(int k=0;k<tabButtons.size();k++) {
				if(tabButtons.get(k).getState()==2) {
					tabButtons.get(k).setState(1);
				}
			}
			return;
		}
		// Otherwise the given tab takes the given state and every other tab is reset to 0.
		for(int k=0;k<tabButtons.size();k++) {
			if(tab==k) { // 有子view的是可选中的
				tabButtons.get(k).setState(state);
			} else {
				tabButtons.get(k).setState(0);
			}
		}
		// All panels are hidden first, so only the two open-panel cases below show one; e.g.
		// switchTab(1, 1) leaves everything hidden.
		backgroundLayout.setVisibility(View.GONE);
		typeListView.setVisibility(View.GONE);
		districtLayout.setVisibility(View.GONE);
		if(tab==0 && state==2) {
			backgroundLayout.setVisibility(View.VISIBLE);
			typeListView.setVisibility(View.VISIBLE);
			districtLayout.setVisibility(View.GONE);
		} else if(tab==2 && state==2) {
			backgroundLayout.setVisibility(View.VISIBLE);
			typeListView.setVisibility(View.GONE);
			districtLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 基本参数，Post方式
	 */
	private Map<String, String> buildShopParams(String city,String sids,String currentpage) {
		// SIDS expects the JSON array string produced by sidsToJson.
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", city);
		params.put("currentpage", currentpage);
		params.put("SIDS", sids);
		return params;
	}
	/**
	 * Used for the product list; CID is added only when non-empty, so "" sends just city and
	 * currentpage.
	 */
	private Map<String, String> buildCouponParams(String city,String currentpage,String cid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", city);
		params.put("currentpage", currentpage);
		if(!cid.equals(""))
			params.put("CID", cid);
		return params;
	}
	/**
	 * Used for the voucher list: city and page only, with no category filter.
	 */
	private Map<String, String> buildProductParams(String city,String currentpage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", city);
		params.put("currentpage", currentpage);
		return params;
	}
	
	
	/**
	 * 百度参数
	 * @param key
	 * @param table_id
	 * @param pagenum
	 * @param longitude
	 * @param latitude
	 * @param streetID
	 */
	private Map<String, String> buildNearbyParams(String key, String table_id, String pagenum, String longitude,
			String latitude,String streetID) {

		// location is "longitude,latitude", e.g. longitude 116.4 and latitude 39.9 give
		// "116.4,39.9".
		Map<String, String> params = new HashMap<String, String>();
		params.put("ak", key);
		params.put("geotable_id", table_id);
		params.put("location", longitude+","+latitude);
		params.put("page_index", pagenum);
		
		MyApplication instance = MyApplication.getInstance();
		// Read on every call from the application singleton, unlike city, which this activity
		// caches once.
		String cityID = instance.getCityId();
		
		// Street and city clauses are appended only when non-empty, e.g. street "7" and city "3"
		// give "FCID:1,1|Hide:[0]|StreetID:[7]|cityID:[3]".
		StringBuilder builder = new StringBuilder("FCID:1,1|Hide:[0]");
		
		if(streetID!=null && !streetID.equals(""))
			builder.append("|StreetID:["+streetID+"]");
		if(cityID!=null && !cityID.equals(""))
			builder.append("|cityID:["+cityID+"]");
		params.put("filter", builder.toString());
		// Results are ordered by the distance key, 10 per page.
		params.put("sortby", "distance:1");
		params.put("page_size", "10");
		params.put("radius", "100000000");
		return params;
	}
	
	
	/**
	 * 把SID列表拼成JSON数组字符串
	 */
	private String sidsToJson(List<Sid> sids){
		// Quotes each SID and joins them with commas: an empty list gives "[]", and one SID 5
		// gives ["5"].
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for(int i=0;i<sids.size();i++){
			builder.append("\"");
			builder.append(sids.get(i).getSID());
			builder.append("\"");
			// A comma follows every element except the last.
			if(i!=sids.size()-1) builder.append(",");
		}
		builder.append("]");
		return builder.toString();
	}
	
	private void fillDistances(List list) {
		// Every element must implement ListItemInterface; each item gets its distance in whole
		// meters as a string.
		for(int k=0;k<list.size();k++) {
			ListItemInterface item = (ListItemInterface)list.get(k);
			item.setDistance(calculateDistance(item.getLng(),item.getLat()));
		}
	}
	
	private String calculateDistance(String lngStr,String latStr) {
		String distanceStr = "0";
		float[] results = new float[1];
		// Missing item coordinates give "0"; so do missing user coordinates, since results[0] then
		// keeps its initial 0.
		if(lngStr!=null && !lngStr.equals("") && latStr!=null && !latStr.equals("")) {
			// A non-numeric coordinate throws NumberFormatException, which reaches the calling
			// handler's catch.
			double lat = Double.parseDouble(latStr);
			double lng = Double.parseDouble(lngStr);
			if(userLatitude!=null && !userLatitude.equals("") && userLongitude!=null && !userLongitude.equals("")) {
				// Location.distanceBetween writes the distance in meters into results[0].
				Location.distanceBetween(Double.parseDouble(userLatitude),Double.parseDouble(userLongitude), lat, lng, results);
			}
			// The fraction is dropped, e.g. 1234.7 m becomes "1234".
			distanceStr = (int)results[0]+"";
		}
		return distanceStr;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Only the category list is handled; typeListView has no header, so position indexes types
		// directly.
		if(arg0==typeListView) {
			// The previous category's flag is cleared before the new one is set, so at most one
			// row shows as selected.
			if(selectedType!=null)
				selectedType.setSelected(0);
			selectedType = types.get(position);
			selectedType.setSelected(1);
			typeAdapter.notifyDataSetChanged();
			switchTab(-1, -1);
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
			
			// Re-requests the first product page filtered by the chosen CID; the reply goes
			// through the same handlers as an ordinary refresh.
			Request<String> request4 = new StringRequest(Request.Method.POST, MyApplication.uris.productListUrl,productSuccessListener, productErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// selectedType is read when Volley builds the body, not when the request is
					// created.
					return buildCouponParams(city,"0",selectedType.getCID());
				}
			};
			requestQueue.add(request4);
			
			// The loader's refresh and load-more maps take the CID too, so later pulls keep the
			// category filter.
			productLoader.setRefresh_parameter(buildCouponParams(
					city,"0",selectedType.getCID()));
			productLoader.setLoadMore_parameter(buildCouponParams(
					city,productLoader.getCurrentPage(),selectedType.getCID()));
		}
		
	}
}
