/*
 * Submits an application for a supermarket membership card for the current user, optionally bound
 * to an existing in-store member number. The base activity calls getLayoutId and then initViews,
 * which reads the user from the application and the market from the "superMarket" intent extra. It
 * then wires the checkbox and the confirm button. Confirming builds form parameters, shows a
 * loading dialog and queues a Volley POST. The two listener fields dismiss that dialog and report
 * the server's result code or the network error. A success sets RESULT_OK and closes the screen.
 */
package com.telvorix.app.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperMarketApplicationVipActivity extends AbsListViewBaseActivity {

    private TextView phoneText;
    /**
     * Section holding the member-number input; its visibility follows the checkbox state.
     */
    private LinearLayout shitiShopLayout;
    private EditText vipNumberEdit;
    private Button confirmButton;
    private ImageView checkBox;

    /**
     * A new dialog is created on each submit, and both listeners dismiss whichever one is current.
     */
    private LoadingDialog loadingDialog;
    private User user;
    private SuperMarket superMarket;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supermarket_application_vip;
    }

    @Override
    protected void initViews() {
        setTitle("申请超市会员卡");
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperMarketApplicationVipActivity.this.finish();
            }
        });

        user = ((MyApplication) context.getApplicationContext()).getCurrentUser();
        superMarket = (SuperMarket) getIntent().getSerializableExtra("superMarket");

        phoneText = (TextView) findViewById(R.id.tvNumber);
        phoneText.setText(user.getPhoneNumber());
        shitiShopLayout = (LinearLayout) findViewById(R.id.ll_shitiShop);
        vipNumberEdit = (EditText) findViewById(R.id.et_vipNumber);
        confirmButton = (Button) findViewById(R.id.btn_queding);
        checkBox = (ImageView) findViewById(R.id.checkbox);
        // Markets that import in-store members start with binding turned on. Otherwise the
        // checkbox is disabled and the section hidden, so no "ID" can ever be sent for that
        // market.
        if (superMarket.isImportMarketVip()) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
            checkBox.setEnabled(false);
            shitiShopLayout.setVisibility(View.GONE);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling flips the selected state and shows or hides the section to match, so a
                // later submit includes "ID" only while the section is visible.
                checkBox.setSelected(!checkBox.isSelected());
                if (checkBox.isSelected()) {
                    shitiShopLayout.setVisibility(View.VISIBLE);
                } else {
                    shitiShopLayout.setVisibility(View.GONE);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UID, SMID and phone are always sent. "ID" is added only when binding is on and
                // the entry passes CommonUtils.isPhoneNumber. A failed check returns before the
                // dialog is shown, so no request is made.
                final Map<String, String> params = new HashMap<>();
                params.put("UID", user.getUID());
                params.put("SMID", superMarket.getSMID());
                params.put("phone", user.getPhoneNumber());
                if (checkBox.isSelected()) {
                    String phoneNumber = vipNumberEdit.getText().toString();
                    if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                        ToastUtil.showToast(context, "请输入正确的手机号码");
                        return;
                    }
                    params.put("ID", phoneNumber);
                }

                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();

                // Overriding getParams makes Volley send the map as a form-encoded POST body; the
                // map is final so the anonymous request can capture it.
                StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.applySuperMarketVipUrl, responseListener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return params;
                    }
                };
                requestQueue.add(request);
            }
        });
    }

    /**
     * Nothing to load here; all setup happens in initViews from the intent and the application.
     */
    @Override
    protected void initData() {

    }

    /**
     * The listener is built as a field initializer, so it exists before initViews can queue any
     * request. It always dismisses the dialog first. Only "success" closes the screen; the other
     * listed codes show a specific toast, and an unlisted value shows nothing.
     */
    private Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            LoadingDialog.dismissDialog(loadingDialog);
            try {
                JSONObject object = new JSONObject(response);
                String result = object.getString("result");
                if (result.equals("success")) {
                    ToastUtil.showToast(context, "申请成功，正在审核中");
                    SuperMarketApplicationVipActivity.this.setResult(RESULT_OK);
                    SuperMarketApplicationVipActivity.this.finish();
                } else if (result.equals("fail")) {
                    ToastUtil.showToast(context, "申请失败");
                } else if (result.equals("registered")) {
                    ToastUtil.showToast(context, "申请失败，已被注册");
                } else if (result.equals("not_user")) {
                    ToastUtil.showToast(context, "申请失败，用户不存在");
                } else if (result.equals("not_mall")) {
                    ToastUtil.showToast(context, "申请失败，商场不存在");
                } else if (result.equals("not_vipID")) {
                    ToastUtil.showToast(context, "申请失败，绑定的线下会员号不存在");
                } else if (result.equals("used")) {
                    ToastUtil.showToast(context, "申请失败，绑定的线下会员号已被绑定");
                }
            } catch (JSONException e) {
                // Covers a body that is not JSON or lacks the "result" key; getString throws in
                // both cases.
                MyApplication.handleDataException(context, e);
            }
        }
    };

    /**
     * Network or HTTP failures skip result parsing: the dialog is dismissed and Volley's error is
     * turned into a readable toast.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LoadingDialog.dismissDialog(loadingDialog);
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
        }
    };

}
