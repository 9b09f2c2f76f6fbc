/*
 * Runs the screen where a signed-in user changes their password, confirmed by an SMS code sent to
 * their current number. Asking for a code disables the code button and starts a 120-second
 * CountdownTask, which relabels the button through the main-thread handler. A failed request stops
 * the countdown early. Submitting checks the old password, the code and the new password with its
 * repeat, then POSTs them with the user's UID. On success the screen closes.
 */
package com.telvorix.app.ui.mywgo.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class SettingPwdActivity extends AbsListViewBaseActivity implements
		View.OnClickListener {

	private ImageButton ibBack;
	private Button btnSubmit, btnGetCode;
	private TextView title;
	private EditText etOldPwd, etNewPwd, etReppwd, etYzm;
	private String imei = "";
	/**
	 * Created in submitNewPassword; the code-request callbacks also close whatever dialog this
	 * field holds.
	 */
	private LoadingDialog dialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_pwd;
	}

	@Override
	protected void initViews() {
		ibBack = (ImageButton) findViewById(R.id.ib_left_title);
		btnSubmit = (Button) findViewById(R.id.btn_submit_new_pwd);
		btnSubmit.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title_name_title);
		title.setText(R.string.title_setting_pwd);
		ibBack.setOnClickListener(this);
		etYzm = (EditText) findViewById(R.id.et_yanzm_changepwd);
		btnGetCode = (Button) findViewById(R.id.btn_getcode_changepwd);
		btnGetCode.setOnClickListener(this);
		ibBack.setVisibility(View.VISIBLE);
		etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_newpwd_settingpwd);
		etReppwd = (EditText) findViewById(R.id.et_reppwd_settingpwd);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_left_title:
			finish();
			break;
		case R.id.btn_submit_new_pwd:
			submitNewPassword();
			break;
		case R.id.btn_getcode_changepwd:
			requestCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Validation order: old password length, then non-empty code, then new password length, then
	 * the new password matching its repeat. The first failing check ends the method without
	 * sending anything.
	 */
	private void submitNewPassword() {
		MyApplication myApp = (MyApplication) getApplication();
		User user = myApp.getCurrentUser();
		String oldpwd = etOldPwd.getText().toString()
				.trim();
		// The old password is sent as its MD5 hash, while newpassword below is sent as typed,
		// after trim.
		oldpwd = HashUtils.md5(oldpwd);
		String code = etYzm.getText().toString().trim();
		String newpwd = etNewPwd.getText().toString().trim();
		String reppwd = etReppwd.getText().toString().trim();
		if (!CommonUtils.checkPasswordLength(etOldPwd)) {
			return;
		}
		if (code.length() == 0) {
			ToastUtil.show(SettingPwdActivity.this, "验证码不能为空");
		} else if (CommonUtils.checkPasswordLength(etNewPwd)) {
			if(!newpwd.equals(reppwd)){
				ToastUtil.show(SettingPwdActivity.this, "前后2次输入密码不一致");
			}else{

				dialog = new LoadingDialog(context);
				dialog.show();
				Map<String, String> params = new HashMap<String, String>();
				params.put("newpassword", newpwd);
				params.put("oldpassword", oldpwd);
				params.put("UID", user.getUID());
				params.put("code", code);
				final StringRequest request = new StringRequest(
						Method.POST,
						MyApplication.uris.changePasswordUrl,
						new Response.Listener<String>() {
							@Override
							public void onResponse(final String response) {
								handleResponse(response);
							}

							public void handleResponse(String response) {
								LoadingDialog.close(dialog);
								try {
									JSONObject dataJson = new JSONObject(response);
									// A missing "result" key goes to handleDataException. An
									// unlisted result value only closes the dialog.
									String result = dataJson.getString("result");
									if (result.equals("success")) {
										ToastUtil.show(context, "重置成功，请下次登入时使用新的密码");
										// Nothing local is updated on success; the screen just
										// closes.
										finish();
									} else if (result.equals("error_password")) {
										ToastUtil.show(context, "密码错误");
									} else if (result.equals("error_code")) {
										ToastUtil.show(context, "验证码错误");
									} else if (result.equals("not_user")) {
										ToastUtil.show(context, "用户不存在");
									}else if(result.equals("fail")) {
										ToastUtil.show(context, "重置失败,请稍后再试");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									MyApplication.handleDataException(context, e);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LoadingDialog.close(dialog);
								ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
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
	}

	/**
	 * Runs on the main thread, where it was built. A what of 0 re-enables the button and restores
	 * its label; any other value shows the seconds left.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				btnGetCode.setEnabled(true);
				btnGetCode.setText(R.string.get_code);
			} else {
				btnGetCode.setText("倒数 " + msg.what + " 秒");
			}
		};
	};

	CountdownTask countdown;

	/**
	 * Nothing is validated first. The code always goes to the current user's stored number, and
	 * the button stays disabled until the countdown's 0 message or a failure path re-enables it.
	 */
	private void requestCode() {
		MyApplication myApp = (MyApplication) getApplication();
		User user = myApp.getCurrentUser();
		btnGetCode.setEnabled(false);
		countdown = new CountdownTask();
		new Thread(countdown).start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", user.getPhoneNumber());
		final StringRequest request = new StringRequest(
				Method.POST,
				MyApplication.uris.passwordCodeUrl,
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
							// On success the countdown keeps running, so the button stays disabled
							// until it reaches 0.
							if (result.equals("success")) {
								ToastUtil.show(context, "验证码正发往您的手机...");
							} else {
								if (result.equals("fail")) {
									ToastUtil.show(context, "获取验证码失败");
								} else if (result.equals("not_user")) {
									ToastUtil.show(context, "用户不存在");
								}
								// Re-enabled at once on failure. The stopped countdown then posts
								// 0 within about a second, which resets the label.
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
						ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
						btnGetCode.setEnabled(true);
						countdown.stop();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;

			}

			// Always uses a 5 s timeout with no retries
			@Override
			public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
				// Any policy passed in is replaced, so this request always keeps the fixed policy.
				DefaultRetryPolicy newRetryPolicy = new DefaultRetryPolicy(5000,
						0, 0);
				return super.setRetryPolicy(newRetryPolicy);
			}
		};
		requestQueue.add(request);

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
			// Counts 119 down to 0, one post per second. The 0 post re-enables the button.
			int i = COUNTDOWN_SECONDS;
			while (i > 0) {
				// stop() is checked once per loop, so after it is called the reset message comes
				// up to one second later.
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
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the background loop so it quits posting to the handler. It still posts one final
		// 0.
		if (countdown != null) {
			countdown.stop();
		}
		super.onDestroy();
	}
}
