/*
 * Shows the current user's vouchers on two swipeable pages, unused (state "0") and used (state
 * "1"), each a pull-to-refresh list managed by a PullRefreshListLayout. initData sends one POST
 * with state "all", and its response fills both pages from the JSON arrays under keys "0" and "1".
 * After that, each page refreshes and loads more on its own through the listener pairs wired in
 * initViews. Refresh listeners replace a page's list and adapter, while load-more listeners append
 * to the list the adapter already holds. All list listeners use the helpers and list views created
 * in initViews, so those must exist before any response arrives.
 */
package com.telvorix.app.ui.mywgo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.VoucherAdapter;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.User;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.ui.mywgo.order.LookWuLiuActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderVoucherActivity extends AbsListViewBaseActivity implements OnClickListener {

	public int pageLimit = 100;
	private ViewPager viewPager;
	private User user;
	private OrderBean selectedOrder;
	private PullRefreshListLayout unusedListHelper;
	private XListView unusedListView;
	private VoucherAdapter unusedAdapter;
	/**
	 * List shown by the unused page's adapter; load-more appends to it in place, so it must
	 * already have been filled by the initial load or a refresh.
	 */
	private List<OrderBean> unusedOrders;
	private Gson gson = new Gson();
	private RadioGroup tabGroup;
	/**
	 * Card backgrounds handed out in rotation by position modulo 6, so item 7 gets 7 % 6 = 1,
	 * which is voucher2.
	 */
	private int[] voucherImages = new int[] { R.drawable.voucher1, R.drawable.voucher2, R.drawable.voucher3,
			R.drawable.voucher4, R.drawable.voucher5, R.drawable.voucher6 };
	private LoadingDialog loadingDialog;
	InputMethodManager inputMethodManager;
	
	/**
	 * Handles the combined first load. One response carries both pages, and each page gets a fresh
	 * list and adapter.
	 */
	private Response.Listener initialResponseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e("", "=====response========" + response);
			LoadingDialog.dismissSafely(loadingDialog);
			try {
				JSONObject object = new JSONObject(response);
				// getJSONArray throws JSONException when a key is absent. The catch then skips
				// everything after it, so a missing "1" still leaves the unused page filled but
				// never sets the used page.
				JSONArray jsonArray = object.getJSONArray("0");// 0表示未使用
				Logger.e("", "=====jsonArray_coupons1========" + jsonArray.toString());
				unusedOrders = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<OrderBean>>() {}.getType());
				for (int i = 0; i < unusedOrders.size(); i++) {
					OrderBean bean = unusedOrders.get(i);
					int index = i % voucherImages.length;// 保证索引值在voucherImages.length范围内
					bean.setResourceID(voucherImages[index]);
				}
				unusedAdapter = new VoucherAdapter(MyOrderVoucherActivity.this, unusedOrders, "0");
				unusedListView.setAdapter(unusedAdapter);
				PullRefreshListLayout.updateAfterRefresh(unusedOrders, unusedListView);
				JSONArray jsonArray2 = object.getJSONArray("1");// 1表示已使用
				usedOrders = gson.fromJson(jsonArray2.toString(), new TypeToken<ArrayList<OrderBean>>() {}.getType());
				for (int i = 0; i < usedOrders.size(); i++) {
					OrderBean bean = (OrderBean) usedOrders.get(i);
					int index = i % voucherImages.length;// 保证索引值在voucherImages.length范围内
					bean.setResourceID(voucherImages[index]);
				}
				usedAdapter = new VoucherAdapter(MyOrderVoucherActivity.this, usedOrders, "1");
				usedListView.setAdapter(usedAdapter);
				PullRefreshListLayout.updateAfterRefresh(usedOrders, usedListView);

				// Only this first load sets the empty-state pictures; the refresh listeners below
				// do not.
				if (unusedOrders.isEmpty()) {
					unusedListHelper.setNoDataBackground(R.drawable.myhome_vouchers_weishiyong);
				}
				if (usedOrders.isEmpty()) {
					usedListHelper.setNoDataBackground(R.drawable.myhome_vouchers_yishiyong);

				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	/**
	 * On failure the toast is shown and the dialog is dismissed, then a NoNetworkView is built on
	 * noNetworkContainer. Clicking it removes that view and calls initData again, which opens a
	 * new loading dialog and sends a new request.
	 */
	private Response.ErrorListener initialErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismissSafely(loadingDialog);

			final NoNetworkView noNetworkView = new NoNetworkView(context, noNetworkContainer,
					R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					noNetworkContainer.removeView(noNetworkView);
					initData();
				}
			});
		}
	};
	/**
	 * onRefreshComplete runs before parsing, so the pull indicator stops even when the JSON turns
	 * out to be bad.
	 */
	private Response.Listener unusedRefreshListener = new Response.Listener<String>() {
		public void onResponse(String response) {
			Logger.e("", "=======response========" + response);
			unusedListHelper.onRefreshComplete();
			try {
				JSONObject o = new JSONObject(response);
				JSONArray array = o.getJSONArray("0");// 0表示未使用
				// After a refresh the helper's current page is recorded as "1", whatever page it
				// had reached before.
				unusedListHelper.setCurrentPage("1");
				// A new list and a new adapter replace the old ones, which drops any pages added
				// by earlier load-more calls.
				unusedOrders = gson.fromJson(array.toString(), new TypeToken<ArrayList<OrderBean>>() {
				}.getType());
				for (int i = 0; i < unusedOrders.size(); i++) {
					OrderBean bean = unusedOrders.get(i);
					int index = i % voucherImages.length;// 保证索引值在voucherImages.length范围内
					bean.setResourceID(voucherImages[index]);
				}
				unusedAdapter = new VoucherAdapter(MyOrderVoucherActivity.this, unusedOrders, "0");
				unusedListView.setAdapter(unusedAdapter);
				PullRefreshListLayout.updateAfterRefresh(unusedOrders, unusedListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}

	};
	private Response.ErrorListener unusedRefreshErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			unusedListHelper.onRefreshComplete();
		}
	};
	/**
	 * Takes the next page's page number from the response's "currentpage". getString throws if
	 * that key is missing, and then nothing is appended because parsing stops there.
	 */
	private Response.Listener unusedLoadMoreListener = new Response.Listener<String>() {
		public void onResponse(String response) {
			Logger.e("", "=======response========" + response);
			unusedListHelper.onLoadMoreComplete();
			try {
				JSONObject o = new JSONObject(response);
				JSONArray array = o.getJSONArray("0");
				unusedListHelper.setCurrentPage(o.getString("currentpage"));
				List<OrderBean> orders = new Gson().fromJson(array.toString(),
						new TypeToken<ArrayList<OrderBean>>() {
						}.getType());
				for (int i = 0; i < orders.size(); i++) {
					OrderBean bean = orders.get(i);
					// The index restarts at 0 for each page, so the rotation begins again at
					// voucher1 on every appended page rather than continuing from the previous
					// one.
					int index = i % voucherImages.length;// 保证索引值在voucherImages.length范围内
					bean.setResourceID(voucherImages[index]);
					unusedOrders.add(bean);
				}
				// The same list object is passed back to the existing adapter, followed by
				// notifyDataSetChanged so the list view redraws.
				unusedAdapter.setOrders(unusedOrders);
				unusedAdapter.notifyDataSetChanged();
				// Only the newly received page is passed here, not the whole list.
				PullRefreshListLayout.updateAfterLoadMore(orders, unusedListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener unusedLoadMoreErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			unusedListHelper.onLoadMoreComplete();
		}
	};
	/**
	 * Raw List, so items are cast to OrderBean when read.
	 */
	private List usedOrders;
	private PullRefreshListLayout usedListHelper;
	private XListView usedListView;
	private VoucherAdapter usedAdapter;

	/**
	 * Mirrors the unused refresh listener but reads key "1" and updates the used page.
	 */
	private Response.Listener usedRefreshListener = new Response.Listener<String>() {
		public void onResponse(String response) {
			Logger.e("", "=======response========" + response);
			usedListHelper.onRefreshComplete();
			try {
				JSONObject o = new JSONObject(response);
				JSONArray array = o.getJSONArray("1");// 1表示已使用
				usedListHelper.setCurrentPage("1");
				usedOrders = gson.fromJson(array.toString(), new TypeToken<ArrayList<OrderBean>>() {
				}.getType());
				for (int i = 0; i < usedOrders.size(); i++) {
					OrderBean bean = (OrderBean) usedOrders.get(i);
					int index = i % voucherImages.length;// 保证索引值在voucherImages.length范围内
					bean.setResourceID(voucherImages[index]);
				}
				usedAdapter = new VoucherAdapter(MyOrderVoucherActivity.this, usedOrders, "1");
				usedListView.setAdapter(usedAdapter);
				PullRefreshListLayout.updateAfterRefresh(usedOrders, usedListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener usedRefreshErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			usedListHelper.onRefreshComplete();
		}
	};
	/**
	 * Mirrors the unused load-more listener, appending page "1" items to usedOrders, which must
	 * already hold a list.
	 */
	private Response.Listener usedLoadMoreListener = new Response.Listener<String>() {
		public void onResponse(String response) {
			Logger.e("", "=======response========" + response);
			usedListHelper.onLoadMoreComplete();
			try {
				JSONObject o = new JSONObject(response);
				JSONArray array = o.getJSONArray("1");
				usedListHelper.setCurrentPage(o.getString("currentpage"));
				List<OrderBean> orders = new Gson().fromJson(array.toString(),
						new TypeToken<ArrayList<OrderBean>>() {
						}.getType());
				for (int i = 0; i < orders.size(); i++) {
					OrderBean bean = orders.get(i);
					int index = i % voucherImages.length;// 保证索引值在voucherImages.length范围内
					bean.setResourceID(voucherImages[index]);
					usedOrders.add(bean);
				}
				usedAdapter.setOrders(usedOrders);
				usedAdapter.notifyDataSetChanged();
				PullRefreshListLayout.updateAfterLoadMore(orders, usedListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener usedLoadMoreErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			usedListHelper.onLoadMoreComplete();
		}
	};
	/**
	 * Parent view for the NoNetworkView; it is assigned at the end of initViews, so
	 * initialErrorListener depends on initViews having run.
	 */
	private RelativeLayout noNetworkContainer;
	/**
	 * Page to show first. 0 is unused and 1 is used; the value is read from the "page" intent
	 * extra, defaulting to 0.
	 */
	private int initialPage = 0;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_voucher;
	}

	@Override
	protected void initViews() {
		initialPage = getIntent().getIntExtra("page", 0);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		user = ((MyApplication) getApplication()).getCurrentUser();
		setTitleText(R.string.voucher);
		// initTabs runs before viewPager is assigned below, so a tab check change must not happen
		// until the pager exists.
		initTabs();
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<View> viewList = new ArrayList<View>();

		unusedListHelper = new PullRefreshListLayout(context);
		// Refresh asks for currentpage "0" and load-more for "1", with state picking the list.
		// Both maps are built once here from the user read above.
		unusedListHelper.setRefresh_parameter(buildParams(user.getUID(), "0", "0"));
		unusedListHelper.setLoadMore_parameter(buildParams(user.getUID(), "1", "0"));
		unusedListHelper.setRefreshListeners(unusedRefreshListener, unusedRefreshErrorListener);
		unusedListHelper.setLoadMoreListeners(unusedLoadMoreListener, unusedLoadMoreErrorListener);
		// Both pages and the first load post to the same voucherListUrl and differ only by the
		// state parameter.
		unusedListHelper.setUri(MyApplication.uris.voucherListUrl);
		unusedListView = unusedListHelper.getmListView();
		unusedListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a voucher opens the order detail with the OrderBean and isVoucher set to
				// true. The used page's handler below does the same.
				OrderBean order = (OrderBean) parent.getItemAtPosition(position);
				Bundle b = new Bundle();
				b.putSerializable("orderBean", order);
				b.putBoolean("isVoucher", true);
				Uris.startActivity(context, ExpressPayOrderDetailActivity.class, b);
			}
		});
		// Order in viewList fixes page indexes, with unused at 0 and used at 1, matching the tab
		// mapping and initialPage.
		viewList.add(unusedListHelper);

		usedListHelper = new PullRefreshListLayout(context);
		usedListHelper.setRefresh_parameter(buildParams(user.getUID(), "0", "1"));
		usedListHelper.setLoadMore_parameter(buildParams(user.getUID(), "1", "1"));
		usedListHelper.setRefreshListeners(usedRefreshListener, usedRefreshErrorListener);
		usedListHelper.setLoadMoreListeners(usedLoadMoreListener, usedLoadMoreErrorListener);
		usedListHelper.setUri(MyApplication.uris.voucherListUrl);
		usedListView = usedListHelper.getmListView();
		usedListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OrderBean order = (OrderBean) parent.getItemAtPosition(position);
				Bundle b = new Bundle();
				b.putSerializable("orderBean", order);
				b.putBoolean("isVoucher", true);
				Uris.startActivity(context, ExpressPayOrderDetailActivity.class, b);
			}
		});
		viewList.add(usedListHelper);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The page-change listener is given tabGroup, so tabGroup must already be set by initTabs.
		viewPager.setOnPageChangeListener(new PageChangerListner(tabGroup));
		viewPager.setAdapter(new ViewPagerAdapter(viewList));
		// ViewPager clamps an out-of-range item to the last or first page, so a "page" extra of 5
		// shows the used page.
		viewPager.setCurrentItem(initialPage);
		
		noNetworkContainer = (RelativeLayout) findViewById(R.id.super_vPager);
	}

	private void selectPage(int position) {
		viewPager.setCurrentItem(position);
	}

	/**
	 * Maps radioButton1 to page 0 and radioButton2 to page 1; any other checked id is ignored.
	 */
	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radioButton1:
					selectPage(0);
					break;
				case R.id.radioButton2:
					selectPage(1);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Reads the current user again, because getParams below reads user when Volley builds the
		// request body.
		user = ((MyApplication) getApplication()).getCurrentUser();
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.voucherListUrl,
				initialResponseListener, initialErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError { // post的参数
				// State "all" asks for both arrays in one response; currentpage "0" matches the
				// refresh parameters.
				return buildParams(user.getUID(), "0", "all");
			}

			@Override
			public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
				return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Opens LookWuLiuActivity with the given order under the "orderBean" key.
	 */
	public void openTrackingActivity(OrderBean order) {
		Bundle b = new Bundle();
		b.putSerializable("orderBean", order);
		Uris.startActivity(context, LookWuLiuActivity.class, b);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * Builds the POST body with keys UID, currentpage and state, all as strings.
	 */
	private Map buildParams(String mUID, String currentpage, String state) {
		Map map = new HashMap();
		map.put("UID", mUID);
		map.put("currentpage", currentpage);
		map.put("state", state);
		return map;
	}

	/**
	 * Sends a Shop that carries only the voucher's SID, under the "shop" extra, to ShopActivity.
	 */
	public void openShop(OrderBean bean) {
		Bundle b = new Bundle();
		Shop shop = new Shop();
		shop.setSID(bean.getSID());
		b.putSerializable("shop", shop);
		Intent intent = new Intent();
		intent.setClass(context, ShopActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	
	
	/**
	 * Dismisses the dialog first. On result "success" it passes the "tn" value to
	 * UPPayAssistEx.startPayByJAR; any other result shows the busy message.
	 */
	private Response.Listener<String> payResponseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissSafely(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getString("result").equals("success")) {
					String tn = jsonObject.getString("tn");
					Log.v("", "tn=====" + tn);
					UPPayAssistEx.startPayByJAR(MyOrderVoucherActivity.this, PayActivity.class, null, null, tn, "00"); // 00:直接连接银联正式交易环境;01:直接连接银联测试交易环境
				} else {
					ToastUtil.show(context, R.string.web_busy);
				}
			} catch (JSONException e) {
				// A JSON error here is only printed, so the user sees no message and the dialog
				// has already been dismissed.
				e.printStackTrace();
			}
		}
	};
	/**
	 * Dismisses the loading dialog and shows the Volley error text for a failed pay request.
	 */
	private Response.ErrorListener payErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissSafely(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

}
