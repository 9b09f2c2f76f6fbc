/*
 * Runs a confirm-order screen for buying one product immediately. initData posts the product
 * extras from the launching intent to calculateProductUri, and CalculateProductListener fills in
 * the cart list, total price, rows for unavailable products and the address header. The submit
 * button posts the first product of the first cart to addOrderTwoUri. On success,
 * AddOrderTwoListener passes the order number to a_2.a together with the handler field, and that
 * handler opens either the pay-success screen or the order-detail screen. onActivityResult reloads
 * the calculation after an address is picked and finishes this screen when either follow-up screen
 * returns; isAginAffirm, pd and select_addressBean are shared across these callbacks.
 */
package com.telvorix.app.ui.mywgo;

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

import com.alipay.sdk.e.a.a_2;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.ui.mywgo.order.ShortlyBuyPaySuccessActivity;
import com.telvorix.app.ui.mywgo.user.AddAddressActivity;
import com.telvorix.app.util.ToastUtil;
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
import org.json.JSONObject;

/**
 * 马上抢确认订单页
 */
public class ShortlyBuyAffirmOrderFormActivity extends AbsListViewBaseActivity implements OnClickListener {

	/**
	 * InputHandler reads MSG_RESIZE as the message type and BIGGER or SMALLER as arg1; both are
	 * posted by the ResizeLayout listener in initViews.
	 */
	private static final int MSG_RESIZE = 1; // 软键盘显示状态发生改变
	private static final int BIGGER = 1; // 大
	private static final int SMALLER = 2; // 小

	private final int FAILED = -1;

	private final int FIRST_PRODUCTS = 0;

	/**
	 * Request codes for startActivityForResult that onActivityResult dispatches on; 20 and 40 both
	 * trigger a recalculation with the chosen address.
	 */
	private final int GO_AFFIRM_LOOK_ADDRESS_ACTIVITY1 = 20;
	private final int GO_AFFIRM_LOOK_ADDRESS_ACTIVITY2 = 30;
	private final int GO_ADD_ADDRESS_ACTIVITY = 40;
	private final int	goShortlyBuyPaySuccessActivity=50;

	/**
	 * Values stored in state_code: SUBMIT_FIAL until the server accepts the order, SUBMIT_SUCCEED
	 * once it has, PAY_SUCCEED once the handler sees the success marker.
	 */
	public interface AffirmOrderResult {
		int SUBMIT_FIAL = 1;
		int SUBMIT_SUCCEED = 2;
		int PAY_SUCCEED = 3;
	}

	/**
	 * Loading dialog that is replaced by a new instance in onActivityResult and in the handler, so
	 * any dismiss call acts on whichever instance was created last.
	 */
	LoadingDialog pd;

	/** 适配 */
	AffirmOrderAdapter newsAdapter;

	/**
	 * Carts parsed from the calculate response; submission reads only element 0 and its first
	 * product.
	 */
	List<AffirmOrderBean> mycarts;
	/**
	 * addresss holds the parsed address list, reordered so that the chosen address comes first;
	 * shoppingcarts is read from the intent here but is not used again in this file.
	 */
	List shoppingcarts, addresss;
	private PullRefreshView shoppingcartView;
	private ViewPager viewPager;
	View addressView, failureView;

	PullListView couponListView;

	/** 地址选择布局 */
	LinearLayout layout_address;

	/** 全局实体 */
	User user;
	/**
	 * Address sent as addreeID on submit; it is kept across recalculations so that a pick returned
	 * from another screen is not overwritten by the default.
	 */
	AddressBean select_addressBean;

	/** 全局数字 */
	float mTotalPrice;

	/** 选择的地址 */
	TextView tv_name, tv_address, tv_phone;

	/** 提交订单按钮 */
	private ImageView btn_payfor;
	/**
	 * Order number from the add-order response, reused by the handler for both the success screen
	 * and the order-detail screen.
	 */
	String orderNum;

	TextView tv_total_price;

