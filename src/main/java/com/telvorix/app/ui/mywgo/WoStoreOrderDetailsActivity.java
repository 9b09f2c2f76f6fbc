/*
 * Loads one store order's details by order id, fills the screen with them and offers update,
 * cancel, pay and photo re-upload actions. initViews reads the WoStoreOrder passed in the intent.
 * initData then posts the detail query, and detailListener parses the reply into orderDetail and
 * attaches the button listeners, so those actions exist only after a successful load. A successful
 * update or cancel calls initData again to refresh the page, as does an OK result from the payment
 * screen. Results from the photo upload screen change orderDetail in memory only; they reach the
 * server with the next update request.
 */
package com.telvorix.app.ui.mywgo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.User;
import com.telvorix.app.data.WoStoreOrder;
import com.telvorix.app.data.WoStoreOrderDetail;
import com.telvorix.app.data.WoStoreServicePackage;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.home.WoStoreUpPhotoActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沃Store订单详情
 */
public class WoStoreOrderDetailsActivity extends AbsListViewBaseActivity {

    /**
     * Replaced by a new dialog before each request; every listener dismisses whichever dialog this
     * field holds when its reply or error arrives.
     */
    public LoadingDialog progressDialog;
    private User user;
    private Button payButton;
    private Button submitButton;
    private Button cancelButton;
    private LinearLayout packagesLayout;

    /**
     * Order summary from the intent; only its order_id is read, for the detail query and for
     * cancelling.
     */
    private WoStoreOrder woStoreOrder;
    /**
     * Parsed detail from the last successful query and null before it. The update parameters, the
     * pay screen and photo upload results all read or write this object.
     */
    private WoStoreOrderDetail orderDetail;
    /**
     * Local photo paths last returned by the upload screen and handed back to it on the next
     * visit; they stay empty until a first upload.
     */
    private String abovePhotoPath = "";
    private String backPhotoPath = "";

