/*
 * Lists recommended shops for the current city in a pull-to-refresh list that is the only page of
 * a ViewPager, using the everyday layout. initData POSTs page "0" to findGoodShopUri, and its
 * listener fills a ShopAdapter3 from the "shops" array. Later refresh and load-more requests go
 * through PullListView with the maps set in initViews. A refresh replaces shopList and the adapter
 * and resets the page to "1"; a load-more appends the next page and stores the server's
 * "currentpage". Tapping a row opens ShopActivity for that Shop, and a failed first load puts a
 * retry view over the pager.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ShopAdapter3;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Shop;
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

public class FindGoodShopActivity extends AbsListViewBaseActivity {

	private ViewPager viewPager;
	private XListView listView;
	private ShopAdapter3 adapter;
	private Gson gson = new Gson();
	private TextView titleView;
	private ImageButton backButton, shareButton;

	private LoadingDialog loadingDialog;
	/**
	 * Holds every shop loaded so far; the first load and each refresh replace it, and load-more
	 * appends to it.
	 */
	private List shopList;
	private RelativeLayout superViewPager;
	private String cityName;
	private PullListView listHelper;

	@Override
	public int getLayoutId() {
	
		// Reuses the everyday layout, which supplies mall_vPager and super_vPager.
		return R.layout.activity_everyday;
	}


	@Override
	public void initViews() {

		// The city is taken from the application singleton here and fixed into the request maps
		// below.
		cityName = MyApplication.getInstance().getCityName();
		List<View> views = new ArrayList<View>();
		setTitle("发现好店");
		setLeftTitleListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		listHelper = new PullListView(FindGoodShopActivity.this);
		listHelper.setRefreshListeners(refreshResponseListener, refreshErrorListener);
		listHelper.setLoadMoreListeners(loadMoreResponseListener, loadMoreErrorListener);
		listHelper.setUri(MyApplication.uris.findGoodShopUri);
		// A refresh always asks for page "0".
		listHelper.setRefresh_parameter(buildParams(cityName, "0"));
		// The page value is read once, while the views are being set up.
		listHelper.setLoadMore_parameter(buildParams(cityName, listHelper.getCurrentPage()));
		listView = listHelper.getmListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				// The clicked row's item is cast to Shop and passed to ShopActivity as a
				// Serializable under the "shop" key.
				b.putSerializable("shop", (Shop)parent.getItemAtPosition(position));
				Uris.openActivity(context, ShopActivity.class, b);
			}
		});

		views.add(listHelper);
		viewPager = (ViewPager) findViewById(R.id.mall_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		superViewPager = (RelativeLayout) findViewById(R.id.super_vPager);

	}
	

	/**
	 * Unlike the everyday list, this form carries only currentpage and city, with no type field.
	 */
	private Map buildParams( String city,String page) {
		Map map = new HashMap();
		map.put("currentpage", page);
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
				MyApplication.uris.findGoodShopUri, 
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
				// A missing or non-array "shops" field throws JSONException, which goes to
				// handleDataException and leaves the list without an adapter.
				JSONArray array = object.getJSONArray("shops");
				if (array != null) {
					shopList = (List) gson.fromJson(array.toString(), new TypeToken<ArrayList<Shop>>() 
							{}.getType());
				}
				adapter = new ShopAdapter3(context,shopList);
				listView.setAdapter(adapter);
				// The list is made visible only after an adapter is set.
				listView.setVisibility(View.VISIBLE);
				PullListView.applyEmptyListPullState(shopList, listView);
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
			// The retry view is added over superViewPager; a tap removes it and calls initData,
			// which shows a new loading dialog and resends the first request.
			final NoNetworkView noNetworkView = new NoNetworkView(context, superViewPager, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					superViewPager.removeView(noNetworkView);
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
				JSONArray array = object.getJSONArray("shops");
				// Reset before parsing, so the next load-more continues from the first page.
				listHelper.setCurrentPage("1"); // 第一次加载（下拉刷新）为第一页
				shopList = (List) gson.fromJson(array.toString(), new TypeToken<ArrayList<Shop>>() 
						{}.getType());
				// Replacing the adapter discards the pages loaded before.
				adapter = new ShopAdapter3(context,shopList);
				listView.setAdapter(adapter);
				PullListView.applyEmptyListPullState(shopList, listView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
			// Runs after the try block, so the refresh indicator stops even when parsing fails.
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
				// The load-more indicator is stopped before parsing, so it ends whether or not the
				// reply can be read.
				listHelper.onLoadMoreComplete();
				try {
					JSONObject object = new JSONObject(response);
					JSONArray array = object.getJSONArray("shops");
					// The next load-more continues from the page number that the server reports.
					listHelper.setCurrentPage(object.getString("currentpage"));
					
					Gson gson = new Gson();
					List<Shop> list = gson.fromJson(array.toString(), new TypeToken<ArrayList<Shop>>() 
							{}.getType());
					// Each shop of the new page is appended to shopList, so 20 loaded shops plus a
					// page of 10 gives 30.
					for (int i = 0;i < list.size(); i ++) {;
						shopList.add(list.get(i));
					}
					adapter.setItems(shopList);;
					adapter.notifyDataSetChanged();
					// Only the newly received page is passed to applyListPullState, not the whole
					// shopList.
					PullListView.applyListPullState(list, listView);
				} catch (JSONException e) {
					MyApplication.handleDataException(context, e);
				}
			}
		};
		private Response.ErrorListener loadMoreErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(context, 
						VolleyErrorMessages.getErrorMessage(error, context)
				);
				// A failed page request leaves shopList and the page counter as they were.
				listHelper.onLoadMoreComplete();
			}
		};

}
