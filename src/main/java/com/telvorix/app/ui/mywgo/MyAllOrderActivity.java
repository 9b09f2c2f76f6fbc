/*
 * Shows the signed-in user's orders in a pull-to-refresh list and handles the actions the order
 * adapter can call back into: tracking, confirming receipt with a password, paying, deleting and
 * opening the shop or supermarket behind an order. All server calls are Volley POST requests whose
 * listeners parse a JSON reply and update the shared orders list and adapter. A full load replaces
 * the list and adapter, while load-more appends to the existing list. Order events broadcast
 * elsewhere in the app either remove one deleted order locally or trigger a full reload. The
 * receiver is registered in initViews and unregistered in onDestroy.
 */
package com.telvorix.app.ui.mywgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.OrderAdapter2;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.PayResultInterface;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.ui.mywgo.order.LookWuLiuActivity;
import com.telvorix.app.ui.mywgo.order.ShortlyBuyPaySuccessActivity;
import com.telvorix.app.util.MaskUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.util.PaymentHelper;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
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

public class MyAllOrderActivity extends AbsListViewBaseActivity implements OnClickListener, PayResultInterface {

	/**
	 * Created anew for each initial load and each receipt confirmation, and dismissed by the
	 * matching response or error listener.
	 */
	private LoadingDialog loadingDialog;
	private ViewPager viewPager;
	private XListView listView;
	private OrderAdapter2 orderAdapter;
	private PullRefreshListLayout pullListHelper;
	private RelativeLayout superPagerLayout;
	private User user;
	/**
	 * Shared by every listener and by the broadcast receiver; replaced on initial load and
	 * refresh, appended to on load-more, and shrunk on delete.
	 */
	private List<OrderBean> orders;
	/**
	 * Holds the order from the most recent deleteOrder call, so the delete listener knows which
	 * item to remove; an overlapping second delete overwrites it.
	 */
	private OrderBean selectedOrder;
	/**
	 * Id of the order last offered for payment, later passed to the payment success page in
	 * onPayResult.
	 */
	private String orderNum;
	public int requestCode = 100;

	private LinearLayout confirmReceiptView;
	private Button confirmButton;
	private Button cancelButton;
	private TextView numberView;
	private TextView priceView;
	private TextView titleView;
	private EditText passwordEdit;
	/**
	 * Order currently shown in the confirm-receipt panel; its id is sent when the user confirms,
	 * and it is reshown after a wrong-password reply.
	 */
	private OrderBean currentOrder;
	
	InputMethodManager inputMethodManager;
	private Gson gson = new Gson();

	/**
	 * The branch is chosen by the "type" extra, not the broadcast action. Only a
	 * "delete_order_success" type removes the first order whose id matches, without a server call;
	 * any other broadcast, including one with no type extra, reloads page 0 through initData.
	 */
	private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			String id = intent.getStringExtra("id");
			if (type != null && type.equals("delete_order_success")) {
				for (int i = 0; i < orders.size(); i++) {
					OrderBean o = orders.get(i);
					if (o.getId().equals(id)) {
						orders.remove(i);
						orderAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else {
				initData();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_all_order;
	}

	@Override
	protected void initViews() {
		// 注册广播接收者
		IntentFilter filter = new IntentFilter();
		// Five actions are accepted; the receiver stays registered until onDestroy unregisters it.
		filter.addAction("add_order_success");
		filter.addAction("pay_order_success");
		filter.addAction("take_order_success");
		filter.addAction("evaluate_order_success");
		filter.addAction("delete_order_success");
		registerReceiver(orderReceiver, filter);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		user = ((MyApplication) getApplication()).getCurrentUser();

		confirmReceiptView = (LinearLayout) findViewById(R.id.confrim_receipt_build_view);
		confirmReceiptView.setVisibility(View.GONE);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		numberView = (TextView) findViewById(R.id.tv_number);
		priceView = (TextView) findViewById(R.id.tv_price);
		titleView = (TextView) findViewById(R.id.tv_title);

		passwordEdit = (EditText) findViewById(R.id.et_password);
		// The confirm button starts disabled and is only enabled by ConfirmPasswordWatcher once
		// the password field has text.
		passwordEdit.addTextChangedListener(new ConfirmPasswordWatcher());
		confirmButton.setEnabled(false);
		confirmButton.setBackgroundResource(R.drawable.rg_mylife_circle_enabled_shape_bg0);

		cancelButton.setOnClickListener(this);

		setTitle("全部订单");
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 主界面ViewPager
		List<View> list = new ArrayList<View>();

		// 订单列表
		pullListHelper = new PullRefreshListLayout(context);
		// Refresh always asks for page "0", and load-more starts from page "1"; later load-more
		// pages come from setCurrentPage in the listeners below.
		pullListHelper.setRefresh_parameter(buildParams(user.getUID(), "0"));
		pullListHelper.setLoadMore_parameter(buildParams(user.getUID(), "1"));
		pullListHelper.setRefreshListeners(refreshListener, refreshErrorListener);
		pullListHelper.setLoadMoreListeners(loadMoreListener, loadMoreErrorListener);
		pullListHelper.setUri(MyApplication.uris.orderListUrl);
		listView = pullListHelper.getmListView();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Logger.e("", "=======setOnItemClickListener==========");
			}
		});
		list.add(pullListHelper);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ViewPagerAdapter(list));
		viewPager.setCurrentItem(0);

