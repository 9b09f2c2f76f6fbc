/*
 * Builds the order form for a single store product in three steps. First it fetches the product's
 * goods record, then that goods record's package list, and then it gathers the user's number
 * choice, ID details, package options, delivery method and payment method into one order request.
 * Start-up runs a chain of requests: initData requests goods, goodsListener stores the first goods
 * item, enables number selection and requests packages, and packagesListener fills packages and
 * attrViewGroups in parallel. Sub-screens for number selection, photo upload and delivery report
 * back through onActivityResult, which fills the shared fields that the btnNext branch of onClick
 * later validates and sends. A successful order opens the payment screen, and a positive result
 * from it closes this form.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.PhoneNumberGoods;
import com.telvorix.app.data.WoStoreGoods;
import com.telvorix.app.data.WoStoreOrderPay;
import com.telvorix.app.data.WoStorePackage;
import com.telvorix.app.data.WoStorePackageAttr;
import com.telvorix.app.data.WoStoreProduct;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.IdCardUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单页
 */
public class WoStoreWriteOrderActivity extends AbsListViewBaseActivity implements OnClickListener {

    // 请求参数
    private WoStoreProduct product; // 选择类型的商品
    /**
     * Read only when the product type is GT00; in that case its attr is joined to the main
     * product's attr in the goods query.
     */
    private WoStoreProduct cunProduct;// GT00 类型时附带的商品
    private WoStoreGoods goods;

    // 切换页面的请求码
    private static int requestSelectPhone = 10;
    /**
     * The four request codes are distinct, so onActivityResult can tell which sub-screen returned
     * by comparing requestCode alone.
     */
    private static int requestUploadPhoto = 20;
    private static int requestDeliverType = 30;
    private static int requestPayResult = 40;

    // view
    // 选号部分
    private LinearLayout selectPhoneLayout;
    private TextView selectPhoneText;
    private TextView goodsNameText;
    private TextView goodsDescText;
    private TextView telNumText;
    private TextView eparchyText;
    private TextView startCostText;

    // 证件信息部分
    private LinearLayout cardTypeLayout; // 证件类型父布局
    private TextView cardType0; // 证件类型
    private TextView cardType1;
    private TextView cardType2;
    private LinearLayout effectTimeLayout; // 生效时间父布局
    private TextView effectTime0;
    private TextView effectTime1;
    private TextView effectTime2;
    private TextView effectTime3;
    private TextView upPhotoText; // 上传证件相片文本
    private EditText nameEdit; // 机主姓名
    private EditText idCardEdit; // 身份证号码
    private EditText yucunAddEdit; // yucun_add 参数
    private EditText orderRemarkEdit;// 订单备注

    // 套餐部分
    private LinearLayout packageLayout; // 套餐父布局

    // 配送方式部分
    private LinearLayout deliverTypeLayout;
    private TextView deliverTypeText;
    private TextView recTelNumText;
    private TextView addressText;

    // 支付部分
    private TextView payType0;
    private TextView payType1;

    // 按钮
    private Button nextButton;

    // 其他变量
    private PhoneNumberGoods selectedPhoneNumber; // 当前选择的号码
    /**
     * Both URLs stay empty until the upload screen returns RESULT_OK, and the submit branch
     * refuses to send an order while either is null or empty.
     */
    private String abovePhotoUrl = ""; // 上传照片页返回的地址
    private String backPhotoUrl = "";
    /**
     * Local paths, as opposed to the URLs above, are sent back to the upload screen each time it
     * is opened.
     */
    private String abovePhotoPath = ""; // 上传照片页返回的路径
    private String backPhotoPath = "";
    private String recTelNum = ""; // 收货人手机号
    private String selfAddress = ""; // 自提地址
    private String selfGetAddressId = ""; // 自提地址编号
    /**
     * Holds DT00, DT02 or empty; submitting and the payment-type listener both branch on it, and
     * any value other than the two codes blocks submission.
     */
    private String deliverType = ""; // 配送方式
    private String deliverEparchy = ""; // 配送地市
    private String deliverArea = ""; // 配送县/区
    private String deliverAddress = ""; // 配送详细地址

