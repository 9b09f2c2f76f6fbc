/*
 * Lists daily recommended products for the current city in a pull-to-refresh list that is the only
 * page of a ViewPager. initData makes the first POST to dailyChoicenessUri for page "0", and its
 * listener builds a ProductPairAdapter from the "dailychoiceness" array. Later requests go through
 * PullListView, which uses the parameter maps set in initViews and sends replies to the matching
 * listener pairs. A refresh replaces dataList and the adapter and resets the page to "1"; a
 * load-more appends to dataList and stores the server's "currentpage". When the first load fails,
 * a NoNetworkView is placed over the pager, and tapping it removes the view and runs initData
 * again.
 */
package com.telvorix.app.ui.home;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.ProductPairAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.EveryDay;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullListView;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EverydayActivity extends AbsListViewBaseActivity {

	private ViewPager viewPager;
	private XListView listView;
	private ProductPairAdapter adapter;
	private Gson gson = new Gson();
	private TextView titleView;
	private ImageButton backButton, shareButton;

	private LoadingDialog loadingDialog;
	/**
	 * Shared by all three response paths: the first load and each refresh replace it, load-more
	 * appends to it, and each path hands it to the adapter.
	 */
	private List dataList;
	private RelativeLayout superViewPager;
	private String cityName;
	/**
	 * Owns the list view and sends the refresh and load-more requests; the listeners read listView
	 * and call this helper, so initViews must set both up before any reply arrives.
	 */
	private PullListView listHelper;

	@Override
	public int getLayoutId() {
	
		return R.layout.activity_everyday;
	}


	@Override
	public void initViews() {

		cityName = ((MyApplication)getApplication()).getCityName();
		List<View> views = new ArrayList<View>();
		setTitle("精品推荐");
		setLeftTitleListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listHelper = new PullListView(EverydayActivity.this);
		listHelper.setRefreshListeners(refreshResponseListener, refreshErrorListener);
		listHelper.setLoadMoreListeners(loadMoreResponseListener, loadMoreErrorListener);
		listHelper.setUri(MyApplication.uris.dailyChoicenessUri);
		// A refresh always asks for page "0" of the current city.
		listHelper.setRefresh_parameter(buildParams(cityName, "0"));
		// getCurrentPage is read only once, so this map holds the page value that is current when
		// initViews runs.
		listHelper.setLoadMore_parameter(buildParams(cityName, listHelper.getCurrentPage()));
		listView = listHelper.getmListView();

		// The list helper is the only page in the pager, so setCurrentItem(0) shows it.
		views.add(listHelper);
		viewPager = (ViewPager) findViewById(R.id.mall_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		superViewPager = (RelativeLayout) findViewById(R.id.super_vPager);

	}
	

	/**
	 * Builds the POST form from three strings: currentpage, a fixed type of "product", and the
	 * city name.
	 */
	private Map buildParams( String city,String page) {
		Map map = new HashMap();
		map.put("currentpage", page);
		map.put("type", "product");
		map.put("city", city);
		
		return map;	
	}


	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		Map map = new HashMap();
		StringRequest request = new StringRequest(
				Request.Method.POST, 
				MyApplication.uris.dailyChoicenessUri, 
				responseListener, 
				errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The first load asks for page "0", the same page a refresh uses.
				return buildParams(cityName, "0");
			}
		};
		requestQueue.add(request);
	}
	
	private Response.Listener responseListener = new Response.Listener() {

		public void onResponse(Object arg) {
			handleResponse((String) arg);
		}

		public void handleResponse(String response) {
			Log.v("", "======response====="+response);
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject object = new JSONObject(response);
				// getJSONArray throws JSONException when the key is missing or is not an array;
				// the exception goes to MyApplication.handleDataException and no adapter is built.
				JSONArray array = object.getJSONArray("dailychoiceness");
				if (array != null) {
					dataList = (List) gson.fromJson(array.toString(), new TypeToken<ArrayList<EveryDay>>() 
							{}.getType());
				}
				// Each first load builds a new adapter, so a list from an earlier load is dropped.
				adapter = new ProductPairAdapter(context,dataList);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				PullListView.applyEmptyListPullState(dataList, listView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}

	};
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, 
					VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismiss(loadingDialog);
			// The retry view is created against superViewPager, which initViews must set first;
			// its click handler later removes it from that same layout.
			final NoNetworkView noNetworkView = new NoNetworkView(context, superViewPager, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					superViewPager.removeView(noNetworkView);
					// Running initData again shows a new loading dialog and resends the first-page
					// request with the same listeners.
					initData();
				}
			});
		}

	};
	
	// ============== 刷新 ===================

	private Response.Listener refreshResponseListener = new Response.Listener() {

		public void onResponse(Object arg) {
			handleResponse((String) arg);

		}

		public void handleResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject object = new JSONObject(response);
				JSONArray array = object.getJSONArray("dailychoiceness");
				// The page counter is set to "1" before parsing, so it is reset even if the array
				// then fails to convert.
				listHelper.setCurrentPage("1"); // 第一次加载（下拉刷新）为第一页
				dataList = (List) gson.fromJson(array.toString(), new TypeToken<ArrayList<EveryDay>>() 
						{}.getType());
				adapter = new ProductPairAdapter(context,dataList);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				PullListView.applyEmptyListPullState(
						dataList, listView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
			// Placed after the try block, so the refresh indicator stops whether or not parsing
			// succeeded.
			listHelper.onRefreshComplete();
		}
	};
	private Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, 
					VolleyErrorMessages.getErrorMessage(error, context)
			);
			listHelper.onRefreshComplete();
		}
	};
	
	// ============== 加载更多 ===================
	
		private Response.Listener loadMoreResponseListener = new Response.Listener() {

			public void onResponse(Object arg) {
				handleResponse((String) arg);

			}

			public void handleResponse(String response) {
				LoadingDialog.dismiss(loadingDialog);
				try {
					JSONObject object = new JSONObject(response);
					JSONArray array = object.getJSONArray("dailychoiceness");
					// The server's "currentpage" becomes the helper's page; getString throws when
					// the field is missing, and the append below is then skipped.
					listHelper.setCurrentPage(object.getString("currentpage"));
					
					Gson gson = new Gson();
					List<EveryDay> list = gson.fromJson(array.toString(), new TypeToken<ArrayList<EveryDay>>() 
							{}.getType());
					// Each item of the new page is added to the existing dataList, so 10 loaded
					// items plus a page of 10 gives 20; dataList must already exist from an
					// earlier load.
					for (int i = 0;i < list.size(); i ++) {;
						dataList.add(list.get(i));
					}
					// The adapter is given the same grown list and told to redraw, not rebuilt.
					adapter.setItems(dataList);
					adapter.notifyDataSetChanged();
					PullListView.applyListPullState(
							dataList, listView);
				} catch (JSONException e) {
					MyApplication.handleDataException(context, e);
				}
				// Stops the load-more indicator after a success and after a parse failure.
				listHelper.onLoadMoreComplete();
			}
		};
		private Response.ErrorListener loadMoreErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(context, 
						VolleyErrorMessages.getErrorMessage(error, context)
				);
				// A failed page request leaves dataList and the page counter unchanged.
				listHelper.onLoadMoreComplete();
			}
		};

}
