/*
 * Confirms a supermarket order before payment. initData posts the chosen cart IDs to the calculate
 * endpoint, which returns per-store groups and the saved address; those fill a list under an
 * address header, and their money values are summed. The delivery address is then geocoded and its
 * straight-line distance to the first store is compared with that store's delivery limit, and only
 * a result within the limit enables the pay button. Paying posts the groups as orders, offers a
 * payment menu, and onPayResult routes to a success or order screen and then finishes. Address
 * changes arrive through activity results and broadcasts, which either rerun the calculation or
 * redo the geocoding.
 */
package com.telvorix.app.ui.mywgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.AffirmOrderSimpleAdapter;
import com.telvorix.app.data.Address3;
import com.telvorix.app.data.CalculateProduct3;
import com.telvorix.app.data.CartBean;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.PayResultInterface;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.data.SubmitCalculateCart;
import com.telvorix.app.data.SubmitOrder;
import com.telvorix.app.mvpui.my.takeaddress.activity.AddAddressActivity;
import com.telvorix.app.mvpui.my.takeaddress.activity.TakeAddressActivity;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.mywgo.order.ExpressPayOrderDetailActivity;
import com.telvorix.app.ui.mywgo.order.ManyProductPaySuccessActivity;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 超市订单确认
 *
 */
