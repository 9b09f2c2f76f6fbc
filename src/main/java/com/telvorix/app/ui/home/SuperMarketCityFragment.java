/*
 * Shows nearby supermarkets as a pull-to-refresh list topped by a rotating ad banner, with a brand
 * filter popup. A location search returns an ordered page of SMID entries with distances.
 * refreshListener deduplicates them and posts their ids to a second endpoint, and marketsListener
 * turns that reply into banner ads plus markets put back into SMID order. Load-more pages take the
 * same two steps through loadMoreListener and mallsListener and append to markets. The callbacks
 * share smids, markets and marketAdapter, so a refresh must finish before any load-more can
 * append.
 */
package com.telvorix.app.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.SuperMarketCityAdapter;
import com.telvorix.app.data.AD;
import com.telvorix.app.data.Smid;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.SuperMarketBrand;
import com.telvorix.app.other.popup.DualListPopup;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperMarketCityFragment extends AbsListViewBaseFragment{
	
	private PullRefreshListLayout listPager;
	private ViewPager viewPager;
	public Bundle arguments;
	private LoadingDialog loadingDialog;
	private XListView listView;
	private RelativeLayout container;
	private Button selectButton;
	
	private SuperMarketCityAdapter marketAdapter;
	/**
	 * Rows shown in the list. marketsListener builds them in SMID order and mallsListener appends
	 * to them, so the field stays null until the first markets reply arrives.
	 */
	private List<SuperMarket> markets;

	/*百度云检索*/
	private String longitude, latitude;
	String city;
	
	/**
	 * Holds the latest page of location results. Each search reply overwrites it, and each market
	 * reply is matched against whatever page it holds at that moment.
	 */
	private List<Smid> smids;
	
	/*品牌*/
	private List<SuperMarketBrand> brands;	
	
	/**
	 * Ads from the last reply. The banner click handler looks them up by position.
	 */
	private List<AD> ads;
	private ImageCycleView adCycleView;
	
	
	private Gson gson = new Gson();
	
	/**
	 * 品牌列表
	 */
	private Response.Listener brandListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleBrands((String) response);
		}
		
		// Parses the "brand" array into brands and opens the popup. After that, brands is
		// non-null, so later button taps reuse it and send no new request. A malformed reply shows
		// a toast and leaves the popup closed.
		private void handleBrands(String response) {
			Gson gson = new Gson();
			JSONArray gs = null;
			try {
				JSONObject jsonObject = new JSONObject(response);
				gs = jsonObject.getJSONArray("brand");
				brands = gson.fromJson(gs.toString(),
						new TypeToken<ArrayList<SuperMarketBrand>>() {}.getType());
				showBrandFilter();
			 } catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context, getResources().getString(R.string.data_exception_reload));
				return;
			}
		}
	};

	private Response.ErrorListener brandErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
	private Response.Listener refreshListener = new Response.Listener(){

		@Override
		public void onResponse(Object response) {
			handleSmids((String) response);
		}
		
		// First step of a refresh: reads the "contents" array of SMID entries. If that parse
		// fails, it closes the dialog and ends the refresh spinner, because no second request will
		// follow to do it.
		private void handleSmids(String response) {
			JSONObject jsonObject;
			JSONArray gs = null;
			try{
				jsonObject = new JSONObject(response);
				gs = jsonObject.getJSONArray("contents");
			}catch (Exception e) {
				e.printStackTrace();
				LoadingDialog.dismiss(loadingDialog);
				ToastUtil.show(context, getResources().getString(R.string.data_exception_reload));
				listPager.onRefreshComplete();
				return;
			}
			Gson gson = new Gson();
			smids = gson.fromJson(gs.toString(), new TypeToken<ArrayList<Smid>>(){}.getType());
			// Drops entries that Smid's equals and hashCode treat as duplicates and keeps the
			// first of each, so the distance order from the search stays the same.
			Set removeSet = new HashSet();
   		 	List newList = new ArrayList();
   		 	for (Smid smid : smids) {
   		 		if(removeSet.add(smid)){
   		 			newList.add(smid);
   		 		}
   		 	}
   		 	smids = newList;
			PullRefreshListLayout.applyEmptyListPullState(smids, listView);

			// 按SMID批量获取超市
			Map<String, String> params = new HashMap<String, String>();
			// Sends the city together with the bracketed id list built by joinSmidIds, for example
			// "[12,7]".
			params.put("city", city);
			params.put("Markets", joinSmidIds(smids));
			// getParams is overridden because a Volley StringRequest sends POST form fields only
			// through that method. The anonymous class can read params because the local variable
			// is never reassigned.
			StringRequest futureRequest = new StringRequest(
					Request.Method.POST, MyApplication.uris.superMarketsBySmidUrl, marketsListener, marketsErrorListener) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			requestQueue.add(futureRequest);

		}
	};
	
	/**
	 * Network failure on the search: closes the dialog, shows Volley's message and resets the pull
	 * state.
	 */
	private Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			listPager.onRefreshComplete();
		}
	};
	
