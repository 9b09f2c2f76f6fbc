/*
 * Drives a password-reset screen: the user enters a phone number, asks the server for a
 * verification code, then submits that code with a new password typed twice. Each request runs as
 * an AsyncHttpPost on the base class's thread pool. Its parser reduces the JSON reply to the
 * "result" string, and its callback turns that string into a message code posted to handler, which
 * shows a toast and updates views. A separate LimiteRunnable thread posts a countdown to mHandler,
 * which relabels the get-code button each second. runnable must be set by a get-code click before
 * handler receives NOT_REGISTER or FAIL, because those cases stop it.
 */
package com.telvorix.app.ui.mywgo.user;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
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

public class UserForgetPwdActivity2 extends AppBaseActivity implements View.OnClickListener {
	/**
	 * Codes 0–2 answer the code request and codes 3–6 answer the reset request. All of them, plus
	 * -1, go through the same handler, so their values must stay distinct.
	 */
	private final int NOT_REGISTER = 0;
	private final int FAIL = 1;
	private final int SUCCESS = 2;

	private static final int RESET_FAIL = 3;
	private static final int RESET_SUCCESS = 4;
	private static final int RESET_WRONG_CODE = 5;
	private static final int RESET_UNREGIST = 6;

	private final int NETWORK_REQUEST_IOEXCEPTION_CODE = -1;

	EditText mEtPhone;

	private EditText mEtMmsCode;

	Button mBtnGetCode;

	private Button btn_ok_user_register;

	LoadingDialog progressDialog;

	/**
	 * Countdown length in seconds. At 1000 ms per tick, the get-code button stays locked for about
	 * 120 s.
	 */
	private static final int TIME_LIMITE = 120;
	private static final int MILLIONSECONDE = 1000;

	LimiteRunnable runnable;

	private ImageView mIvClearPhone;
	private ImageView mIvClearMmsCode;
	private ImageView mIvClearPwd;
	private ImageView mIvClearPwd_again;
	private EditText mEtPwd;

	private EditText mEtPwd_makesure;