public class AffirmOrderSupermarketActivity2 extends AbsListViewBaseActivity
		implements OnClickListener, OnGetGeoCoderResultListener, PayResultInterface {
    /**
     * Request code for the add-address screen; onActivityResult reruns initData whenever this code
     * comes back, whatever the result code is.
     */
    public static final int REQUEST_CODE_ADD_ADDRESS = 110;
    /**
     * Request code for the address picker; only RESULT_OK with this code replaces the current
     * address.
     */
    public static final int REQUEST_CODE_TAKE_ADDRESS = 120;

	private XListView xListView;
	private AffirmOrderSimpleAdapter adapter;
	private NoDataNetFrameLayout noDataNetFrameLayout;
	private LinearLayout llContent;
	private LoadingDialog loadingDialog;
	/**
	 * tvDistance1 shows the store's delivery limit, tvDistance2 the measured distance, and tvTip
	 * is made visible when the address is out of range.
	 */
	private TextView tvTotalPrice, tvName, tvPhone, tvAddress, tvDistance1, tvDistance2, tvTip;
	private ImageView btnPayfor;
    private View addressView, layoutSupermarketDistance, layoutAddress;

	/**
	 * Cart groups passed in the "shopcarts" extra; initViews must read them before initData
	 * serialises them.
	 */
	private List<CartBean> shopCarts;
	private Address3 address;
	/**
	 * Per-store groups from the calculate response; index 0 alone supplies the distance limit and
	 * store coordinates used for the range check.
	 */
	private List<CalculateProduct3> calculateProducts;
	/**
	 * Order IDs from a successful submit; onPayResult reads the first one, so it relies on a
	 * submit having succeeded.
	 */
	private List<String> orderIds;
	/**
	 * Sum of the positive group money values, used only for display and not sent to the server.
	 */
	private Double totalMoney;

    /**
     * Created in initViews, delivers its results to this activity's onGetGeoCodeResult, and is
     * released in onDestroy.
     */
    private GeoCoder geoCoder = null;

	/**
	 * Becomes true when any calculated group has send way 1, which decides whether a missing saved
	 * address blocks the order.
	 */
	boolean needAddress = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_affirm_order_shortly_buy;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
        // Listens for address deletions so the order can be recalculated if the shown address is
        // removed; unregistered in onDestroy.
        registerReceiver(addressReceiver, new IntentFilter("del_address_success"));
		// Must run before initData, which iterates this list to build the request.
		shopCarts = (List<CartBean>) getIntent().getSerializableExtra("shopcarts");

		setTitle("");
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // The geocoder must exist before the calculate response or showAddress call geocode.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // The address and distance block is inflated separately and added as a list header, so it
        // scrolls together with the order items.
        addressView = getLayoutInflater().inflate(R.layout.affirm_order_address_view, null);

        layoutAddress = addressView.findViewById(R.id.layout_address);
	    layoutAddress.setOnClickListener(this);
        tvAddress = (TextView) addressView.findViewById(R.id.tv_address);
        tvName = (TextView) addressView.findViewById(R.id.tv_name);
        tvPhone = (TextView) addressView.findViewById(R.id.tv_phone);

        layoutSupermarketDistance = addressView.findViewById(R.id.layout_supermarket_distance);
        layoutSupermarketDistance.setVisibility(View.VISIBLE);
        tvDistance1 = (TextView) addressView.findViewById(R.id.tv_distance1);
        tvDistance2 = (TextView) addressView.findViewById(R.id.tv_distance2);
        tvTip = (TextView) addressView.findViewById(R.id.tv_tip);

        xListView = (XListView) findViewById(R.id.xListView);
        // The list shows fixed content, so paging and pull-to-refresh are turned off.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        xListView.addHeaderView(addressView);

		btnPayfor = (ImageView) findViewById(R.id.btn_payfor);
		// Pay stays disabled until a geocode result places the address within the delivery limit.
		btnPayfor.setEnabled(false);
		btnPayfor.setOnClickListener(this);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

		llContent = (LinearLayout) findViewById(R.id.ll_content);
		// Content stays hidden until a calculate response succeeds and the address check passes.
		llContent.setVisibility(View.GONE);

		noDataNetFrameLayout = (NoDataNetFrameLayout) findViewById(R.id.noDataNetView);
		// Retrying from the network placeholder reruns the whole calculation.
		noDataNetFrameLayout.setOnClickNetListener(new NoDataNetFrameLayout.OnNetClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		// The placeholder button, shown when no address is saved, opens the add-address screen.
		noDataNetFrameLayout.setOnClickDataBtnListener(new NoDataNetFrameLayout.OnDataClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        });
	}

	@Override
	protected void initData() {
		// A new dialog is created on each run; the same field is later dismissed by the calculate,
		// submit and geocode callbacks.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();

		final StringRequest strRequest;
		Map<String, String> params = new HashMap<String, String>();
		// Only cart IDs and types are sent; prices, groups and the address come back in the
		// response.
		params.put("carts", buildCartsJson(shopCarts));
		params.put("UID", MyApplication.getInstance().getCurrentUser().getUID() + "");
		params.put("phone", MyApplication.getInstance().getCurrentUser().getPhoto() + "");
		params.put("appVersion", MyApplication.getInstance().getKeyword() + "");
		// Volley posts the map returned by getParams as form fields, and the result goes to
		// calculateListener or calculateErrorListener.
		strRequest = new StringRequest(Request.Method.POST, MyApplication.uris.calculateUrl, calculateListener,
				calculateErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		requestQueue.add(strRequest);
	}

    /**
     * Builds one SubmitCalculateCart per CartBean, copying its type and the cart IDs of its
     * products in order; two carts with 3 and 1 products give a JSON array of two entries holding
     * 3 and 1 IDs, and an empty list gives "[]".
     */
    private String buildCartsJson(List<CartBean> carts) {
        List<SubmitCalculateCart> scs = new ArrayList<SubmitCalculateCart>();
        for (int j = 0; j < carts.size(); j++) {
            CartBean cart = carts.get(j);
            SubmitCalculateCart sc = new SubmitCalculateCart();
            scs.add(sc);
            sc.setType(cart.getType());
            sc.setCart(new ArrayList<String>());
            for (int i = 0; i < cart.getProducts().size(); i++) {
                SubCartBean bean = cart.getProducts().get(i);
                sc.getCart().add(bean.getCartID());
            }
        }

        return gson.toJson(scs);
    }

	/**
	 * Builds one SubmitOrder per calculated group, with type fixed to "store", the group's store
	 * IDs, send way and remark, and the cart IDs of its products; a null remark is sent as an
	 * empty string.
	 */
	private String buildOrdersJson(List<CalculateProduct3> cps) {
        List<SubmitOrder> orders = new ArrayList<SubmitOrder>();
        for (int i = 0; i < cps.size(); i++) {
            CalculateProduct3 cp = cps.get(i);
            List<Newproduct> products = cp.getProducts();

            SubmitOrder order = new SubmitOrder();
	        order.setType("store");
            order.setSMID(cp.getSMID());
            order.setSID(cp.getSID());
            order.setSendWay(cp.getSendWay());
            if (cp.getRemark() == null)
                order.setRemark("");
            else
                order.setRemark(cp.getRemark());
            order.setCarts(new ArrayList<String>());
			for (int j = 0; j < products.size(); j++) {
                order.getCarts().add(products.get(j).getCartID());
			}

            orders.add(order);
        }
		return gson.toJson(orders);
	}

	private Response.Listener<String> calculateListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject jsonObj = new JSONObject(response);
				// getString throws if "result" is missing, which lands in the catch and goes to
				// handleDataException.
				String r = jsonObj.getString("result");
				if (r.equals("success")) {
					JSONArray cps = jsonObj.getJSONArray("carts");
					// The address is parsed on every success; a null id means the user has no
					// saved address.
					address = gson.fromJson(jsonObj.getString("address"), Address3.class);
                    calculateProducts = gson.fromJson(cps.toString(), new TypeToken<ArrayList<CalculateProduct3>>() {
                    }.getType());

					//开始刷新主数据
					for (int i = 0; i < calculateProducts.size(); i++) {
						// Every group is forced to send way 1 before totalling, so needAddress
						// turns true whenever at least one group is returned.
						calculateProducts.get(i).setSendWay(1);
					}
					totalMoney = 0.00D;
					//计算总金额
					for (int i = 0; i < calculateProducts.size(); i++) {
						CalculateProduct3 cp = calculateProducts.get(i);
						// Money arrives as a string, and a parse error falls into the catch; for
						// groups with "12.50" and "0" only the first is added, giving 12.5.
						Double price = Double.parseDouble(cp.getMoney());
						if (price > 0)
							totalMoney = DoubleUtil.add(totalMoney, price);
						if (cp.getSendWay() == 1)
							needAddress = true;
					}
					//判断是否需要选择收货地址
					if (needAddress && address.getId() == null) {
						llContent.setVisibility(View.GONE);
						noDataNetFrameLayout.showNoDataWithButton(R.drawable.supermarket_orders_adress_kongbai, R.drawable.supermarket_orders_adress_xinjian);
                        showSetAddressDialog();
						return;
					} else {
						llContent.setVisibility(View.VISIBLE);
					}

					// Only the first group's limit is shown, matching the single-store range
					// check.
					CommonUtils.setDistanceText(tvDistance1, calculateProducts.get(0).getDistanceLimit());

					adapter = new AffirmOrderSimpleAdapter(context, calculateProducts, xListView, "market");
					xListView.setAdapter(adapter);
					tvTotalPrice.setText(CommonUtils.formatPrice("" + String.valueOf(totalMoney)));

					tvName.setText(address.getName());
					tvAddress.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
					tvPhone.setText(address.getPhone());

					// A fresh loading dialog covers the geocoding, and onGetGeoCodeResult
					// dismisses it.
					loadingDialog = new LoadingDialog(context, false);
					loadingDialog.show();
					// Queries by city plus district and street, leaving out the province that the
					// header shows; the result arrives asynchronously.
					geoCoder.geocode(new GeoCodeOption().city(address.getCity()).address(address.getDistrict() + address.getAddress()));
				} else if (r.equals("fail")) {
					// The "fail" result shows a toast, and any other result value is ignored.
					ToastUtil.showToast(context, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener calculateErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/**
	 * Shown when delivery needs an address and none is saved; cancelling only closes it, leaving
	 * the placeholder button as the way forward.
	 */
	private void showSetAddressDialog() {
		final AddressDialog dialog = new AddressDialog(context, R.layout.dialog_affirm_order_set_address,
				R.style.DialogTheme, "");
		dialog.show();
		dialog.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The placeholder is hidden before leaving, and initData rebuilds the screen when
				// the add-address screen returns.
				noDataNetFrameLayout.hidePlaceholder();
				openAddAddress();
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}

    private void openAddAddress() {
        startActivityForResult(new Intent(context, AddAddressActivity.class), REQUEST_CODE_ADD_ADDRESS);
    }

	private Gson gson = new Gson();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_address:
				Intent intent = new Intent(context, TakeAddressActivity.class);
				// The picker receives its own request code as an extra as well as through
				// startActivityForResult.
				intent.putExtra("requestCode", REQUEST_CODE_TAKE_ADDRESS);
				startActivityForResult(intent, REQUEST_CODE_TAKE_ADDRESS);
				break;
			case R.id.btn_payfor:

				// calculateProducts is set by a successful calculate, which has to come before the
				// geocode result that enables this button.
				if(calculateProducts.isEmpty()) {
					ToastUtil.showToast(context, "");
					return;
				}

				// The flag blocks double taps and is cleared only on the failure paths, so after a
				// successful submit further taps only show a toast.
				if (isSubmitting) {
					ToastUtil.showToast(context, "");
					return;
				} else {
					isSubmitting = true;
				}
				// Made non-cancelable so the wait cannot be dismissed mid-submit; both submit
				// listeners make it cancelable again.
				loadingDialog.setCancelable(false);
				loadingDialog.show();

				final StringRequest strRequest;
				Map<String, String> params = new HashMap<String, String>();
				params.put("orders", buildOrdersJson(calculateProducts));
				params.put("UID", MyApplication.getInstance().getCurrentUser().getUID() + "");
				// Sent as an empty string when there is no saved address id.
				params.put("addressID", address.getId() == null ? "" : address.getId());
				params.put("phone", MyApplication.getInstance().getCurrentUser().getPhoto() + "");
				params.put("appVersion", MyApplication.getInstance().getKeyword() + "");

				strRequest = new StringRequest(Request.Method.POST, MyApplication.uris.submitOrderUrl, submitListener,
						submitErrorListener) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return params;
					}

					// Ignores the policy passed in, including the one set during construction, and
					// installs a 10-second timeout with zero retries and no backoff, so the order
					// POST is not resent automatically.
					@Override
					public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
						return super
								.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
					}
				};
				requestQueue.add(strRequest);
				break;
			default:
				break;
		}
	}

	boolean isSubmitting = false;

	private Response.Listener<String> submitListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			loadingDialog.setCancelable(true);
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject(response);
				String r = jsonObject.getString("result");
				if (r.equals("success")) {
					Intent intent = new Intent();
					// The "add_order_success" broadcast is sent as soon as orders exist, before
					// any payment is chosen.
					intent.setAction("add_order_success");
					sendBroadcast(intent);

					orderIds = gson.fromJson(jsonObject.getString("ids"), new TypeToken<List<String>>() {
					}.getType());
					// Joins the IDs with '#', so IDs A, B and C become "A#B#C", one string
					// covering every order for payment.
					final StringBuilder orderIdBuilder = new StringBuilder("");
					for (int i = 0; i < orderIds.size(); i++) {
						orderIdBuilder.append(orderIds.get(i));
						if (i != orderIds.size() - 1) {
							orderIdBuilder.append("#");
						}
					}

					// The menu offers a title, two payment channels and cancel; cancel calls
					// onPayResult("cancel"), which opens the order screens as unpaid and finishes.
					List<DialogItem> items = new ArrayList<DialogItem>();
					items.add(new DialogItem(R.string.dialog_select_pay_title, R.layout.custom_dialog_title));
					items.add(new DialogItem(R.string.click_alipay, R.layout.custom_dialog_special) {
						@Override
						public void onClick() {
							// 支付宝支付
							PaymentHelper.pay2("alipay", orderIdBuilder.toString(), activity);
						}
					});
					items.add(new DialogItem(R.string.click_unionpay, R.layout.custom_dialog_normal) {
						@Override
						public void onClick() {
							// 银联支付
							PaymentHelper.pay2("upacp", orderIdBuilder.toString(), activity);
						}
					});
					items.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel) {
						@Override
						public void onClick() {
							onPayResult("cancel");
						}
					});
					DialogHelper.createMenuDialog(context, items, R.style.DialogPushUp);
				} else {
					// Clearing the flag lets the user tap pay again after a rejected submit.
					ToastUtil.showToast(context, "生成订单失败");
					isSubmitting = false;
				}
			} catch (Exception e) {
				ToastUtil.showToast(context, "生成订单失败");
				isSubmitting = false;
			}
		}
	};

	private Response.ErrorListener submitErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Restores cancelability taken away when the submit began.
			loadingDialog.setCancelable(true);
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			isSubmitting = false;
		}
	};

	/**
	 * Refreshes the header after an address change and reruns geocoding, so the range check and
	 * pay-button state follow the new address.
	 */
	private void showAddress() {
		tvName.setText(address.getName());
		tvAddress.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
		tvPhone.setText(address.getPhone());

		loadingDialog = new LoadingDialog(context, false);
		loadingDialog.show();
		geoCoder.geocode(new GeoCodeOption().city(address.getCity()).address(address.getDistrict() + address.getAddress()));

		// The placeholder is hidden because an address is now present.
		noDataNetFrameLayout.hidePlaceholder();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker replaces the address only on OK, and its data is read without a null check.
        if (requestCode == REQUEST_CODE_TAKE_ADDRESS && resultCode == RESULT_OK) {
            address = (Address3) data.getSerializableExtra("address");
            showAddress();
        }
        // Any return from add-address recalculates, because the server supplies the saved address
        // in its response.
        if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
            noDataNetFrameLayout.hidePlaceholder();
            initData();
        }
        try {
            // A payment result can arrive in the data of any request; exceptions here are only
            // logged.
            if (data != null && data.hasExtra("pay_result")) {
                String result = data.getExtras().getString("pay_result");
                onPayResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onPayResult(String payResult) {
		if (payResult.equals("success")) {
			if (calculateProducts.size() > 1) {
				Intent it = new Intent(context, ManyProductPaySuccessActivity.class);
				it.putExtra("orderNum", orderIds.get(0));
				startActivity(it);
			} else {
				Intent it = new Intent(context, ShortlyBuyPaySuccessActivity.class);
				it.putExtra("orderNum", orderIds.get(0));
				startActivity(it);
			}
		} else {
			OrderBean orderBean = new OrderBean();
			if (calculateProducts.size() > 1) {
				orderBean.setId(orderIds.get(0));
				final Bundle args = new Bundle();
				args.putInt("page", 0);
				Uris.openActivity(context, MyOrderActivity.class, args);
			} else {
				orderBean.setId(orderIds.get(0));
				final Bundle args = new Bundle();
				args.putSerializable("orderBean", orderBean);
				Uris.openActivity(context, ExpressPayOrderDetailActivity.class, args);
			}
		}
		finish();
	}

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LoadingDialog.dismiss(loadingDialog);
        // A non-null result with NO_ERROR is required before its location is read.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            double toLat = result.getLocation().latitude;
            double toLng = result.getLocation().longitude;

				// Store coordinates come as strings from the first group; distanceBetween writes
				// metres into results[0], which is truncated to an int.
				double fromLat = Double.parseDouble(calculateProducts.get(0).getLat());
				double fromLng = Double.parseDouble(calculateProducts.get(0).getLng());

				float[] results = new float[1];
				Location.distanceBetween(toLat, toLng, fromLat, fromLng, results);
				int distance = (int) results[0];

            // The raw metre distance is displayed before any rounding.
            CommonUtils.setDistanceText(tvDistance2, "" + distance);
            int dLimit = (int) Double.parseDouble(calculateProducts.get(0).getDistanceLimit());
            // When both values exceed 1000 m they are compared in tenths of a kilometre, rounded
            // by DecimalFormat: 1549 gives "1.5" and 15, and a 1500 limit gives 15, so the address
            // passes; 1560 gives 16 and is blocked. Otherwise raw metres are compared.
            if (distance > 1000 && dLimit > 1000) {
                // 超过1000，转成带一位小数的kilometer
                DecimalFormat df = new DecimalFormat("0.0");
                distance = (int) (Double.parseDouble(df.format(distance / 1000d)) * 10);
                dLimit = (int) (Double.parseDouble(df.format(dLimit / 1000d)) * 10);
            }
            // Only this branch enables pay, so the button follows the latest geocoded address.
            if (distance > dLimit) {
                tvTip.setVisibility(View.VISIBLE);
                btnPayfor.setEnabled(false);
            } else {
                tvTip.setVisibility(View.GONE);
                btnPayfor.setEnabled(true);
            }
        } else {
            // On a geocode failure the tip is hidden and the distance cleared, while the pay
            // button keeps its previous state.
            tvTip.setVisibility(View.GONE);
            tvDistance2.setText("");
            ToastUtil.showToast(context, "");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        LoadingDialog.dismiss(loadingDialog);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            tvTip.setVisibility(View.GONE);
            tvDistance2.setText("");
            ToastUtil.showToast(this, "");
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the geocoder and receiver set up in initViews.
		geoCoder.destroy();
		unregisterReceiver(addressReceiver);
	}

	private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("del_address_success")) {
				Address3 delAddress = (Address3) intent.getSerializableExtra("delAddress");
				// Recalculates only when the deleted address is the one shown, so the server can
				// supply another saved address.
				if (address.getId() != null && delAddress.getId().equals(address.getId())) {
					initData();
				}
			}
			if (intent.getAction().equals("update_address_success")) {
				// An update replaces the address and refreshes both the header and the range
				// check.
				address = (Address3) intent.getSerializableExtra("address");
				showAddress();
			}
		}
	};

}
