/*
 * Shows an order-confirmation screen for the cart items passed in the "shoppingcarts" extra.
 * initData sends two requests at once: an address-list request that fills the header, and a POST
 * of the cart IDs that returns per-shop orders for the list and a footer of unusable products. The
 * pay button posts an order built from those orders and the chosen address. On success, the order
 * number and amount go to AlipayHelper together with the same handler, and that handler's case 1
 * routes to a success or order screen. Returning from those screens finishes this one with
 * RESULT_OK, and keyboard resizes show or hide the bottom bar.
 */
package com.telvorix.app.ui.mywgo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.util.AlipayHelper;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.AffirmOrderAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.AddressBean;
import com.telvorix.app.bean.AffirmOrderBean;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.data.User;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.net.LatLngConverter;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.ui.mywgo.order.ManyProductPaySuccessActivity;
import com.telvorix.app.ui.mywgo.order.ShortlyBuyPaySuccessActivity;
import com.telvorix.app.ui.mywgo.user.AddAddressActivity;
import com.telvorix.app.view.ResizeLayout;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.dialog.MessageDialog;
import com.telvorix.app.view.widget.listview.PullListView;
import com.telvorix.app.view.widget.pull.PullRefreshView;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 * 
 */
public class AffirmOrderFormActivity extends AbsListViewBaseActivity implements OnClickListener {
	private ImageView btn_payfor;// 支付按钮

	LinearLayout layout_address;
	TextView tv_name;
	TextView tv_address;
	TextView tv_phone;
	TextView tv_total_price;

	private ViewPager viewPager;

	private PullRefreshView shoppingcartView;
	PullListView couponListView;
	View addressView;
	View failureView;
	AffirmOrderAdapter newsAdapter;
	List<AffirmOrderBean> mycarts;
	List shoppingcarts;
	List products;

	LoadingDialog pd;

	/**
	 * Progress of the order: SUBMIT_FIAL until an order is created, SUBMIT_SUCCEED after creation
	 * or after a payment result other than 9000, PAY_SUCCEED after a 9000 result.
	 */
	int state_code = AffirmOrderResult.SUBMIT_FIAL;

	/**
	 * Sum of the money of the calculated orders, added up in CalculateCartListener; starts at 0
	 * and is only added to.
	 */
	float mTotalPrice;

	/**
	 * Address used for the order. The address-list handler fills it only while it is null, so a
	 * choice returned through onActivityResult survives the reload that follows.
	 */
	AddressBean select_addressBean;

	/**
	 * FAILED and FIRST_PRODUCTS are the message codes the address-list request reports with;
	 * handler switches on them, and they differ from the Alipay result's case 1.
	 */
	private final int FAILED = -1;
	private final int FIRST_PRODUCTS = 0;
	private final int GO_AFFIRM_LOOK_ADDRESS_ACTIVITY1 = 20;// 选择收货地址
	private final int GO_AFFIRM_LOOK_ADDRESS_ACTIVITY2 = 30;
	private final int GO_ADD_ADDRESS_ACTIVITY = 40;// 添加地址
	private final int goShortlyBuyPaySuccessActivity = 50;// 跳转到急速购买界面
	private final int goManyProductPaySuccessActivity = 70;// 跳转到多种商家购买商品界面
	private final int goMyOrderActivity = 60;// 到我的订单
	
	private User user;

