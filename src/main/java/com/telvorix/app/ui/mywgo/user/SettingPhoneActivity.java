/*
 * Runs the screen where a signed-in user changes their phone number. The new number and password
 * are checked locally, then the number, MD5 of the password and an SMS code go to the server. The
 * current number comes from the application's current user. Asking for a code disables the code
 * button and starts a CountdownTask on a background thread, which relabels the button once a
 * second through the main-thread handler. A failed code request stops the countdown early. A
 * successful change updates the in-memory user, broadcasts UPDATE_USER_PHONE and closes the
 * screen.
 */
package com.telvorix.app.ui.mywgo.user;

import android.content.Intent;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.HashUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPhoneActivity extends AbsListViewBaseActivity implements
		View.OnClickListener {

	private ImageButton ibBack;
	private Button btnSubmit;
	/**
	 * etPhone is a plain TextView that only shows the current number, filled in by initData.
	 */
	private TextView title, etPhone;
	private EditText etPassword, etnewPhone, etyanzhengma;
	private Button btnGetCode;
	private ImageView ivClearPwd, ivClearNewPhone, ivClearCode;
	/**
	 * Created in submitNewPhone; both request flows close whatever dialog this field holds when it
	 * is set.
	 */
	private LoadingDialog dialog;
	private final int defaultValue = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_phone;
	}

	@Override
	protected void initViews() {
		ibBack = (ImageButton) findViewById(R.id.ib_left_title);
		btnSubmit = (Button) findViewById(R.id.btn_Submit_new_phone);
		btnSubmit.setOnClickListener(this);
		ibBack.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.tv_title_name_title);
		title.setText(R.string.title_setting_phone);
		ibBack.setOnClickListener(this);
		etPhone = (TextView) findViewById(R.id.et_phone_settingphone);
		etPassword = (EditText) findViewById(R.id.et_password);
		etnewPhone = (EditText) findViewById(R.id.et_newphone_settingphone);
		etyanzhengma = (EditText) findViewById(R.id.et_yanzm_settingphone);
		btnGetCode = (Button) findViewById(R.id.btn_getcode_changephone);
		btnGetCode.setOnClickListener(this);
		ivClearPwd = (ImageView) findViewById(R.id.iv_clear_pwd);
		ivClearNewPhone = (ImageView) findViewById(R.id.iv_clear_newphone_change);
		ivClearCode = (ImageView) findViewById(R.id.iv_clear_yanzhengma_change);
		ivClearPwd.setOnClickListener(this);
		ivClearNewPhone.setOnClickListener(this);
		ivClearCode.setOnClickListener(this);
		etPassword.addTextChangedListener(new ClearButtonWatcher(ivClearPwd,
				null));
		// This watcher also shows or hides the get-code button, so the button is gone while the
		// new-number field is empty.
		etnewPhone.addTextChangedListener(new ClearButtonWatcher(
				ivClearNewPhone, btnGetCode));
		etyanzhengma.addTextChangedListener(new ClearButtonWatcher(
				ivClearCode, null));
	}

	@Override
	protected void initData() {
		MyApplication myApp = (MyApplication) getApplication();
		User user = myApp.getCurrentUser();
		if (user != null) {
			// With no current user, the field keeps its layout text.
			etPhone.setText(user.getPhoneNumber());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_left_title:
			finish();
			break;
		case R.id.btn_Submit_new_phone:
			submitNewPhone();
			break;
		case R.id.iv_clear_pwd:
			etPassword.setText("");
			break;
		case R.id.iv_clear_newphone_change:
			etnewPhone.setText("");
			break;
		case R.id.iv_clear_yanzhengma_change:
			etyanzhengma.setText("");
			break;
		case R.id.btn_getcode_changephone:
			requestCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order, and the first failure returns: password length, new-number
	 * format, same-as-current, then empty code. Only when all pass does it show the loading dialog
	 * and POST.
	 */
	private void submitNewPhone() {
		MyApplication myApp = (MyApplication) getApplication();
		User user = myApp.getCurrentUser();
		String newphone = etnewPhone.getText().toString().trim();
		String newpwd = etPassword.getText().toString().trim();
		// The hash is taken before validation, but checkPasswordLength reads the raw EditText, so
		// the length rule applies to the typed password, not the 32-character digest.
		newpwd = HashUtils.md5(newpwd);
		String code = etyanzhengma.getText().toString().trim();
		if (!CommonUtils.checkPasswordLength(etPassword)) {
			return;
		}
		if (!CommonUtils.isPhoneNumber(newphone)) {
			ToastUtil.show(SettingPhoneActivity.this, "请输入正确的新手机号码");
			return;
		} else if (newphone.equals(user.getPhoneNumber())) {
			ToastUtil.show(SettingPhoneActivity.this, "您要修改的号码与原号码相同，不能修改");
			return;
		} else if (code.length() == 0) {
			ToastUtil.show(SettingPhoneActivity.this, "验证码不能为空");
			return;

		} else {
			dialog = new LoadingDialog(context);
			dialog.show();
			// Captured by the getParams override below and sent as the form body of the POST.
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", newpwd);
			params.put("UID", user.getUID());
			params.put("newphone", newphone);
			params.put("code", code);
			final StringRequest request = new StringRequest(
					Method.POST,
					MyApplication.uris.changePhoneUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(final String response) {
							handleResponse(response);
						}

						public void handleResponse(String response) {
							LoadingDialog.close(dialog);
							try {
								// A reply without a "result" key throws JSONException and goes to
								// handleDataException. An unrecognised result value only closes
								// the dialog and leaves the screen open.
								JSONObject dataJson = new JSONObject(response);
								String result = dataJson.getString("result");
								if (result.equals("success")) {
									ToastUtil
											.show(SettingPhoneActivity.this,
													"修改成功，请下次登入时使用新的手机号码");
									// 修改本地保存的用户信息
									MyApplication myApp = (MyApplication) getApplication();
									// Changing the shared user object lets other screens read the
									// new number at once. The broadcast tells any registered
									// receiver to refresh.
									myApp.getCurrentUser().setPhoneNumber(newphone);
									Intent broadcastIntent = new Intent();
									broadcastIntent
											.setAction("UPDATE_USER_PHONE");
									sendBroadcast(broadcastIntent);
									finish();
								} else if (result.equals("error_password")) {
									ToastUtil.show(context, "密码错误");
								} else if (result.equals("error_code")) {
									ToastUtil.show(SettingPhoneActivity.this,
											"验证码错误");
								} else if (result.equals("registered")) {
									ToastUtil.show(SettingPhoneActivity.this,
											"手机号码已被注册");
								} else if (result.equals("not_user")) {
									ToastUtil.show(SettingPhoneActivity.this,
											"用户不存在");
								} else if (result.equals("fail")) {
									ToastUtil.show(context, "修改失败,请稍后再试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MyApplication.handleDataException(context, e);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network, timeout or HTTP errors end here. The dialog is closed so
							// the user can retry.
							LoadingDialog.close(dialog);
							ToastUtil.show(context,
									VolleyErrorMessages.getErrorMessage(error,
											context));
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = params;
					return map;
				}
			};
			requestQueue.add(request);
		}
	}

	/**
	 * Built on the activity's main thread, so handleMessage runs there and may touch the button. A
	 * what of 0 means the countdown ended or was stopped, and any other value is the seconds left.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				btnGetCode.setEnabled(true);
				btnGetCode.setText("获取验证码");
			} else {
				btnGetCode.setText("倒数 " + msg.what + " 秒");
			}
		};
	};

	/**
	 * Holds the most recent task only. Each code request replaces it, and the failure callbacks
	 * and onDestroy stop whichever task it points to.
	 */
	CountdownTask countdown;

	/**
	 * Only the new number's format is checked before the request. The button is disabled and the
	 * countdown started before the POST, so repeated taps cannot send a second request while one
	 * is pending.
	 */
	private void requestCode() {
		String newphone = etnewPhone.getText().toString().trim();
		MyApplication myApp = (MyApplication) getApplication();
		User user = myApp.getCurrentUser();
		if (!CommonUtils.isPhoneNumber(newphone)) {
			ToastUtil.show(SettingPhoneActivity.this, "请输入正确的新手机号码");
			return;
		} else {
			btnGetCode.setEnabled(false);
			countdown = new CountdownTask();
			new Thread(countdown).start();
			Map<String, String> params = new HashMap<String, String>();
			params.put("UID", user.getUID());
			params.put("newphone", newphone);
			final StringRequest request = new StringRequest(
					Method.POST,
					MyApplication.uris.newPhoneCodeUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(final String response) {
							handleResponse(response);
						}

						public void handleResponse(String response) {
							LoadingDialog.close(dialog);
							Log.v("", "response======" + response);
							try {
								JSONObject dataJson = new JSONObject(response);
								String result = dataJson.getString("result");
								// On success the countdown keeps running, so the button stays
								// disabled until it reaches 0.
								if (result.equals("success")) {
									ToastUtil.show(context, "验证码正发往您的手机...");
								} else {
									if (result.equals("fail")) {
										ToastUtil.show(context, "获取验证码失败");
									} else if (result.equals("not_user")) {
										ToastUtil.show(context, "用户不存在");
									} else if (result.equals("registered")) {
										ToastUtil.show(context,
												"手机号码已被注册");
									}
									// For any non-success result the button is re-enabled at once.
									// The stopped countdown still posts 0 within about a second,
									// which resets the label.
									btnGetCode.setEnabled(true);
									countdown.stop();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MyApplication.handleDataException(context, e);
								btnGetCode.setEnabled(true);
								countdown.stop();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LoadingDialog.close(dialog);
							ToastUtil.show(context,
									VolleyErrorMessages.getErrorMessage(error,
											context));
							btnGetCode.setEnabled(true);
							countdown.stop();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return params;
				}

				// Always uses a 5 s timeout with no retries
				@Override
				public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
					// The passed policy is ignored, so any call to setRetryPolicy on this request
					// ends up with this fixed policy.
					DefaultRetryPolicy newRetryPolicy = new DefaultRetryPolicy(5000, 0, 0);
					return super.setRetryPolicy(newRetryPolicy);
				}
			};
			requestQueue.add(request);
		}
	}

	private static final int ONE_SECOND_MS = 1000;
	/**
	 * 30 * 60 / 15 = 120 seconds.
	 */
	private static final int COUNTDOWN_SECONDS = 30 * 60 / 15;

	// Posts the remaining seconds to the handler once per second; posts 0 when stopped
	class CountdownTask implements Runnable {
		private volatile boolean running = true;

		public void stop() {
			running = false;
		}

		@Override
		public void run() {
			// i is decremented before each post, so the first label is 119 and the last message is
			// 0, about 119 s later. That 0 re-enables the button through the handler, then the
			// loop ends.
			int i = COUNTDOWN_SECONDS;
			while (i > 0) {
				// stop() is only noticed once per loop, so the reset message arrives up to one
				// second after it is called. If i has already reached 0, no extra message is sent.
				if (!running) {
					Message msg = handler.obtainMessage(0);
					handler.sendMessage(msg);
					break;
				} else {
					i--;
					Message msg = handler.obtainMessage(i);
					handler.sendMessage(msg);
					try {
						Thread.sleep(ONE_SECOND_MS);
					} catch (InterruptedException e) {
						// An interrupt only cuts that one sleep short; the loop keeps counting.
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Shows an icon, and an optional button, only while the watched field has text. A null button
	 * is skipped.
	 */
	class ClearButtonWatcher implements TextWatcher {

		private ImageView mIcon;
		private Button mbt;

		public ClearButtonWatcher(ImageView v, Button bt) {
			mIcon = v;
			mbt = bt;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// TextUtils.isEmpty is true for null or zero length, so a field holding only spaces
			// still shows its icons.
			if (TextUtils.isEmpty(s)) {
				this.mIcon.setVisibility(View.GONE);
				if (mbt != null) {
					this.mbt.setVisibility(View.GONE);
				}
			} else {
				this.mIcon.setVisibility(View.VISIBLE);
				if (mbt != null) {
					this.mbt.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	public void btnClick(View v) {
	}

	@Override
	protected void onDestroy() {
		// Ends the background loop within a second so it stops posting to the handler. It still
		// posts one final 0.
		if (countdown != null) {
			countdown.stop();
		}
		super.onDestroy();
	}
}
