/*
 * Loads one order from the server and shows its status, delivery details and products, and lets an
 * unpaid order be closed or paid. initViews reads the OrderBean passed in the intent and hides
 * every optional section. initData then posts that order's id, and orderDetailListener replaces
 * orderBean with the parsed reply, chooses sections from the send way and state, and adds one row
 * per product. Closing posts to the delete URL and broadcasts on success. Paying stores the id in
 * orderId and opens a channel menu; onActivityResult passes the returned pay_result to
 * onPayResult, which reloads the detail through initData.
 */
package com.telvorix.app.ui.mywgo.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.OrderProductBean;
import com.telvorix.app.data.PayResultInterface;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.StoreAddress;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.UserAddress;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.PaymentHelper;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
import com.stone.use.volley.VolleyErrorMessages;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情：显示订单状态、配送方式和商品列表，待付款订单可关闭或支付
 */
public class ExpressPayOrderDetailActivity extends AbsListViewBaseActivity implements PayResultInterface {
    private TextView cancelButton;// 关闭交易按钮
    private TextView payButton;
    private LinearLayout productsLayout;// 商品列表布局
    /**
     * Starts as the copy passed in the intent and is replaced by each server reply; click handlers
     * read whichever copy is current when they fire.
     */
    OrderBean orderBean;// 订单信息
    private LinearLayout.LayoutParams imageParams;// 商品图片的layoutParams
    private LinearLayout.LayoutParams voucherImageParams;// 代金券图片的layoutParams
    private LinearLayout storeInfoLayout;// 自提商家信息的布局
    private LinearLayout userInfoLayout;// 配送收货人信息的布局
    private LinearLayout noPayLayout;// 待付款操作布局
    private LinearLayout takeCodeLayout;// 提货码布局
    private TextView takeCodeText;// 取货码
    private TextView stateText;// 订单状态文本
    private TextView sendWayText;// 自提 or 送货文本
    /**
     * Replaced by a new dialog on every initData call; the detail listener, the detail error
     * listener and the pay listeners all dismiss whichever dialog this holds.
     */
    LoadingDialog loadingDialog;
    /**
     * Compared with getSendWay(): 0 selects the pickup section and 1 the delivery section; any
     * other value shows neither.
     */
    int sendWaySelf = 0;// 自提
    int sendWayDelivery = 1;// 配送
    private Gson gson;
    private TextView tipText;
    /**
     * Null until the pay button is pressed; the payment menu items pass it to PaymentHelper, and
     * onPayResult sends it to the success screen.
     */
    private String orderId;// 支付中的订单id

    public ExpressPayOrderDetailActivity() {
        // One Gson instance is reused to parse every detail reply.
        gson = new Gson();
    }

