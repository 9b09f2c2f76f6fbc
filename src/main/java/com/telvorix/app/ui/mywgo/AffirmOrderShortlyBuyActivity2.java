/*
 * Confirms a quick-buy order for one product. initData posts the product, quantity, size and color
 * from the launching intent, plus the current user, to the server. The response fills the address
 * header, the product list and the total price. Each returned cart group gets a send way, and any
 * group with send way 1 requires an address before the pay button is enabled. Tapping pay creates
 * the order, guarded by isSubmitting, and then offers a payment menu. Payment outcomes reach
 * onPayResult from that menu or from onActivityResult, and address changes arrive through
 * onActivityResult and a broadcast receiver.
 */
package com.telvorix.app.ui.mywgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.AffirmOrderSimpleAdapter;
import com.telvorix.app.data.Address3;
import com.telvorix.app.data.CalculateProduct3;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.PayResultInterface;
import com.telvorix.app.mvpui.my.takeaddress.activity.AddAddressActivity;
import com.telvorix.app.mvpui.my.takeaddress.activity.TakeAddressActivity;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.ui.mywgo.order.ShortlyBuyPaySuccessActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.DoubleUtil;
import com.telvorix.app.util.PaymentHelper;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoDataNetFrameLayout;
import com.telvorix.app.view.dialog.AddressDialog;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AffirmOrderShortlyBuyActivity2 extends AbsListViewBaseActivity implements OnClickListener,PayResultInterface {
	
	/**
	 * Request codes that onActivityResult uses to tell a newly added address, which reloads
	 * everything, from a picked address, which is only redisplayed.
	 */
	public static final int REQUEST_CODE_ADD_ADDRESS = 110;
	public static final int REQUEST_CODE_TAKE_ADDRESS = 120;

	private ImageView payButton;
	private TextView totalPriceText, addressText, nameText, phoneText;
	private NoDataNetFrameLayout noDataNetView;
	private LinearLayout contentLayout;
	private XListView listView;
	private AffirmOrderSimpleAdapter adapter;
	private LoadingDialog loadingDialog;
	private Address3 address;
	private View addressLayout, addressHeaderView;

	/**
	 * Sum of the positive group amounts, rebuilt from 0.0 on every successful load.
	 */
	private Double totalMoney;
	private List<CalculateProduct3> cartProducts;
	private String orderId;// 订单ID

	private Gson gson = new Gson();
	/**
	 * Becomes true when any loaded group has send way 1; the load listener only ever sets it to
	 * true.
	 */
	boolean needAddress = false;// 是否需要配送地址
	/**
	 * A deletion of the address shown here triggers a full reload, while an update replaces the
	 * shown address directly.
	 */
	private BroadcastReceiver addressReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("del_address_success")) {
				Address3 newAddress = (Address3) intent.getSerializableExtra("delAddress");
				// A null current id means no address was chosen, so nothing is reloaded then.
				if (null != address.getId() && newAddress.getId().equals(address.getId())) {
					initData();
				}
			}
			if (intent.getAction().equals("update_address_success")) {
				address = (Address3) intent.getSerializableExtra("address");
				showAddress();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_affirm_order_shortly_buy;
	}

	/**
	 * 停掉广播接收
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews.
		unregisterReceiver(addressReceiver);
	}


	@Override
	protected void initViews() {
		registerReceiver(addressReceiver, new IntentFilter("del_address_success"));
		setTitle("");
		setLeftTitleListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The address block is added as a list header rather than placed in the layout, so it
		// scrolls with the product rows.
		addressHeaderView = getLayoutInflater().inflate(R.layout.affirm_order_address_view, null);
		addressLayout = addressHeaderView.findViewById(R.id.layout_address);
		addressLayout.setOnClickListener(this);
		addressText = (TextView) addressHeaderView.findViewById(R.id.tv_address);
		nameText = (TextView) addressHeaderView.findViewById(R.id.tv_name);
		phoneText = (TextView) addressHeaderView.findViewById(R.id.tv_phone);

		listView = (XListView) findViewById(R.id.xListView);
		// Paging and pull-to-refresh are off because the whole order arrives in one response.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.addHeaderView(addressHeaderView);

		payButton = (ImageView) findViewById(R.id.btn_payfor);
		// Stays disabled until a load succeeds with a usable address, so onClick cannot submit
		// before cartProducts and loadingDialog are set.
		payButton.setEnabled(false);
		payButton.setOnClickListener(this);

		totalPriceText = (TextView) findViewById(R.id.tv_total_price);

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		// Hidden until the load decides between the order content and the no-address placeholder.
		contentLayout.setVisibility(View.GONE);

		noDataNetView = (NoDataNetFrameLayout) findViewById(R.id.noDataNetView);
		noDataNetView.setOnClickNetListener(new NoDataNetFrameLayout.OnNetClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		noDataNetView.setOnClickDataBtnListener(new NoDataNetFrameLayout.OnDataClickListener() {
			@Override
			public void onClick(View v) {
				openAddAddress();
			}
		});
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void initData() {
		// A new dialog is created on each load, and the submit path reuses the last one created
		// here.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();

		// Each intent extra is turned into text by concatenation, so a missing extra is sent as
		// the string "null".
		final Map<String, String> params = new HashMap<String, String>();
		params.put("UID", MyApplication.getInstance().getCurrentUser().getUID() + "");
		params.put("PID", getIntent().getSerializableExtra("PID") + "");
		params.put("number", getIntent().getSerializableExtra("Number") + "");
		params.put("size", getIntent().getSerializableExtra("size") + "");
		params.put("color", getIntent().getSerializableExtra("color") + "");
		params.put("phone", MyApplication.getInstance().getCurrentUser().getPhoto() + "");
		params.put("appVersion", MyApplication.getInstance().getKeyword() + "");
		
		// getParams is overridden because StringRequest builds its POST form body from that map.
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.affirmShortlyBuyOrderUrl, loadListener, loadErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		requestQueue.add(request);
	}

	private Listener<String> loadListener = new Listener<String>() {

		@Override
		public void onResponse(String result) {
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject(result);
				
				// Only success and fail are handled; any other value just leaves the dialog
				// dismissed.
				String flag = jsonObject.getString("result");
				if (flag.equals("success")) {
					JSONArray jsonArray = jsonObject.getJSONArray("carts");

					address = gson.fromJson(jsonObject.getString("address"), Address3.class);
					cartProducts = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<CalculateProduct3>>() {
					}.getType());
					// 判断是否需要显示配送方式，根据商品类型和金额判断
					for(int i=0;i<cartProducts.size();i++){
						CalculateProduct3 cp =cartProducts.get(i);
						// Each group's send way is 0 when its first product is a voucher, and 0
						// when any of its products has FCID "1". Otherwise it is 1 when the
						// group's money reaches its limit. Example: money 59.0 with limit 59.0
						// gives 1, and 58.5 gives 0.
						boolean isNoShow = false;
						//如果不是电子券代表实物
						if(!cp.getProducts().get(0).isVoucher()){
							List<Newproduct> products = cp.getProducts();
							for (int j = 0; j < products.size(); j++) {
								Newproduct nowNP = products.get(j);
								if(nowNP.getFCID()!=null&&nowNP.getFCID().equals("1")){
									isNoShow = true;
									cp.setSendWay(0);
									break;
								}
							}
							if(!isNoShow){
								// parseDouble throws on a non-numeric amount, which lands in the
								// catch below.
								double nowPrice = Double.parseDouble(cp.getMoney());
								double limitPrice = Double.parseDouble(cp.getMoneyLimit());
								if(nowPrice>=limitPrice){
									cp.setSendWay(1);
								}else{
									cp.setSendWay(0);
								}
							}
						}else{
							//如果是电子券代表虚拟产品，不显示配送方式
							cp.setSendWay(0);
						}
					}

					// Zero and negative amounts are skipped. Example: groups of 12.5, 0 and 30
					// give 42.5.
					totalMoney = 0.0;
					for (int i = 0; i < cartProducts.size(); i++) {
						CalculateProduct3 cp = cartProducts.get(i);
						// 计算商品总金
						Double money = Double.parseDouble(cp.getMoney());
						if (money > 0.0) {
							totalMoney = DoubleUtil.add(totalMoney, money);
						}
						// 只要有一个商品的配送方式为1，就必须填写地址
						if (cp.getSendWay() == 1) {
							needAddress = true;
						}
					}
					// An address is needed but the returned one has no id, so the content stays
					// hidden and the user is prompted to create one.
					if (needAddress && null == address.getId()) {
						contentLayout.setVisibility(View.GONE);
						noDataNetView.showNoDataWithButton(R.drawable.supermarket_orders_adress_kongbai, R.drawable.supermarket_orders_adress_xinjian);
						
						showAddressDialog();
					} else {
						if (needAddress) {
							addressLayout.setVisibility(View.VISIBLE);
							nameText.setText(address.getName());
							addressText.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
							phoneText.setText(address.getPhone());
						} else {
							addressLayout.setVisibility(View.GONE);
						}

						contentLayout.setVisibility(View.VISIBLE);
						payButton.setEnabled(true);

						// The adapter is rebuilt on every successful load, replacing any earlier
						// list contents.
						adapter = new AffirmOrderSimpleAdapter(context, cartProducts, listView, "shop");
						listView.setAdapter(adapter);

						totalPriceText.setText(CommonUtils.formatPrice("" + String.valueOf(totalMoney)));
					}
				} else if (flag.equals("fail")) {
					ToastUtil.show(context, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parsing and field errors of any kind go to handleDataException instead of
				// escaping the callback.
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private ErrorListener loadErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError e) {
			// The dialog is dismissed first so a network failure never leaves the spinner up.
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(e, context));
		}
	};

	private void showAddressDialog() {
		final AddressDialog mPromptDialog = new AddressDialog(context, R.layout.dialog_affirm_order_set_address, R.style.DialogTheme, "");
		mPromptDialog.show();
		mPromptDialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPromptDialog.dismiss();
				mPromptDialog.cancel();
			}
		});
		// Confirm clears the placeholder before leaving for the add-address screen, while cancel
		// only closes the dialog and leaves the placeholder showing.
		mPromptDialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				noDataNetView.hidePlaceholder();
				openAddAddress();
				mPromptDialog.dismiss();
				mPromptDialog.cancel();
			}
		});
	}

	private void openAddAddress() {
		// The result returns to onActivityResult, which reloads the order whatever the result
		// code.
		startActivityForResult(new Intent(context, AddAddressActivity.class), REQUEST_CODE_ADD_ADDRESS);

	}

	/**
	 * 提交订单
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_address:
			Intent intent = new Intent(context, TakeAddressActivity.class);
			// The request code goes both into an extra and to startActivityForResult; only the
			// latter routes the reply back here.
			intent.putExtra("requestCode", REQUEST_CODE_TAKE_ADDRESS);
			startActivityForResult(intent, REQUEST_CODE_TAKE_ADDRESS);
			break;
		case R.id.btn_payfor:
			if (cartProducts.isEmpty()) {
				ToastUtil.show(context, "");
				return;
			}
			
			// Blocks a second tap while a create request is in flight. It is reset on failure but
			// stays set after success, since success leads to payment and then finish.
			if (isSubmitting) {
				ToastUtil.show(context, "");
				return;
			}
			isSubmitting = true;

			// Made non-cancelable so the spinner cannot be dismissed and the button tapped again
			// mid-request.
			loadingDialog.setCancelable(false);
			loadingDialog.show();

			// Only the first group's first product is sent, and its quantity and options come from
			// the server's copy rather than the intent.
			CalculateProduct3 cp = cartProducts.get(0);
			final Map<String, String> params = new HashMap<String, String>();
			params.put("PID", cp.getProducts().get(0).getPID() + "");
			params.put("UID", MyApplication.getInstance().getCurrentUser().getUID() + "");
			params.put("number", cp.getProducts().get(0).getNumber() + "");
			params.put("size", cp.getProducts().get(0).getSize() + "");
			params.put("color", cp.getProducts().get(0).getColor() + "");
			// An address without an id is sent as an empty string rather than null.
			params.put("addressID", address.getId() == null ? "" : address.getId());
			
			params.put("sendWay", String.valueOf(cp.getSendWay()));
			
			params.put("remark", cp.getRemark());
			params.put("phone", MyApplication.getInstance().getCurrentUser().getPhoto() + "");
			params.put("appVersion", MyApplication.getInstance().getKeyword() + "");

			StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.addShortlyBuyOrderUrl, submitListener, submitErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}

				@Override
				public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
					// Any retry policy set on this request is replaced with a 10-second timeout
					// and zero retries, so Volley never resends the create call.
					return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
				}
			};
			requestQueue.add(request);
			break;
		default:
			break;
		}

	}

	/**
	 * Also hides the placeholder, so a newly chosen address replaces the no-address view.
	 */
	private void showAddress() {
		nameText.setText(address.getName());
		addressText.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
		phoneText.setText(address.getPhone());
		noDataNetView.hidePlaceholder();
	}

	boolean isSubmitting = false;

	private Listener<String> submitListener = new Listener<String>() {

		@Override
		public void onResponse(String result) {
			// Cancelable is restored before dismissing, so the reused dialog behaves normally on
			// the next load.
			loadingDialog.setCancelable(true);
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String flag = jsonObject.getString("result");
				if (flag.equals("success")) {
					Intent addIntent = new Intent();
					// Announces the new order before payment, so listeners see it even if payment
					// is cancelled.
					addIntent.setAction("add_order_success");
					sendBroadcast(addIntent);

					// 支付
					orderId = jsonObject.getString("");// 订单ID
					 // The menu holds a title, two payment providers and a cancel item. Cancel
					 // reports a non-success result, which opens the order detail page.
					 ArrayList<DialogItem> items = new ArrayList<DialogItem>();
					 items.add(new DialogItem(R.string.dialog_select_pay_title,
					 R.layout.custom_dialog_title));
					 items.add(new DialogItem(R.string.pay_alipay, R.layout.custom_dialog_special)
					 {
					 @Override
					 public void onClick() {
					 // orderId is read when the item is tapped, after the response has set it.
					 PaymentHelper.pay2("alipay", orderId, activity);
					 }
					 });
					 items.add(new DialogItem(R.string.pay_upmp, R.layout.custom_dialog_special)
					 {
					 @Override
					 public void onClick() {
					 PaymentHelper.pay2("upacp", orderId, activity);
					 }
					 });
					 items.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel)
					 {
					 @Override
					 public void onClick() {
					 onPayResult("cancel");
					 }
					 });
					 
					 DialogHelper.createMenuDialog(context,items,R.style.DialogPushUp);
				} else {
					// Clearing the flag lets the user tap pay again after a rejected order.
					ToastUtil.show(context, "生成订单失败");
					isSubmitting = false;
				} 
			} catch (Exception e) {
				ToastUtil.show(context, "生成订单失败");
				isSubmitting = false;
			}

		}
	};

	private ErrorListener submitErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError e) {
			loadingDialog.setCancelable(true);
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(e, context));
			isSubmitting = false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The three checks below are independent, so one returning activity can trigger more than
		// one of them.
		super.onActivityResult(requestCode, resultCode, data);
		//更改地址返回
		if (requestCode == REQUEST_CODE_TAKE_ADDRESS && resultCode == RESULT_OK) {
			// Replaces the shown address without reloading the order.
			address = (Address3) data.getSerializableExtra("address");
			showAddress();
		}
		//添加地址返回
		if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
			// Any return from the add-address screen, including a cancel, reloads the order so
			// that a new address is picked up.
			noDataNetView.hidePlaceholder();
			initData();
		}
		 try {
		 // A pay_result extra from any returning activity is forwarded to onPayResult.
		 if(data!=null&&data.hasExtra("pay_result")){
		 String string = data.getExtras().getString("pay_result");
		 onPayResult(string);
		 }
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
	}

	@Override
	public void onPayResult(String result) {
		// Success broadcasts the payment and opens the success page with the order id.
		if (result.equals("success")) {
			Intent addIntent = new Intent();
			addIntent.setAction("pay_order_success");
			sendBroadcast(addIntent);

			Intent it = new  Intent(context, ShortlyBuyPaySuccessActivity.class);
			it.putExtra("orderNum", orderId);
			startActivity(it);
		} else {
			// Any other result, including cancel, opens the detail page for the created order by
			// its id.
			OrderBean ob = new OrderBean();
			ob.setId(orderId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderBean", ob);
			Uris.openActivity(context, ExpressPayOrderDetailActivity.class, bundle);
		}
		// Both branches close this screen.
		this.finish();
	}
}
