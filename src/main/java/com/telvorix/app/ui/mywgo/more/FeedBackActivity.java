/*
 * Collects feedback text and posts it to the server. Submitting trims the text, shows a progress
 * dialog and sends the content through AsyncRequestSender, adding the current user's UID when one
 * is signed in. The handler field receives the reply, closes the dialog and reads the JSON reply.
 * It closes the screen only when "result" is "success". A title-bar button opens the dialer with a
 * fixed number.
 */
package com.telvorix.app.ui.mywgo.more;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.User;
import com.telvorix.app.net.AsyncRequestSender;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AppBaseActivity {

    /**
     * These are compile-time constants, so the handler's switch can use them as case labels; the
     * sender is told to tag replies with whatSuccess or whatError.
     */
    private final int whatSuccess = 1;
    private final int whatError = -1;
    private final int whatFailure = -1;

    private Button btnSubmit;
    private EditText etContent; // 反馈内容

    /**
     * Created on each submit and dismissed by the handler when the reply arrives.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    ImageButton ibRightTitle;

    @Override
    protected void initViews() {
        setTitleText(R.string.feedback_title);

        ibRightTitle = (ImageButton) findViewById(R.id.ib_right_title);
        ibRightTitle.setImageResource(R.drawable.icom_fankui_dianhua_bg);
        ibRightTitle.setVisibility(View.VISIBLE);
        ibRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + "000-00000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });

        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit = (Button) this.findViewById(R.id.btn_Submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        etContent = (EditText) this.findViewById(R.id.et_feedback_content);
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any typed character enables submit, spaces included; submitFeedback trims, so "
                // " enables the button but sends nothing.
                if (s.toString().length() > 0) {
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void submitFeedback() {

        String content = etContent.getText().toString().trim();

        if (!TextUtils.isEmpty(content)) {

            // Indeterminate and not cancelable, so it stays until the handler dismisses it.
            progressDialog = ProgressDialog.show(this, "提交中...", "请等待", true, false);

            Map<String, String> params = new HashMap<String, String>();

            User user = ((MyApplication) getApplication()).getCurrentUser();
            // With no signed-in user the request carries only "content".
            if (user != null)
                params.put("UID", user.getUID() + "");

            params.put("content", content);

            // The handler expects msg.what to be whatSuccess or whatError and, for success, the
            // response body as a String in msg.obj.
            new AsyncRequestSender(netManager, requests, handler).send(MyApplication.uris.feedbackUrl, params, whatSuccess, whatError);
        }
    }

    /**
     * Built on the main thread, so replies are handled where dialogs and toasts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            progressDialog.dismiss();
            progressDialog.cancel();

            switch (msg.what) {
                case whatSuccess:
                    String result = (String) msg.obj;
                    JSONObject jObject = null;
                    try {
                        jObject = new JSONObject(result);
                        String res = jObject.getString("result");
                        // For example, {"result":"success"} shows thanks and finishes; any other
                        // value, a missing key or a non-JSON body ends in the retry toast.
                        if (res.equals("success")) {

                            ToastUtil.showToast(FeedBackActivity.this, "反馈成功，感谢您的建议");

                            finish();
                        } else {

                            ToastUtil.showToast(FeedBackActivity.this, "操作失败，请重新尝试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(FeedBackActivity.this, "操作失败，请重新尝试");
                    }

                    break;

                case whatError:

                    ToastUtil.showToastById(FeedBackActivity.this, R.string.NETWORK_REQUEST_IOEXCEPTION_CODE);
                    break;
            }
        }

        ;

    };

}
