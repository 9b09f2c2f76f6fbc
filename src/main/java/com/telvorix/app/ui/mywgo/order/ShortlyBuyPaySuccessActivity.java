/*
 * Shows the result of a quick-buy order. initViews binds the three label/value rows and both
 * buttons, then reads the order number from the "orderNum" extra. initData shows a loading dialog
 * and waits 3 seconds, then POSTs the order number to the order-detail URL. A successful response
 * is parsed into an OrderDetailBean and fills the rows according to the send way. A failed request
 * only shows a toast and dismisses the dialog, so the scroll view stays hidden.
 */
package com.telvorix.app.ui.mywgo.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.OrderDetailBean;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪电购下单成功
 */
public class ShortlyBuyPaySuccessActivity extends AbsListViewBaseActivity {

    /**
     * This is null when the launching intent has no "orderNum" extra. It is read later by the
     * details button and by the request parameters.
     */
    String orderNum;
    OrderDetailBean orderDetail;

    /**
     * These codes are compared with getSendWay(). Any other value leaves every row untouched,
     * although the scroll view is still shown.
     */
    int sendWayPickup = 0;//自提
    int sendWayDelivery = 1;//快递

    LoadingDialog loadingDialog;// 加载层

    TextView keyView1;
    TextView keyView2;
    TextView keyView3;
    TextView nameView;
    TextView codeView;
    TextView priceView;

    Button detailsButton;
    Button homeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initViews() {

        // 请求过程中，页面隐藏
        findViewById(R.id.scrollView).setVisibility(View.GONE);
        keyView1 = (TextView)findViewById(R.id.tvKey1);
        keyView2 = (TextView)findViewById(R.id.tvKey2);
        keyView3 = (TextView)findViewById(R.id.tvKey3);
        nameView = (TextView)findViewById(R.id.tvValue1);
        codeView = (TextView)findViewById(R.id.tvValue2);
        priceView = (TextView)findViewById(R.id.tvValue3);

        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 equals Activity.RESULT_OK, so the caller sees a successful result when the
                // title back button is used.
                setResult(-1);
                finish();
            }
        });

        detailsButton = (Button)findViewById(R.id.btnGoOrderDetails);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is set, so the detail screen receives an OrderBean carrying just the
                // order number.
                OrderBean orderBean=new OrderBean();
                orderBean.setId(orderNum);

                Bundle bundle=new Bundle();
                bundle.putSerializable("orderBean", orderBean);
                Uris.startActivity(context, ExpressPayOrderDetailActivity.class,bundle);
            }
        });

        homeButton = (Button)findViewById(R.id.btnGoHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // The cast truncates toward zero: a 1001-pixel screen gives 200.2, which becomes 200.
        int height=(int)(ScreenUtil.getScreenHeight(context)*0.2);

        // 获取订单编号
        orderNum = getIntent().getStringExtra("orderNum");
    }

    @Override
    protected void initData() {
        {
            // 加载层
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();

            // The request is sent only after the 3000 ms delay, so the loading dialog stays up for
            // at least that long plus the network time.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setTitle("");
                    // 获取订单成功后的响应
                    Response.Listener listener = new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String)response);
                        }

                        private void handleResponse(String response) {
                            // 取消加载层
                            LoadingDialog.dismissDialog(loadingDialog);
                            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                            Logger.e("", "=====response========" + response);
                            // This uses the gson field, which is initialised when the activity is
                            // constructed and is therefore ready before any response arrives.
                            orderDetail = gson.fromJson(response, OrderDetailBean.class);
                            if (orderDetail.getSendWay() == sendWayPickup) {// 自提
                                keyView1.setText("");
                                keyView2.setText("");
                                keyView3.setText("");
                                // For pickup, the first value shows the logged-in user's name and
                                // phone, separated by four spaces.
                                nameView.setText(MyApplication.getInstance().getCurrentUser().getUsername() + "    "+ MyApplication.getInstance().getCurrentUser().getPhoneNumber());
                                codeView.setText(orderDetail.getCode());
                                // Concatenating with "" turns the amount into text before it is
                                // shown.
                                priceView.setText(orderDetail.getRealityMoney()+"");
                            } else if (orderDetail.getSendWay() == sendWayDelivery) {// 快递
                                keyView1.setText("");
                                keyView2.setText("");
                                keyView3.setText("");
                                // For delivery, the rows come from the order's address: recipient
                                // and phone, then the full address, then the amount.
                                nameView.setText(orderDetail.getUserAddress().getName() + "    "+ orderDetail.getUserAddress().getPhone());
                                // Province, city, district and street are joined with no
                                // separators.
                                codeView.setText(orderDetail.getUserAddress().getProvince() + orderDetail.getUserAddress().getCity() + orderDetail.getUserAddress().getDistrict()+ orderDetail.getUserAddress().getAddress());
                                priceView.setText(orderDetail.getRealityMoney()+"");
                            }
                        }
                    };
                    // 获取订单失败的响应
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error path never makes the scroll view visible, so only the
                            // toast tells the user about the failure.
                            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
                            // 取消加载层
                            LoadingDialog.dismissDialog(loadingDialog);
                        }
                    };
                    Map<String, String> params = new HashMap<>();
                    // The order number is the only form parameter. params is effectively final,
                    // which lets the anonymous request subclass return it.
                    params.put("", orderNum);

                    // Method 1 is Volley's POST, so the map from getParams is sent as the
                    // form-encoded body.
                    final StringRequest request = new StringRequest(1, MyApplication.uris.orderDetailUrl, listener, errorListener) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            return params;
                        }
                    };
                    // requestQueue is inherited from the base activity. The listeners run on the
                    // main thread when the response arrives.
                    requestQueue.add(request);
                }
            }, 3000);
        }
    }

    private Gson gson = new Gson();

}