private Response.Listener loadMoreListener = new Response.Listener(){

		@Override
		public void onResponse(Object response) {
			handleSmidsPage((String) response);
		}
		
		// Load-more step: replaces smids with the next page, then asks the malls endpoint for
		// those ids so the results can be appended.
		private void handleSmidsPage(String response) {
			JSONObject jsonObject;
			JSONArray gs = null;
			try{
				jsonObject = new JSONObject(response);
				gs = jsonObject.getJSONArray("contents");
			}catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context, getResources().getString(R.string.data_exception_reload));
				listPager.onLoadMoreComplete();
				return;
			}
			Gson gson = new Gson();
			smids = gson.fromJson(gs.toString(), new TypeToken<ArrayList<Smid>>(){}.getType());
			PullRefreshListLayout.applyListPullState(smids, listView);
					
			// 按SMID批量获取商场
			Map<String, String> params = new HashMap<String, String>();
			params.put("Markets", joinSmidIds(smids));
			// An empty page sends "[{}]" in place of the "[]" that joinSmidIds would produce.
			if (smids.size() == 0) {
				params.put("Markets", "[{}]");
			}
			StringRequest futureRequest = new StringRequest(
					Request.Method.POST, MyApplication.uris.mallsBySmidUrl, mallsListener, mallsErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			requestQueue.add(futureRequest);
					
		}
	};
	
	private Response.ErrorListener loadMoreErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			listPager.onLoadMoreComplete();
		}
	};
	
	/**
	 * 根据SMID批量获取超市及广告
	 */
	private Response.Listener marketsListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleAds((String) response);
		}

		// Fills the banner and rebuilds the list from one reply that holds both "ads" and
		// "markets". The dialog is closed first, so it closes even when parsing fails.
		private void handleAds(String response) {
			Log.v("", "==========" + response);
			LoadingDialog.dismiss(loadingDialog);
			JSONObject jsonObject;
			JSONArray gs = null;
			try {
				jsonObject = new JSONObject(response);
				gs = jsonObject.getJSONArray("ads");
				// 获取广告
				ads = gson.fromJson(gs.toString(), new TypeToken<ArrayList<AD>>() {}.getType());
				// An empty ads array leaves the banner showing its previous images.
				if (!ads.isEmpty()) {
					ArrayList<String> urlList = new ArrayList<String>();
					ArrayList<String> titleList = new ArrayList<String>();
					for (AD ad : ads) {
						urlList.add(ad.getADPhoto());
						titleList.add("");
					}
					adCycleView.setImageData(urlList, titleList, imageCycleCallback);
				}
				
				
				// 获取商场信息
				gs = jsonObject.getJSONArray("markets");
				List<SuperMarket> list = gson.fromJson(gs.toString(), new TypeToken<ArrayList<SuperMarket>>(){}.getType());
				markets = new ArrayList<SuperMarket>();
				// The outer loop runs over smids, so rows come out in search-distance order and
				// each one gets its distance. Markets whose SMID is not in smids are dropped. With
				// smids [7,3] and a reply [3,7], the rows are 7 then 3.
				for(Smid smid : smids) {
					for(SuperMarket market : list) {
						if (market.getSMID().equals(smid.getSMID())) {
							market.setDistance(smid.getDistance());
							markets.add(market);
						}
					}
				}
				
				
				// Each refresh builds a new adapter, which drops any rows appended by earlier
				// load-more calls.
				marketAdapter = new SuperMarketCityAdapter(context, markets);
				listView.setAdapter(marketAdapter);
				marketAdapter.notifyDataSetChanged();
				// Resets the pager's page counter so the next load-more counts on from page one.
				listPager.setCurrentPage("1");
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context, getResources().getString(R.string.data_exception_reload));
			}
			// The refresh spinner ends after both success and a JSON failure.
			listPager.onRefreshComplete();
		}
	};

	private Response.ErrorListener marketsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			listPager.onRefreshComplete();
		}
	};

	
	private Response.Listener mallsListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleMalls((String) response);
		}
		// Appends the "Malls" results for the current page to markets, matched and ordered by
		// smids in the same way as a refresh. It depends on markets and marketAdapter already
		// existing from a refresh.
		private void handleMalls(String response) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				JSONArray gs = jsonObject.getJSONArray("Malls");
				List<SuperMarket> list = gson.fromJson(gs.toString(), new TypeToken<ArrayList<SuperMarket>>(){}.getType());
				for(Smid smid : smids) {
					for(SuperMarket market : list) {
						if (market.getSMID().equals(smid.getSMID())) {
							market.setDistance(smid.getDistance());
							markets.add(market);
						}
					}
				}
				marketAdapter.setMarkets(markets);
				marketAdapter.notifyDataSetChanged();
				// The page number is stored as a string. For example, "1" is parsed, incremented
				// and stored back as "2".
				int page = Integer.parseInt(listPager.getCurrentPage()) + 1;
				listPager.setCurrentPage(page+"");
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context, getResources().getString(R.string.data_exception_reload));
				listPager.onLoadMoreComplete();
				return;
			}
			listPager.onLoadMoreComplete();
		}
	};

	private Response.ErrorListener mallsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			listPager.onLoadMoreComplete();
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the screen, reads the stored location and city, sets up the pull list, adds the
		// ad header, then starts the first load.
		View view = inflater.inflate(R.layout.activity_mallcity, container, false);
		
		selectButton = (Button) view.findViewById(R.id.btnSelecte);
		selectButton.setVisibility(View.VISIBLE);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brand list is fetched only on the first tap. After that, the cached brands
				// open the popup directly.
				if(brands == null){
					StringRequest futureRequest = new StringRequest(
							Request.Method.POST, MyApplication.uris.brandListUrl, brandListener, brandErrorListener);
					requestQueue.add(futureRequest);
				}else{
					showBrandFilter();
				}
			}
		});

		bindViews(view);
		setTitle("超市");
		
		// 从MyApplication获取经纬度
		longitude = "" + ((MyApplication)getActivity().getApplication()).getLongitude();
		latitude = "" + ((MyApplication)getActivity().getApplication()).getLatitude();
		city = ((MyApplication)getActivity().getApplication()).getCityName();
		
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).goBack();
			}
		});
		
		listPager = new PullRefreshListLayout(context);
		listView = listPager.getmListView();
		listPager.setUri(Uris.lbsUrl);
		listPager.setRequestState(3);
		// Refresh and load-more start with the same search: no brand filter, page_index "0".
		listPager.setRefresh_parameter(buildNearbyParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", city, "10000000", "", "0", longitude, latitude));
		listPager.setLoadMore_parameter(buildNearbyParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", city, "10000000", "", "0", longitude, latitude));
		listPager.setRefreshListeners(refreshListener, refreshErrorListener);
		listPager.setLoadMoreListeners(loadMoreListener, loadMoreErrorListener);
		
		//初始化广告
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, (int)(ScreenUtil.getScreenWidth(context) * 0.5));
		adCycleView = new ImageCycleView(context,null);
		adCycleView.setLayoutParams(params);
		listView.addHeaderView(adCycleView);
		
		List<View> listViews = new ArrayList<View>();
		listViews.add(listPager);
		
	        //绑定适配器
	    viewPager = (ViewPager)view.findViewById(R.id.mall_vPager);
        viewPager.setAdapter(new ViewPagerAdapter(listViews)) ;
        viewPager.setCurrentItem(0);
        this.container = (RelativeLayout)view.findViewById(R.id.super_vPager);
		applyScrollListeners();
		return view;
	}
	
	/**
	 * Shows the loading dialog and sends the unfiltered location search as a GET request. Its
	 * reply starts the refresh chain, and the adsErrorListener retry calls this method again.
	 */
	private void applyScrollListeners() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		
		String url = Uris.buildUrl(Uris.lbsUrl, buildNearbyParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", city, "10000000", "", "0", longitude, latitude));
		StringRequest futureRequest = new StringRequest(
				Request.Method.GET, url, refreshListener, refreshErrorListener);
		requestQueue.add(futureRequest);
	}
	
	/**
	 * Builds a form with a city, a fixed type value and a page number, all passed through
	 * unchanged.
	 */
	private Map buildCityParams(String city, String currentPage){
		Map params = new HashMap();
		
		params.put("city", city);
		params.put("type", "商城");
		params.put("currentpage", currentPage);
	
		return params;
	}
	
	/**
	 * Builds the location search query: nearest first, 10 results per page, hidden entries
	 * excluded.
	 */
	private Map buildNearbyParams(String ak, String geoTableId, String city, String radius, String brandId, String page_index, String longtitude, String latitude){
		Map params = new HashMap();
		
		params.put("ak", ak);
		params.put("geotable_id", geoTableId);
		// The location value is latitude first, then longitude, joined with a comma.
		params.put("location", latitude + "," + longtitude);
		params.put("page_index", page_index);
		params.put("sortby", "distance:1");
		
		// An empty brandId gives the filter "Hide:[0]". Brand "5" gives "Hide:[0]|brandID:[5]".
		if(brandId.equals("")){
			params.put("filter", "Hide:[0]");
		}else{
			params.put("filter", "Hide:[0]|brandID:[" + brandId + "]");
		}
		params.put("page_size", "10");
		// An empty radius leaves the key out. A null or empty city leaves out "tags".
		if (!radius.equals("")) {
			params.put("radius", radius);
		}
		
		if (city != null && !city.equals("")) {
			params.put("tags", city);
		}
	
		return params;
	}
	
	/**
	 * Joins the SMIDs with commas inside brackets, with no trailing comma. Two entries give
	 * "[12,7]", and an empty list gives "[]".
	 */
	private String joinSmidIds(List<Smid> smids) {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for (int i=0; i<smids.size(); i++) {
			builder.append(smids.get(i).getSMID());
			if (i != smids.size() - 1) {
				builder.append(",");
			}
		}
		builder.append("]");
		return builder.toString();
	}
	
	/*品牌筛选*/
	private void showBrandFilter() {
		// Shows the brands in a popup anchored on the select button. Choosing one reruns the
		// search for that brand and keeps it for later pull actions.
		SuperMarketBrandAdapter adapter = new SuperMarketBrandAdapter(context, brands);
		DualListPopup.show(getActivity(), selectButton, adapter, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuperMarketBrand brand = (SuperMarketBrand) parent.getItemAtPosition(position);
				
				// 根据品牌ID请求附近商超信息
				
				
				loadingDialog = new LoadingDialog(getActivity());
				loadingDialog.show();
				String url = Uris.buildUrl(Uris.lbsUrl, buildNearbyParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", city, "10000000", brand.getBrandId(), "0", longitude, latitude));
				StringRequest futureRequest = new StringRequest(
						Request.Method.GET,  url , refreshListener, refreshErrorListener);
				requestQueue.add(futureRequest);
				
				// The pager's own refresh and load-more requests keep using the chosen brand
				// filter after this.
				listPager.setRefresh_parameter(buildNearbyParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", city, "10000000", brand.getBrandId(), "0", longitude, latitude));
				listPager.setLoadMore_parameter(buildNearbyParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", city, "10000000", brand.getBrandId(), "0", longitude, latitude));
			}
		});
	}
	
	/**
	 * Lists brand names for the popup. A null list counts as zero rows.
	 */
	public class SuperMarketBrandAdapter extends BaseAdapter {
		
		private Context context;
		private List<SuperMarketBrand> brands;
		
		@Override
		public Object getItem(int position) {
			return getBrand(position);
		}
		
		public SuperMarketBrandAdapter(Context context, List brands) {
			this.context = context;
			this.brands = brands;
		}
		
		public int getCount() {
			return brands != null ? brands.size() : 0;
		}

		public List<SuperMarketBrand> getBrands() {
			return brands;
		}

		public void setBrands(List<SuperMarketBrand> brands) {
			this.brands = brands;
		}

		public SuperMarketBrand getBrand(int position) {
			return brands != null ? brands.get(position) : null;
		}

		
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Rows are plain white TextViews that the list reuses through the ViewHolder tag. The
		 * padding is 6 dp vertical and 18 dp horizontal.
		 */
		public View getView(int position, View convertView,	ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				TextView text = new TextView(context);
				convertView = text;
				text.setTextSize(16);
				holder.label = text;
				int space = ScreenUtil.dipToPx(context, 6);
				holder.label.setPadding(space*3, space, space*3, space);// 4个参数按顺序分别是左上右下
				holder.label.setTextColor(context.getResources().getColor(R.color.white));// 设置字体颜色				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(getBrand(position).getName());
			return convertView;
		}

		class ViewHolder {
			TextView label;
		}
	}
	
	/**
	 * 广告图
	 **/
	private Response.Listener adsListener = new Response.Listener() {
				public void onResponse(Object response) {
					handleAdsOnly((String) response);
				}
				
				// Fills the banner from an "ads" array alone, leaving the list as it is. A JSON
				// failure is passed to MyApplication.handleDataException.
				private void handleAdsOnly(String response) {
					LoadingDialog.dismiss(loadingDialog);
					JSONObject jsonObject;
					JSONArray gs = null;
					try {
						jsonObject = new JSONObject(response);
						gs = jsonObject.getJSONArray("ads");
						// 获取广告
						ads = gson.fromJson(gs.toString(), new TypeToken<ArrayList<AD>>() {}.getType());
						if (!ads.isEmpty()) {
							ArrayList<String> urlList = new ArrayList<String>();
							ArrayList<String> titleList = new ArrayList<String>();
							for (AD ad : ads) {
								urlList.add(ad.getADPhoto());
								titleList.add("");
							}
							adCycleView.setImageData(urlList, titleList, imageCycleCallback);
						}
					} catch (JSONException e) {
						MyApplication.handleDataException(context, e);
					}
				}
			};

	private Response.ErrorListener adsErrorListener = new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					LoadingDialog.dismiss(loadingDialog);
					ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
					
					// Places a no-network view in the container. Tapping it removes the view and
					// starts the location search again.
					final NoNetworkView noNetworkView = new NoNetworkView(context, container, R.drawable.no_network_bg);
					noNetworkView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							container.removeView(noNetworkView);
							applyScrollListeners();
						}
					});
				}
			};
	
	private ImageCycleView.ImageCycleCallback imageCycleCallback = new ImageCycleView.ImageCycleCallback() {
		
		@Override
		public void onItemClick(int position, View imageView) {
			
			SuperMarket supermarket = new SuperMarket();
			// Clicks past the end of ads are ignored. Otherwise it opens the market screen with a
			// SuperMarket that holds only the ad's SMID.
			if (position >= ads.size()) {
				return;
			}
			supermarket.setSMID((ads.get(position).getSMID()));
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("market", supermarket);
			Uris.startActivity(context, SuperMarketActivity.class, bundle);
		}
		
		@Override
		public void loadImage(String url, ImageView imageView) {
			ImageLoader.getInstance().displayImage(url, imageView, MyApplication.adOptions);
		}
	};
	
	
}