	Gson gson = new Gson();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_affirm_order_form_activity;
	}

	/**
	 * Shows the bottom action bar when the root layout grows and hides it when the layout shrinks,
	 * which is how a soft keyboard appearing and disappearing is detected.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 == BIGGER) {
					// 大，代表软键盘隐藏了
					findViewById(R.id.ll_handle_shoppingcar).setVisibility(View.VISIBLE);
				} else {
					// 小，代表软键盘出现了
					findViewById(R.id.ll_handle_shoppingcar).setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		addressView = getLayoutInflater().inflate(R.layout.affirm_order_address_view, null);
		failureView = getLayoutInflater().inflate(R.layout.affirm_order_failure_product_view, null);

		failureView.setVisibility(View.GONE);
		addressView.setVisibility(View.GONE);

		// The current user's name and phone fill the address header until the calculate response
		// supplies an address, or clears both fields when there is none.
		user = ((MyApplication) ShortlyBuyAffirmOrderFormActivity.this.getApplication()).getCurrentUser();

		shoppingcarts = (List) getIntent().getSerializableExtra("shoppingcarts");
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		layout_address = (LinearLayout) addressView.findViewById(R.id.layout_address);
		tv_address = (TextView) addressView.findViewById(R.id.tv_address);
		tv_name = (TextView) addressView.findViewById(R.id.tv_name);
		tv_phone = (TextView) addressView.findViewById(R.id.tv_phone);
		tv_name.setText(user.getUsername());
		tv_phone.setText(user.getPhoneNumber());

		setTitleStr("确认订单");
		addBackButton(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		List<View> listView = new ArrayList<View>();
		// Only the embedded list is used: pull-to-load and pull-to-refresh are turned off, and the
		// adapter is set from the calculate response rather than from cartListUri. The address
		// view and the failure view are attached as header and footer, and both stay hidden until
		// the response decides their visibility.
		shoppingcartView = new PullRefreshView(mContext, mRequestQueue);
		shoppingcartView.setUri(MyApplication.uris.cartListUri);
		couponListView = shoppingcartView.getmListView();
		couponListView.addHeaderView(addressView);
		couponListView.addFooterView(failureView);
		couponListView.setPullLoadEnable(false);
		couponListView.setPullRefreshEnable(false);

		btn_payfor = (ImageView) findViewById(R.id.btn_payfor);
		btn_payfor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Guards against tapping before the calculate response has arrived, or after it
				// returned no carts.
				if (mycarts == null || mycarts.isEmpty()) {
					ToastUtil.show(mContext, "数据为空");
					return;
				}

				// isAginAffirm blocks a second submit while one is pending; the error paths reset
				// it, but a successful order leaves it true so that the same order cannot be
				// placed again.
				if (isAginAffirm == false) {
					isAginAffirm = true;
					pd.setCancelable(false);
					pd.show();
					AffirmOrderBean mycart = mycarts.get(0);

					Map map = new HashMap();
					map.put("PID", "" + ((Newproduct) mycart.getProducts().get(0)).getPID());
					map.put("UID", "" + user.getUID());
					map.put("Number", "" + ((Newproduct) mycart.getProducts().get(0)).getNumber());
					map.put("size", "" + ((Newproduct) mycart.getProducts().get(0)).getSize());
					map.put("color", "" + ((Newproduct) mycart.getProducts().get(0)).getColor());
					map.put("sendWay", "" + mycart.getSendWay());
					// addreeID is omitted when no address exists yet, so the server receives no
					// address key at all.
					if (select_addressBean != null) {
						map.put("addreeID", select_addressBean.getId());
					}
					map.put("sendWay", "" + mycart.getSendWay());
					map.put("remark", "" + mycart.getRemark());

					// The map is captured by the anonymous request and returned from getParams as
					// the POST form body.
					StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.addOrderTwoUri, AddOrderTwoListener, AddOrderTwoErrorListener) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							return map;
						}

						// Volley's Request constructor calls setRetryPolicy, so this override
						// replaces any policy with a 10-second timeout and zero retries; an order
						// POST that times out is reported as an error instead of being sent again.
						@Override
						public Request<?> setRetryPolicy(RetryPolicy policy) {
							return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
						}
					};
					mRequestQueue.add(request);

				} else {
					ToastUtil.show(mContext, "请勿重复提交订单");
				}

			}
		});

		listView.add(shoppingcartView);
		viewPager = (ViewPager) findViewById(R.id.comment_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(listView));
		viewPager.setCurrentItem(0);

		// 软键盘处理函数
		ResizeLayout rootLayout = (ResizeLayout) findViewById(R.id.root_layout);
		rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height yields SMALLER (keyboard shown); a growing or unchanged
				// height yields BIGGER.
				int change = SMALLER;
				if (h < oldh) {
					change = SMALLER;
				} else {
					change = BIGGER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
	}

	/** 软键盘处理函数句柄 */
	InputHandler mHandler = new InputHandler();

	/**
	 * Concatenating with "" turns a missing intent extra into the text "null" rather than leaving
	 * the value null.
	 */
	@Override
	protected void initData() {
		pd = new LoadingDialog(ShortlyBuyAffirmOrderFormActivity.this);
		pd.show();
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("PID", getIntent().getSerializableExtra("PID") + "");
		map.put("Number", getIntent().getSerializableExtra("Number") + "");
		map.put("size", getIntent().getSerializableExtra("size") + "");
		map.put("color", getIntent().getSerializableExtra("color") + "");
		map.put("UID", getIntent().getSerializableExtra("UID") + "");

		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.calculateProductUri, CalculateProductListener, CalculateProductErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}
		};

		mRequestQueue.add(request);

	}

	/**
	 * Parses mycarts, address and useless from the response. Any JSON or number error is caught
	 * below, and the UI steps after the failing one are skipped.
	 */
	private Response.Listener CalculateProductListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Log.v("", "response=========" + arg0);
			LoadingDialog.dismissDialog(pd);
			try {
				JSONObject obj = new JSONObject(arg0);
				JSONArray jArray = obj.getJSONArray("mycarts");
				JSONArray jArrayAddress = obj.getJSONArray("address");
				addresss = gson.fromJson(jArrayAddress.toString(), new TypeToken<ArrayList<AddressBean>>() {
				}.getType());

				mycarts = gson.fromJson(jArray.toString(), new TypeToken<ArrayList<AffirmOrderBean>>() {
				}.getType());
				List uselessorder = gson.fromJson(obj.getString("useless"), new TypeToken<ArrayList<Newproduct>>() {
				}.getType());

				newsAdapter = new AffirmOrderAdapter(ShortlyBuyAffirmOrderFormActivity.this, (List) mycarts, couponListView, "shop");
				couponListView.setAdapter(newsAdapter);
				addressView.setVisibility(View.GONE);
				failureView.setVisibility(View.GONE);
				layout_address.setVisibility(View.GONE);
				// The total is reset before summing so that a recalculation does not add to the
				// previous figure; for example, money values "12.5" and "0" give ￥12.5.
				mTotalPrice = 0;
				for (int i = 0; i < mycarts.size(); i++) {
					AffirmOrderBean temporaryCart = mycarts.get(i);
					float temporaryCost = Float.parseFloat(temporaryCart.getMoney());
					if (temporaryCost != 0.0) {
						mTotalPrice += temporaryCost;
					}
					// The label is rewritten on each pass, so after the loop it shows the full
					// sum; with no carts it keeps its earlier text.
					tv_total_price.setText("￥" + mTotalPrice);
					// The address header is hidden above and is shown again only if at least one
					// cart has sendWay 1.
					if (temporaryCart.getSendWay() == 1) {
						addressView.setVisibility(View.VISIBLE);
						layout_address.setVisibility(View.VISIBLE);
					}
				}
				LinearLayout llProductsView = (LinearLayout) failureView.findViewById(R.id.llProductsView);
				// Clearing the old rows first stops a recalculation from duplicating the
				// unavailable-product list.
				llProductsView.removeAllViews();
				// The footer becomes visible only when at least one unavailable product is
				// returned.
				for (int i = 0; i < uselessorder.size(); i++) {
					failureView.setVisibility(View.VISIBLE);
					Newproduct products = (Newproduct) uselessorder.get(i);
					View localView = LayoutInflater.from(mContext).inflate(R.layout.lv_item_affirm_order2_product_view, null);
					ImageView chooseView = (ImageView) localView.findViewById(R.id.iv_item_image);

					LinearLayout imageview_layout = (LinearLayout) localView.findViewById(R.id.iv_item_image_layout);
					TextView nameView = (TextView) localView.findViewById(R.id.tv_item_title);
					TextView priceView = (TextView) localView.findViewById(R.id.tvOnePrice);
					TextView numberView = (TextView) localView.findViewById(R.id.tvProductNumber);
					TextView colorView = (TextView) localView.findViewById(R.id.tvColor);
					TextView sizeView = (TextView) localView.findViewById(R.id.tvSize);
					TextView FenView = (TextView) localView.findViewById(R.id.tvFen);
					
					// Color and size are shown only when present, and the separator only when both
					// are; for example, color "red" with no size shows just "颜色：red".
					if (null != products.getColor()) {

						colorView.setVisibility(View.VISIBLE);
						colorView.setText("颜色：" + products.getColor());
					}

					if (null != products.getSize() && null != products.getColor()) {

						FenView.setVisibility(View.VISIBLE);
						FenView.setText("；");
					}

					if (null != products.getSize()) {
						sizeView.setVisibility(View.VISIBLE);
						sizeView.setText("尺寸：" + products.getSize());
					}

					priceView.setText("￥" + products.getPrice());
					numberView.setText("ｘ" + products.getNumber());
					nameView.setText(products.getName());
					ImageLoader.getInstance().displayImage(products.getIcon_uri(), chooseView, MyApplication.defaultOptions);
					llProductsView.addView(localView);
				}

				// With no saved address the header is blanked, a tap goes to the add-address
				// screen, and a prompt dialog opens; the return skips the address setup below.
				if (null == addresss || addresss.isEmpty()) {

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
					return;
				}

				// Moving a chosen address to index 0 shifts the earlier entries right by one, so
				// the loop skips nothing: [A, B*, C] becomes [B, A, C] and then C is checked. If
				// several are chosen, the last one ends up first.
				for (int i = 0; i < addresss.size(); i++) {
					AddressBean tempadr = (AddressBean) addresss.get(i);
					if (tempadr.isChoose()) {
						addresss.remove(tempadr);
						addresss.add(0, tempadr);
					}
				}

				// The first address, which is the chosen one if any, is used only when nothing was
				// picked before.
				if (select_addressBean == null) {
					select_addressBean = (AddressBean) addresss.get(0);
				}

				tv_name.setText(select_addressBean.getUname());
				tv_address.setText(select_addressBean.getProvince() + select_addressBean.getCity() + select_addressBean.getDistrict()
						+ select_addressBean.getAddress());
				tv_phone.setText(select_addressBean.getPhone());
				// Passes the current selection and the whole list as JSON; the picked address
				// comes back through onActivityResult under code 20.
				layout_address.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("select_addressBean", select_addressBean);
						bundle.putString("json", new Gson().toJson(addresss));
						Intent intent = new Intent(ShortlyBuyAffirmOrderFormActivity.this, AffirmLookAddressActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, GO_AFFIRM_LOOK_ADDRESS_ACTIVITY1);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only closes the dialog and shows the network error; the screen stays empty and nothing is
	 * retried.
	 */
	private Response.ErrorListener CalculateProductErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError arg0) {
			LoadingDialog.dismissDialog(pd);
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(arg0, mContext), Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Both buttons close the dialog; the positive one first opens the add-address screen.
	 */
	final void createDialog() {
		final MessageDialog dialog = new MessageDialog(this, R.layout.address_manage_custom_dialog_layout, R.style.DialogTheme, "还没有收货地址哦，去添加？");
		dialog.show();
		dialog.setNegativeListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		dialog.setPositiveListener(new OnClickListener() {
			public void onClick(View v) {
				goAddAddressActivity();
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}

	/**
	 * The new address returns through onActivityResult under GO_ADD_ADDRESS_ACTIVITY and triggers
	 * a recalculation.
	 */
	final void goAddAddressActivity() {
		Intent it = new Intent(ShortlyBuyAffirmOrderFormActivity.this, AddAddressActivity.class);
		it.putExtra("falg", 3);
		startActivityForResult(it, GO_ADD_ADDRESS_ACTIVITY);
	}

	/**
	 * This builds the same order request as the button listener in initViews. Both share
	 * isAginAffirm, so only one submission can be in flight at a time.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_payfor:
			if (mycarts.isEmpty()) {
				ToastUtil.show(mContext, "数据为空");
				return;
			}

			if (isAginAffirm == false) {
				isAginAffirm = true;
				pd.setCancelable(false);
				pd.show();
				AffirmOrderBean mycart = mycarts.get(0);

				Map map = new HashMap();
				map.put("PID", "" + ((Newproduct) mycart.getProducts().get(0)).getPID());
				map.put("UID", "" + user.getUID());
				map.put("Number", "" + ((Newproduct) mycart.getProducts().get(0)).getNumber());
				map.put("size", "" + ((Newproduct) mycart.getProducts().get(0)).getSize());
				map.put("color", "" + ((Newproduct) mycart.getProducts().get(0)).getColor());
				map.put("sendWay", "" + mycart.getSendWay());
				Log.v("", "==PID===" + ((Newproduct) mycart.getProducts().get(0)).getPID());
				Log.v("", "===Number==" + ((Newproduct) mycart.getProducts().get(0)).getNumber());
				Log.v("", "===size==" + ((Newproduct) mycart.getProducts().get(0)).getSize());
				Log.v("", "===color==" + ((Newproduct) mycart.getProducts().get(0)).getColor());
				Log.v("", "===sendWay==" + mycart.getSendWay());
				if (select_addressBean != null) {
					map.put("addreeID", select_addressBean.getId());
				}
				map.put("sendWay", mycart.getSendWay());
				map.put("remark", mycart.getRemark());

				StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.addOrderTwoUri, AddOrderTwoListener, AddOrderTwoErrorListener) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return map;
					}

					@Override
					public Request<?> setRetryPolicy(RetryPolicy policy) {
						return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
					}
				};
				mRequestQueue.add(request);

			} else {
				ToastUtil.show(mContext, "请勿重复提交订单");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Shared submit lock, set by both submit paths and cleared only by the failure branches of the
	 * two add-order listeners.
	 */
	boolean isAginAffirm = false;
	Response.Listener AddOrderTwoListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Cancelling is allowed again before the dismiss, undoing the setCancelable(false)
			// made at submit time.
			pd.setCancelable(true);
			LoadingDialog.dismissDialog(pd);
			try {
				Logger.v("", "=======response======" + response);
				JSONObject obj = new JSONObject(response);
				// Any result other than "success", or a missing key caught below, counts as a
				// failed submit and unlocks the button.
				if (obj.getString("result").equals("success")) {

					orderNum = obj.getString("orderNum");
					// money is parsed as a double from a string field; a non-numeric value lands
					// in the catch and is reported as a failed submit.
					Double	money=Double.parseDouble(obj.getString("money"));
					state_code = AffirmOrderResult.SUBMIT_SUCCEED;
					// The handler passed here is the handler field, whose handleMessage reacts to
					// messages with what 1 and -1.
					a_2.a(orderNum, money.doubleValue(), MyApplication.uris.notifyUri + "?type=multiple", ShortlyBuyAffirmOrderFormActivity.this, handler);

				} else {
					state_code = AffirmOrderResult.SUBMIT_FIAL;
					ToastUtil.show(mContext, "生成订单失败");
					isAginAffirm = false;
				}
			} catch (Exception e) {
				state_code = AffirmOrderResult.SUBMIT_FIAL;
				ToastUtil.show(ShortlyBuyAffirmOrderFormActivity.this, "生成订单失败");
				isAginAffirm = false;
			}

		}
	};
	/**
	 * A network failure unlocks the button so that the user can submit again.
	 */
	Response.ErrorListener AddOrderTwoErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			pd.setCancelable(true);
			LoadingDialog.dismissDialog(pd);
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(arg0, mContext), Toast.LENGTH_LONG).show();
			isAginAffirm = false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("", "onActivityResult");
		// Address results are acted on only with RESULT_OK; the two checks after this switch run
		// whatever the result code is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GO_ADD_ADDRESS_ACTIVITY:
			case GO_AFFIRM_LOOK_ADDRESS_ACTIVITY1:
				// A result without the extra sets this to null, and the reload then falls back to
				// the first address.
				select_addressBean = (AddressBean) data.getSerializableExtra("addressBean");
				
				// Repeats the initData request with the original intent extras, so the price and
				// address are refreshed against the new selection.
				pd = new LoadingDialog(this);
				pd.show();
				
				Map map = new HashMap();
				map.put("PID", getIntent().getSerializableExtra("PID"));
				map.put("Number", getIntent().getSerializableExtra("Number"));
				map.put("size", getIntent().getSerializableExtra("size"));
				map.put("color", getIntent().getSerializableExtra("color"));
				map.put("UID", getIntent().getSerializableExtra("UID"));

				StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.calculateProductUri, CalculateProductListener, CalculateProductErrorListener) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return map;
					}
				};

				mRequestQueue.add(request);
				
				break;
			}
		}
		// Returning from the pay-success screen closes the dialog the handler opened and ends this
		// screen with RESULT_OK.
		if( requestCode==goShortlyBuyPaySuccessActivity){
			LoadingDialog.dismissDialog(pd);
			setResult(RESULT_OK);
			finish();
		}
		// 100 is the request code used for the order-detail screen in the handler; returning from
		// it also ends this screen with RESULT_OK.
		if(requestCode==100){
			setResult(RESULT_OK);
			finish();
		}

	}

	/**
	 * Tracks the submit and pay stage using the AffirmOrderResult values; it is written by the
	 * add-order listener and by the handler.
	 */
	int state_code = AffirmOrderResult.SUBMIT_FIAL;
	/**
	 * msg.obj is cast to String before the switch. With what 1, a string containing
	 * resultStatus={9000} leads to the pay-success screen; any other string leads to the
	 * order-detail screen.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String resultStatus = (String) msg.obj;
			Log.v("", "======" + resultStatus);
			switch (msg.what) {
			case 1:

				if (resultStatus.contains("resultStatus={9000}")) {
					pd = new LoadingDialog(ShortlyBuyAffirmOrderFormActivity.this);
					pd.show();
					state_code = AffirmOrderResult.PAY_SUCCEED;
					Log.v("", "======支付结果成功======" + resultStatus);
					Intent it = new Intent(mContext, ShortlyBuyPaySuccessActivity.class);
					it.putExtra("orderNum", orderNum);
					startActivityForResult(it, goShortlyBuyPaySuccessActivity);

				} else {
					// The order exists but is unpaid, so the stage stays SUBMIT_SUCCEED and the
					// order detail opens with only its id set.
					state_code = AffirmOrderResult.SUBMIT_SUCCEED;
					Log.v("", "======支付结果失败======" + resultStatus);
					OrderBean orderBean=new OrderBean();
					orderBean.setId(orderNum);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderBean",
							orderBean);
					Uris.startActivityForResult(mContext, ExpressPayOrderDetailActivity.class,
							bundle, 100);

				}
				break;
			// Shows an error and closes the loading dialog; isAginAffirm remains set, so the
			// submit button stays locked.
			case -1:
				ToastUtil.show(ShortlyBuyAffirmOrderFormActivity.this, "获取信息失败");
				LoadingDialog.dismissDialog(pd);
				break;
			default:
				break;
			}
		}
	};
}
