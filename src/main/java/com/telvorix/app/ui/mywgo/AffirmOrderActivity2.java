/*
 * Runs the confirm-order screen for the carts passed in the "shopcarts" extra. initData posts the
 * cart IDs to the calculate URL, and calculateListener turns the reply into store groups. It sets
 * each group's send way, sums the total, and shows either the order list with an address header or
 * an add-address placeholder. The pay button posts the groups to the submit URL, and
 * submitListener offers a payment menu for the returned order IDs. onPayResult then opens a
 * success, order list or order detail screen and finishes. calculateProducts, address, orderIds,
 * loadingDialog and submitting are shared by these callbacks, so pay only works after a successful
 * calculation.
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
import com.android.volley.Response;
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
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.util.DoubleUtil;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.PaymentHelper;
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

/**
 * 简单购买--确认订单界面
 *
 * @category 确认订单
 */
public class AffirmOrderActivity2 extends AbsListViewBaseActivity implements
        OnClickListener, PayResultInterface {
    /**
     * The two request codes let onActivityResult tell the add-address screen (110) apart from the
     * address picker (120).
     */
    public static final int REQUEST_CODE_ADD_ADDRESS = 110;
    public static final int REQUEST_CODE_TAKE_ADDRESS = 120;
    private LinearLayout contentLayout;
    private NoDataNetFrameLayout noDataNetView;
    private View addressLayout, headerView;
    private TextView nameView, phoneView, addressView, totalPriceView;
    private ImageView payButton;
    private XListView listView;
    private AffirmOrderSimpleAdapter adapter;
    private List<CartBean> cartList;
    private List<CalculateProduct3> calculateProducts;
    private Gson gson = new Gson();
    /**
     * calculateListener sets this to true when any group gets send way 1. It decides whether an
     * address is required and whether the address header is shown.
     */
    boolean needDelivery = false;
    private LoadingDialog loadingDialog;
    /**
     * Sum of the positive group money values from the latest calculation, shown in totalPriceView.
     */
    private Double total;
    /**
     * Comes from the calculate response and is replaced by picker or broadcast results. On submit
     * its id is sent as addressID, or an empty string when the id is null.
     */
    private Address3 address;
    /**
     * Filled from the "ids" array of the submit response. onPayResult reads only the first
     * element.
     */
    private List<String> orderIds;//订单id集合
    /**
     * Handles address broadcasts. If the deleted address has the current address's id, the
     * calculation is re-run, which reloads address from the server reply. An update broadcast
     * replaces address and refreshes the header.
     */
    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("del_address_success")) {
                Address3 delAddress = (Address3) intent
                        .getSerializableExtra("delAddress");
                if (address.getId() != null && delAddress.getId().equals(address.getId())) {
                    initData();
                }
            }
            if (intent.getAction().equals("update_address_success")) {
                address = (Address3) intent.getSerializableExtra("address");
                updateAddressView();
            }
        }
    };

    /**
     * 支付结果回调
     *
     * @param status
     */
    @Override
    public void onPayResult(String status) {
        // Only the exact status "success" counts as paid. Any other value, including the "cancel"
        // sent by the payment menu, takes the unpaid branch.
        if (status.equals("success")) {
            Intent broadIntent = new Intent();
            broadIntent.setAction("pay_order_success");
            // The pay_order_success broadcast is sent before the success screen opens, so
            // receivers elsewhere can react to the payment.
            sendBroadcast(broadIntent);
            // More than one store group means several orders. For example, two groups open
            // ManyProductPaySuccessActivity and one group opens ShortlyBuyPaySuccessActivity, each
            // with the first order id.
            if (calculateProducts.size() > 1) {
                Intent intent = new Intent(context, ManyProductPaySuccessActivity.class);
                intent.putExtra("orderNum", orderIds.get(0));
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, ShortlyBuyPaySuccessActivity.class);
                intent.putExtra("orderNum", orderIds.get(0));
                startActivity(intent);
            }
        } else {
            OrderBean order = new OrderBean();
            // With several groups the order list opens at page 0. The OrderBean id is set in both
            // branches, but only the single-group branch passes the bean on, to the order detail
            // screen.
            if (calculateProducts.size() > 1) {
                order.setId(orderIds.get(0));
                Bundle bundle = new Bundle();
                bundle.putInt("page", 0);
                Uris.openActivity(context, MyOrderActivity.class, bundle);
            } else {
                order.setId(orderIds.get(0));
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderBean", order);
                Uris.openActivity(context, ExpressPayOrderDetailActivity.class, bundle);
            }
        }
        // Closes this screen after either branch, so returning from the next screen does not land
        // back on an already submitted order.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affirm_order_shortly_buy;
    }

    @Override
    protected void initViews() {
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(addressReceiver, new IntentFilter("del_address_success"));

        // The caller must put a serializable List<CartBean> under "shopcarts". buildCalculateJson
        // iterates it, so a missing extra makes initData throw on null.
        cartList = (List<CartBean>) getIntent().getSerializableExtra("shopcarts");
        setTitle("");
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The address view is inflated on its own and added as the list header, so it scrolls with
        // the order items.
        headerView = getLayoutInflater().inflate(R.layout.affirm_order_address_view, null);
        addressLayout = headerView.findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(this);
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        phoneView = (TextView) headerView.findViewById(R.id.tv_phone);

        listView = (XListView) findViewById(R.id.xListView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.addHeaderView(headerView);
        payButton = (ImageView) findViewById(R.id.btn_payfor);
        // Pay stays disabled until a calculation succeeds, because onClick reads
        // calculateProducts, loadingDialog and address, which that response sets.
        payButton.setEnabled(false);
        payButton.setOnClickListener(this);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // The content is hidden until calculateListener decides between the order list and the
        // no-address placeholder.
        contentLayout.setVisibility(View.GONE);
        noDataNetView = (NoDataNetFrameLayout) findViewById(R.id.noDataNetView);
        // The placeholder's network retry re-runs the whole calculation, and its data button opens
        // the add-address screen.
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

    @Override
    protected void initData() {
        // A new dialog is made on every call. The field is then reused by the pay click and both
        // submit listeners.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        final Map<String, String> params = new HashMap<>();
        // The map is final so the anonymous request's getParams can return it when Volley builds
        // the form body.
        params.put("carts", buildCalculateJson(cartList));
        params.put("UID", "" + MyApplication.getInstance().getCurrentUser().getUID());
        params.put("phone", "" + MyApplication.getInstance().getCurrentUser().getPhoto());
        params.put("appVersion", "" + MyApplication.getInstance().getKeyword());
        // Method 1 is Volley's POST. The reply goes to calculateListener and a network or server
        // failure goes to calculateErrorListener.
        StringRequest request = new StringRequest(1,
                MyApplication.uris.calculateCartUrl, calculateListener,
                calculateErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Gson-serializes one SubmitCalculateCart per CartBean, in the same order, each holding the
     * cart's type and its products' cart IDs. For example, carts with products [a, b] and [c] give
     * two entries with ID lists [a, b] and [c].
     */
    private String buildCalculateJson(List<CartBean> carts) {
        List<SubmitCalculateCart> listCart = new ArrayList<>();
        for (int i = 0; i < carts.size(); i++) {
            CartBean cart = carts.get(i);
            SubmitCalculateCart calculteCart = new SubmitCalculateCart();
            listCart.add(calculteCart);
            calculteCart.setType(cart.getType());
            calculteCart.setCart(new ArrayList<>());
            for (int j = 0; j < cart.getProducts().size(); j++) {
                // Each product element is cast to SubCartBean, so any other element type throws
                // ClassCastException here.
                SubCartBean subCart = (SubCartBean) cart.getProducts().get(j);
                calculteCart.getCart().add(subCart.getCartID());
            }
        }
        return gson.toJson(listCart);
    }

    /**
     * Builds one SubmitOrder per calculated group, with the type fixed to "store". Each carries
     * SMID, SID, the send way chosen in calculateListener, the remark and the cart IDs of the
     * group's products, and the list is serialized with Gson.
     */
    private String buildOrderJson(List<CalculateProduct3> carts) {
        List<SubmitOrder> listOrder = new ArrayList<>();
        for (int i = 0; i < carts.size(); i++) {
            CalculateProduct3 calculteProduct = carts.get(i);
            List<Newproduct> products = calculteProduct.getProducts();
            SubmitOrder submitOrder = new SubmitOrder();
            submitOrder.setType("store");
            submitOrder.setSMID(calculteProduct.getSMID());
            submitOrder.setSID(calculteProduct.getSID());
            submitOrder.setSendWay(calculteProduct.getSendWay());
            // A null remark is sent as an empty string rather than being omitted.
            if (calculteProduct.getRemark() == null) {
                submitOrder.setRemark("");
            } else {
                submitOrder.setRemark(calculteProduct.getRemark());
            }
            submitOrder.setCarts(new ArrayList<>());
            for (int j = 0; j < products.size(); j++) {
                submitOrder.getCarts().add(products.get(j).getCartID());
            }
            listOrder.add(submitOrder);
        }
        return gson.toJson(listOrder);
    }

    /**
     * Shown when delivery is needed but the address has no id. Confirm hides the placeholder and
     * opens add-address. Cancel only closes the dialog, leaving the placeholder, whose button
     * opens the same screen.
     */
    private void showSetAddressDialog() {
        final AddressDialog dialog = new AddressDialog(context,
                R.layout.dialog_affirm_order_set_address, R.style.DialogTheme, "");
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
                noDataNetView.hidePlaceholder();
                openAddAddress();
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    private void openAddAddress() {
        Intent intent = new Intent(context, AddAddressActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The picker also gets the request code as an extra. Its chosen address comes back
            // through onActivityResult.
            case R.id.layout_address:  // 地址板块
                intent = new Intent(context, TakeAddressActivity.class);
                intent.putExtra("requestCode", REQUEST_CODE_TAKE_ADDRESS);
                startActivityForResult(intent, REQUEST_CODE_TAKE_ADDRESS);
                break;
            case R.id.btn_payfor:
                // An empty group list has nothing to submit, so the click ends with a toast.
                if (calculateProducts.isEmpty()) {
                    ToastUtil.showToast(context, "");
                    return;
                }
                // The submitting flag blocks a second submit while one is in flight. The failure
                // paths reset it, while the success path leaves it set, because the activity
                // finishes after the payment result.
                if (!submitting) {
                    submitting = true;
                    // The dialog cannot be dismissed while the order request is pending. Both
                    // submit listeners make it cancelable again.
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                } else {
                    ToastUtil.showToast(context, "");
                    return;
                }
                final Map<String, String> params = new HashMap<>();
                params.put("orders", buildOrderJson(calculateProducts));
                params.put("UID", "" + MyApplication.getInstance().getCurrentUser().getUID());
                params.put("addressID", address.getId() == null ? "" : address.getId());
                params.put("phone", "" + MyApplication.getInstance().getCurrentUser().getPhoto());
                params.put("appVersion", "" + MyApplication.getInstance().getKeyword());
                StringRequest request = new StringRequest(
                        1, MyApplication.uris.submitOrderUrl, submitListener,
                        submitErrorListener) {
                    @Override
                    protected Map<String, String> getParams() throws
                            AuthFailureError {
                        return params;
                    }

                    // Volley's Request constructor calls this method, so any policy passed in is
                    // replaced by a 10000 ms timeout with 0 retries and 0 backoff. A slow submit
                    // is therefore not sent twice.
                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                        retryPolicy = new DefaultRetryPolicy(10000, 0, 0);
                        return super.setRetryPolicy(retryPolicy);
                    }
                };

                requestQueue.add(request);
                break;
        }
    }

    private Listener<String> calculateListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String calculateResponse) {
            // The dialog is dismissed before parsing, so it also closes when the reply is
            // malformed.
            LoadingDialog.dismissDialog(loadingDialog);
            try {
                JSONObject jsonRoot = new JSONObject(calculateResponse);
                String result = jsonRoot.getString("result");
                // A result other than "fail" or "success" only dismisses the dialog.
                if (result.equals("fail")) {
                    ToastUtil.showToast(context, "");
                } else if (result.equals("success")) {
                    JSONArray carts = jsonRoot.getJSONArray("carts");
                    // getString and getJSONArray throw when a key is missing. The catch below then
                    // passes the exception to MyApplication.handleDataException.
                    String addressStr = jsonRoot.getString("address");
                    address = gson.fromJson(addressStr,
                            Address3.class);
                    calculateProducts = gson.fromJson(carts.toString(),
                            new TypeToken<ArrayList<CalculateProduct3>>() {
                            }.getType());
                    // Chooses each group's send way. A voucher first product, or any product whose
                    // FCID is "1", gives 0. Otherwise money at or above moneyLimit gives 1. For
                    // example, money "58" with limit "50" gives 1, while "30" with limit "50"
                    // gives 0.
                    for (int i = 0; i < calculateProducts.size(); i++) {
                        CalculateProduct3 calculateProduct = calculateProducts
                                .get(i);
                        // Reading element 0 assumes every group has at least one product. An empty
                        // group throws, and the catch below handles it.
                        Newproduct product = calculateProduct.getProducts().get(
                                0);
                        if (!product.isVoucher()) {
                            boolean hasVoucherProduct = false;
                            List<Newproduct> products = calculateProduct
                                    .getProducts();
                            for (int m = 0; m < products.size(); m++) {
                                Newproduct p = products.get(m);
                                if (p.getFCID() != null
                                        && p.getFCID().equals("1")) {
                                    hasVoucherProduct = true;
                                    calculateProduct.setSendWay(0);
                                    break;
                                }
                            }
                            if (!hasVoucherProduct) {
                                // Both strings are parsed as doubles, so a null or non-numeric
                                // value throws into the catch and leaves the screen hidden.
                                if (Double.parseDouble(calculateProduct
                                        .getMoney()) >= Double
                                        .parseDouble(calculateProduct
                                                .getMoneyLimit())) {
                                    calculateProduct.setSendWay(1);
                                } else {
                                    calculateProduct.setSendWay(0);
                                }

                            }
                        } else {
                            calculateProduct.setSendWay(0);
                        }
                    }
                    // The total restarts at zero on each reply, and only positive group money is
                    // added through DoubleUtil.add. For example, 12.5, -3 and 7.5 give 20.0.
                    total = 0.0;
                    for (int i = 0; i < calculateProducts.size(); i++) {
                        CalculateProduct3 calculateProduct = calculateProducts
                                .get(i);
                        Double tempTotal = Double.parseDouble(calculateProduct
                                .getMoney());
                        if (tempTotal > 0)
                            total = DoubleUtil.add(total, tempTotal);
                        if (calculateProduct.getSendWay() == 1) {
                            needDelivery = true;
                        }
                    }
                    // Delivery without an address id keeps the content hidden and pay disabled,
                    // and shows the placeholder and the dialog.
                    if (needDelivery && address.getId() == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataNetView.showNoDataWithButton(
                                R.drawable.supermarket_orders_adress_kongbai,
                                R.drawable.supermarket_orders_adress_xinjian);
                        showSetAddressDialog();
                    } else {
                        // Without delivery the header is hidden, and the order can still be
                        // submitted with an empty addressID.
                        if (needDelivery) {
                            addressLayout.setVisibility(View.VISIBLE);
                            nameView.setText(address.getName());
                            addressView.setText(address.getProvince()
                                    + address.getCity()
                                    + address.getDistrict()
                                    + address.getAddress());
                            phoneView.setText(address.getPhone());
                        } else {
                            addressLayout.setVisibility(View.GONE);
                        }
                        contentLayout.setVisibility(View.VISIBLE);
                        payButton.setEnabled(true);
                        // A new adapter is built from the parsed groups on every successful
                        // calculation.
                        adapter = new AffirmOrderSimpleAdapter(context, calculateProducts, listView, "shop");
                        listView.setAdapter(adapter);
                        // The total goes through CommonUtils.formatPrice as the string form of the
                        // summed double.
                        totalPriceView.setText(CommonUtils.formatPrice("" + String.valueOf(total)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyApplication.handleDataException(context, e);
            }
        }
    };

    private ErrorListener calculateErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed calculation only dismisses the dialog and shows Volley's error text. The
            // content stays hidden and the placeholder's retry is the way back in.
            LoadingDialog.dismissDialog(loadingDialog);
            ToastUtil.showToast(context,
                    VolleyErrorMessages.getErrorMessage(error, context));
        }
    };

    /**
     * <h3>提交订单监听</h3>
     */
    private Listener<String> submitListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The dialog is made cancelable again before it is dismissed, which undoes the lock
            // set in onClick.
            loadingDialog.setCancelable(true);
            LoadingDialog.dismissDialog(loadingDialog);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                if (result.equals("success")) {
                    Intent intent = new Intent();
                    intent.setAction("add_order_success");
                    sendBroadcast(intent);
                    // The "ids" string is parsed as a JSON list of order id strings.
                    orderIds = gson.fromJson(jsonObject.getString("ids"),
                            new TypeToken<List<String>>() {
                            }.getType());
                    // Joins the ids with '#'. For example, ["A1", "B2", "C3"] becomes "A1#B2#C3",
                    // and a single id gets no separator.
                    final StringBuilder idBuilder = new StringBuilder("");
                    for (int i = 0; i < orderIds.size(); i++) {
                        idBuilder.append(orderIds.get(i));
                        if (i != orderIds.size() - 1)
                            idBuilder.append("#");
                    }
                    // The menu has a title, two payment channel items that pass the joined ids and
                    // this activity to PaymentHelper.pay2, and a cancel item. Cancel routes to
                    // onPayResult, which leaves the screen.
                    ArrayList<DialogItem> items = new ArrayList<>();
                    items.add(new DialogItem(R.string.dialog_select_pay_title, R.layout.custom_dialog_title));
                    items.add(new DialogItem(R.string.click_alipay, R.layout.custom_dialog_special) {
                        @Override
                        public void onClick() {
                            PaymentHelper.pay2("alipay", idBuilder.toString(), activity);
                        }
                    });
                    items.add(new DialogItem(R.string.click_unionpay, R.layout.custom_dialog_normal) {
                        @Override
                        public void onClick() {
                            PaymentHelper.pay2("upacp", idBuilder.toString(), activity);
                        }
                    });
                    items.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel) {
                        @Override
                        public void onClick() {
                            onPayResult("cancel");
                        }
                    });

                    DialogHelper.createMenuDialog(context,items, R.style.DialogPushUp);
                } else {
                    // Resetting submitting lets the user press pay again after the server rejects
                    // the order.
                    ToastUtil.showToast(context, "生成订单失败");
                    submitting = false;
                }
            } catch (Exception e) {
                // A reply that cannot be parsed is treated like a rejected order, and submitting
                // is reset.
                ToastUtil.showToast(context, "生成订单失败");
                submitting = false;
            }
        }
    };

    /**
     * <h3>提交订单错误监听</h3>
     */
    private ErrorListener submitErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On a network failure the same cleanup runs as for a rejected order, so pay can be
            // retried.
            loadingDialog.setCancelable(true);
            LoadingDialog.dismissDialog(loadingDialog);
            ToastUtil.showToast(context,
                    VolleyErrorMessages.getErrorMessage(error, context));
            submitting = false;
        }
    };
    /**
     * Checked and set in onClick, and reset by the submit failure paths.
     */
    boolean submitting = false;

    /**
     * Writes the current address into the header and hides the placeholder. It is called for
     * picker results and update broadcasts.
     */
    private void updateAddressView() {
        nameView.setText(address.getName());
        addressView.setText(address.getProvince() + address.getCity()
                + address.getDistrict() + address.getAddress());
        phoneView.setText(address.getPhone());
        noDataNetView.hidePlaceholder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply from the picker replaces the address. A cancelled pick keeps the
        // current one.
        if (requestCode == REQUEST_CODE_TAKE_ADDRESS && resultCode == RESULT_OK) {
            address = (Address3) data
                    .getSerializableExtra("address");
            updateAddressView();
        }

        // Any return from add-address, cancelled or not, re-runs the full calculation, so the
        // address comes again from the server reply.
        if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
            noDataNetView.hidePlaceholder();
            initData();
        }

        try {
            // Whatever the request code, a returned intent with a pay_result extra is passed to
            // onPayResult. Exceptions here are only logged.
            if (data != null && data.hasExtra("pay_result")) {
                String paymentResult = data.getExtras().getString("pay_result");
                onPayResult(paymentResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initViews registered.
        unregisterReceiver(addressReceiver);
    }
}