		// 无网络界面
		superPagerLayout = (RelativeLayout) findViewById(R.id.super_vPager);
	}

	@SuppressWarnings("unused")
	private void switchPage(int index) {
		viewPager.setCurrentItem(index);
	}

	/*********************************************** 初始化加载订单 *******************************************/

	@Override
	protected void initData() {
		user = ((MyApplication) getApplication()).getCurrentUser();

		// 加载数据
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		// In Volley, method 1 is POST, so getParams supplies the form body. The UID is read when
		// the request is sent, from the user fetched just above.
		StringRequest request = new StringRequest(1, MyApplication.uris.orderListUrl, initialLoadListener,
				initialErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildParams(user.getUID(), "0");
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Handles the first full load: it replaces both the orders list and the adapter, so any
	 * earlier list contents are dropped.
	 */
	private Listener initialLoadListener = new Listener() {
		@Override
		public void onResponse(Object response) {
			parseInitialResponse((String) response);
		}

		private void parseInitialResponse(String response) {
			Logger.e("", "=====response========" + response);
			// The dialog is dismissed before parsing, so it also closes when the reply is
			// malformed and handleDataException runs.
			LoadingDialog.safeDismiss(loadingDialog);
			try {
				JSONObject root = new JSONObject(response);
				JSONArray jsonArray = root.getJSONArray("orders");
				Logger.e("", "=====jsonArray_coupons1========" + jsonArray.toString());
				orders = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<OrderBean>>() {
						}.getType());
				orderAdapter = new OrderAdapter2(MyAllOrderActivity.this, orders, listView,
						requestQueue);
				listView.setAdapter(orderAdapter);
				// Receives the whole list, so pull behaviour can be set from how many orders
				// exist, including the empty case.
				PullRefreshListLayout.applyEmptyListPullState(orders, listView);

				if (orders.isEmpty()) {

				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private ErrorListener initialErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.safeDismiss(loadingDialog);
			// A failed load shows a no-network view over the pager area; tapping it removes that
			// view and retries initData, which shows a fresh loading dialog.
			final NoNetworkView noNetworkView = new NoNetworkView(context, superPagerLayout,
					R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					superPagerLayout.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	/*********************************************** 下拉刷新订单 *******************************************/

	private Listener refreshListener = new Listener() {
		@Override
		public void onResponse(Object response) {
			parseRefreshResponse((String) response);
		}

		private void parseRefreshResponse(String response) {
			Logger.e("", "=======response========" + response);
			// The refresh indicator is stopped before parsing, so it ends even if the reply cannot
			// be parsed.
			pullListHelper.onRefreshComplete();
			try {
				JSONObject root = new JSONObject(response);
				JSONArray jsonArray = root.getJSONArray("orders");
				// After a refresh, paging restarts at "1" so the next load-more continues right
				// after the freshly loaded first page.
				pullListHelper.setCurrentPage("1");
				// Like the initial load, a refresh builds a new list and adapter instead of
				// updating the old one.
				orders = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<OrderBean>>() {
						}.getType());
				orderAdapter = new OrderAdapter2(MyAllOrderActivity.this, orders, listView,
						requestQueue);
				listView.setAdapter(orderAdapter);
				PullRefreshListLayout.applyEmptyListPullState(orders, listView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private ErrorListener refreshErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			pullListHelper.onRefreshComplete();
		}

	};

	/*********************************************** 上刷刷新订单 *******************************************/

	private Listener loadMoreListener = new Listener() {
		@Override
		public void onResponse(Object response) {
			parseLoadMoreResponse((String) response);
		}

		private void parseLoadMoreResponse(String response) {
			Logger.e("", "=======response========" + response);
			// The load-more indicator is stopped first, matching the refresh path, so a bad reply
			// does not leave it spinning.
			pullListHelper.onLoadMoreComplete();
			try {
				JSONObject root = new JSONObject(response);
				JSONArray jsonArray = root.getJSONArray("orders");
				// The server's "currentpage" value becomes the page for the next load-more; a
				// reply without it throws JSONException before any orders are appended.
				pullListHelper.setCurrentPage(root.getString("currentpage"));
				Gson gson = new Gson();
				List<OrderBean> o = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<OrderBean>>() {
						}.getType());
				// New orders are appended in server order, so with 10 orders shown and a page of 5
				// returned the adapter then holds 15 items.
				for (int i = 0; i < o.size(); i++) {
					orders.add(o.get(i));
				}
				orderAdapter.setOrders(orders);
				orderAdapter.notifyDataSetChanged();
				// Only the newly received page is passed here, unlike refresh, so pull state
				// depends on how many orders this page returned.
				PullRefreshListLayout.applyListPullState(o, listView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private ErrorListener loadMoreErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			pullListHelper.onLoadMoreComplete();
		}

	};

	/*********************************************** 确认收货 *******************************************/

	private Listener confirmListener = new Listener() {

		@Override
		public void onResponse(Object response) {
			parseConfirmResponse((String) response);
		}

		private void parseConfirmResponse(String response) {
			Logger.e("", "===response========" + response);
			LoadingDialog.safeDismiss(loadingDialog);
			try {
				JSONObject root = new JSONObject(response);
				// Only "success", "fail" and "error_pwd" produce a message; any other result value
				// leaves the screen unchanged apart from the dismissed dialog.
				String result = root.getString("result");
				if (result.equals("success")) {
					ToastUtil.show(context, "操作成功");
					// A successful confirmation reloads the whole list from page 0 so the order's
					// new state comes from the server.
					initData();
				} else if (result.equals("fail")) {
					ToastUtil.show(context, "操作失败");
				} else if (result.equals("error_pwd")) {
					ToastUtil.show(context, "密码输入错误，请重新输入");
					// The panel was hidden, and the password cleared, when the request was sent,
					// so a wrong password reopens it for the same order and the user retypes.
					showConfirmPanel(currentOrder);
				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}

	};

	private ErrorListener confirmErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.safeDismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/*********************************************** 删除订单 *******************************************/

	private Listener deleteListener = new Listener() {

		@Override
		public void onResponse(Object response) {
			parseDeleteResponse((String) response);
		}

		private void parseDeleteResponse(String response) {
			Logger.e("", "===response========" + response);
			// If the reply is not JSON, or has no "result" key, the raw response text is compared
			// against the result codes below instead.
			String result = response;
			try {
				JSONObject root = new JSONObject(response);
				result = (String) root.get("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (result.equals("success")) {
				ToastUtil.show(context, "删除成功");
				// Removes the exact object remembered by deleteOrder, so the visible list changes
				// only after the server reports success.
				orders.remove(selectedOrder);
				orderAdapter.notifyDataSetChanged();
			} else if (result.equals("fail")) {
				ToastUtil.show(context, "删除失败");
			} else if (result.equals("Invalid")) {
				ToastUtil.show(context, "无效操作");
			} else if (result.equals("not")) {
				ToastUtil.show(context, "订单不存在");
			}
		}

	};

	private ErrorListener deleteErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/***************************************************** 页面跳转 *****************************************************/

	public void openLogistics(OrderBean o) {
		Bundle bundle = new Bundle();// 创建Bundle对象
		// The whole order is passed as a Serializable under "orderBean" for the tracking screen to
		// read.
		bundle.putSerializable("orderBean", o);
		// 跳转到物流跟踪
		Uris.open(context, LookWuLiuActivity.class, bundle);
	}

	public void showConfirmPanel(OrderBean order) {
		currentOrder = order;
		confirmReceiptView.setVisibility(View.VISIBLE);
		// The phone number is masked with MaskUtils before display, so only part of it is shown in
		// the panel.
		String newPhone = MaskUtils.maskMiddle(user.getPhoneNumber(), 4);
		numberView.setText(newPhone);
		// Appending "" turns the name into a string, so a null name would display as "null".
		titleView.setText(currentOrder.getName() + "");
		priceView.setText(currentOrder.getRealityMoney() + "元");
	}

	/**
	 * Keeps the confirm button in step with the password field: empty text disables it and shows
	 * the disabled background, while any text enables it and attaches this activity as its click
	 * handler.
	 */
	private class ConfirmPasswordWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				confirmButton.setEnabled(false);
				confirmButton.setBackgroundResource(R.drawable.rg_mylife_circle_enabled_shape_bg0);
			} else {
				confirmButton.setEnabled(true);
				confirmButton.setOnClickListener(MyAllOrderActivity.this);
				confirmButton.setBackgroundResource(R.drawable.rg_mylife_circle_bg_selector0);
			}
		}
	}

	// 隐藏确认收货面板并清空密码
	private void hideConfirmPanel() {
		confirmReceiptView.setVisibility(View.GONE);
		// Hides the soft keyboard and clears the password, so an entered password does not stay in
		// the field after confirm or cancel.
		inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		passwordEdit.setText("");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press while the panel is visible only hides it and returns false without
			// finishing the activity; other keys, and back with the panel hidden, go to the
			// superclass.
			if (confirmReceiptView.isShown()) {
				confirmReceiptView.setVisibility(View.GONE);
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// 确认收货
			loadingDialog = new LoadingDialog(context);
			loadingDialog.show();
			// The trimmed password and phone are read when the button is tapped, and state "2" is
			// sent with the order id to the confirm-receipt endpoint.
			final Map params = new HashMap<String, String>();
			params.put("id", currentOrder.getId());
			params.put("password", passwordEdit.getText().toString().trim());
			params.put("phone", user.getPhoneNumber().trim());
			params.put("state", "2");
			StringRequest openOrder = new StringRequest(1,
					MyApplication.uris.confirmReceiptUrl, confirmListener,
					confirmErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			requestQueue.add(openOrder);
			// The panel is hidden right after the request is queued, before the reply arrives; the
			// listener reopens it only on a wrong-password result.
			hideConfirmPanel();
			break;

		case R.id.btn_cancel:
			hideConfirmPanel();
			break;
		}
	}

	public void showPayDialog(final OrderBean o) {
		ArrayList<DialogItem> items = new ArrayList<>();
		// Remembered now because the payment result may arrive later through onPayResult, which
		// reads it rather than the order.
		orderNum = o.getId();
		items.add(new DialogItem(R.string.dialog_select_pay_title, R.layout.custom_dialog_title));
		items.add(new DialogItem(R.string.click_alipay, R.layout.custom_dialog_special) {
			@Override
			public void onClick() {
				// This activity is passed as the PayResultInterface, so the payment outcome comes
				// back through onPayResult; "alipay" and "upacp" select the payment channel.
				PaymentHelper.pay2("alipay", o.getId() , MyAllOrderActivity.this);
			}
		});
		items.add(new DialogItem(R.string.click_unionpay, R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				PaymentHelper.pay2("upacp", o.getId(), MyAllOrderActivity.this);
			}
		});
		items.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel) {
			@Override
			public void onClick() {
				// Cancel only runs the base DialogItem click, with no payment started.
				super.onClick();
			}
		});
		DialogHelper.createMenuDialog(context, items, R.style.DialogPushUp);
	}

	public void deleteOrder(OrderBean o) {
		selectedOrder = o;
		// 请求
		final Map params = new HashMap<String, String>();
		params.put("id", o.getId());
		StringRequest request = new StringRequest(1, MyApplication.uris.deleteOrderUrl,
				deleteListener, deleteErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Builds the list request body; for example buildParams(uid, "0") yields {UID=uid,
	 * currentpage=0}, the first page.
	 */
	private Map buildParams(String UID, String currentpage) {
		Map map = new HashMap<String, String>();
		map.put("UID", UID);
		map.put("currentpage", currentpage);
		return map;
	}

	public void openOrderDetail(OrderBean o) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();// 创建Intent对象

		// Orders of type "store" open ShopActivity with a Shop carrying only the SID; any other
		// type opens SuperMarketActivity with a SuperMarket whose SMID is converted to a string.
		if (o.getType().equals("store")) {
			Shop shop = new Shop();
			shop.setSID(o.getSID());
			bundle.putSerializable("shop", shop);
			intent.setClass(activity, ShopActivity.class);
		} else {
			SuperMarket market = new SuperMarket();
			market.setSMID(o.getSMID() + "");
			bundle.putSerializable("market", market);
			intent.setClass(activity, SuperMarketActivity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);// 启动Activity
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; any returned intent with a "pay_result" extra is
		// forwarded. A missing extras bundle or null result throws inside the try and is only
		// printed.
		if (data != null) {
			try {
				String payResult = data.getExtras().getString("pay_result");
				onPayResult(payResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPayResult(String result) {
		// A "success" payment broadcasts "pay_order_success", which this activity's own receiver
		// also receives (with no type extra) and so reloads the list before the success page
		// opens. Any other result, including "cancel", shows the failure toast.
		if (result.equals("success")) {
			Intent intent = new Intent();
			intent.setAction("pay_order_success");
			sendBroadcast(intent);

			Intent pageIntent = new Intent(context, ShortlyBuyPaySuccessActivity.class);
			pageIntent.putExtra("orderNum", orderNum);
			startActivity(pageIntent);
		} else {
			ToastUtil.show(context, "支付失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in initViews so the receiver does not
		// outlive the activity.
		unregisterReceiver(orderReceiver);
	}

}