	private ImageButton mImageButtonGoBack;
	private TextView mTvTitle;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_user_forgetpwd2;
	}

	@Override
	protected void initViews() {
		mEtPhone = (EditText) findViewById(R.id.et_name_user_register);
		mIvClearPhone = (ImageView) findViewById(R.id.iv_clear_phone_register);
		mEtPhone.addTextChangedListener(new MyTextWatcher(mIvClearPhone, R.id.et_name_user_register));
		mIvClearPhone.setOnClickListener(this);
		mBtnGetCode = (Button) findViewById(R.id.btn_getcode_register);
		btn_ok_user_register = (Button) findViewById(R.id.btn_ok_user_register);

		mEtMmsCode = (EditText) findViewById(R.id.et_mms_yanzhengma_user_register);
		mIvClearMmsCode = (ImageView) findViewById(R.id.iv_clear_mms_yanzhengma_register);
		mIvClearMmsCode.setOnClickListener(this);
		mEtMmsCode.addTextChangedListener(new MyTextWatcher(mIvClearMmsCode, R.id.et_mms_yanzhengma_user_register));

		mEtPwd = (EditText) findViewById(R.id.et_psw_user_register);
		mIvClearPwd = (ImageView) findViewById(R.id.iv_clear_pwd_register);
		mIvClearPwd.setOnClickListener(this);
		mEtPwd.addTextChangedListener(new MyTextWatcher(mIvClearPwd, R.id.et_psw_user_register));

		mEtPwd_makesure = (EditText) findViewById(R.id.et_psw_again_user_register);
		mIvClearPwd_again = (ImageView) findViewById(R.id.iv_clear_pwd_register_again);
		mIvClearPwd_again.setOnClickListener(this);
		mEtPwd_makesure.addTextChangedListener(new MyTextWatcher(mIvClearPwd_again, R.id.et_psw_again_user_register));

		mImageButtonGoBack = (ImageButton) findViewById(R.id.ib_left_title);
		mImageButtonGoBack.setOnClickListener(this);
		mImageButtonGoBack.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) findViewById(R.id.tv_title_name_title);
		mTvTitle.setText(R.string.forget_pwd);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Handles the get-code and confirm buttons, which are given no listener in initViews. For a
	 * valid number, the get-code button is disabled and the countdown started before the request
	 * is sent, so another tap cannot start a second request while the button is locked.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
			case R.id.btn_getcode_register:
				String num = mEtPhone.getText().toString().trim();
				if (CommonUtils.isPhoneNumber(num)) {
					mBtnGetCode.setEnabled(false);

					runnable = new LimiteRunnable();
					new Thread(runnable).start();

					requestCode(num);
				} else {
					ToastUtil.show(this, R.string.plear_enter_the_right_phone_number);
				}
				break;
			case R.id.btn_ok_user_register:
				requestRegister();
				break;
		}

	}

	/**
	 * run posts i-1 for i from 120 down to 1, so mHandler sees 119, 118 … 0 one second apart, and
	 * the final 0 re-enables the button. After stopThread, the next loop pass posts 0 and exits,
	 * which also restores the button; this can lag by up to a second while the thread sleeps.
	 */
	class LimiteRunnable implements Runnable {

		/**
		 * volatile so that a stopThread call from the main thread is seen by the counting thread.
		 */
		private volatile boolean flag = true;

		public void stopThread() {
			flag = false;
		}

		@Override
		public void run() {
			for (int i = TIME_LIMITE; i > 0; i--) {
				if (flag) {
					Message message = mHandler.obtainMessage(i - 1);
					mHandler.sendMessage(message);

					try {
						Thread.sleep(MILLIONSECONDE);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				} else {
					// 线程停止
					Message message = mHandler.obtainMessage(0);
					mHandler.sendMessage(message);
					break;
				}
			}
		}
	}

	/**
	 * Checks run in order: phone format, a non-empty code, a length of 6–20 via checkpassword,
	 * then both trimmed password fields being equal. The first failure shows a toast and nothing
	 * is sent.
	 */
	private void requestRegister() {
		String phone = mEtPhone.getText().toString().trim();
		if (CommonUtils.isPhoneNumber(phone)) {

			String code = mEtMmsCode.getText().toString().trim();

			if (!TextUtils.isEmpty(code)) { // the server checks the code
				if (checkpassword(mEtPwd)) {
					if (mEtPwd.getText().toString().trim().equals(mEtPwd_makesure.getText().toString().trim())) {
						sendRequestRegister(phone, mEtPwd.getText().toString().trim(), code);
					} else {
						ToastUtil.show(this, R.string.toast_rep_pwd_not_the_same);
					}
				}
				
				
			} else {
				ToastUtil.show(this, R.string.error_yanzhengma);
			}
		} else {
			ToastUtil.show(this, R.string.plear_enter_the_right_phone_number);
		}

	}

	/**
	 * Shows a loading dialog and posts the code, trimmed password and phone number. The parser
	 * dismisses the dialog and returns the "result" string, or null if the JSON is unreadable.
	 * Null and "fail" both become RESET_FAIL. A result string not listed below posts no message,
	 * so the user sees no toast.
	 */
	private void sendRequestRegister(final String phone, final String pwd, final String code) {
		progressDialog = new LoadingDialog(mContext);
		progressDialog.show();

		Map<String, String> params = new HashMap<String, String>();

		params.put("code", code);
		params.put("password", pwd);
		params.put("phonenumber", phone);
		final AsyncHttpPost request = new AsyncHttpPost(MyApplication.uris.resetPasswordUrl, params, new AsyncBaseRequest.ResponseParser() {
			@Override
			public Object parse(String response) {
				LoadingDialog.dismiss(progressDialog);
				String result = null;
				try {
					JSONObject json = new JSONObject(response);
					result = json.getString("result");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		}, new AsyncBaseRequest.ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				String dataJson = (String) result;

				if (dataJson == null || dataJson.equals("fail")) {

					refresh(RESET_FAIL, null);

				} else if (dataJson.equals("success")) {

					refresh(RESET_SUCCESS, "turn");

				} else if (dataJson.equals("wrong_code")) {

					refresh(RESET_WRONG_CODE, "turn");

				} else if (dataJson.equals("Unregist")) {

					refresh(RESET_UNREGIST, "turn");

				}
			}

			// Wraps the code in a Message for handler. handler never reads obj, so the "turn"
			// payloads have no effect there.
			private void refresh(int code, Object data) {
				Message msg = new Message();
				msg.what = code;
				msg.obj = data;
				handler.sendMessage(msg);

			}

			// Dismisses the dialog and queues two messages, so the network-error toast is followed
			// by the reset-failure toast.
			@Override
			public void onFail() {
				LoadingDialog.dismiss(progressDialog);
				handler.sendEmptyMessage(NETWORK_REQUEST_IOEXCEPTION_CODE);
				refresh(RESET_FAIL, null);

			}
		});
		mDefaultThreadPool.execute(request);
		mAsyncRequests.add(request);
	}

	/**
	 * Works on the trimmed text and returns true only for lengths 6 to 20 inclusive. For example,
	 * "abc12" (5 characters) fails with a toast, 20 characters pass, and 21 characters fail.
	 */
	private boolean checkpassword(EditText pwdEdt) {
		boolean flag = false;
		String pwdStr = pwdEdt.getText().toString().trim();

		if (pwdStr.length() < 6) {
			ToastUtil.show(this, "密码不能少于6位");
		} else if (pwdStr.length() > 20) {
			ToastUtil.show(this, "密码不能多于20位");
		} else {
			flag = true;
		}

		return flag;

	}

	/**
	 * If the reply is unreadable, the parser returns an empty map, and onSuccess treats that as
	 * FAIL.
	 */
	private void requestCode(final String num) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phonenumber", num);
		final AsyncHttpPost request = new AsyncHttpPost(MyApplication.uris.forgetPwdCodeUrl, params, new AsyncBaseRequest.ResponseParser() {
			@Override
			public Object parse(String response) {
				Map<String, String> data = new HashMap<String, String>();
				Log.v("", "===========");
				try {
					JSONObject json = new JSONObject(response);
					String result = json.getString("result");
					data.put("result", result);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return data;
			}
		}, new AsyncBaseRequest.ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				Map<String, String> dataMap = (Map<String, String>) result;
				if (dataMap != null && !dataMap.isEmpty()) {
					String dataJson = (String) dataMap.get("result");

					// Only "fail" and "success" get their own codes. "not_register", "not_user"
					// and any other string all become NOT_REGISTER. SUCCESS leaves the countdown
					// running, so the button stays locked until it reaches 0.
					if (dataJson.equals("fail")) {

						refresh(FAIL, null);

					} else if (dataJson.equals("success")) {

						refresh(SUCCESS, null);

					} else if (dataJson.equals("not_register")) {

						refresh(NOT_REGISTER, null);

					} else if (dataJson.equals("not_user")) {

						refresh(NOT_REGISTER, null);

					} else {

						refresh(NOT_REGISTER, null);

					}

				} else {
					refresh(FAIL, null);
				}

			}

			private void refresh(int code, Object data) {
				Message msg = new Message();
				msg.what = code;
				msg.obj = data;
				handler.sendMessage(msg);

			}

			// Shows the network toast, then FAIL re-enables the button and stops the countdown so
			// the user can retry.
			@Override
			public void onFail() {
				handler.sendEmptyMessage(NETWORK_REQUEST_IOEXCEPTION_CODE);
				refresh(FAIL, null);
			}
		});
		mDefaultThreadPool.execute(request);
		mAsyncRequests.add(request);
	}

	/**
	 * Created without an explicit Looper, so it uses the looper of the thread that constructs the
	 * activity. View updates in these cases therefore happen there, not on the request threads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case NETWORK_REQUEST_IOEXCEPTION_CODE:
					ToastUtil.show(mContext, R.string.NETWORK_REQUEST_IOEXCEPTION_CODE);
					break;
				case NOT_REGISTER:
					ToastUtil.show(mContext, "该用户尚未注册");
					mBtnGetCode.setEnabled(true);
					runnable.stopThread();
					break;
				case FAIL:
					ToastUtil.show(mContext, "获取验证码失败");
					mBtnGetCode.setEnabled(true);
					runnable.stopThread();
					break;
				case SUCCESS:
					Log.v("", "=====用户获取验证码成功======");
					ToastUtil.show(mContext, "验证码正发往您的手机...");

					break;
				case RESET_FAIL:
					ToastUtil.show(mContext, "重置失败，请重新尝试");
					break;
				// Stores a User carrying only the phone number in the application object, then
				// closes the screen.
				case RESET_SUCCESS:
					User user = new User();
					user.setPhoneNumber(mEtPhone.getText().toString().trim());
					((MyApplication) getApplication()).updateUser(user);
					ToastUtil.show(mContext, "重置成功，请登录");
					finish();
					break;
				case RESET_WRONG_CODE:
					ToastUtil.show(mContext, "验证码错误");
					break;
				case RESET_UNREGIST:
					ToastUtil.show(mContext, "该用户尚未注册");
					break;
			}
		}
	};

	/**
	 * msg.what is the number of seconds left; the first label reads "倒数 119 秒". Zero restores the
	 * original text and re-enables the button.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mBtnGetCode.setEnabled(true);
				mBtnGetCode.setText("获取验证码");
			} else {
				mBtnGetCode.setText("倒数 " + msg.what + " 秒");
			}
		};
	};

	/**
	 * Shows the clear icon only while its field holds text.
	 */
	private class MyTextWatcher implements TextWatcher {
		private ImageView ivclear;
		private int etId;

		public MyTextWatcher(ImageView ivclear, int etId) {
			this.ivclear = ivclear;
			this.etId = etId;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				ivclear.setVisibility(View.GONE);
			} else {
				ivclear.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Each clear icon empties its own field. That change fires the field's MyTextWatcher, which
	 * hides the icon again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
			case R.id.ib_left_title:
				finish();
				break;
		}
	}

	private void clearEditText(EditText et) {
		et.setText("");
	}

	/**
	 * Stops the countdown so its thread exits at the next pass instead of counting on after the
	 * screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (runnable != null) {
			runnable.stopThread();
		}
		super.onDestroy();
	}
}