    /**
     * Shared by all three request chains: initData shows it, the goods and packages handlers
     * dismiss it, and submitting replaces it with a new dialog that the order handlers dismiss.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays null until the packages response arrives; its index i matches index i of
     * attrViewGroups.
     */
    List<WoStorePackage> packages;
    /**
     * One list of three attribute TextViews per package, added in the same order as packages, so a
     * selected view at position j maps to package attribute j.
     */
    private List<List<TextView>> attrViewGroups = new ArrayList<List<TextView>>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wo_store_write_order;
    }

    @Override
    protected void initViews() {
        setTitle("填写订单信息");
        this.setLeftTitleListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WoStoreWriteOrderActivity.this.finish();
            }
        });

        // The product extra must be present, because getType is called on it right away and again
        // in initData.
        product = (WoStoreProduct) this.getIntent().getSerializableExtra("woStoreProduct");

        // The second product is only read for GT00, and initData reads it under the same
        // condition, so the two checks must stay matched.
        if (product.getType().equals("GT00")) {
            cunProduct = (WoStoreProduct) this.getIntent().getSerializableExtra("woStoreProductCun");
        }

        // 选号部分
        goodsNameText = (TextView) this.findViewById(R.id.tv_goods_name);
        goodsDescText = (TextView) this.findViewById(R.id.tv_goods_desc);
        selectPhoneLayout = (LinearLayout) this.findViewById(R.id.llSelectPhone);
        selectPhoneText = (TextView) this.findViewById(R.id.tvSelectPhone);
        telNumText = (TextView) this.findViewById(R.id.tv_tel_num);
        eparchyText = (TextView) this.findViewById(R.id.tv_eparchy);
        startCostText = (TextView) this.findViewById(R.id.tv_start_cost);

        // 证件信息部分
        cardTypeLayout = (LinearLayout) this.findViewById(R.id.layout_card_type);
        cardType0 = (TextView) this.findViewById(R.id.tv_card_type0);
        cardType1 = (TextView) this.findViewById(R.id.tv_card_type1);
        cardType2 = (TextView) this.findViewById(R.id.tv_card_type2);
        effectTimeLayout = (LinearLayout) this.findViewById(R.id.layout_effect_time);
        effectTime0 = (TextView) this.findViewById(R.id.tv_effect_time0);
        effectTime1 = (TextView) this.findViewById(R.id.tv_effect_time1);
        effectTime2 = (TextView) this.findViewById(R.id.tv_effect_time2);
        effectTime3 = (TextView) this.findViewById(R.id.tv_effect_time3);
        packageLayout = (LinearLayout) this.findViewById(R.id.llPackage);
        payType0 = (TextView) this.findViewById(R.id.tv_pay_type0);
        payType1 = (TextView) this.findViewById(R.id.tv_pay_type1);

        // 证件类型和生效时间
        setSingleSelection(cardType0, cardType1, cardType2);
        // effectTime3 is left out of the single-selection group, so it gets no click listener and
        // is only ever selected by the GT04 branch below.
        setSingleSelection(effectTime0, effectTime1, effectTime2);
        // For GT04 products with attr 513, 514 or 639, only effectTime3 is shown and selected, so
        // submitting sends effect_time 3.
        if (product.getType().equals("GT04")) {
            if (product.getAttr().equals("513") || product.getAttr().equals("514")
                    || product.getAttr().equals("639")) {
                effectTime3.setVisibility(View.VISIBLE);
                effectTime0.setVisibility(View.INVISIBLE);
                effectTime1.setVisibility(View.INVISIBLE);
                effectTime2.setVisibility(View.GONE);
                effectTime3.setSelected(true);
                effectTime0.setSelected(false);
                effectTime1.setSelected(false);
                effectTime2.setSelected(false);
            }
        }

        // 支付部分
        setPayTypeSelection(payType0, payType1);

        // 上传证件图片
        upPhotoText = (TextView) this.findViewById(R.id.tvUpPhoto);
        // The select-phone row gets no listener here; goodsListener attaches it once goods has
        // loaded, so goods is never null when the selection screen opens.
        upPhotoText.setOnClickListener(this);

        // 配送方式
        deliverTypeLayout = (LinearLayout) this.findViewById(R.id.ll_deliver_type);
        deliverTypeLayout.setOnClickListener(this);
        deliverTypeText = (TextView) this.findViewById(R.id.tv_deliver_type);
        recTelNumText = (TextView) this.findViewById(R.id.tv_rec_tel_num);
        addressText = (TextView) this.findViewById(R.id.tv_Address);

        nameEdit = (EditText) this.findViewById(R.id.etName);
        idCardEdit = (EditText) this.findViewById(R.id.etIDCard);
        yucunAddEdit = (EditText) this.findViewById(R.id.et_yucun_add);
        orderRemarkEdit = (EditText) this.findViewById(R.id.et_order_remark);

        nextButton = (Button) this.findViewById(R.id.btnNext);
        // Every click handler in this file routes through onClick below, keyed on the view id.
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The dialog stays up across both start-up requests; only the packages response, or a
        // failure in either step, dismisses it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        final Map<String, String> params = new HashMap<String, String>();
        // The real target endpoint travels as a parameter, while the HTTP request itself always
        // goes to MyApplication.uris.requestUrl.
        params.put("url", "http://emarket.example/emarketopen/serviceInterface/invoke/ServiceDispatch.json");
        params.put("service", "4Ggoods");
        params.put("province", "山东");

        // GT00 类型时同时传两个商品编码，逗号分隔
        if (product.getType().equals("GT00")) {
            // For GT00, prod_id carries both codes separated by a comma, in the order main product
            // then attached product.
            params.put("prod_id", product.getAttr() + "," + cunProduct.getAttr());
        } else {
            params.put("prod_id", product.getAttr());
        }

        params.put("goods_type", product.getType());

        // Volley calls getParams when it builds the POST body, so the params map is declared final
        // and captured here instead of being copied.
        StringRequest request = new StringRequest(Request.Method.POST,
                MyApplication.uris.requestUrl, goodsListener,
                goodsErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        this.requestQueue.add(request);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the number-selection screen with the loaded goods record; the chosen
            // PhoneNumberGoods comes back under requestSelectPhone.
            case R.id.llSelectPhone: // 点击选择号码条目，跳转到选号页
                Bundle bundle = new Bundle();
                bundle.putSerializable("woStoreGoods", goods);
                Intent intent = new Intent(context, WoStoreSelectPhoneNumberActivity.class);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, requestSelectPhone);
                break;
            case R.id.tvUpPhoto: // 点击上传证件图片
                intent = new Intent(context, WoStoreUpPhotoActivity.class);
                // Sends back the last paths the upload screen returned, which are empty strings on
                // the first visit.
                intent.putExtra("abovePath", abovePhotoPath);
                intent.putExtra("backPath", backPhotoPath);
                this.startActivityForResult(intent, requestUploadPhoto);
                break;
            case R.id.ll_deliver_type: // 点击跳转到选择配送方式页
                // A chosen number is required because the delivery screen receives the number's
                // eparchy code; without one, a toast is shown and nothing opens.
                if (selectedPhoneNumber != null) {
                    intent = new Intent(context, WoStoreDeliverActivity.class);

                    // The pay_type extra uses the same two codes as the order request: al when
                    // payType0 is selected, pay_on_delivery otherwise.
                    if (payType0.isSelected()) {
                        intent.putExtra("pay_type", "al");
                    } else {
                        intent.putExtra("pay_type", "pay_on_delivery");
                    }

                    intent.putExtra("receive_name", nameEdit.getText().toString().trim());
                    // 选号的地市编号
                    intent.putExtra("eparchy_centent", selectedPhoneNumber.getEparchy());
                    this.startActivityForResult(intent, requestDeliverType);
                } else {
                    ToastUtil.show(context, "请先选择号码");
                }
                break;
            case R.id.btnNext: // 提交订单
                // Each check below that fails shows a toast and returns before any request is
                // made, in this order: number, owner name, ID number, delivery type, pay type,
                // photos.
                final Map<String, String> params = new HashMap<String, String>();
                // Like the goods query, the endpoint is a parameter, and province is set to 0017
                // here but may be overwritten in the DT00 branch below.
                params.put("url", "http://emarket.example/emarketopen/serviceInterface/invoke/OrderDispatch.json");
                params.put("service", "createOrder");
                params.put("province", "0017");

                // The other blocks only run when a number has been chosen; otherwise the else
                // branch at the end shows the prompt.
                if (selectedPhoneNumber != null) { // 判断是否选择号码了
                    params.put("eparchy", selectedPhoneNumber.getEparchy());
                    // getCurrentUser must return a logged-in user here, since its UID goes into
                    // order_source_id with no null check.
                    params.put("order_source_id", MyApplication.getInstance().getCurrentUser().getUID());// 用户信息，从应用自己获取
                    params.put("good_id", goods.getGoods_id());
                    params.put("phone_number", selectedPhoneNumber.getTel_num());

                    // 机主姓名
                    if (!nameEdit.getText().toString().trim().equals("")) {
                        params.put("owner_name", nameEdit.getText().toString().trim());
                    } else {
                        ToastUtil.show(context, "请填写机主姓名");
                        return;
                    }

                    // 身份证号码
                    if (!idCardEdit.getText().toString().trim().equals("")) {
                        // A non-empty ID number must also pass IdCardUtil.isValid; the trimmed
                        // text is what gets sent as pspt_id.
                        if (IdCardUtil.isValid(idCardEdit.getText().toString().trim())) {
                            params.put("pspt_id", idCardEdit.getText().toString().trim());
                        } else {
                            ToastUtil.show(context, "请填写正确身份证号码");
                            return;
                        }
                    } else {
                        ToastUtil.show(context, "请填写身份证号码");
                        return;
                    }

                    // 证件类型
                    if (cardType0.isSelected()) {
                        // cardType0 to cardType2 map directly to codes 0, 1 and 2;
                        // setSingleSelection pre-selects cardType0, so one of them is normally
                        // set.
                        params.put("card_type", "0");
                    } else if (cardType1.isSelected()) {
                        params.put("card_type", "1");
                    } else if (cardType2.isSelected()) {
                        params.put("card_type", "2");
                    }

                    // 生效时间
                    if (effectTime0.isSelected()) {
                        // The effect-time mapping is not positional: effectTime0 sends 2,
                        // effectTime1 sends 0, effectTime2 sends 1, effectTime3 sends 3.
                        params.put("effect_time", "2");
                    } else if (effectTime1.isSelected()) {
                        params.put("effect_time", "0");
                    } else if (effectTime2.isSelected()) {
                        params.put("effect_time", "1");
                    } else if (effectTime3.isSelected()) {
                        params.put("effect_time", "3");
                    }

                    // 套餐部分，格式："packageId:attributeValue;packageId:attributeValue"
                    StringBuilder sb = new StringBuilder();
                    // Builds id:value pairs joined by semicolons. For example, packages P1 with
                    // the attribute at index 0 selected (value a) and P2 with index 2 selected
                    // (value c) yield "P1:a;P2:c", and a group with no selected view contributes
                    // just "P1:".
                    for (int i = 0; i < attrViewGroups.size(); i++) {
                        List<TextView> attrGroup = attrViewGroups.get(i);
                        // Assumes packages and attrViewGroups have the same length, which
                        // packagesListener keeps true by adding to both in one loop.
                        WoStorePackage wspg = packages.get(i);
                        sb.append(wspg.getId()).append(":");
                        for (int j = 0; j < attrGroup.size(); j++) {
                            if (attrGroup.get(j).isSelected()) {
                                sb.append(wspg.getPackageAttrs().get(j).getAttributeValue());
                            }
                        }
                        // 用“；”分割两组以上的套餐
                        if (i + 1 < attrViewGroups.size()) {
                            sb.append(";");
                        }
                    }
                    // Every group appends at least its id and a colon, so the string is empty only
                    // when no packages were loaded, and the key is then omitted.
                    if (!sb.toString().equals("")) {
                        params.put("packages", sb.toString());
                    }

                    // 收货人姓名
                    params.put("receive_name", nameEdit.getText().toString().trim());

                    // 配送方式
                    if (deliverType.equals("DT00")) { // 选择配货业务
                        // HashMap.put replaces the earlier value, so for DT00 province becomes 山东
                        // and eparchy becomes the delivery city instead of the number's eparchy.
                        params.put("deliver_type", deliverType);
                        // This overrides the 0017 set at the top, and only for DT00.
                        params.put("province", "山东"); // 配货业务送值"山东"
                        params.put("eparchy", deliverEparchy);
                        params.put("area", deliverArea);
                        params.put("address", deliverAddress);
                        params.put("rec_tel_num", recTelNum);
                    } else if (deliverType.equals("DT02")) { // 选择交给用户自提
                        params.put("deliver_type", deliverType);
                        params.put("self_address", selfAddress);
                        params.put("rec_tel_num", recTelNum);
                        params.put("self_get_address_id", selfGetAddressId);
                    } else {
                        ToastUtil.show(context, "请选择配送方式");
                        return;
                    }

                    // 支付方式
                    if (payType0.isSelected()) {
                        // payType0 maps to al and payType1 maps to pay_on_delivery, matching the
                        // extra sent to the delivery screen.
                        params.put("pay_type", "al");
                    } else if (payType1.isSelected()) { // 货到付款
                        params.put("pay_type", "pay_on_delivery");
                    } else {
                        ToastUtil.show(context, "请选择支付方式");
                        return;
                    }

                    // 证件正反面图片
                    if (abovePhotoUrl == null || "".equals(abovePhotoUrl)
                            || backPhotoUrl == null || "".equals(backPhotoUrl)) {
                        ToastUtil.show(context, "请上传证件图片");
                        return;
                    } else {
                        params.put("pspt_face", abovePhotoUrl);
                        params.put("pspt_back", backPhotoUrl);
                    }

                    // yucun_add and order_remark are optional and are only sent when their trimmed
                    // text is non-empty.
                    if (!yucunAddEdit.getText().toString().trim().equals("")) {
                        params.put("yucun_add", yucunAddEdit.getText().toString().trim());
                    }

                    // 订单备注
                    if (!orderRemarkEdit.getText().toString().trim().equals("")) {
                        params.put("order_remark", orderRemarkEdit.getText().toString().trim());
                    }

                    // A new dialog replaces the one from start-up; orderConfirmListener and
                    // orderConfirmErrorListener both dismiss this instance.
                    loadingDialog = new LoadingDialog(context, false);
                    loadingDialog.show();
                    // Same shape as the start-up requests, posted to the shared request URL with
                    // the endpoint held in params.
                    StringRequest request = new StringRequest(Request.Method.POST,
                            MyApplication.uris.requestUrl, orderConfirmListener,
                            orderConfirmErrorListener) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            return params;
                        }

                        // Whatever policy is passed in gets swapped for a 10-second timeout with
                        // zero retries and no backoff, so an order POST is sent at most once.
                        @Override
                        public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                            //设置超时时间，不重试
                            return super.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0.0F));
                        }
                    };
                    // The request is already queued here; the body is read below only into local
                    // variables.
                    this.requestQueue.add(request);
                    try {
                        String body = new String(request.getBody());
                        String type = request.getBodyContentType();
                    } catch (AuthFailureError e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(context, "请先选择号码");
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled sub-screen leaves the earlier choices
        // untouched.
        if (resultCode == RESULT_OK && requestCode == requestSelectPhone) {
            // Replaces any earlier number; the delivery screen and the submit branch read its
            // eparchy and tel_num later.
            selectedPhoneNumber = (PhoneNumberGoods) data.getSerializableExtra("phoneNumberGoods");
            selectPhoneText.setVisibility(View.GONE);
            telNumText.setText(selectedPhoneNumber.getTel_num());

            // 将选择的号码所在地市，根据地市编码转换成名称
            for (String str : WoStoreActivity.getCityList()) {
                // Finds a city entry whose text contains the eparchy code and shows two characters
                // starting at index 3; if several entries match, the last one wins.
                if (str.contains(selectedPhoneNumber.getEparchy())) {
                    // 截取地市名称
                    eparchyText.setText(str.substring(3, 5));
                }
            }
            // Shows the number's start cost inside the fixed prefix and suffix, so a start cost of
            // 50 is shown as 预存50元.
            startCostText.setText("预存" + selectedPhoneNumber.getStart_cost() + "元");
        } else if (resultCode == RESULT_OK && requestCode == requestUploadPhoto) {
            // Both URLs and both paths are overwritten together from the upload screen's result
            // extras.
            abovePhotoUrl = data.getStringExtra("aboveUrl");
            backPhotoUrl = data.getStringExtra("backUrl");
            abovePhotoPath = data.getStringExtra("abovePath");
            backPhotoPath = data.getStringExtra("backPath");
        } else if (resultCode == RESULT_OK && requestCode == requestDeliverType) {
            // The three summary views become visible on the first delivery result and stay visible
            // afterwards.
            deliverTypeText.setVisibility(View.VISIBLE);
            recTelNumText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);

            // Any code other than DT00 is handled as self-pickup here, while submission accepts
            // only DT00 or DT02.
            deliverType = data.getStringExtra("deliver_type");
            if (deliverType.equals("DT00")) { // 配送业务
                recTelNum = data.getStringExtra("rec_tel_num");
                deliverEparchy = data.getStringExtra("eparchy");
                deliverArea = data.getStringExtra("area");
                deliverAddress = data.getStringExtra("address");

                deliverTypeText.setText("配送");
                recTelNumText.setText(recTelNum);
                addressText.setText(deliverEparchy + deliverArea + deliverAddress);

                payType0.setVisibility(View.VISIBLE);
                payType1.setVisibility(View.VISIBLE);

            } else { // 交给用户自提
                // Self-pickup keeps its own fields and leaves the DT00 address fields with
                // whatever they held before.
                recTelNum = data.getStringExtra("rec_tel_num");
                selfAddress = data.getStringExtra("self_address");
                selfGetAddressId = data.getStringExtra("self_get_address_id");

                deliverTypeText.setText("自提");
                recTelNumText.setText(recTelNum);
                addressText.setText(selfAddress);

                // Self-pickup hides payType1 from view; the pay listener also refuses to select it
                // while deliverType is DT02.
                payType0.setVisibility(View.VISIBLE);
                payType1.setVisibility(View.INVISIBLE);
            }
        } else if (resultCode == RESULT_OK && requestCode == requestPayResult) {
            // The payment screen reports success, so the order form closes.
            finish();
        }
    }

    // 添加单选标识(只能选一个)
    private void setSingleSelection(View... views) {
        // Selects the first view by default and gives all views one shared listener; a click
        // clears every view in the group, then selects the clicked one.
        views[0].setSelected(true);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // views is captured by the anonymous listener, which Java allows because a varargs
                // parameter is effectively final here.
                for (int i = 0; i < views.length; i++) {
                    views[i].setSelected(false);
                }
                v.setSelected(true);
            }
        };
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(listener);
        }
    }

    // 支付方式单选，自提时不能选货到付款
    private void setPayTypeSelection(View... views) {
        // Works like setSingleSelection and starts with payType0 selected, but while deliverType
        // is DT02 a click on payType1 only shows a toast and leaves the selection unchanged.
        views[0].setSelected(true);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparison is by reference, so this only applies when payType1 is passed to this
                // method, as initViews does.
                if (v == payType1 && deliverType.equals("DT02")) {
                    ToastUtil.show(context, "用户自提的情况下，无法货到付款");
                } else {
                    for (int i = 0; i < views.length; i++) {
                        views[i].setSelected(false);
                    }
                    v.setSelected(true);
                }
            }
        };
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(listener);
        }
    }

    // 绑定套餐数据
    private void bindPackageAttrs(List<WoStorePackageAttr> woStorePackageAttrs, TextView... views) {
        // Only the first three attributes are shown, because each package row has three attribute
        // views; any beyond index 2 cannot be chosen.
        for (int i = 0; i < woStorePackageAttrs.size(); i++) {
            // Views for indexes with no attribute keep whatever visibility the item layout gives
            // them.
            if (i < 3) {
                WoStorePackageAttr woStorePackageAttr = woStorePackageAttrs.get(i);
                views[i].setText(woStorePackageAttr.getAttributeName());
                views[i].setVisibility(View.VISIBLE);
            }
        }
        // The first attribute is pre-selected when any exist, so a package with attributes starts
        // with index 0 as its chosen value.
        if (woStorePackageAttrs.size() > 0) {
            views[0].setSelected(true);
        }
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on all three views, whatever the attribute count, so the group always has
                // at most one selected view.
                for (int i = 0; i < views.length; i++) {
                    views[i].setSelected(false);
                }
                v.setSelected(true);
            }
        };
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(listener);
        }
    }

    // --------------------------------------网络请求----------------------------------------//

    // 获取goods数据，获取商品ID
    private Response.Listener goodsListener = new Response.Listener() {
        // Volley hands the raw type to this listener; the cast to String depends on the request
        // being a StringRequest.
        @Override
        public void onResponse(Object response) {
        	handleGoodsResponse((String)response);
        }
        // Expects result.success, and on success result.dataSet.goodsList; a missing key raises
        // JSONException, which dismisses the dialog and goes to the app's data-exception handler.
        public void handleGoodsResponse(String response){
        	Log.v("", "goodsListener == " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // 请求失败
                if (!resultObject.getBoolean("success")) {
                    // A server-side failure ends the chain here, so no package request is made.
                    ToastUtil.show(context, resultObject.getString("errorMsg"));
                    LoadingDialog.dismissDialog(loadingDialog);
                } else {
                    JSONObject dataSetObject = resultObject.getJSONObject("dataSet");
                    JSONArray attArray = dataSetObject.getJSONArray("goodsList");

                    // Gson maps the JSON array into WoStoreGoods objects through the TypeToken's
                    // generic list type.
                    List<WoStoreGoods> goodsList = gson.fromJson(attArray.toString(),
                            new TypeToken<ArrayList<WoStoreGoods>>() {
                            }.getType());
                    // An empty list means the item is off sale: the user gets a toast and number
                    // selection stays disabled.
                    if (goodsList.size() < 1) {
                        ToastUtil.show(context, "该商品已下架");
                        LoadingDialog.dismissDialog(loadingDialog);
                    } else {
                        // Only the first goods item is used, and its goods_id drives both the
                        // package query and the order.
                        goods = goodsList.get(0);
                        goodsNameText.setText(goods.getGoods_name());
                        goodsDescText.setText(goods.getGoods_desc());
                        // Number selection is enabled only from this point, which guarantees goods
                        // is set before the selection screen or submission reads it.
                        selectPhoneLayout.setOnClickListener(WoStoreWriteOrderActivity.this);
                        // 获取套餐
                        final Map<String, String> params = new HashMap<String, String>();
                        // The packages request is chained here, and the loading dialog stays open
                        // until its response or error arrives.
                        params.put("url", "http://emarket.example/emarketopen/serviceInterface/order/OrderDispatch.json");
                        params.put("service", "getPackages");
                        params.put("good_id", goods.getGoods_id());

                        // Queued from inside the response callback, so packages always load after
                        // goods has been stored.
                        StringRequest request = new StringRequest(Request.Method.POST,
                                MyApplication.uris.requestUrl, packagesListener,
                                packagesErrorListener) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                return params;
                            }
                        };
                        requestQueue.add(request);
                    }
                }
            } catch (JSONException e) {
                // A parse failure ends the chain; the dialog is dismissed because no packages
                // request will follow.
                LoadingDialog.dismissDialog(loadingDialog);
                MyApplication.handleDataException(context, e);
            }
        }
    };

    /**
     * A network failure on the goods request ends start-up with an error toast, and number
     * selection stays disabled.
     */
    private Response.ErrorListener goodsErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // VolleyErrorMessages turns the VolleyError into text for the toast.
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            LoadingDialog.dismissDialog(loadingDialog);
        }
    };

    // 获取套餐数据
    private Response.Listener packagesListener = new Response.Listener() {
        // Same cast as the goods listener, based on the StringRequest that delivers this response.
        @Override
        public void onResponse(Object response) {
        	handlePackagesResponse((String)response);
        }
        // The dialog is dismissed first, so start-up loading ends whether the response succeeds,
        // fails or cannot be parsed.
        public void handlePackagesResponse(String response){
        	// Dismissing the shared dialog here closes the one that initData opened.
        	LoadingDialog.dismissDialog(loadingDialog);
            Log.v("", "response == " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject resultObject = jsonObject.getJSONObject("result");
                if (!resultObject.getBoolean("success")) {
                    ToastUtil.show(context, resultObject.getString("errorMsg"));
                } else {
                    JSONObject dataSetObject = resultObject.getJSONObject("dataSet");
                    JSONArray attArray = dataSetObject.getJSONArray("packages");

                    // Replaces the packages list, while attrViewGroups below is only added to, so
                    // the two lists line up only when this runs once.
                    packages = gson.fromJson(attArray.toString(),
                            new TypeToken<ArrayList<WoStorePackage>>() {
                            }.getType());

                    // For each package, inflates one row, adds it to packageLayout, fills in name
                    // and description, and records its three attribute views in order.
                    for (int i = 0; i < packages.size(); i++) {
                        WoStorePackage pkg = packages.get(i);
                        // Inflated with no parent and attached right after by addView, so the row
                        // takes the container's default layout params.
                        View convertView = getLayoutInflater().inflate(R.layout.wostore_selected_package_item, null);
                        // Views are appended in package order, so the visual order matches the
                        // index order used by the package string.
                        packageLayout.addView(convertView);
                        TextView packageShowName = (TextView) convertView.findViewById(R.id.tvPackageShowName);
                        TextView packageDescription = (TextView) convertView.findViewById(R.id.tvPackageDescription);
                        List<TextView> attrViewGroup = new ArrayList<TextView>();
                        TextView attr0 = (TextView) convertView.findViewById(R.id.tvAttributeName0);
                        TextView attr1 = (TextView) convertView.findViewById(R.id.tvAttributeName1);
                        TextView attr2 = (TextView) convertView.findViewById(R.id.tvAttributeName2);
                        packageShowName.setText(pkg.getShowName());
                        packageDescription.setText(pkg.getDescription());

                        attrViewGroup.add(attr0);
                        attrViewGroup.add(attr1);
                        attrViewGroup.add(attr2);

                        // Binds the labels and the single-selection behaviour for this package's
                        // attributes to the three views just found.
                        bindPackageAttrs(pkg.getPackageAttrs(), attr0, attr1, attr2);

                        // Added after packages is set, keeping index i of attrViewGroups paired
                        // with index i of packages.
                        attrViewGroups.add(attrViewGroup);
                    }
                }
            } catch (JSONException e) {
                // The dialog was already dismissed at the top of this handler, so only the
                // data-exception handler runs here.
                MyApplication.handleDataException(context, e);
            }
        }
    };

    /**
     * A failure here leaves packages null and attrViewGroups empty, so submitting sends no
     * packages key.
     */
    private Response.ErrorListener packagesErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            LoadingDialog.dismissDialog(loadingDialog);
        }
    };

    // 订单确定
    private Response.Listener orderConfirmListener = new Response.Listener() {
        // Same String cast as the other listeners, matching the order StringRequest.
        @Override
        public void onResponse(Object response) {
			handleOrderConfirmResponse((String)response);
        }
        // On success the dataSet object is parsed into WoStoreOrderPay and passed to the payment
        // screen; on failure the server's errorMsg is shown.
        public void handleOrderConfirmResponse(String response){
        	Logger.e("", "==orderConfirmListener====" + response);
        	// The dialog is closed before parsing, so it goes away on success, on server failure
        	// and on a parse error.
        	LoadingDialog.dismissDialog(loadingDialog);
    		try {
    			JSONObject jsonObject = new JSONObject(response);
                JSONObject resultObject = jsonObject.getJSONObject("result");
                // 请求失败
                if (!resultObject.getBoolean("success")) {
                    ToastUtil.show(context, resultObject.getString("errorMsg"));
                } else {
                	JSONObject dataSetObject = resultObject.getJSONObject("dataSet");
                    // The whole dataSet object, rather than one field inside it, maps onto
                    // WoStoreOrderPay.
                    WoStoreOrderPay orderPay = gson.fromJson(dataSetObject.toString(), WoStoreOrderPay.class);
                    Intent intent = new Intent(activity, WoStoreOrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("woStoreOrderPay", orderPay);
                    intent.putExtras(bundle);
                    // Uses requestPayResult, so a RESULT_OK from the payment screen reaches the
                    // branch in onActivityResult that closes this form.
                    startActivityForResult(intent, requestPayResult);
                }
    		} catch (JSONException e) {
    			MyApplication.handleDataException(context, e);
    		}
        }
    };

    /**
     * A timeout or other network failure on the order request is shown once; with zero retries
     * configured, the order is not sent again.
     */
    private Response.ErrorListener orderConfirmErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            LoadingDialog.dismissDialog(loadingDialog);
        }
    };
}
