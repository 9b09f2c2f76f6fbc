/*
 * Lists nearby malls for the current city, with an ad carousel on top, through two chained network
 * calls. A location-search GET returns a "contents" array that is parsed into mids. The refresh
 * handler then POSTs those IDs to mallCityUrl, and adsResponseListener fills the carousel and
 * joins the returned malls to mids by MID, copying each mid's distance. Load-more repeats the
 * chain but appends results through loadMallsResponseListener. The handlers share mids, malls, ads
 * and adapter, so a load-more needs an earlier successful ads response to have created malls and
 * adapter.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.telvorix.app.adapter.MallAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Mall;
import com.telvorix.app.data.MallCityAD;
import com.telvorix.app.data.Mid;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城fragment
 */
public class MallCityFragment extends AbsListViewBaseFragment {
	public Bundle arguments;
	private XListView listView;
	private LoadingDialog loadingDialog;
	private ImageCycleView cycleView;

	private ViewPager mallViewPager;
	private RelativeLayout superVPagerLayout;

	private MallAdapter adapter;
	private PullRefreshListLayout listViewHelper;

	/**
	 * This shared instance is used by the ads and load-more mall handlers; the mids handlers
	 * create their own Gson.
	 */
	private Gson gson = new Gson();// 用来json的转换
	/**
	 * Replaced on every refresh or load-more parse. The mall handlers read it to order and
	 * annotate malls, so it must still hold the page that triggered their request.
	 */
	private List<Mid> mids;// mids的list
	/**
	 * Created fresh by the ads handler and extended by the load-more handler; the adapter is given
	 * this same list.
	 */
	private List<Mall> malls;
	/**
	 * Filled by the ads handler and read by the carousel click callback by position.
	 */
	private List<MallCityAD> ads;
	/**
	 * Holds the application's latitude as text and is passed to buildParams as the latitude
	 * argument.
	 */
	private String userId;// 纬度
	private String token;// 经度
	/**
	 * Used both as the search's tags filter and as the "city" POST parameter on refresh.
	 */
	String cityName;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mallcity, container,
				false);
		bindViews(view);
		setTitle(R.string.mallcity);
		// Concatenating with "" turns the application's location values into the strings that
		// buildParams expects.
		userId = "" + ((MyApplication) getActivity().getApplication()).getLatitude();
		token = ""+ ((MyApplication) getActivity().getApplication()).getLongitude();
		cityName = ((MyApplication) getActivity().getApplication()).getCityName();
		
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.goBack();
			}
		});
		
		/********************************** mallCity *****************************************/
		listViewHelper = new PullRefreshListLayout(context);
		listView = listViewHelper.getmListView();
		
		listViewHelper.setUri(Uris.lbsUrl);
		listViewHelper.setRequestState(3);
		// Refresh and load-more each get their own map, built from the same arguments: radius
		// "10000000", page index "0" and the city as tags.
		listViewHelper.setRefresh_parameter(buildParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", cityName, "10000000", "0", userId, token));
		listViewHelper.setLoadMore_parameter(buildParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", cityName, "10000000", "0", userId, token));

		// These are the same listeners the first request uses, so the initial load and a pull
		// refresh follow the same chain.
		listViewHelper.setRefreshListeners(refreshMidsResponseListener,
				refreshMidsErrorListener);
		listViewHelper.setLoadMoreListeners(loadMoreMidsResponseListener,
				loadMoreMidsErrorListener);

		// The carousel header is half the screen width tall. It is added before any adapter is
		// set, which older ListView versions require. The ads handler removes it when there is
		// nothing to show.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				(int) (ScreenUtil.getScreenWidth(context) * 0.5));
		cycleView = new ImageCycleView(context, null);
		cycleView.setLayoutParams(params);
		listView.addHeaderView(cycleView);

		// The ViewPager holds a single page, the pull-refresh list layout.
		List<View> views = new ArrayList<View>();
		views.add(listViewHelper);
		mallViewPager = (ViewPager) view.findViewById(R.id.mall_vPager);
		mallViewPager.setAdapter(new ViewPagerAdapter(views));
		mallViewPager.setCurrentItem(0);

		superVPagerLayout = (RelativeLayout) view.findViewById(R.id.super_vPager);

		
		// Called last because the response handlers use listViewHelper, listView and cycleView,
		// which must exist before a response arrives.
		applyScrollListeners();

		return view;
	}

	// 显示加载框并请求附近的商场
	private void applyScrollListeners() {
		// The dialog stays up until the ads handler or an error handler dismisses it.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		// Uses the same parameters as a pull refresh, turned into a GET URL by Uris.buildUrl.
		String baseUrl = Uris.buildUrl(Uris.lbsUrl,
				buildParams("YOUR_BAIDU_AK", "YOUR_GEOTABLE_ID", cityName, "10000000", "0", userId,token));
		StringRequest refreshRequest = new StringRequest(
				Request.Method.GET, baseUrl,refreshMidsResponseListener, refreshMidsErrorListener);
		requestQueue.add(refreshRequest);
	}

	// ************************** 请求配置 *************************************
	// 获取mid的回调
	private Response.Listener cityMidsResponseListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			Gson gson = new Gson();
			JSONArray midsArray = null;
			try {
				JSONObject responseObject = new JSONObject(response);
				midsArray = responseObject.getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
			}
		}
	};

	private Response.ErrorListener cityMidsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
			listViewHelper.onRefreshComplete();
		}
	};

	// 下拉刷新
	private Response.Listener refreshMidsResponseListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		// If the body is not JSON or lacks "contents", it shows a toast, closes the dialog and the
		// refresh indicator, and returns before mids is touched. Otherwise, ending the refresh is
		// left to the ads handlers.
		public void handleResponse(String response) {
			Gson gson = new Gson();
			JSONArray jsaonArray = null;
			try {
				JSONObject responseObject = new JSONObject(response);
				jsaonArray = responseObject.getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				LoadingDialog.dismissDialog(loadingDialog);
				listViewHelper.onRefreshComplete();
				return;
			}
			mids = gson.fromJson(jsaonArray.toString(),
					new TypeToken<ArrayList<Mid>>() {
			}.getType());
			
			PullRefreshListLayout.applyListPullState(mids, listView);
			
			// Declared final so the anonymous getParams override can return it; Volley
			// form-encodes this map as the POST body.
			final Map<String, String> params = new HashMap<String, String>();
			params.put("city", cityName);
			params.put("Malls", buildMidsJson(mids));
			// An empty mids list gives "[]" from buildMidsJson, which is replaced here so the
			// server receives "[{}]" instead of an empty array.
			if(mids.size() == 0){
				params.put("Malls", "[{}]");
			}
			StringRequest request = new StringRequest(
					Request.Method.POST,
					MyApplication.uris.mallCityUrl,
					adsResponseListener, adsErrorListener) {

				@Override
				protected Map<String, String> getParams()throws AuthFailureError {
					return params;
				}
			};
			requestQueue.add(request);

		}
	};

	private Response.ErrorListener refreshMidsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
			listViewHelper.onRefreshComplete();
		}
	};

	// 点击上拉加载的 回调
	private Response.Listener loadMoreMidsResponseListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		// Parses the same way as the refresh handler but ends the load-more state on failure.
		// Results go to loadMallsResponseListener, which appends instead of replacing.
		public void handleResponse(String response) {
			Gson gson = new Gson();
			JSONArray jsonArray = null;
			try {
				JSONObject responseObject = new JSONObject(response);
				jsonArray = responseObject.getJSONArray("contents");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				listViewHelper.onLoadMoreComplete();
				return;
			}
			mids = gson.fromJson(jsonArray.toString(),new TypeToken<ArrayList<Mid>>() {	}.getType());
			
			// A load-more page: an empty one ends paging under the malls shown (no "暂无数据", refresh kept).
			PullRefreshListLayout.applyListPullState(mids, listView);
			
			// Unlike the refresh request, only the Malls key is sent, with no city.
			final Map<String, String> params = new HashMap<String, String>();
			params.put("Malls", buildMidsJson(mids));
			if(mids.size() == 0){
				params.put("Malls", "[{}]");
			}
			StringRequest request = new StringRequest(
					Request.Method.POST,
					MyApplication.uris.mallCityUrl,
					loadMallsResponseListener,loadMallsErrorListener) {

				@Override
				protected Map<String, String> getParams()	throws AuthFailureError {
					return params;
				}
			};
			requestQueue.add(request);
		}
	};

	private Response.ErrorListener loadMoreMidsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.show(context,VolleyErrorMessages.getErrorMessage(error, context));
			listViewHelper.onLoadMoreComplete();
		}
	};

	// 广告请求
	private Response.Listener adsResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		// The dialog is dismissed before parsing, and onRefreshComplete runs after the try block,
		// so both run on success and on a JSON failure.
		public void handleResponse(String response) {
			Log.v("", "==========" + response);
			// 关闭loading
			LoadingDialog.dismissDialog(loadingDialog);
			try {
				JSONObject responseObject = new JSONObject(response);
				JSONArray adsArray = new JSONObject(response).getJSONArray("ads");
				ads = gson.fromJson(adsArray.toString(),new TypeToken<ArrayList<MallCityAD>>() {}.getType());
				
				// The carousel is updated only when ads came back, so an empty ads list keeps any
				// images already shown.
				if(!ads.isEmpty()){
					ArrayList<String> imageUrls = new ArrayList<String>();
					// One empty caption is added per ad so both lists stay the same length and
					// carousel positions line up with ads.
					ArrayList<String> contents = new ArrayList<String>();
					for (MallCityAD ad : ads) {
						imageUrls.add(ad.getADPhoto());
						contents.add("");
					}
					cycleView.setImageData(imageUrls,contents, cycleCallback);
				}
				
				JSONArray mallsArray = responseObject.getJSONArray("Malls");
				
				ArrayList<Mall> choices = (ArrayList<Mall>) gson.fromJson(mallsArray.toString(),new TypeToken<ArrayList<Mall>>() {}.getType());
				
				// The outer loop over mids keeps the search's order and attaches each mid's
				// distance. For example, mids [B, A] and returned malls [A, B, C] give malls [B,
				// A]; C is dropped, and a MID returned twice is added twice.
				malls = new ArrayList<Mall>();
				for(Mid mid : mids){
					for(Mall mall : choices){
						if(mall.getMID().equals(mid.getMID())){
							mall.setDistance(mid.getDistance());
							malls.add(mall);
						}
					}
				}
				
				// Each refresh installs a new adapter over the new list and resets the page
				// counter to "1", which load-more counts up from.
				adapter = new MallAdapter(context, malls);
				listView.setAdapter(adapter);//设置适配器
				adapter.notifyDataSetChanged();
				listViewHelper.setCurrentPage("1");
				
				// The header and list give way to the no-data background only when both ads and
				// malls are empty.
				if(ads != null && ads.isEmpty() && malls.isEmpty()){
					listView.removeHeaderView(cycleView);
					listViewHelper.setNoDataBackground(R.drawable.no_data_mall_bg);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
			}
			listViewHelper.onRefreshComplete();
		}
	};

	// 广告请求错误监听
	private Response.ErrorListener adsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.show(context,VolleyErrorMessages.getErrorMessage(error, context));
			listViewHelper.onRefreshComplete();
		}
	};

	private Response.Listener loadMallsResponseListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		// Joins each returned mall to the current mids as the ads handler does, but appends to the
		// existing malls and reuses the existing adapter, both created by an earlier ads response.
		public void handleResponse(String response) {

			try {
				JSONObject responseObject = new JSONObject(response);
				JSONArray mallsArray = responseObject.getJSONArray("Malls");

				ArrayList<Mall> choices = (ArrayList<Mall>) gson.fromJson(mallsArray.toString(),new TypeToken<ArrayList<Mall>>() {}.getType());
				for(Mid mid : mids){
					for(Mall mall : choices){
						if(mall.getMID().equals(mid.getMID())){
							mall.setDistance(mid.getDistance());
							malls.add(mall);
						}
					}
				}
				adapter.setMalls(malls);

				adapter.notifyDataSetChanged();
				// The page counter is kept as text, so "1" becomes "2" after the first successful
				// load-more.
				int temp = Integer.parseInt(listViewHelper.getCurrentPage()) + 1;
				listViewHelper.setCurrentPage(temp + "");

				// 完成刷新
				listViewHelper.onLoadMoreComplete();

			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(context,getResources().getString(R.string.data_exception_reload));
				listViewHelper.onLoadMoreComplete();
			}
		}
	};

	private Response.ErrorListener loadMallsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
			// 完成刷新
			listViewHelper.onLoadMoreComplete();
		}
	};

	
	private ImageCycleView.ImageCycleCallback cycleCallback = new ImageCycleView.ImageCycleCallback() {
		
		
		@Override
		public void onItemClick(int position, View imageView) {
			Bundle bundle = new Bundle();
			// Positions past the end of ads return early instead of calling ads.get, so a click
			// never reads beyond the list.
			if (position >= ads.size()) {
				return;
			}
			MallCityAD mallCityAD = ads.get(position);
			// MallAdActivity reads the ad under this same "ad" key and takes its MallCityAD
			// branch.
			bundle.putSerializable("ad",(Serializable) mallCityAD); 
			Uris.startActivity(context, MallAdActivity.class,bundle);
			
		}

		@Override
		public void loadImage(String url, ImageView imageView) {
			// Carousel images use the ImageLoader singleton with the same adOptions as the ad
			// detail screen.
			ImageLoader.getInstance().displayImage(url, imageView,MyApplication.adOptions);
		}
	};
	
	// ******************************* the end of 请求配置
	// *********************************
	// ******************************* 数据打包 BEGIN
	// *********************************
	private Map buildParams(String ak, String geotableId, String tags,String radius, String pageIndex, String latitude, String longitude) {
		// Builds the location-search query map. Fixed keys carry sorting, the filter and a page
		// size of 10, while radius and tags are added only when non-empty.
		Map map = new HashMap<String, String>();
		map.put("ak", ak);// ak 鉴权
		map.put("geotable_id", geotableId);// 表的标识
		// Longitude comes before latitude; latitude "31.2" and longitude "121.5" give
		// "121.5,31.2".
		map.put("location", longitude + "," + latitude);// 中心点的经纬度
		map.put("page_index", pageIndex);
		map.put("sortby", "distance:1");
		map.put("filter", "Hide:[0]");
		map.put("page_size", "10");
		// An empty radius leaves the key out entirely.
		if (!radius.equals("")) {
			map.put("radius", radius);
		}
		// A null or empty city name leaves out tags, so the search is not filtered by city.
		if (tags != null && !tags.equals("")) {
			map.put("tags", tags);
		}
		return map;
	}

	/**
	 * Builds a JSON array of MID objects by hand; MIDs "7" and "9" give [{"MID":"7"},{"MID":"9"}],
	 * and an empty list gives "[]".
	 */
	private String buildMidsJson(List<Mid> midList) {
		StringBuilder midsJsonBuilder = new StringBuilder();
		midsJsonBuilder.append("[");
		for (int i = 0; i < midList.size(); i++) {
			midsJsonBuilder.append("{\"");
			midsJsonBuilder.append("MID");
			midsJsonBuilder.append("\"");
			midsJsonBuilder.append(":");
			midsJsonBuilder.append("\"");
			midsJsonBuilder.append(midList.get(i).getMID());
			midsJsonBuilder.append("\"");
			midsJsonBuilder.append("}");
			// A comma is written between items but not after the last one, so the array stays
			// valid.
			if (i != midList.size() - 1) {
				midsJsonBuilder.append(",");
			}
		}
		midsJsonBuilder.append("]");
		return midsJsonBuilder.toString();
	}

	// ***************************** the end of 数据打包
	// **********************************

}
