/*
 * Registers a new account by phone number: the user asks the server for an SMS code, types it with
 * a password twice, and a register request is posted only after local checks pass. Network work
 * runs as AsyncHttpPost tasks on the inherited mDefaultThreadPool and is tracked in
 * mAsyncRequests; their callbacks report back by posting what codes to the handler field, which
 * shows toasts and updates state. A LimiteRunnable on its own thread drives the countdown on the
 * get-code button through mHandler. A code request must succeed first, since its SUCCESS message
 * fills mCode, which registration compares against the typed code.
 */
package com.telvorix.app.ui.mywgo.user;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.User;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.net.AsyncBaseRequest;
import com.telvorix.app.net.AsyncHttpPost;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
@SuppressLint("HandlerLeak")
public class UserRegisterActivity extends AppBaseActivity implements
        OnClickListener {

    /**
     * Phone input; read by both request paths and again when a successful registration builds the
     * User.
     */
    EditText mEtPhone;
    private EditText mEtMmsCode, mEtPwd, mEtPwd_makesure;
    Button mBtnGetCode;
    private ImageView mIvClearPhone, mIvClearMmsCode, mIvClearPwd,
            mIvClearPwd_again;
    private ImageButton mImageButtonGoBack;
    private TextView mTvTitle;
    // 用户已注册
    private final int REGISTER = 0;
    // 失败
    private final int FAIL = 1;
    // 成功
    private final int SUCCESS = 2;
    // 验证码倒计时的常量
    private static final int MILLIONSECONDE = 1000; // 一秒钟
    /**
     * Countdown length in ticks of MILLIONSECONDE, so the button stays locked for about two
     * minutes unless a failure stops it early.
     */
    private static final int TIME_LIMITE = 120; // 倒计时120秒
    /**
     * Stays empty until a SUCCESS message stores the server's code; requestRegister refuses to
     * proceed while it is empty.
     */
    String mCode = ""; // 验证码

    /**
     * Enabled state follows the agreement checkbox set up in initViews.
     */
    Button btn_ok_user_register;

    // 注册失败
    private static final int RESET_FAIL = 3;
    // 注册成功
    private static final int RESET_SUCCESS = 4;
    /**
     * Created anew for each register request; dismissed either when the response is parsed or on
     * network failure.
     */
    LoadingDialog loadingDialog;

    /**
     * The what value for a network error toast; it is -1 so it differs from every other code (0 to
     * 4) handled by the handler field.
     */
    private final int NETWORK_REQUEST_IOEXCEPTION_CODE = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        // Each input is paired with a clear icon: the watcher shows the icon while the field has
        // text, and onClick empties the field.
        mEtPhone = (EditText) findViewById(R.id.et_name_user_register);
        mIvClearPhone = (ImageView) findViewById(R.id.iv_clear_phone_register);
        mEtPhone.addTextChangedListener(new MyTextWatcher(mIvClearPhone,
                R.id.et_name_user_register));
        mIvClearPhone.setOnClickListener(this);

        mBtnGetCode = (Button) findViewById(R.id.btn_getcode_register);

        btn_ok_user_register = (Button) findViewById(R.id.btn_ok_user_register);

        mEtMmsCode = (EditText) findViewById(R.id.et_mms_yanzhengma_user_register);
        mIvClearMmsCode = (ImageView) findViewById(R.id.iv_clear_mms_yanzhengma_register);
        mIvClearMmsCode.setOnClickListener(this);
        mEtMmsCode.addTextChangedListener(new MyTextWatcher(mIvClearMmsCode,
                R.id.et_mms_yanzhengma_user_register));

        mEtPwd = (EditText) findViewById(R.id.et_psw_user_register);
        mIvClearPwd = (ImageView) findViewById(R.id.iv_clear_pwd_register);
        mIvClearPwd.setOnClickListener(this);
        mEtPwd.addTextChangedListener(new MyTextWatcher(mIvClearPwd,
                R.id.et_psw_user_register));

        mEtPwd_makesure = (EditText) findViewById(R.id.et_psw_again_user_register);
        mIvClearPwd_again = (ImageView) findViewById(R.id.iv_clear_pwd_register_again);
        mIvClearPwd_again.setOnClickListener(this);
        mEtPwd_makesure.addTextChangedListener(new MyTextWatcher(
                mIvClearPwd_again, R.id.et_psw_again_user_register));

        mImageButtonGoBack = (ImageButton) findViewById(R.id.ib_left_title);
        mImageButtonGoBack.setOnClickListener(this);
        mImageButtonGoBack.setVisibility(View.VISIBLE);

        mTvTitle = (TextView) findViewById(R.id.tv_title_name_title);
        mTvTitle.setText(R.string.user_register);
        // The agreement checkbox starts selected, matching the register button's initial enabled
        // state.
        final Button button = (Button) findViewById(R.id.checkbox);
        button.setSelected(true);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flip the selection, then enable registration only while the agreement is
                // selected.
                button.setSelected(!button.isSelected());
                if (button.isSelected()) {
                    btn_ok_user_register.setEnabled(true);

                } else {
                    btn_ok_user_register.setEnabled(false);
                }
            }
        });
        TextView tv_content1 = (TextView) findViewById(R.id.tvUserAgreement);
        // setFlags replaces the paint flags outright, so the text keeps only underline and
        // anti-aliasing.
        tv_content1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);

        tv_content1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uris.startActivity(mContext, UserRegisterAgreementActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Handles three button ids by switch; it is not registered as a listener in initViews.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode_register:
                String phoneNum = mEtPhone.getText().toString().trim();
                if (CommonUtils.isPhoneNumber(phoneNum)) {
                    // Lock the button before starting the countdown; it is unlocked by the
                    // countdown reaching 0 or by a REGISTER or FAIL reply.
                    mBtnGetCode.setEnabled(false);// 禁止重复点击
                    runnable = new LimiteRunnable();
                    new Thread(runnable).start(); // 倒计时
                    // The countdown thread and the request start together, so the count runs even
                    // while the server has not answered.
                    requestCode(phoneNum);
                } else {
                    ToastUtil.show(UserRegisterActivity.this,
                            R.string.plear_enter_the_right_phone_number);
                }
                break;
            case R.id.btn_ok_user_register:
                requestRegister();
                break;
            case R.id.btn_agin_getcode_register:
                // Sends the phone text as is, without the format check, button lock or countdown
                // used by the first button.
                requestCode(mEtPhone.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order and shows one toast for the first failed check: phone format,
     * typed code equal to the stored mCode, password length, then both passwords equal.
     */
    private void requestRegister() {
        String mPhone = mEtPhone.getText().toString().trim();
        if (CommonUtils.isPhoneNumber(mPhone)) {
            if (!TextUtils.isEmpty(mCode)
                    && mEtMmsCode.getText().toString().trim().equals(mCode)) {
                if (checkpassword(mEtPwd)) {
                    if (mEtPwd.getText().toString().trim()
                            .equals(mEtPwd_makesure.getText().toString().trim())) {
                        // Called with an empty name, so the username parameter is posted as an
                        // empty string.
                        sendRequestRegister(mPhone, mEtPwd.getText().toString()
                                .trim(), "");
                    } else {
                        ToastUtil.show(UserRegisterActivity.this,
                                R.string.toast_rep_pwd_not_the_same);
                    }
                }
            } else {
                ToastUtil.show(UserRegisterActivity.this,
                        R.string.error_yanzhengma);
            }
        } else {
            ToastUtil.show(UserRegisterActivity.this,
                    R.string.plear_enter_the_right_phone_number);
        }
    }

    /**
     * 发送注册请求
     *
     * @param phone    电话号码
     * @param password 密码
     * @param name     用户名
     */
    private void sendRequestRegister(String phone, String password,
                                     final String name) {

        // Shows the loading dialog for the life of the request.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        params.put("phonenumber", phone);
        AsyncHttpPost loginPost = new AsyncHttpPost(MyApplication.uris.registerUrl,
                params, new AsyncBaseRequest.ResponseParser() {

            @Override
            public Object parse(String response) {
                // The dialog is dismissed as soon as a response arrives, before its body is
                // examined.
                LoadingDialog.dismissDialog(loadingDialog);
                String result = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // If the body is not JSON or lacks result, the exception is printed and null
                    // is returned, which onSuccess treats as failure.
                    result = json.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, new AsyncBaseRequest.ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                String result = (String) data;

                // Null or "fail" posts RESET_FAIL and "success" posts RESET_SUCCESS; any other
                // value posts nothing.
                if (result == null || result.equals("fail")) {// 注册失败
                    refresh(RESET_FAIL, null);

                } else if (result.equals("success")) {// 注册成功
                    refresh(RESET_SUCCESS, "turn");
                }
            }

            @Override
            public void onFail() {
                LoadingDialog.dismissDialog(loadingDialog);
                // Two messages are queued, so a network failure shows the network toast followed
                // by the register-failed toast.
                handler.sendEmptyMessage(NETWORK_REQUEST_IOEXCEPTION_CODE);
                refresh(RESET_FAIL, null);
            }

            // Wraps a what code and optional string into a Message for the handler field, which
            // processes it on the thread that owns that handler.
            private void refresh(int tag, String result) {
                Message msg = new Message();
                msg.what = tag;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        // Runs the post on the shared pool and records it in mAsyncRequests.
        mDefaultThreadPool.execute(loginPost);
        mAsyncRequests.add(loginPost);
    }

    /**
     * 密码长度检查
     */
    private boolean checkpassword(EditText mEt) {
        // Accepts a trimmed length from 6 to 20 inclusive: 5 characters toasts too short, 20
        // passes, 21 toasts too long.
        boolean CHEACKPASSWORD = false;
        if (mEt.getText().toString().trim().length() < 6) {
            ToastUtil.show(UserRegisterActivity.this, "密码不能少于6位");
        } else if (mEt.getText().toString().trim().length() > 20) {
            ToastUtil.show(UserRegisterActivity.this, "密码不能多于20位");
        } else {
            CHEACKPASSWORD = true;
        }
        return CHEACKPASSWORD;
    }

    /**
     * Background countdown that posts one mHandler message per second, carrying the remaining
     * seconds as the what value.
     */
    class LimiteRunnable implements Runnable {
        /**
         * Volatile so stopThread on the main thread is seen by the loop on the countdown thread.
         */
        private volatile boolean flag = true; // 刷新线程的标志位

        public void stopThread() {
            flag = false;
        }

        @Override
        public void run() {
            int time = TIME_LIMITE;
            while (time > 0) {// 判断是否超过限制时间
                if (flag) {
                    // Decrement before posting: with 120 the first message is 119 and the last is
                    // 0, so the button shows 119 down to 1 and then resets.
                    int i = --time;
                    Message message = mHandler.obtainMessage(i);
                    mHandler.sendMessage(message);
                    try {
                        // Sleep one second between ticks; an interrupt is printed and the loop
                        // just continues.
                        Thread.sleep(MILLIONSECONDE);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Once stopped, post 0 so mHandler resets the button text, then leave the
                    // loop; the stop takes effect only after the current sleep ends.
                    Message message = mHandler.obtainMessage(0);
                    mHandler.sendMessage(message);
                    break;
                }
            }
        }
    }

    /**
     * 请求结果处理
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each what value is one outcome of a code or register request, posted from the
            // request callbacks.
            switch (msg.what) {
                case NETWORK_REQUEST_IOEXCEPTION_CODE:
                    ToastUtil.show(UserRegisterActivity.this, R.string.NETWORK_REQUEST_IOEXCEPTION_CODE);
                    break;
                case REGISTER:// 用户已经注册
                    ToastUtil.show(UserRegisterActivity.this, "该用户已经被注册");
                    // A failed code request unlocks the button and stops the countdown so the user
                    // can request again at once.
                    mBtnGetCode.setEnabled(true);
                    runnable.stopThread();
                    break;
                case FAIL:// 获取验证码失败
                    ToastUtil.show(UserRegisterActivity.this, "获取验证码失败");
                    mBtnGetCode.setEnabled(true);
                    runnable.stopThread();
                    break;
                case SUCCESS:// 获取验证码成功
                    // Keep the server's code for the comparison in requestRegister; the countdown
                    // is left running.
                    mCode = (String) msg.obj;
                    Log.v("", "=====用户获取验证码成功======");
                    ToastUtil.show(UserRegisterActivity.this, "验证码正发往您的手机...");
                    break;
                case RESET_FAIL:
                    ToastUtil.show(UserRegisterActivity.this, "注册失败，请重新尝试");
                    break;
                case RESET_SUCCESS:
                    // Only the phone number is set on the new User before it is passed to the
                    // application's updateUser; the screen then closes.
                    User _user = new User();
                    _user.setPhoneNumber(mEtPhone.getText().toString().trim());
                    ((MyApplication) getApplication()).updateUser(_user);
                    ToastUtil.show(UserRegisterActivity.this, "注册成功，请登录");
                    finish();
                    break;
                default:
                    break;
            }
        }

    };

    /***
     * 发送验证码
     */
    private void requestCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phone);
        AsyncHttpPost loginPost = new AsyncHttpPost(MyApplication.uris.verifyCodeUrl,
                params, new AsyncBaseRequest.ResponseParser() {

            @Override
            public Object parse(String response) {
                // Puts result into the map, plus code when result is "success"; a parse error
                // leaves the map empty.
                Map<String, String> map = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.getString("result");
                    if (result.equals("success")) {
                        // If result is "success" but code is missing, getString throws before
                        // result is stored, so the map stays empty and onSuccess reports FAIL.
                        String code = json.getString("code");
                        map.put("code", code);
                    }
                    map.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return map;
            }
        }, new AsyncBaseRequest.ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                Map<String, String> map = (Map<String, String>) data;
                // An empty map means the reply could not be read, so it is handled as FAIL.
                if (map == null || map.isEmpty()) {
                    refresh(FAIL, null);
                    return;
                } else {
                    String result = map.get("result");
                    // "registered", "fail" and "success" each map to a handler code; any other
                    // result value posts nothing and the countdown keeps running.
                    if (result.equals("registered")) {// 已注册
                        refresh(REGISTER, null);
                    } else if (result.equals("fail")) {// 失败
                        refresh(FAIL, null);
                    } else if (result.equals("success")) {// 成功
                        refresh(SUCCESS, map.get("code"));
                    }
                }
            }

            @Override
            public void onFail() {
                // Queues the network toast, then FAIL, which also unlocks the button and stops the
                // countdown.
                handler.sendEmptyMessage(NETWORK_REQUEST_IOEXCEPTION_CODE);
                refresh(FAIL, null);
            }

            private void refresh(int tag, String result) {
                Message msg = new Message();
                msg.what = tag;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
        mDefaultThreadPool.execute(loginPost);
        mAsyncRequests.add(loginPost);
    }

    /**
     * 倒计时handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 comes either from the last tick or from a stopped countdown; both restore the
            // button's label and enabled state.
            if (msg.what == 0) {
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setText("获取验证码");
            } else {
                mBtnGetCode.setText("倒数 " + msg.what + " 秒");
            }
        }
    };
    /**
     * Replaced each time the get-code button starts a new countdown; onDestroy and failure replies
     * stop the current one through it.
     */
    LimiteRunnable runnable;// 倒计时任务

    /**
     * EditText输入变化监听类，输入变化后控制清除按钮的显示
     */
    private class MyTextWatcher implements TextWatcher {
        private ImageView ivclear; // 根据输入内容的变化，来修改图片的显示
        private int etId;

        public MyTextWatcher(ImageView ivclear, int etId) {
            this.ivclear = ivclear;
            this.etId = etId;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Only the final text matters: the clear icon is visible exactly while the field is
         * non-empty.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                ivclear.setVisibility(View.GONE);
            } else {
                ivclear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left_title:
                // Back button in the title bar closes the screen.
                finish();
                break;
            case R.id.iv_clear_phone_register:
                clearEditText(mEtPhone);
                break;
            case R.id.iv_clear_mms_yanzhengma_register:
                clearEditText(mEtMmsCode);
                break;
            case R.id.iv_clear_pwd_register:
                clearEditText(mEtPwd);
                break;
            case R.id.iv_clear_pwd_register_again:
                clearEditText(mEtPwd_makesure);
                break;
            default:
                break;
        }
    }


    private void clearEditText(EditText mEt) {
        // Setting empty text fires the field's watcher, which hides the matching clear icon.
        mEt.setText("");
    }

    @Override
    protected void onDestroy() {
        if (runnable != null) {
            // Stop the countdown thread so it leaves its loop instead of counting down after the
            // screen is destroyed.
            runnable.stopThread();
        }
        super.onDestroy();
    }
}