    /**
     * State codes as sent by the server; voucher orders read 0 as unused and every state other
     * than -1 or 0 as used.
     */
    public static interface OrderState {
        int UNPAID = -1;// 未支付
        int PENDING = 0;// 待发货 or 待提货
        int RECEIVING = 1;// 待收货
        int COMPLETED = 2;// 交易成功
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_express_pay_order_detail;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.order_detail);
        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        productsLayout = (LinearLayout) findViewById(R.id.llProductsView);
        // Product images are squares 20% of the screen width: on a 1080px screen the side is
        // 216px, and the voucher image is (int)(216 * 0.62) = 133px high.
        int screenWidth = (int) (ScreenUtil.getScreenWidth(context) * 0.20);
        imageParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        voucherImageParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.62));


        // Only the id of this copy is needed before the reply arrives, because initData sends it
        // as the request parameter.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        storeInfoLayout = (LinearLayout) findViewById(R.id.llStoreInfo);
        userInfoLayout = (LinearLayout) findViewById(R.id.llUserInfo);
        noPayLayout = (LinearLayout) findViewById(R.id.llNoPayView);
        takeCodeLayout = (LinearLayout) findViewById(R.id.llTakeCodeView);
        takeCodeText = (TextView) findViewById(R.id.tvTakeCode);
        tipText = (TextView) findViewById(R.id.tvTishi);

        // Every optional section stays hidden until the reply decides which ones apply, so nothing
        // half-filled shows while loading.
        storeInfoLayout.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.GONE);
        noPayLayout.setVisibility(View.GONE);
        takeCodeLayout.setVisibility(View.GONE);

        stateText = (TextView) findViewById(R.id.tvOrderState);
        sendWayText = (TextView) findViewById(R.id.tvSendWay);

        stateText.setVisibility(View.GONE);
        sendWayText.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // Shown before the request is queued; the detail response listener or the detail error
        // listener dismisses it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        // Final so the anonymous request can return it from getParams, which Volley calls to build
        // the POST form body.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", orderBean.getId());
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.orderDetailUrl, orderDetailListener,
                orderDetailErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // The reply goes to orderDetailListener on success or to orderDetailErrorListener on
        // failure.
        requestQueue.add(request);

    }

    /**
     * 订单详情响应监听器
     */
    private com.android.volley.Response.Listener orderDetailListener = new com.android.volley.Response.Listener() {

        public void onResponse(Object responseObject) {
            // The listener is declared raw, so the String body that StringRequest delivers arrives
            // as Object and is cast back.
            String response = (String) responseObject;
            handleDetailResponse(response);
        }

        public void handleDetailResponse(String response) {
            LoadingDialog.dismissDialog(loadingDialog);
            orderBean = gson.fromJson(response, OrderBean.class);

            // Hidden again because initData runs again after a successful payment, and the new
            // state may need different sections.
            storeInfoLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            noPayLayout.setVisibility(View.GONE);
            takeCodeLayout.setVisibility(View.GONE);

            TextView orderIDText = (TextView) findViewById(R.id.tvID);
            TextView insertTimeText = (TextView) findViewById(R.id.tvInsertTime);
            TextView totalPriceText = (TextView) findViewById(R.id.tvTotalPrice);
            TextView shopNameText = (TextView) findViewById(R.id.tvShopName);
            shopNameText.setText(orderBean.getName());
            shopNameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // Type "market" opens the supermarket screen with only SMID set; any other
                    // type opens the shop screen with only SID set.
                    if (orderBean.getType().equals("market")) {
                        SuperMarket market = new SuperMarket();
                        market.setSMID(orderBean.getSMID());
                        bundle.putSerializable("market", market);
                        intent.setClass(ExpressPayOrderDetailActivity.this.context, SuperMarketActivity.class);
                    } else {
                        Shop shop = new Shop();
                        shop.setSID(orderBean.getSID());
                        bundle.putSerializable("shop", shop);
                        intent.setClass(ExpressPayOrderDetailActivity.this.context, ShopActivity.class);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            totalPriceText.setText(CommonUtils.formatPrice(orderBean.getRealityMoney()));
            orderIDText.setText(orderBean.getId());
            insertTimeText.setText(orderBean.getInsertTime());

            stateText.setVisibility(View.VISIBLE);
            sendWayText.setVisibility(View.VISIBLE);
            // Send way picks the pickup or delivery section and sets state text for shipping
            // states; the switch below and the voucher block can overwrite that text afterwards.
            if (orderBean.getSendWay() == sendWaySelf) {// 自提
                // 待领用状态（即0状态）需要显示取货码，提货码布局显示出来;
                switch (orderBean.getState()) {
                    case OrderState.PENDING:// 待提货
                        stateText.setText("待提货");
                        takeCodeLayout.setVisibility(View.VISIBLE);
                        // For pickup orders waiting to be collected, the pickup code is shown in
                        // its own section.
                        takeCodeText.setText("" + orderBean.getCode());
                        break;
                }

                storeInfoLayout.setVisibility(View.VISIBLE);
                sendWayText.setText("自提");

                final TextView storeNameText = (TextView) findViewById(R.id.tvStoreName);
                TextView storePhoneText = (TextView) findViewById(R.id.tvStorePhone);
                TextView storeAddressText = (TextView) findViewById(R.id.tvStoreAddress);
                final StoreAddress storeAddress = orderBean.getStoreAddress();
                if (storeAddress != null) {
                    storeNameText.setText("" + storeAddress.getName());
                    // The parts are joined with no separator, province first and street address
                    // last.
                    String address = storeAddress.getProvince() + storeAddress.getCity()
                            + storeAddress.getDistrict() + storeAddress.getAddress();
                    storeAddressText.setText("" + address);
                    storePhoneText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A null or blank phone only shows a toast; otherwise ACTION_DIAL
                            // opens the dialer with the number filled in, and the user still has
                            // to place the call.
                            if (null == storeAddress.getPhone() || storeAddress.getPhone().trim().equals("")) {
                                ToastUtil.show(context, "商家暂未提供联系电话。");
                            } else {
                                Uri uri = Uri.parse("tel:" + storeAddress
                                        .getPhone().toString());
                                Intent intent = new Intent(
                                        android.content.Intent.ACTION_DIAL, uri);
                                startActivity(intent);
                            }

                        }
                    });
                }

            } else if (orderBean.getSendWay() == sendWayDelivery) {// 配送

                // 待发货状态显示待发货
                switch (orderBean.getState()) {
                    case OrderState.PENDING:// 待发货
                        stateText.setText("待发货");
                        break;

                    case OrderState.RECEIVING:// 待收货
                        stateText.setText("待收货");
                        break;
                }

                userInfoLayout.setVisibility(View.VISIBLE);

                // Delivery orders always show the fixed free-shipping label.
                sendWayText.setText("包邮");
                TextView nameText = (TextView) findViewById(R.id.tvUserName);
                TextView mobileText = (TextView) findViewById(R.id.tvUserPhone);
                TextView addressText = (TextView) findViewById(R.id.tvUserAddress);
                UserAddress address = orderBean.getUserAddress();
                if (address != null) {
                    nameText.setText(address.getName());
                    mobileText.setText(address.getPhone());
                    addressText.setText(address.getProvince() + address.getCity() + address.getDistrict() + address.getAddress());
                }

            }

            // Runs for every send way; each reload of an unpaid order wires new listeners onto the
            // same buttons, replacing the earlier ones.
            switch (orderBean.getState()) {
                case OrderState.UNPAID:// 待付款
                    stateText.setText("待付款");
                    noPayLayout.setVisibility(View.VISIBLE);
                    cancelButton = (TextView) findViewById(R.id.tvCancel);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {// 点击了“取消”，弹出框提示
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("确定要关闭订单吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    // The id is read when the user confirms, so it comes from the
                                    // latest reply.
                                    params.put("id", orderBean.getId());
                                    deleteOrder(params);
                                }

                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    });
                    payButton = (TextView) findViewById(R.id.tvPay);
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is set to OK as soon as pay is pressed, so the caller
                            // sees OK even if the payment is later cancelled or fails.
                            setResult(Activity.RESULT_OK);
                            ExpressPayOrderDetailActivity.this.orderId = orderBean.getId();
                            ArrayList<DialogItem> items = new ArrayList<DialogItem>();
                            // The menu has a title, two payment channels and a cancel entry; the
                            // channel strings "alipay" and "upacp" go to PaymentHelper.pay2
                            // together with the stored order id.
                            items.add(new DialogItem(R.string.dialog_select_pay_title,
                                    R.layout.custom_dialog_title));
                            items.add(new DialogItem(R.string.click_alipay,
                                    R.layout.custom_dialog_special) {

                                @Override
                                public void onClick() {
                                    PaymentHelper.pay2("alipay", ExpressPayOrderDetailActivity.this.orderId, ExpressPayOrderDetailActivity.this.activity);
                                }
                            });
                            items.add(new DialogItem(R.string.click_unionpay,
                                    R.layout.custom_dialog_normal) {
                                @Override
                                public void onClick() {
                                    PaymentHelper.pay2("upacp", ExpressPayOrderDetailActivity.this.orderId, ExpressPayOrderDetailActivity.this.activity);
                                }
                            });
                            items.add(new DialogItem(R.string.click_cancel,
                                    R.layout.custom_dialog_cancel) {
                                @Override
                                public void onClick() {
                                    // Cancel keeps the default DialogItem behaviour.
                                    super.onClick();
                                }
                            });
                            DialogHelper.createMenuDialog(context,
                                    items, R.style.DialogPushUp);
                        }
                    });
                    break;
                case OrderState.COMPLETED:// 交易成功
                    stateText.setText("交易成功");
                    break;
            }

            List<OrderProductBean> products = orderBean.getOrderDetails();
            // Rows are cleared first so a reload after payment does not add the products a second
            // time.
            productsLayout.removeAllViews();
            int totalNumber = 0;// 商品总数
            // A null product list adds no rows and leaves the total at 0.
            for (int i = 0; products != null && i < products.size(); i++) {
                final OrderProductBean orderProduct = products.get(i);
                View view;
                // Voucher orders use the voucher layout sized with both layout params; other
                // orders load the product icon through ImageLoader. Either row opens the product
                // screen with only PID set.
                if (orderBean.isVoucher()) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_voucher_order_detail_view, null);
                    LinearLayout voucherLayout = (LinearLayout) view.findViewById(R.id.layout_voucher_view);
                    LinearLayout voucherImageLayout = (LinearLayout) view.findViewById(R.id.layout_voucher_image);
                    TextView voucherPrice = (TextView) view.findViewById(R.id.tvVoucherBigPrice);
                    TextView shopMall = (TextView) view.findViewById(R.id.tvMallName);
                    voucherLayout.setLayoutParams(imageParams);
                    voucherImageLayout.setLayoutParams(voucherImageParams);
                    voucherPrice.setText(orderProduct.getVirtualPrice());
                    // Shop name followed by the mall name in full-width brackets.
                    shopMall.setText(orderBean.getName() + "（" + orderBean.getMallName() + "）");
                    voucherLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle args = new Bundle();
                            Newproduct newproduct = new Newproduct();
                            newproduct.setPID(orderProduct.getPID());
                            args.putSerializable("newProduct", newproduct);
                            Uris.startActivity(context,
                                    NewProductActivity2.class, args);
                        }
                    });
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_take_deliver_goods_order_detail_view, null);
                    ImageView productImage = (ImageView) view.findViewById(R.id.iv_item_image);
                    LinearLayout productImageLayout = (LinearLayout) view.findViewById(R.id.iv_item_image_layout);
                    productImageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle args = new Bundle();
                            Newproduct newproduct = new Newproduct();
                            newproduct.setPID(orderProduct.getPID());
                            args.putSerializable("newProduct", newproduct);
                            Uris.startActivity(context,
                                    NewProductActivity2.class, args);
                        }
                    });
                    productImageLayout.setLayoutParams(imageParams);
                    ImageLoader.getInstance().displayImage(orderProduct.getIcon_uri(), productImage, MyApplication.defaultOptions);
                }
                // Both row layouts must contain these four view ids, because they are looked up on
                // either kind of row.
                TextView productTiTle = (TextView) view.findViewById(R.id.tv_item_title);
                TextView onePrice = (TextView) view.findViewById(R.id.tvOnePrice);
                TextView productNumber = (TextView) view.findViewById(R.id.tvProductNumber);
                TextView colorSize = (TextView) view.findViewById(R.id.tvColorSize);

                colorSize.setText(CommonUtils.buildSpecText(orderProduct.getColor(), orderProduct.getSize()));
                onePrice.setText(CommonUtils.formatPrice(orderProduct.getPrice()));
                productNumber.setText("ｘ" + orderProduct.getNumber());
                productTiTle.setText(orderProduct.getName());

                productsLayout.addView(view);
                // The total counts item quantities, not rows: rows with quantities 3 and 1 give 4.
                totalNumber += orderProduct.getNumber();
            }
            // Runs after both switches, so for voucher orders this text wins: -1 shows awaiting
            // payment, 0 shows unused, and any other state shows used. The tip and send-way labels
            // are hidden.
            if (orderBean.isVoucher()) {
                tipText.setVisibility(View.GONE);
                sendWayText.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                if (orderBean.getState() == -1) {
                    stateText.setText("待付款");
                } else if (orderBean.getState() == 0) {
                    stateText.setText("未使用");
                } else {
                    stateText.setText("已使用");
                }


            }
            TextView zongNumberText = (TextView) findViewById(R.id.tvZongNumber);
            // Shown as the item count, for example 共4件商品 for a total of 4.
            zongNumberText.setText("共" + totalNumber + "件商品");

        }
    };

    private com.android.volley.Response.ErrorListener orderDetailErrorListener = new com.android.volley.Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            // On failure the sections stay hidden as initViews left them; only a message is shown.
            ToastUtil.show(context,
                    VolleyErrorMessages.getErrorMessage(arg0, context));
            LoadingDialog.dismissDialog(loadingDialog);
        }
    };

    /**
     * 删除等待结账的订单 post请求
     *
     * @param params 参数
     */
    public void deleteOrder(final Map<String, String> params) {
        // The caller must put the order id under "id". The reply goes to deleteListener, or to
        // deleteErrorListener on failure.
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.deleteOrderUrl, deleteListener,
                deleteErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        requestQueue.add(request);
    }

    private com.android.volley.Response.Listener deleteListener = new com.android.volley.Response.Listener() {
        public void onResponse(Object responseObject) {
            String response = (String) responseObject;
            handleDeleteResponse(response);
        }

        public void handleDeleteResponse(String response) {
            Logger.e("", "===response========" + response);
            String resultResponse = response;
            try {
                JSONObject object;
                // If the body is not JSON or has no "result" key, the exception is caught and
                // resultResponse stays the raw body, which is then compared directly.
                object = new JSONObject(response);
                resultResponse = (String) object.get("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On success, an intent with action delete_order_success and the order id is
            // broadcast, and the screen closes; a value that matches none of the four strings
            // shows nothing.
            if (resultResponse.equals("success")) {
                ToastUtil.show(context, "删除成功");
                Intent intent = new Intent();
                intent.setAction("delete_order_success");
                intent.putExtra("type", "delete_order_success");
                intent.putExtra("id", orderBean.getId());
                sendBroadcast(intent);
                finish();
            } else if (resultResponse.equals("fail")) {
                ToastUtil.show(context, "删除失败");
            } else if (resultResponse.equals("Invalid")) {
                ToastUtil.show(context, "无效操作");
            } else if (resultResponse.equals("not")) {
                ToastUtil.show(context, "订单不存在");
            }
        }
    };

    private com.android.volley.Response.ErrorListener deleteErrorListener = new com.android.volley.Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            ToastUtil.show(context,
                    VolleyErrorMessages.getErrorMessage(arg0, context));
        }
    };

    @Override
    public void onPayResult(String result) {
        if (result.equals("success")) {
            Intent intent = new Intent();
            intent.setAction("pay_order_success");
            sendBroadcast(intent);
            Intent intent2 = new Intent(context, ShortlyBuyPaySuccessActivity.class);
            intent2.putExtra("orderNum", orderId);
            startActivity(intent2);
            initData();
        } else {
            ToastUtil.show(context, "支付失败");
        }
    }

    /**
     * Reads "result" and, on success, the "tn" value, then starts the UnionPay plugin in this
     * activity; the outcome comes back through onActivityResult.
     */
    private com.android.volley.Response.Listener<String> payListener = new com.android.volley.Response.Listener<String>() {

        public void onResponse(String response) {
            handlePayResponse(response);
        }

        public void handlePayResponse(String response) {
            LoadingDialog.dismissDialog(loadingDialog);
            try {
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                if (result.equals("success")) {
                    String tn = object.getString("tn");
                    Log.v("", "tn=====" + tn);
                    UPPayAssistEx.startPayByJAR(ExpressPayOrderDetailActivity.this, PayActivity.class, null, null, tn, "00");
                } else {
                    ToastUtil.show(context, R.string.web_busy);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private com.android.volley.Response.ErrorListener payErrorListener = new com.android.volley.Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            // The loading dialog is dismissed before the network error message is shown.
            LoadingDialog.dismissDialog(loadingDialog);
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(arg0, context));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            try {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("pay_result");
                onPayResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
