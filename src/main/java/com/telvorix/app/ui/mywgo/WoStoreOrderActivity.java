/*
 * Shows the current user's orders in a one-page ViewPager list, fetched with a single POST to the
 * app's proxy URL. initViews builds the list and makes each row open a details screen for a
 * result. initData shows a loading dialog and queues the request, whose form fields come from
 * buildOrderListParams. The response listener turns result.dataSet.orderList into orders and
 * installs a new adapter. The error listener shows a retry view, and an OK result from the details
 * screen reloads the list.
 */
package com.telvorix.app.ui.mywgo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.WoStoreOrderAdapter;
import com.telvorix.app.data.User;
import com.telvorix.app.data.WoStoreOrder;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 沃订单 */
public class WoStoreOrderActivity extends AbsListViewBaseActivity {

	private XListView listView, secondListView;
	private WoStoreOrderAdapter orderAdapter;
	private List<WoStoreOrder> orders;
	private ViewPager viewPager;
	private com.telvorix.app.view.widget.listview.PullRefreshListLayout listHelper;
	private RelativeLayout container;
	/**
	 * Passed to startActivityForResult for the details screen and compared again in
	 * onActivityResult, so both sides always use this one value.
	 */
	private int requestCode = 100;
	/**
	 * Recreated on every initData call, so the listeners dismiss whichever dialog belongs to the
	 * latest request.
	 */
	public LoadingDialog loadingDialog;
	InputMethodManager imeManager;
	private User user;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wostore_order;
	}

	@Override
	protected void initViews() {
		imeManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
		user = ((MyApplication) getApplication()).getCurrentUser();
		setTitle("沃订单");
		setLeftTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		List<View> list = new ArrayList<View>();
		listHelper = new com.telvorix.app.view.widget.listview.PullRefreshListLayout(context);
		listHelper.setUri(MyApplication.uris.woStoreOrderUri);
		listView = listHelper.getmListView();
		// All orders arrive in one response, so pull-to-refresh and load-more paging are both
		// turned off.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				Intent intent = new Intent(activity,WoStoreOrderDetailsActivity.class);
				Bundle bundle=new Bundle();
				// The item comes from the AdapterView rather than from orders, so the position is
				// resolved against whatever adapter the list currently wraps.
				WoStoreOrder woStoreOrder = (WoStoreOrder) arg0.getItemAtPosition(arg2);
				// putSerializable needs WoStoreOrder to be Serializable, and the details screen
				// reads it back under this key.
				bundle.putSerializable("woStoreOrder", woStoreOrder);
				intent.putExtras(bundle);
				startActivityForResult(intent, requestCode);		
			}
		});

		// The pull-refresh layout is the pager's only page, so page 0 is always this list.
		list.add(listHelper);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ViewPagerAdapter(list));
		viewPager.setCurrentItem(0);
		container = (RelativeLayout) findViewById(R.id.super_vPager);
	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();

		// Volley calls getParams while building the POST body, so the user id is read when the
		// request is sent.
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.proxyUrl, responseListener,
				errorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildOrderListParams();
			}
		};
		requestQueue.add(request);
	}

	/**
	 * The real service address travels as the form field url, next to the service name and filters
	 * (order types "1,5", state "0"), because the request itself goes to the proxy URL.
	 */
	private Map<String, String> buildOrderListParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", "http://www.shop.example/emarketopen/serviceInterface/invoke/ServiceDispatch.json");
		map.put("order_source_id", MyApplication.getInstance().getCurrentUser().getUID());
		map.put("service", "qryCustomerOrderList");
		map.put("order_type", "1,5");
		map.put("order_state", "0");
		map.put("order_source_id", MyApplication.getInstance().getCurrentUser().getUID());
		return map;
	}



	private Gson gson = new Gson();
	private Response.Listener responseListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			// StringRequest delivers a String, so the cast on the raw listener holds.
			parseResponse((String) response);
		}


		public void parseResponse(String response) {

			// The dialog is dismissed before parsing, so it closes even when the JSON below
			// throws.
			LoadingDialog.dismissDialog(loadingDialog);

			try {
				// Expects {"result":{"success":..,"dataSet":{"orderList":[..]}}}, and any missing
				// key raises JSONException.
				JSONObject result = new JSONObject(response)
				.getJSONObject("result");
				if (result.getBoolean("success")) {
					JSONObject dataSet = result.getJSONObject("dataSet");
					JSONArray orderJsonArray = dataSet
							.getJSONArray("orderList");

					// The anonymous TypeToken keeps the ArrayList<WoStoreOrder> element type,
					// which Gson needs to build typed elements.
					orders = gson.fromJson(orderJsonArray.toString(),
							new TypeToken<ArrayList<WoStoreOrder>>() {
							}.getType());

					// A fresh adapter on each load replaces the old one, so a reload fully redraws
					// the list.
					orderAdapter = new WoStoreOrderAdapter(context,
							orders, listView, 0);

					listView.setAdapter(orderAdapter);

					listView.setVisibility(View.VISIBLE);

					// With zero orders, the footer shows a no-data message instead.
					if (orders.size() <= 0) {
						listView.footerView.setLoadMordTextView("暂无数据");
					}

					if (orders.isEmpty()) {

					}
				} else {
					showToast("加载失败，请稍后再试");
				}
			} catch (JSONException e) {
				// Malformed or unexpected JSON is passed to the app-wide handler.
				MyApplication.handleDataException(context,e);
			}
		}
	};
	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError e) {
			ToastUtil.showToast(context,
					VolleyErrorMessages.getErrorMessage(e, context));
			LoadingDialog.dismissDialog(loadingDialog);
			// The retry view sits in container, and tapping it removes the view and runs initData
			// again, which opens a new dialog and sends a new request.
			final NoNetworkView noNetworkView = new NoNetworkView(context, container,
					R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					container.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	private void setPage(int page) {
		viewPager.setCurrentItem(page);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the details screen opened above triggers a reload.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
			initData();
		}
	}
	
}
