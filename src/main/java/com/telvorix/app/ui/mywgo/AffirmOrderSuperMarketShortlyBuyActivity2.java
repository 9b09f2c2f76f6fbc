/*
 * Shows the confirm-order screen for an immediate purchase. initData posts the product extras and
 * reads back the cart items and the default address. The address is then geocoded with Baidu, and
 * its straight-line distance to the shop, taken from the first cart item, decides whether the pay
 * button is enabled. Tapping pay posts the order once, guarded by submitting, and a menu dialog
 * offers two payment channels or cancel; onPayResult then opens either the success screen or the
 * order detail and finishes. Address changes arrive through onActivityResult and a broadcast
 * receiver, and the address, cartItems, orderId and loadingDialog fields carry state between these
 * asynchronous callbacks.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 速购提交订单：商品详情页面点击立即购买后进入
 */
public class AffirmOrderSuperMarketShortlyBuyActivity2 extends AbsListViewBaseActivity implements
        OnClickListener, OnGetGeoCoderResultListener, PayResultInterface {
    /**
     * Request code for AddAddressActivity; onActivityResult reloads the whole page for it whatever
     * the result code, because a first address changes which layout the load shows.
     */
    public static final int requestAddress = 110;
    /**
     * Request code for TakeAddressActivity; it is also passed to that screen as the requestCode
     * extra, and only a RESULT_OK reply is applied.
     */
    public static final int requestTakeAddress = 120;
    private View addressHeaderView;// 头部view
    private TextView addressView;// 地址
    private TextView nameView;// 收货人姓名
    private TextView phoneView;// 收货人电话
    private View addressLayout;// 提交订单地址
    private View distanceLayout;// 显示配送距离的布局
    private TextView distanceView1;
    private TextView distanceView2;
    private TextView tipView;// 当配送距离超出配送范围时，显示此文字，并让支付按钮不可用

    private TextView totalPriceView;// 总价
    private XListView listView;// 列表
    private ImageView payButton;// 支付
    private AffirmOrderSimpleAdapter adapter;
    private LoadingDialog loadingDialog;
    private NoDataNetFrameLayout noDataNetView;
    private LinearLayout contentLayout;
    /**
     * Set from the load response, the address picker or the update broadcast; a getId() of null
     * means the user has no address, which both the load and submit paths check.
     */
    private Address3 address;// 当前所选收货地址
    private String orderId;// 订单ID
    private Gson gson = new Gson();
    /**
     * Sum of the positive money values of the cart items, recomputed from zero on every successful
     * load.
     */
    private Double totalPrice;// 商品总价格
    /**
     * Items from the load response; the distance label, the geocode comparison and the submitted
     * order all read index 0, for the shop coordinates, the distance limit and the product.
     */
    private List<CalculateProduct3> cartItems;
    private GeoCoder geoCoder = null;
    /**
     * Becomes true once any item has sendWay 1; nothing in this class sets it back to false, and
     * since the load sets sendWay 1 on every item, it is true whenever the cart is non-empty.
     */
    boolean needsDelivery = false;
    private boolean isLoaded = false;// 判断页面是否加载过

    /**
     * 接收地址删除和地址修改的广播
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the deleted address is the one currently shown; a null current id
            // or a different id leaves the page as it is.
            if (intent.getAction().equals("del_address_success")) {
                // 如果删除的地址是当前地址，则重新加载页面
                Address3 delAddress = (Address3) intent.getSerializableExtra("delAddress");
                if (address.getId() == null || !delAddress.getId().equals(address.getId())) {
                } else {
                    initData();
                }
            }
            // 手动修改地址成功的广播
            if (intent.getAction().equals("update_address_success")) {
                // Replaces the current address and redraws the header, which also starts a new
                // geocode and so rechecks the delivery distance.
                address = (Address3) intent.getSerializableExtra("address");
                showAddress();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affirm_order_shortly_buy;
    }

    @Override
    protected void initViews() {
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two must stay together.
        registerReceiver(addressReceiver, new IntentFilter("del_address_success"));
        setTitle("");
        setLeftTitleListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Geocode results arrive in onGetGeoCodeResult, which is where the loading dialog opened
        // before each geocode call is dismissed.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // The address block is added as a list header, so it scrolls together with the product
        // rows from the adapter.
        addressHeaderView = getLayoutInflater().inflate(R.layout.affirm_order_address_view, null);
        addressLayout = addressHeaderView.findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(this);
        addressView = (TextView) addressHeaderView.findViewById(R.id.tv_address);
        nameView = (TextView) addressHeaderView.findViewById(R.id.tv_name);
        phoneView = (TextView) addressHeaderView.findViewById(R.id.tv_phone);
        distanceLayout = addressHeaderView.findViewById(R.id.layout_supermarket_distance);
        distanceLayout.setVisibility(View.VISIBLE);
        distanceView1 = (TextView) addressHeaderView.findViewById(R.id.tv_distance1);
        distanceView2 = (TextView) addressHeaderView.findViewById(R.id.tv_distance2);
        tipView = (TextView) addressHeaderView.findViewById(R.id.tv_tip);
        listView = (XListView) findViewById(R.id.xListView);
        // The list holds a fixed set of items, so both pull gestures are switched off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.addHeaderView(addressHeaderView);
        payButton = (ImageView) findViewById(R.id.btn_payfor);
        // Starts disabled; the one place it is enabled is a successful geocode whose distance is
        // within the limit.
        payButton.setEnabled(false);
        payButton.setOnClickListener(this);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Stays hidden until a load succeeds and the address check passes.
        contentLayout.setVisibility(View.GONE);
        noDataNetView = (NoDataNetFrameLayout) findViewById(R.id.noDataNetView);
        // The network retry button reruns the whole load.
        noDataNetView.setOnClickNetListener(new NoDataNetFrameLayout.OnNetClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // The data button of the placeholder, shown when there is no address, opens the
        // add-address screen.
        noDataNetView.setOnClickDataBtnListener(new NoDataNetFrameLayout.OnDataClickListener() {

            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        });
    }

    /**
     * 加载要购买的商品和用户的默认地址
     */
    @Override
    protected void initData() {
        // A new dialog is created for each load; loadListener or loadErrorListener dismisses it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // 根据商品详情页面传递的商品信息，从服务器获取要购买的商品，以及用户的默认地址
        final Map<String, String> params = new HashMap<String, String>();
        // Each extra is joined to a string, so a missing extra is sent as the text null rather
        // than being left out.
        params.put("UID", "" + getIntent().getSerializableExtra("UID"));
        params.put("PID", "" + getIntent().getSerializableExtra("PID"));
        params.put("number", "" + getIntent().getSerializableExtra("Number"));
        params.put("size", "" + getIntent().getSerializableExtra("size"));
        params.put("color", "" + getIntent().getSerializableExtra("color"));
        params.put("phone", "" + MyApplication.getInstance().getCurrentUser().getPhoto());
        params.put("appVersion", "" + MyApplication.getInstance().getKeyword());
        // params is final so the anonymous getParams can return it; Volley sends these pairs
        // form-encoded as the POST body.
        StringRequest request =
                new StringRequest(Request.Method.POST, MyApplication.uris.shortlyBuyAffirmOrder, loadListener,
                        loadErrorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return params;
                    }
                };
        requestQueue.add(request);
    }

    /**
     * 没有收货地址时，弹出提示设置地址的对话框
     */
    private void showSetAddressDialog() {
        // Shown when the load finds items that need delivery but no saved address.
        final AddressDialog addressDialog =
                new AddressDialog(context, R.layout.dialog_affirm_order_set_address,
                        R.style.DialogTheme, "");
        addressDialog.show();
        addressDialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addressDialog.dismiss();
                addressDialog.cancel();
            }
        });
        addressDialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the placeholder before leaving; the requestAddress result then reruns
                // initData to rebuild the page.
                noDataNetView.hidePlaceholder();
                openAddAddress();
                addressDialog.dismiss();
                addressDialog.cancel();
            }
        });
    }

    // 跳转到新增收货地址页面
    private void openAddAddress() {
        Intent intent = new Intent(context, AddAddressActivity.class);
        // Using startActivityForResult routes the return through onActivityResult, where
        // requestAddress triggers a full reload.
        startActivityForResult(intent, requestAddress);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 从头部点击地址，跳转到地址管理
            case R.id.layout_address:
                // Opens the address list so the user can pick another address; the pick comes back
                // under requestTakeAddress.
                Intent i = new Intent(context, TakeAddressActivity.class);
                i.putExtra("requestCode", requestTakeAddress);
                startActivityForResult(i, requestTakeAddress);
                break;
            // 支付
            case R.id.btn_payfor:
                // Stops on an empty item list, because the order parameters below are taken from
                // the first item and its first product.
                if (cartItems.isEmpty()) {
                    ToastUtil.show(context, "");
                    return;
                }
                // submitting blocks duplicate orders. It is set before the request and cleared
                // only by the failure paths in payListener and payErrorListener, so after a
                // successful submit further taps just show a toast.
                if (!submitting) {
                    submitting = true;
                    // Non-cancelable while the order is in flight so the dialog can't be dismissed
                    // to tap pay again; both pay listeners restore cancelability.
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    // The order carries a single product, the first product of the first item,
                    // just as the load request carried one PID.
                    CalculateProduct3 cp = cartItems.get(0);
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("PID", "" + cp.getProducts().get(0).getPID());
                    params.put("UID", "" + MyApplication.getInstance().getCurrentUser().getUID());
                    params.put("number", "" + cp.getProducts().get(0).getNumber());
                    params.put("size", "" + cp.getProducts().get(0).getSize());
                    params.put("color", "" + cp.getProducts().get(0).getColor());
                    params.put("addressID", address.getId() == null ? "" : address.getId());// 如果没有收货地址，参数传空字符串
                    params.put("sendWay", "" + cp.getSendWay());
                    params.put("remark", cp.getRemark());
                    params.put("phone", "" + MyApplication.getInstance().getCurrentUser().getPhoto());
                    params.put("appVersion", "" + MyApplication.getInstance().getKeyword());
                    StringRequest request =
                            new StringRequest(Request.Method.POST, MyApplication.uris.shortlyBuyAddOrder,
                                    payListener, payErrorListener) {
                                @Override
                                protected Map<String, String> getParams()
                                        throws AuthFailureError {
                                    return params;
                                }

                                @Override
                                public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                                    // Any policy passed in is replaced by a 10000 ms timeout with
                                    // 0 retries and backoff multiplier 0. Volley's Request
                                    // constructor calls setRetryPolicy itself, so the default
                                    // policy is replaced as well, and a timed-out order is not
                                    // sent a second time.
                                    int mRequestTimerOut = 10000;// 设置超时
                                    return super
                                            .setRetryPolicy(new DefaultRetryPolicy(mRequestTimerOut,
                                                    0, 0));
                                }
                            };
                    requestQueue.add(request);
                } else {
                    ToastUtil.show(context, "");
                }
                break;
        }
    }

    /**
     * 点击选择新的地址后
     */
    private void showAddress() {
        // Fills the header from the current address, then geocodes it to recheck the distance.
        nameView.setText(address.getName());
        addressView.setText(address.getProvince() + address.getCity() + address.getDistrict()
                + address.getAddress());
        phoneView.setText(address.getPhone());
        // A fresh dialog for the geocode; onGetGeoCodeResult dismisses it.
        loadingDialog = new LoadingDialog(context, false);
        loadingDialog.show();
        // The city scopes the search and district plus street form the query; the province appears
        // in the header text but not in the query.
        geoCoder.geocode(new GeoCodeOption().city(address.getCity()).address(
                address.getDistrict() + address.getAddress()));
        // Clears any placeholder left from an earlier load.
        noDataNetView.hidePlaceholder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick replaces the address; a cancelled picker keeps the current one.
        if (requestCode == requestTakeAddress && resultCode == RESULT_OK) {
            address = (Address3) data.getSerializableExtra("address");
            showAddress();
        }
        // Reloads whatever the result code, so backing out of the add screen also refetches the
        // items and the default address.
        if (requestCode == requestAddress) {
            noDataNetView.hidePlaceholder();
            initData();
        }
        // The payment result check runs for every request code; an exception while reading it is
        // logged and swallowed, so the address handling above is unaffected.
        try {
            if (data != null && data.hasExtra("pay_result")) {
                String results = data.getExtras().getString("pay_result");
                onPayResult(results);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询成功后的监听
    private Response.Listener<String> loadListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Dismissed first, so the dialog closes whichever branch follows, including a parse
            // failure.
            LoadingDialog.dismiss(loadingDialog);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                // Only success and fail are handled; any other result value leaves the content
                // hidden with no message.
                if (result.equals("success")) {
                    JSONArray jsonProducts = jsonObject.getJSONArray("carts");
                    address =
                            gson.fromJson(jsonObject.getString("address"), Address3.class);
                    // The TypeToken keeps the generic element type, so Gson builds
                    // CalculateProduct3 objects rather than maps.
                    cartItems =
                            gson.fromJson(jsonProducts.toString(),
                                    new TypeToken<ArrayList<CalculateProduct3>>() {
                                    }.getType());
                    // Every item is set to sendWay 1 before the totals loop reads it; the submit
                    // later posts the first item's value.
                    for (int i = 0; i < cartItems.size(); i++) {
                        cartItems.get(i).setSendWay(1);
                    }
                    // Example: money values 12.50, 0 and 3.00 give 15.5, because amounts of zero
                    // or below are skipped. A non-numeric money makes parseDouble throw, which
                    // lands in the catch below.
                    totalPrice = 0.00;
                    for (int i = 0; i < cartItems.size(); i++) {
                        CalculateProduct3 cp3 = cartItems.get(i);
                        Double money = Double.parseDouble(cp3.getMoney());
                        if (money > 0) {
                            totalPrice = DoubleUtil.add(totalPrice, money);
                        }
                        if (cp3.getSendWay() == 1) {
                            needsDelivery = true;
                        }
                    }
                    // 有收货地址并且有需要配送的货品，才能正常显示，否则还是显示没有数据
                    if (needsDelivery && address.getId() == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataNetView.showNoDataWithButton(
                                R.drawable.supermarket_orders_adress_kongbai,
                                R.drawable.supermarket_orders_adress_xinjian);
                        showSetAddressDialog();
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        // Shows the first item's distanceLimit, the same value onGetGeoCodeResult
                        // compares the real distance against.
                        CommonUtils.setDistanceText(distanceView1, cartItems.get(0).getDistanceLimit());
                        // 产品列表适配器
                        adapter = new AffirmOrderSimpleAdapter(context, cartItems, listView, "market");
                        listView.setAdapter(adapter);
                        // The total is turned into a string before formatting, so it uses the
                        // Double's default text form.
                        totalPriceView.setText(CommonUtils.formatPrice("" + totalPrice));
                        nameView.setText(address.getName());
                        addressView.setText(address.getProvince() + address.getCity()
                                + address.getDistrict() + address.getAddress());
                        phoneView.setText(address.getPhone());
                        // Same header fill and geocode as showAddress, apart from the placeholder
                        // call.
                        loadingDialog = new LoadingDialog(context, false);
                        loadingDialog.show();
                        geoCoder.geocode(new GeoCodeOption().city(address.getCity()).address(
                                address.getDistrict() + address.getAddress()));
                    }
                } else if (result.equals("fail")) {
                    ToastUtil.show(context, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse or data errors, such as a missing carts or address key, are passed to the
                // application's handler after logging.
                MyApplication.handleDataException(context, e);
            }
        }
    };

    private Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On a network error only the dialog and a toast change; the content stays hidden and
            // the placeholder's retry button is the way back.
            LoadingDialog.dismiss(loadingDialog);
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
        }
    };
    /**
     * Declared here but read first in onClick; see the check there for when it is cleared.
     */
    boolean submitting = false;// 判断订单是否正在生成过程中

    /**
     * 提交订单监听
     */
    private Response.Listener<String> payListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Cancelability is restored before dismissing, so the next use of this dialog can be
            // cancelled again.
            loadingDialog.setCancelable(true);
            LoadingDialog.dismiss(loadingDialog);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                if (result.equals("success")) {
                    // 发送订单已生成的广播
                    Intent intentAdd = new Intent();
                    intentAdd.setAction("add_order_success");
                    // Sent as soon as the order exists, before any payment, so it goes out even if
                    // payment is later cancelled.
                    sendBroadcast(intentAdd);
                    // orderId is stored for the payment items and for onPayResult, which both read
                    // the field.
                    orderId = jsonObject.getString("");
                    // 提示选择支付方式控件
                    ArrayList<DialogItem> items = new ArrayList<DialogItem>();
                    // The first entry is the dialog title; then come two payment channels and a
                    // cancel entry, each overriding onClick.
                    items.add(new DialogItem(R.string.dialog_select_pay_title,
                            R.layout.custom_dialog_title));
                    items.add(new DialogItem(R.string.pay_alipay,
                            R.layout.custom_dialog_special) {
                        @Override
                        public void onClick() {
                            // Hands the stored order id to PaymentHelper with this activity;
                            // results that come back as a pay_result extra reach onPayResult
                            // through onActivityResult.
                            PaymentHelper.pay2("alipay", orderId, activity);
                        }
                    });
                    items.add(new DialogItem(R.string.pay_upmp,
                            R.layout.custom_dialog_special) {
                        @Override
                        public void onClick() {
                            PaymentHelper.pay2("upacp", orderId, activity);
                        }
                    });
                    items.add(new DialogItem(R.string.click_cancel,
                            R.layout.custom_dialog_cancel) {
                        @Override
                        public void onClick() {
                            // Cancel follows the same path as an unpaid result: onPayResult opens
                            // the order detail and finishes.
                            onPayResult("cancel");
                        }
                    });
                    DialogHelper.createMenuDialog(AffirmOrderSuperMarketShortlyBuyActivity2.this.context, items, R.style.DialogPushUp);
                } else {
                    // 提示没有生成成功
                    ToastUtil.show(context, "生成订单失败");
                    // Clearing the flag lets the user tap pay again after a refused order.
                    submitting = false;
                }
            } catch (Exception e) {
                // 弹出提示没有生成成功
                ToastUtil.show(context, "生成订单失败");
                // A malformed response, such as a missing result key, is treated like a refused
                // order and allows a retry.
                submitting = false;
            }
        }
    };

    private Response.ErrorListener payErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Same cleanup as the success path, and submitting is cleared so the order can be
            // resent by hand.
            loadingDialog.setCancelable(true);
            LoadingDialog.dismiss(loadingDialog);
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            submitting = false;
        }
    };

    @Override
    public void onPayResult(String results) {
        // Any value other than success, including cancel from the menu dialog, is handled as not
        // paid.
        if (results.equals("success")) {
            // 支付成功，发送广播并跳转到支付成功页面
            Intent intent = new Intent();
            intent.setAction("pay_order_success");
            sendBroadcast(intent);
            Intent intent2 = new Intent(context, ShortlyBuyPaySuccessActivity.class);
            // The success screen receives the stored order id under the orderNum key.
            intent2.putExtra("orderNum", orderId);
            startActivity(intent2);
        } else {
            // The detail screen gets an OrderBean holding only the id, passed through
            // Uris.openActivity in a Bundle.
            OrderBean ob = new OrderBean();
            ob.setId(orderId);
            Bundle sBundle = new Bundle();
            sBundle.putSerializable("orderBean", ob);
            Uris.openActivity(context, ExpressPayOrderDetailActivity.class, sBundle);
        }
        // Both branches finish, so this confirm screen can't submit the same purchase again.
        finish();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LoadingDialog.dismiss(loadingDialog);
        // The failure branch hides the tip and clears the actual distance but leaves the pay
        // button as it was.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            tipView.setVisibility(View.GONE);
            distanceView2.setText("");
            ToastUtil.show(context, "");
        } else {
            double addressLat = result.getLocation().latitude;
            double addressLon = result.getLocation().longitude;
            // Shop coordinates come as strings on the first item and are parsed here; a bad value
            // throws out of this callback.
            double shopLat = Double.parseDouble(cartItems.get(0).getLat());
            double shopLon = Double.parseDouble(cartItems.get(0).getLng());
            float[] results = new float[1];
            // distanceBetween writes the distance in metres into results[0]; the int cast drops
            // the fraction, so 742.9 m becomes 742.
            Location.distanceBetween(addressLat, addressLon, shopLat, shopLon, results);
            int resultValue = (int) results[0];
            // 显示实际配送距离
            CommonUtils.setDistanceText(distanceView2, "" + resultValue);
            // The limit is parsed as a double and truncated to whole metres, so 1500.7 becomes
            // 1500.
            int resultValue1 = (int) Double.parseDouble(cartItems.get(0).getDistanceLimit());
            // 都超过1000米时，按保留一位小数的公里数比较
            if (resultValue > 1000 && resultValue1 > 1000) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Both become tenths of a kilometre: 1530 m gives 1.53, formatted 1.5, stored 15;
                // a 1500 m limit also gives 15, so 15 > 15 is false and paying is allowed. 1560 m
                // gives 1.6, stored 16, which is over the limit.
                resultValue = (int) (Double.parseDouble(decimalFormat.format(Double.valueOf(resultValue) / 1000)) * 10);
                resultValue1 = (int) (Double.parseDouble(decimalFormat.format(Double.valueOf(resultValue1) / 1000)) * 10);
            }
            // Over the limit shows the tip and disables pay; equal or under hides it and enables
            // pay. If either value is 1000 or less, plain metres are compared, so 800 against 1000
            // enables pay.
            if (resultValue > resultValue1) {
                tipView.setVisibility(View.VISIBLE);
                payButton.setEnabled(false);
            } else {
                tipView.setVisibility(View.GONE);
                payButton.setEnabled(true);
            }
        }
    }

    /**
     * 没有用到
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Handles a failed result like the failure branch of onGetGeoCodeResult; a successful
        // result only closes the dialog.
        LoadingDialog.dismiss(loadingDialog);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            tipView.setVisibility(View.GONE);
            distanceView2.setText("");
            ToastUtil.show(this,
                    "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in initViews and unregisters the receiver registered
        // there.
        geoCoder.destroy();
        unregisterReceiver(addressReceiver);
    }
}