    /**
     * Request codes that onActivityResult uses to tell a photo upload result from a payment
     * result.
     */
    private static int uploadRequestCode = 20;
    private static int payRequestCode = 40;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wostore_order_details;
    }

    @Override
    protected void initViews() {
        // Must be set before initData runs, because buildDetailParams reads the order id from it.
        woStoreOrder = (WoStoreOrder) getIntent().getSerializableExtra("woStoreOrder");
        user = ((MyApplication) getApplication()).getCurrentUser();

        payButton = (Button) findViewById(R.id.btnQuzhifu);
        submitButton = (Button) findViewById(R.id.btnTijiao);
        cancelButton = (Button) findViewById(R.id.btnQuxiao);
        packagesLayout = (LinearLayout) findViewById(R.id.layout_packages);

        setTitle("订单详情");
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        progressDialog = new LoadingDialog(context);
        progressDialog.show();

        // Volley asks getParams for the POST body when it sends the request. The target service
        // address and service name travel as form fields, while the request itself always goes to
        // MyApplication.uris.serviceUrl.
        StringRequest requests = new StringRequest(Request.Method.POST,
                MyApplication.uris.serviceUrl, detailListener, detailErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return buildDetailParams();
            }
        };
        requestQueue.add(requests);
    }

    /** 订单详情数据监听 */
    private Response.Listener<String> detailListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            handleDetail(s);
        }

        public void handleDetail(String response) {
            // Dismissed before parsing so that the dialog also closes when the JSON handling
            // throws.
            LoadingDialog.dismissSafely(progressDialog);
            try {
                // Expects result.success and result.dataSet.orderDetail; a missing key throws
                // JSONException, which the catch below hands to the application.
                JSONObject res = new JSONObject(response).getJSONObject("result");
                boolean hasData = res.getBoolean("success");
                if (hasData) {
                    JSONObject dataSet = res.getJSONObject("dataSet");
                    JSONObject orderJson = dataSet.getJSONObject("orderDetail");
                    orderDetail = gson.fromJson(orderJson.toString(), WoStoreOrderDetail.class);

                    //订单号和订单状态
                    ((TextView) findViewById(R.id.tv_order_sn)).setText(orderDetail.getOrder_sn());
                    ((TextView) findViewById(R.id.tv_order_state)).setText(orderDetail.getOrder_state());
                    ((TextView) findViewById(R.id.tv_desc)).setText(orderDetail.getDesc());

                    //送货信息
                    if (orderDetail.getDeliver_type().equals("DT00")) {
                        // Deliver type DT00 shows the postal block with the name, the phone and
                        // one address string joined from province, eparchy, area and address;
                        // every other type shows the self-pickup block instead.
                        findViewById(R.id.ll_post).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_post_name)).setText(orderDetail.getReceive_name());
                        ((TextView) findViewById(R.id.tv_post_phone)).setText(orderDetail.getRec_tel_num());
                        ((TextView) findViewById(R.id.tv_post_address)).setText(orderDetail.getProvince()
                                + orderDetail.getEparchy() + orderDetail.getArea() + orderDetail.getAddress());
                    } else {
                        findViewById(R.id.ll_ziti).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_ziti_address)).setText(orderDetail.getSelf_address());
                        ((TextView) findViewById(R.id.tv_ziti_phone)).setText(orderDetail.getRec_tel_num());
                    }

                    //购卡信息
                    ((TextView) findViewById(R.id.tv_pay_type)).setText(orderDetail.getPay_type());
                    ((TextView) findViewById(R.id.tv_deliver_time)).setText(orderDetail.getDeliver_time());
                    ((TextView) findViewById(R.id.tv_phoneName)).setText(orderDetail.getPhoneName());
                    ((TextView) findViewById(R.id.tv_pspt_id)).setText(orderDetail.getPspt_id());
                    TextView tv_number = (TextView) findViewById(R.id.tv_number);
                    // A non-empty main number marks a multi-card order. The single card-type row
                    // and the package list are hidden, and each comma-separated number is shown
                    // with the card type at the same position.
                    if (orderDetail != null && !orderDetail.getMainNumber().equals("")) {
                        tv_number.setText("主号码：" + orderDetail.getMainNumber());
                        findViewById(R.id.layout_card_type).setVisibility(View.GONE);
                        packagesLayout.setVisibility(View.GONE);

                        TextView tv_phonenumber1 = (TextView) findViewById(R.id.tv_phonenumber1);
                        TextView tv_phonenumber2 = (TextView) findViewById(R.id.tv_phonenumber2);
                        TextView tv_phonenumber3 = (TextView) findViewById(R.id.tv_phonenumber3);
                        TextView tv_phonenumber4 = (TextView) findViewById(R.id.tv_phonenumber4);
                        List<TextView> textViews = new ArrayList<TextView>();
                        textViews.add(tv_phonenumber1);
                        textViews.add(tv_phonenumber2);
                        textViews.add(tv_phonenumber3);
                        textViews.add(tv_phonenumber4);

                        // Up to four rows exist. For example, phonenumber "a,b" with card_type
                        // "0,2" gives two rows, 主副卡1 with 普通 and 主副卡2 with Nano卡; the remaining
                        // rows are left untouched.
                        String[] phones = orderDetail.getPhonenumber().split(",");
                        String[] card_types = orderDetail.getCard_type().split(",");
                        for (int i = 0; i < phones.length; i++) {
                            textViews.get(i).setVisibility(View.VISIBLE);
                            textViews.get(i).setText("主副卡" + (i + 1) + ": " + phones[i] + " 卡类型: " +
                                    cardTypeLabel(card_types[i]));
                        }
                    } else {
                        tv_number.setText("号码：" + orderDetail.getPhonenumber());
                        TextView tv_card_type = (TextView) findViewById(R.id.tv_card_type);
                        if (orderDetail.getCard_type() != null)
                            tv_card_type.setText(cardTypeLabel(orderDetail.getCard_type()));

                        // Cleared first because initData runs again after update, cancel and
                        // payment; without this the package rows would stack up once per reload.
                        packagesLayout.removeAllViews();
                        for (int i = 0; i < orderDetail.getPackages().size(); i++) {
                            WoStoreServicePackage woStoreServicePackage = orderDetail.getPackages().get(i);
                            // Each package becomes one inflated row showing its display name and
                            // the chosen package name.
                            View packageView = getLayoutInflater().inflate(R.layout.wostore_order_details_package_item, null);
                            TextView tvShowName = (TextView) packageView.findViewById(R.id.tvShowName);
                            TextView tvServicePackageName = (TextView) packageView.findViewById(R.id.tvServicePackageName);
                            tvShowName.setText(woStoreServicePackage.getShowName() + "：");
                            tvServicePackageName.setText(woStoreServicePackage.getServicePackageName());
                            packagesLayout.addView(packageView);
                        }
                    }
                    ((TextView) findViewById(R.id.tv_effect_time)).setText(effectTimeLabel());
                    //证件照片路径
                    ((EditText) findViewById(R.id.tv_pspt_face)).setText("正面：" + orderDetail.getPspt_face());
                    ((EditText) findViewById(R.id.tv_pspt_back)).setText("反面：" + orderDetail.getPspt_back());

                    //订单备注
                    ((TextView) findViewById(R.id.tv_order_remark)).setText(orderDetail.getOrder_remark());

                    //重新上传证件照片
                    findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the last local photo paths so that the upload screen can show
                            // them; its result comes back to onActivityResult under
                            // uploadRequestCode.
                            Intent intent = new Intent(context, WoStoreUpPhotoActivity.class);
                            intent.putExtra("abovePath", abovePhotoPath);
                            intent.putExtra("backPath", backPhotoPath);
                            startActivityForResult(intent, uploadRequestCode);
                        }
                    });

                    // The server flag is_update "1" shows the submit button; the listener below is
                    // attached in either case.
                    if (orderDetail.getIs_update().equals("1"))
                        submitButton.setVisibility(View.VISIBLE);
                    else
                        submitButton.setVisibility(View.GONE);
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Posts the whole current orderDetail through buildOrderUpdateParams,
                            // including any photo URLs stored after a re-upload.
                            progressDialog = new LoadingDialog(context);
                            progressDialog.show();
                            StringRequest requests = new StringRequest(Request.Method.POST, MyApplication.uris.serviceUrl,
                                    modifyListener, modifyErrorListener) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    return buildOrderUpdateParams();
                                }

                                @Override
                                public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                                    // Volley calls setRetryPolicy from the Request constructor, so
                                    // this override replaces the default policy with a 10 second
                                    // timeout, no retries and a backoff multiplier of 0; the
                                    // update is sent once.
                                    return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
                                }
                            };
                            requestQueue.add(requests);
                        }
                    });
                    // Only an order whose state text is 待支付 gets a pay button. The pay screen
                    // receives the full detail and loads its pay_url, and its OK result reloads
                    // this screen.
                    if (orderDetail.getOrder_state().equals("待支付")) {
                        payButton.setVisibility(View.VISIBLE);
                        payButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(activity, WoStoreOrderDetailsPayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("woStoreOrderDetail", orderDetail);
                                i.putExtras(bundle);
                                startActivityForResult(i, payRequestCode);
                            }
                        });
                    } else {
                        payButton.setVisibility(View.GONE);
                    }
                    // The server flag is_cancel "1" shows the cancel button; as with submit, the
                    // listener is attached either way.
                    if (orderDetail.getIs_cancel().equals("1"))
                        cancelButton.setVisibility(View.VISIBLE);
                    else
                        cancelButton.setVisibility(View.GONE);
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancels by the order id from the intent, through buildCancelParams.
                            progressDialog = new LoadingDialog(context);
                            progressDialog.show();

                            StringRequest requests = new StringRequest(Request.Method.POST, MyApplication.uris.serviceUrl,
                                    cancelListener, cancelErrorListener) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    return buildCancelParams();
                                }

                                @Override
                                public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                                    // Same single-attempt policy as the update request.
                                    return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
                                }
                            };
                            requestQueue.add(requests);
                        }
                    });
                } else {
                    // When success is false, a generic failure toast appears and the views and
                    // listeners from any earlier load stay as they were.
                    showToast("加载失败，请稍后再试");
                }
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };

    /** 订单详情数据监听异常处理 */
    private Response.ErrorListener detailErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or HTTP failure: shows the message Volley's error maps to, then closes the
            // dialog.
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            LoadingDialog.dismissSafely(progressDialog);
        }
    };

    /** 修改订单数据监听 */
    private Response.Listener<String> modifyListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            handleModify(s);
        }

        public void handleModify(String response) {
            // On success the details are reloaded. The server's errorMsg is shown as a toast
            // whether success is true or false.
            LoadingDialog.dismissSafely(progressDialog);
            try {
                JSONObject res = new JSONObject(response).getJSONObject("result");
                boolean hasData = res.getBoolean("success");
                if (hasData) {
                    initData();
                }
                String errorMsg = res.getString("errorMsg");
                ToastUtil.show(context, errorMsg);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };

    /** 修改订单数据监听异常处理 */
    private Response.ErrorListener modifyErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            LoadingDialog.dismissSafely(progressDialog);
        }
    };

    /** 取消订单数据监听 */
    private Response.Listener<String> cancelListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            handleCancel(s);
        }

        public void handleCancel(String response) {
            LoadingDialog.dismissSafely(progressDialog);
            try {
                JSONObject res = new JSONObject(response).getJSONObject("result");
                res.getBoolean("success");
                String errorCode = res.getString("errorCode");
                String errorMsg = res.getString("errorMsg");
                // Only errorCode 00000 counts as a successful cancel: the toast text is replaced,
                // RESULT_OK is set for the calling screen and the details are reloaded. Any other
                // code shows the server's errorMsg.
                if (errorCode.equals("00000")) {
                    errorMsg = "订单取消成功";
                    setResult(RESULT_OK);
                    initData();
                }
                ToastUtil.show(context, errorMsg);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };

    /** 取消订单数据监听异常处理 */
    private Response.ErrorListener cancelErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
            LoadingDialog.dismissSafely(progressDialog);
        }
    };

    /** 修改订单数据请求声明 */
    private Map<String, String> buildOrderUpdateParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://emarket.example/emarketopen/serviceInterface/invoke/OrderDispatch.json");
        map.put("service", "orderUpdate");
        map.put("order_sn", orderDetail.getOrder_sn());
        map.put("receive_name", orderDetail.getReceive_name());
        map.put("rec_tel_num", orderDetail.getRec_tel_num());
        // Address fields depend on the deliver type. DT00 sends the postal address with a fixed
        // province, DT02 sends the pickup address and its id, and any other type sends neither.
        if (orderDetail.getDeliver_type().equals("DT00")) {
            map.put("province", "山东");
            map.put("eparchy", orderDetail.getEparchy());
            map.put("area", orderDetail.getArea());
            map.put("address", orderDetail.getAddress());
        } else if (orderDetail.getDeliver_type().equals("DT02")) {
            map.put("self_address", orderDetail.getSelf_address());
            map.put("self_get_address_id", orderDetail.getSelf_get_address_id());
        }
        map.put("phoneName", orderDetail.getPhoneName());
        map.put("pspt_id", orderDetail.getPspt_id());
        map.put("pspt_face", orderDetail.getPspt_face());
        map.put("pspt_back", orderDetail.getPspt_back());
        // 套餐
        if (orderDetail.getPackages().size() > 0) {
            StringBuilder sb = new StringBuilder();
            List<WoStoreServicePackage> packages = orderDetail.getPackages();
            for (int i = 0; i < packages.size(); i++) {
                WoStoreServicePackage woStoreServicePackage = packages.get(i);
                sb.append(woStoreServicePackage.getServicePackageId()).append(":").append(woStoreServicePackage.getServicePackageVal());
                if ((i + 1) < packages.size())
                    sb.append(";");
            }
            map.put("packages", sb.toString());
        }
        // Each optional field is added only when non-null, so absent values are left out of the
        // form instead of being sent.
        if (orderDetail.getCard_type() != null)
            map.put("card_type", orderDetail.getCard_type());
        if (orderDetail.getEffect_time() != null)
            map.put("effect_time", orderDetail.getEffect_time());
        if (orderDetail.getDue_handle() != null)
            map.put("due_handle", orderDetail.getDue_handle());
        if (orderDetail.getReturn_mode() != null)
            map.put("return_mode", orderDetail.getReturn_mode());
        if (orderDetail.getZhj_address() != null)
            map.put("zhj_address", orderDetail.getZhj_address());
        if (orderDetail.getOrder_remark() != null)
            map.put("order_remark", orderDetail.getOrder_remark());
        return map;
    }

    /** 取消订单数据请求声明 */
    private Map<String, String> buildCancelParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://emarket.example/emarketopen/serviceInterface/invoke/OrderDispatch.json");
        map.put("service", "cancelOrder");
        map.put("order_id", woStoreOrder.getOrder_id());
        return map;
    }

    /** 订单详情数据请求声明 */
    private Map<String, String> buildDetailParams() {
        // The detail query uses the service dispatch address, while update and cancel use the
        // order dispatch address.
        Map<String, String> map = new HashMap<String, String>();
        map.put("url", "http://emarket.example/emarketopen/serviceInterface/invoke/ServiceDispatch.json");
        map.put("service", "qryOrderDetail");
        map.put("order_id", woStoreOrder.getOrder_id());
        return map;
    }

    /** 获取卡类型 */
    private String cardTypeLabel(String card_type) {
        if (card_type.equals("0"))
            return "普通";
        else if (card_type.equals("1"))
            return "微卡";
        else if (card_type.equals("2"))
            return "Nano卡";
        return "";
    }

    /** 获取生效时间 */
    private String effectTimeLabel() {
        // Putting the constant first keeps a null effect_time from throwing; null and unknown
        // codes both fall through to 插卡生效.
        if ("0".equals(orderDetail.getEffect_time()))
            return "立即生效";
        else if ("1".equals(orderDetail.getEffect_time()))
            return "半月生效";
        else if ("2".equals(orderDetail.getEffect_time()))
            return "次月生效";
        return "插卡生效";
    }

    @Override
    protected void onActivityResult(int requestCodeInt, int resultCodeInt, Intent dataIntent) {
        super.onActivityResult(requestCodeInt, resultCodeInt, dataIntent);
        // orderDetail is non-null here because the re-upload link is only wired after a successful
        // load. An upload result stores the returned photo URLs for the next update and remembers
        // the local paths for the upload screen; the displayed photo text is not refreshed. A
        // payment result reloads the details.
        if (resultCodeInt == RESULT_OK && requestCodeInt == uploadRequestCode) {
            String aboveUrl = dataIntent.getStringExtra("aboveUrl");
            String backUrl = dataIntent.getStringExtra("backUrl");
            orderDetail.setPspt_face(aboveUrl);
            orderDetail.setPspt_back(backUrl);
            abovePhotoPath = dataIntent.getStringExtra("abovePath");
            backPhotoPath = dataIntent.getStringExtra("backPath");
        } else if (resultCodeInt == RESULT_OK && requestCodeInt == payRequestCode) {
            initData();
        }
    }


}