	Gson gson = new Gson();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_affirm_order_form_activity;
	}
	
	

	@Override
	protected void initViews() {
		
		// Header and footer are inflated with no parent and start hidden; CalculateCartListener
		// decides later whether they appear.
		addressView = getLayoutInflater().inflate(R.layout.affirm_order_address_view, null);
		failureView = getLayoutInflater().inflate(R.layout.affirm_order_failure_product_view, null);
		failureView.setVisibility(View.GONE);
		addressView.setVisibility(View.GONE);
		user = ((MyApplication) getApplication()).getCurrentUser();

		// Expected to hold SubCartBean items; createCartIDJson skips any element that fails the
		// cast.
		shoppingcarts = (List) getIntent().getSerializableExtra("shoppingcarts");

		tv_total_price = (TextView) findViewById(R.id.tv_total_price);

		layout_address = (LinearLayout) addressView.findViewById(R.id.layout_address);
		tv_address = (TextView) addressView.findViewById(R.id.tv_address);
		tv_name = (TextView) addressView.findViewById(R.id.tv_name);
		tv_phone = (TextView) addressView.findViewById(R.id.tv_phone);

		// Account name and phone are shown first; the address-list result replaces them with the
		// chosen address's values.
		tv_name.setText(user.getUsername());
		tv_phone.setText(user.getPhoneNumber());

		setTitleStr("确认订单");

		addBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<View> list = new ArrayList<View>();

		shoppingcartView = new PullRefreshView(mContext, mRequestQueue);
		shoppingcartView.setUri(MyApplication.uris.shoppingCartUrl);

		couponListView = shoppingcartView.getmListView();

		// Header and footer are attached here, before CalculateCartListener sets the adapter; pull
		// loading and refreshing are off, so only that listener fills the list.
		couponListView.addHeaderView(addressView);
		couponListView.addFooterView(failureView);

		couponListView.setPullLoadEnable(false);
		couponListView.setPullRefreshEnable(false);

		btn_payfor = (ImageView) findViewById(R.id.btn_payfor);

		btn_payfor.setOnClickListener(this);

		// The ViewPager holds this single page.
		list.add(shoppingcartView);

		viewPager = (ViewPager) findViewById(R.id.comment_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(list));// 设置填充ViewPager页面的适配器
		viewPager.setCurrentItem(0);
		
		
		ResizeLayout root_layout = (ResizeLayout) findViewById(R.id.root_layout);;
		
		
		root_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				
				// A shrinking height counts as SMALLER and anything else as BIGGER, e.g. oldh 1200
				// to h 700 gives SMALLER, so InputHandler hides the bottom bar; equal heights give
				// BIGGER.
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		
	}

	@Override
	protected void initData() {
		// This dialog is dismissed by the address-list handler, in the FAILED or FIRST_PRODUCTS
		// case; the cart-calculation callbacks do not touch it.
		pd = new LoadingDialog(this);
		pd.show();
		LatLngConverter mLatLngConverter = new LatLngConverter(mDefaultThreadPool, mAsyncRequests, handler);

		// 获取收货地址列表
		mLatLngConverter.request(MyApplication.uris.addressListUrl, geneParameter(user.getUID(), "0"), FIRST_PRODUCTS, FAILED);

		// For two carts this gives {"carts":[{"CartID":a},{"CartID":b}]}, sent as the "Message"
		// form field.
		jsonCarts = createCartIDJson(shoppingcarts);

		final Map map = new HashMap();

		map.put("Message", jsonCarts);

		// Runs concurrently with the address request; the order in which the two answers arrive
		// does not matter, because only this response sets the header's visibility.
		StringRequest newsPostRequest = new StringRequest(Request.Method.POST, MyApplication.uris.calculateCartUrl,

		CalculateCartListener, CalculateCartErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				return map;

			}

		};

		mRequestQueue.add(newsPostRequest);

	}
	
	/**
	 * Wraps each cart's ID in an object under "carts"; an empty list yields {"carts":[]}, and
	 * elements that throw are silently dropped.
	 */
	private String createCartIDJson(List carts){
		List<Map> productList = new ArrayList<Map>();
		
		JSONArray array= new JSONArray();
		
		for(int i= 0;i<carts.size();i++){
			try {
				SubCartBean bean=(SubCartBean)carts.get(i);
				JSONObject object= new JSONObject();
				object.put("CartID", bean.getCartID());
				array.put(object);
			} catch (Exception e) {
			}
		}
		JSONObject object= new JSONObject();
		
		try {
			object.put("carts", array);
		} catch (Exception e) {
		}
		return object.toString();
	}

	private Map geneParameter(String uid, String currentpage) {
		HashMap map = new HashMap();
		map.put("currentpage", currentpage);
		map.put("UID", uid);
		return map;
	}

	/**
	 * Shared by two sources: the address-list request (FIRST_PRODUCTS or FAILED) and the Alipay
	 * result (what 1). msg.obj is read as a String in each case.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			Log.v("", "======" + result);
			switch (msg.what) {
			case FAILED:
				ToastUtil.show(AffirmOrderFormActivity.this, "获取信息失败");

				LoadingDialog.dismiss(pd);
				break;
			case FIRST_PRODUCTS:
				LoadingDialog.dismiss(pd);

				Gson gson = new Gson();

				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray array = jsonObject.getJSONArray("result");

					products = gson.fromJson(array.toString(), new TypeToken<List<AddressBean>>() {
					}.getType());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Moves each address flagged isChoose to the front. Trace [A, B*, C]: at i=1, B is
				// removed and reinserted at 0, giving [B, A, C], and C is then visited at i=2.
				// With several flagged entries, the last one visited ends up first.
				if (products != null && !products.isEmpty()) {
					for (int i = 0; i < products.size(); i++) {
						AddressBean addressBean = (AddressBean) products.get(i);

						if (addressBean.isChoose()) {
							products.remove(addressBean);
							products.add(0, addressBean);
						}
					}
					// With no earlier choice, the first entry is used, which is the flagged
					// default when one exists.
					if (select_addressBean == null)
						select_addressBean = (AddressBean) products.get(0);

					tv_name.setText(select_addressBean.getUname());

					tv_address.setText(select_addressBean.getProvince() + select_addressBean.getCity() + select_addressBean.getDistrict() + select_addressBean.getAddress());

					tv_phone.setText(select_addressBean.getPhone());

					// The picker gets the current choice and the whole list as JSON; its result
					// comes back under GO_AFFIRM_LOOK_ADDRESS_ACTIVITY1.
					layout_address.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("select_addressBean", select_addressBean);
							bundle.putString("json", new Gson().toJson(products));
							Intent intent = new Intent(AffirmOrderFormActivity.this, AffirmLookAddressActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, GO_AFFIRM_LOOK_ADDRESS_ACTIVITY1);
						}
					});
				} else {
					// No addresses: the header is blanked, tapping it opens the add-address
					// screen, and a dialog offers the same.
					tv_name.setText("");

					tv_address.setText("");

					tv_phone.setText("");

					layout_address.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							goAddAddressActivity();
						}
					});

					createDialog();

				}
				break;
			case 1:
				// Success is detected by the substring resultStatus={9000} in the Alipay result
				// string.
				if (result.contains("resultStatus={9000}")) {
					pd = new LoadingDialog(AffirmOrderFormActivity.this);
					pd.show();

					state_code = AffirmOrderResult.PAY_SUCCEED;// 支付结果成功

					Log.v("", "======支付结果成功======" + result);

					// More than one shop order (mycarts entry) goes to the many-product success
					// screen; a single one goes to the quick-buy screen. Both carry orderNum.
					if (mycarts.size() > 1) {
						Intent intent = new Intent(mContext, ManyProductPaySuccessActivity.class);
						intent.putExtra("orderNum", orderNum);
						startActivityForResult(intent, goManyProductPaySuccessActivity);
					} else {
						Intent intent = new Intent(mContext, ShortlyBuyPaySuccessActivity.class);
						intent.putExtra("orderNum", orderNum);
						startActivityForResult(intent, goShortlyBuyPaySuccessActivity);
					}

				} else {
					// The order exists but is unpaid. Several shop orders open MyOrderActivity on
					// page 0, and a single order opens its detail screen with an OrderBean whose
					// id is orderNum.
					state_code = AffirmOrderResult.SUBMIT_SUCCEED;// 支付结果失败
					Log.v("", "======支付结果失败======" + result);
					OrderBean bean = new OrderBean();
					if (mycarts.size() > 1) {
						bean.setId(orderNum);
						Bundle bundle = new Bundle();
						bundle.putInt("page", 0);
						Uris.startActivityForResult(mContext, MyOrderActivity.class, bundle, goMyOrderActivity);
					} else {
						bean.setId(orderNum);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderBean", bean);
						Uris.startActivityForResult(mContext, ExpressPayOrderDetailActivity.class, bundle, 100);
					}

				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * The negative button only closes the dialog; the positive one opens the add-address screen
	 * first.
	 */
	final void createDialog() {
		final MessageDialog dialog = new MessageDialog(AffirmOrderFormActivity.this, R.layout.address_manage_custom_dialog_layout, R.style.DialogTheme, "还没有收货地址哦，去添加？");
		dialog.show();
		dialog.setNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		dialog.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goAddAddressActivity();
				dialog.dismiss();
				dialog.cancel();
			}

		});
	}

	/**
	 * 跳到添加地址界面
	 */
	final void goAddAddressActivity() {
		Intent intent = new Intent(AffirmOrderFormActivity.this, AddAddressActivity.class);
		// The "falg" extra with value 3 is passed through as AddAddressActivity expects it.
		intent.putExtra("falg", 3);

		startActivityForResult(intent, GO_ADD_ADDRESS_ACTIVITY);
	}
	
	
	/**
	 * Cart-ID JSON built in initData and posted to the calculation URL.
	 */
	private String jsonCarts;
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_payfor:
			// mycarts stays null until CalculateCartListener parses it, so paying before that
			// response only shows a toast.
			if (mycarts == null || mycarts.isEmpty()) {
				ToastUtil.show(mContext, "数据为空");
				return;
			}

			// Guards against double submission. The flag is set before the request and cleared
			// only on the failure paths, so after a successful order the button keeps refusing.
			if (!isAginAffirm) {
				isAginAffirm = true;
				// Reuses the dialog created in initData; making it non-cancelable keeps it up
				// until a response arrives.
				pd.setCancelable(false);
				pd.show();

				String jsonparameter = createJson2(mycarts);
				
				Logger.v("", "=====json====="+ jsonparameter);

				final Map map = new HashMap();

				map.put("Message", jsonparameter);

				StringRequest newsPostRequest = new StringRequest(Request.Method.POST, MyApplication.uris.addOrderUrl,

				AddOrderListener, AddOrderErrorListener) {

					@Override
					protected Map<String, String> getParams() throws AuthFailureError {

						return map;

					}
					
					// Volley applies a retry policy to each request. This override replaces
					// whatever is passed with a 10 s timeout and 0 retries, so the order POST is
					// never resent automatically.
					@Override
					public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
						retryPolicy = new DefaultRetryPolicy(10000, 0, 0.0F);
						return super.setRetryPolicy(retryPolicy);
					}

				};

				mRequestQueue.add(newsPostRequest);

			} else {
				ToastUtil.show(mContext, "请勿重复提交订单");
			}

			break;
		}
	}

	String orderNum;
	/**
	 * Expects result "success" with orderNum and money. money is parsed to a Double and, with the
	 * order number, passed to AlipayHelper using the notify URL with ?type=multiple. Any parse
	 * error or missing key is treated the same as a failed submission.
	 */
	private Listener<String> AddOrderListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			pd.setCancelable(true);
			
			LoadingDialog.dismiss(pd);
			try {

				Logger.v("", "=======response======"+response);
				
				JSONObject jsonObject = new JSONObject(response);

				if (jsonObject.getString("result").equals("success")) {
					orderNum = jsonObject.getString("orderNum");

					Double weiprice = Double.parseDouble(jsonObject.getString("money"));

					state_code = AffirmOrderResult.SUBMIT_SUCCEED;

					AlipayHelper.pay(orderNum, weiprice, MyApplication.uris.payNotifyUrl + "?type=multiple", AffirmOrderFormActivity.this, handler);

				} else {
					state_code = AffirmOrderResult.SUBMIT_FIAL;// 提交失败

					ToastUtil.show(mContext, "生成订单失败");
					isAginAffirm = false;
				}

			} catch (Exception e) {
				state_code = AffirmOrderResult.SUBMIT_FIAL;// 提交失败

				ToastUtil.show(AffirmOrderFormActivity.this, "生成订单失败");
				isAginAffirm = false;
			}
		}
	};

	/**
	 * On a network error, the dialog is closed, a readable message is shown, and submitting is
	 * enabled again.
	 */
	private ErrorListener AddOrderErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			pd.setCancelable(true);
			
			LoadingDialog.dismiss(pd);

			String errorMessage = VolleyErrorHelper.getErrorMessage(error, mContext);

			Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
			isAginAffirm = false;
		}
	};
	
	/**
	 * Builds
	 * {"phone","UID","userName","addreeID","orders":[{"SID","sendWay","remark","carts":[{"CartID"}]}]}.
	 * The top-level fields are rewritten with the same values on each pass, so an empty list
	 * yields {}. An exception midway returns whatever was built so far.
	 */
	private String createJson2(List<AffirmOrderBean> productList){
		JSONArray array= new JSONArray();
		JSONObject object = new JSONObject();
		
		JSONArray orderArray= new JSONArray();
		
		
		
		
		try {
			
			for(int i=0;i<productList.size();i++){
				
				AffirmOrderBean orderBean = productList.get(i);
				
				JSONObject orderObject= new JSONObject();
				
				orderObject.put("SID", orderBean.getSID());
				orderObject.put("sendWay", orderBean.getSendWay());
				orderObject.put("remark", orderBean.getRemark());
				
				
				List<Newproduct> producArray=  orderBean.getProducts();
				JSONArray cartsObject= new JSONArray();
			
				
				
				for(int j=0;j<producArray.size();j++){
					JSONObject cartObject= new JSONObject();
					cartObject.put("CartID", producArray.get(j).getCartID());
					cartsObject.put(cartObject);
				}
				
				
				
				orderObject.put("carts", cartsObject);
				orderArray.put(orderObject);
				
				
				
				
				
				
				
				// Phone and name are taken from what the header currently shows, i.e. the chosen
				// address or the account values.
				object.put("phone", tv_phone.getText().toString().trim());
				object.put("UID", user.getUID());
				object.put("userName", tv_name.getText().toString().trim());
				// org.json removes a key when it is put with a null value, so with no address the
				// "addreeID" key is left out.
				object.put("addreeID", select_addressBean == null ? null : select_addressBean.getId());
				object.put("orders", orderArray);
				
				
			}
			
		
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return object.toString();
	}

	/**
	 * 计算购物车中的订单
	 */

	private Listener<String> CalculateCartListener = new Listener<String>() {
		// Parses "mycarts" into per-shop orders for the list and the "useless" string into
		// products to show in the footer. Any exception, e.g. an unparseable money value, stops
		// the rest of this method, including the footer rows.
		@Override
		public void onResponse(String response) {
			Log.v("", "response=========" + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray array = jsonObject.getJSONArray("mycarts");
				mycarts = gson.fromJson(array.toString(), new TypeToken<ArrayList<AffirmOrderBean>>() {
				}.getType());

				List useLess2= gson.fromJson(jsonObject.getString("useless"), new TypeToken<ArrayList<Newproduct>>() {
				}.getType());
				
				
				newsAdapter = new AffirmOrderAdapter(AffirmOrderFormActivity.this, (List) mycarts, couponListView, "shop");

				couponListView.setAdapter(newsAdapter);

				// The header stays hidden unless some order has sendWay 1, which shows the address
				// block.
				addressView.setVisibility(View.GONE);
				failureView.setVisibility(View.GONE);
				layout_address.setVisibility(View.GONE);

				for (int i = 0; i < mycarts.size(); i++) {
					AffirmOrderBean orderBean = mycarts.get(i);
					float money = Float.parseFloat(orderBean.getMoney());
					
					if(money!=0){
						// For example, orders of 12.5 and 30 give ￥42.5. The label is rewritten
						// after each order, so it ends with the full sum.
						mTotalPrice += money;
					}

					tv_total_price.setText("￥" + mTotalPrice);

					if (orderBean.getSendWay() == 1) {

						addressView.setVisibility(View.VISIBLE);

						layout_address.setVisibility(View.VISIBLE);

					}
				}
				
				
				LinearLayout llProductsView = (LinearLayout) failureView.findViewById(R.id.llProductsView);
				
				// The footer becomes visible only when at least one unusable product exists; each
				// product gets its own inflated row.
				for (int i = 0; i < useLess2.size(); i++) {
					failureView.setVisibility(View.VISIBLE);
					Newproduct orderBean = (Newproduct)useLess2.get(i);
					
					
					View view = LayoutInflater.from(mContext).inflate(R.layout.lv_item_affirm_order2_product_view,
							null);
					
					ImageView iv_item_image = (ImageView) view .findViewById(R.id.iv_item_image);
					
					LinearLayout iv_item_image_layout = (LinearLayout) view.findViewById(R.id.iv_item_image_layout);
					
					
					TextView tv_item_title =(TextView) view.findViewById(R.id.tv_item_title);
					
					TextView tvOnePrice = (TextView) view.findViewById(R.id.tvOnePrice);

					TextView tvProductNumber = (TextView) view.findViewById(R.id.tvProductNumber);

					TextView tvColor = (TextView) view.findViewById(R.id.tvColor);

					TextView tvSize = (TextView) view.findViewById(R.id.tvSize);

					TextView tvFen = (TextView) view.findViewById(R.id.tvFen);
					
					
					// Color and size are shown only when non-null; the separator appears only when
					// both are present.
					if (orderBean.getColor() != null) {
						tvColor.setVisibility(View.VISIBLE);
						tvColor.setText("颜色：" + orderBean.getColor());
					}

					if (orderBean.getSize() != null && orderBean.getColor() != null) {
						tvFen.setVisibility(View.VISIBLE);
						tvFen.setText("；");
					}

					if (orderBean.getSize() != null) {
						tvSize.setVisibility(View.VISIBLE);
						tvSize.setText("尺寸：" + orderBean.getSize());
					}

					tvOnePrice.setText("￥" + orderBean.getPrice());

					tvProductNumber.setText("ｘ" + orderBean.getNumber());

					tv_item_title.setText(orderBean.getName());
					ImageLoader.getInstance().displayImage(orderBean.getIcon_uri(), iv_item_image, MyApplication.defaultOptions);
					
					llProductsView.addView(view);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Only reports the error; the loading dialog is left to the address-list handler.
	 */
	private ErrorListener CalculateCartErrorListener = new ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			String errorMessage = VolleyErrorHelper.getErrorMessage(error, mContext);

			Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A newly added or picked address becomes the selection, and the list is reloaded; the
		// reload keeps that selection because select_addressBean is no longer null.
		if (resultCode == Activity.RESULT_OK && (requestCode == GO_ADD_ADDRESS_ACTIVITY || requestCode == GO_AFFIRM_LOOK_ADDRESS_ACTIVITY1)) {
			select_addressBean = (AddressBean) data.getSerializableExtra("addressBean");
			pd = new LoadingDialog(this);

			pd.show();

			LatLngConverter mLatLngConverter = new LatLngConverter(mDefaultThreadPool, mAsyncRequests, handler);
			mLatLngConverter.request(MyApplication.uris.addressListUrl, geneParameter(user.getUID(), "0"), FIRST_PRODUCTS, FAILED);

		}

		// Returning from any success or order screen finishes this activity with RESULT_OK,
		// whatever resultCode that screen returned.
		if (requestCode == goShortlyBuyPaySuccessActivity || requestCode == goManyProductPaySuccessActivity) {
			setResult(Activity.RESULT_OK);
			this.finish();
		}

		if (requestCode == 100) {
			setResult(Activity.RESULT_OK);
			this.finish();
		}
		if (requestCode == goMyOrderActivity) {
			setResult(Activity.RESULT_OK);
			this.finish();
		}

	}

	/**
	 * Values for state_code.
	 */
	public interface AffirmOrderResult {
		public static final int SUBMIT_FIAL = 1;
		public static final int SUBMIT_SUCCEED = 2;
		public static final int PAY_SUCCEED = 3;
	}

	boolean isAginAffirm = false;
	
    /**
     * MSG_RESIZE equals the Alipay result code 1, but it goes to mHandler rather than handler, so
     * the two never meet.
     */
    private static final int MSG_RESIZE   = 1;
	private static final int BIGGER   = 1;
	private static final int SMALLER  = 2;
	
	
	/**
	 * Shows ll_handle_shoppingcar on BIGGER and hides it on SMALLER, so the bottom bar disappears
	 * while the layout is shrunk.
	 */
	class InputHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 == BIGGER) {
					findViewById(R.id.ll_handle_shoppingcar).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ll_handle_shoppingcar).setVisibility(View.GONE);
				}
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Created during field initialization on the main thread, so the no-argument Handler binds to
	 * the main looper and may touch views.
	 */
	InputHandler mHandler = new InputHandler();
}
