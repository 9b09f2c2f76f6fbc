/*
 * Signs a user in. A button click checks the password length, then a background thread gathers
 * device details, hashes the password with MD5 and queues an HTTP POST on the shared thread pool.
 * The response parser stores the returned user on the application object, and the callback turns
 * the server's result string into one of four message codes for the main-thread handler. On
 * success the handler registers the user's UID as a push alias, saves the profile to the
 * "user_info" preferences and closes with RESULT_OK; other codes dismiss the loading dialog and
 * show a toast. A text watcher toggles the clear icons, and onClick handles navigation and the
 * password-visibility switch.
 */
package com.telvorix.app.ui.mywgo.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.User;
import com.telvorix.app.net.AsyncBaseRequest;
import com.telvorix.app.net.AsyncHttpPost;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.HashUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserLoginActivity extends AppBaseActivity implements OnClickListener {
	/**
	 * Set inside the login thread before getOperatorName runs; getOperatorName reads this field,
	 * so it stays null until a login attempt has reached that point.
	 */
	TelephonyManager telephonyManager;
	String passwordMd5;
	private TextView mTvRegister, mTvForgetPwd;
	private ImageButton mImageButtonGoBack;
	EditText mEtName, mEtPwd;
	private ImageView mIvClearName, mIvClearPwd;
	private ImageView  iv_setpassword_visibility;
	/**
	 * Tags handed to MyTextWatcher so that one watcher class can tell the name field from the
	 * password field.
	 */
	private static final int TAG_USER_NAME = 1;
	private static final int TAG_USER_PWD = 2;

	/**
	 * Message codes sent from the request callback to handler; the values 1, 2, 3 and -1 must stay
	 * distinct because handleMessage switches on them.
	 */
	private final int SUCCESS = 1;

	private final int PASSWORD_ERROR = 2;
	private final int NO_USER = 3;
	private final int NETWORK_REQUEST_IOEXCEPTION_CODE = -1;
	/**
	 * Password visibility is tracked by comparing these strings; it starts at "0" (hidden), so the
	 * first tap on the eye icon reveals the password.
	 */
	private String visible = "1";
	private String gone = "0";
	private String visibility = "0";
	/**
	 * Created on each login click and dismissed by every handler branch; on success it is
	 * dismissed only after the push alias callback returns.
	 */
	LoadingDialog pd;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_login;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		iv_setpassword_visibility= (ImageView) findViewById(R.id.iv_setpassword_visibility);
		iv_setpassword_visibility.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_name_title);
		tvTitle.setText(R.string.login_str);
		mImageButtonGoBack = (ImageButton) findViewById(R.id.ib_left_title);
		mImageButtonGoBack.setOnClickListener(this);
		mImageButtonGoBack.setVisibility(View.VISIBLE);

		mTvRegister = (TextView) findViewById(R.id.tv_register_user_login);
		mTvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd_user_login);
		mTvRegister.setOnClickListener(this);
		mTvForgetPwd.setOnClickListener(this);

		mEtName = (EditText) findViewById(R.id.et_name_user_login);
		mEtPwd = (EditText) findViewById(R.id.et_psw_user_login);

		mIvClearName = (ImageView) findViewById(R.id.iv_clear_phone_login);
		mIvClearPwd = (ImageView) findViewById(R.id.iv_clear_pwd_login);
		mIvClearName.setOnClickListener(this);
		mIvClearPwd.setOnClickListener(this);

		mEtName.addTextChangedListener(new MyTextWatcher(TAG_USER_NAME));
		mEtPwd.addTextChangedListener(new MyTextWatcher(TAG_USER_PWD));
	}

	public void btnClick(View view) {
		// Only the login button id is handled; any other view id falls to default and does
		// nothing.
		switch (view.getId()) {
		case R.id.btn_login_user_login:
			if (checkpassword(mEtPwd)) {

				pd = new LoadingDialog(this);
				pd.show();

				// The device and network lookups run off the main thread; the request itself is
				// handed to mDefaultThreadPool, so this thread ends once the post is queued.
				new Thread(new Runnable() {	
					
					@Override
					public void run() {
						telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						
						String phoneName = android.os.Build.MODEL;
						String phoneID = telephonyManager.getDeviceId();
						String systemName = "android";
						String systemVersion = android.os.Build.VERSION.RELEASE;
						
						
						// Stays empty if the package lookup fails.
						String appVersion = "";
					      try {
					    	  
					    	  appVersion = getPackageManager().getPackageInfo(getPackageName(),
					                  0).versionName;
					  			
					      } catch (PackageManager.NameNotFoundException e) {
					          e.printStackTrace();
					      }
						
						// Must come after telephonyManager is assigned above, because
						// getOperatorName reads that field.
						String operator = getOperatorName();	
						
						String networkType = getNetworkType();
						
						String MAC = "";
						
						Log.v("", "phoneName==" + phoneName);
						Log.v("", "phoneID==" + phoneID);
						Log.v("", "systemName==" + systemName);
						Log.v("", "systemVersion==" + systemVersion);
						Log.v("", "appVersion==" + appVersion);	
						Log.v("", "operator==" + operator);
						Log.v("", "networkType==" + networkType);
						Log.v("", "MAC==" + MAC);
						try {
							Log.v("", "===-====请求登录111==");
							Uris.init();
							Map<String, String> params = new HashMap<String, String>();
							String id = mEtName.getText().toString().trim();
							String keyToEncryption = mEtPwd
									.getText().toString().trim();
							// Only the MD5 digest of the trimmed password is sent, under "Key";
							// the trimmed user name goes under "ID".
							String keyEncryptionSuccess = HashUtils.md5(keyToEncryption);
							String key = keyEncryptionSuccess;
							params.put("Key", key);
							params.put("ID", mEtName.getText().toString().trim());
							params.put("phoneName", phoneName);
							params.put("phoneID", phoneID);
							params.put("systemName", systemName);
							params.put("systemVersion", systemVersion);
							params.put("appVersion", appVersion);
							params.put("operator", operator);
							params.put("networkType", networkType);
							params.put("MAC", MAC);
							
							
							AsyncHttpPost post = new AsyncHttpPost(
									MyApplication.uris.loginUrl, params,
									new AsyncBaseRequest.ResponseParser() {

										// Runs on the response body and returns its "result"
										// field. On "success" it also maps the "user" object to
										// User with Gson, overwrites the phone number with the
										// typed name and stores the user on MyApplication, where
										// the handler later reads it back with getCurrentUser.
										// Malformed JSON or a missing field yields null.
										@Override
										public Object parse(String response) {

											String str = null;
											
											try {
												JSONObject jo = new JSONObject(
														response);
												str = jo.getString("result");
												if(str.equals("success")){
													String userStr = jo.getJSONObject("user").toString();
													
													User user = new Gson().fromJson(userStr,User.class);
													user.setPhoneNumber(mEtName.getText().toString().trim());
													
													((MyApplication)(UserLoginActivity.this.getApplication())).updateUser(user);
													
												}
									
											} catch (JSONException e) {
												e.printStackTrace();
												str = null;
											}
											return str;
										}

									}, new AsyncBaseRequest.ResultCallback() {

										@Override
										public void onSuccess(Object o) {
											String str = (String) o;
											// A null result is reported as a request failure. Any
											// other result than "success" or "password_error"
											// is reported as an unknown user.
											if (str == null) {
												refresh(NETWORK_REQUEST_IOEXCEPTION_CODE);
											} else if (str.equals("success")) {
												refresh(SUCCESS);
											} else {
												if (str
														.equals("password_error")) {
													refresh(PASSWORD_ERROR);
												} else {
													refresh(NO_USER);
												}
											}
										}

										// Only posts the code; all UI work happens in handler, on
										// the thread that created it.
										private void refresh(int value) {
											handler.sendEmptyMessage(value);
										}

										@Override
										public void onFail() {
											// Transport failures share the same code as an
											// unparsable response, so both show the same
											// network-error toast.
											handler.sendEmptyMessage(NETWORK_REQUEST_IOEXCEPTION_CODE);
										}
									});

							mDefaultThreadPool.execute(post);
							mAsyncRequests.add(post);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				Map<String, String> params = new HashMap<String, String>();
				params.put("phonenumber", mEtName.getText().toString().trim());
				params.put("password", mEtPwd.getText().toString().trim());

			}
			break;

		default:
			break;
		}

	}

	// 输入的的密码不小于6位
	private boolean checkpassword(EditText edit) {
		// Length is checked on the untrimmed text. For example, "abc12" has 5 characters, so a
		// toast is shown and false keeps the request from starting.
		String pwd = edit.getText().toString();
		if (pwd.length() < 6) {
			ToastUtil.showToast(this, "密码不能少于6位");
			return false;
		}
		return true;

	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity;
	 * the request callbacks reach the UI only through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:

				// Relies on the parser having called updateUser before SUCCESS was sent.
				User user = ((MyApplication) getApplication()).getCurrentUser();
				// Push is resumed first if it was stopped, so that the alias below can be
				// registered.
				if (JPushInterface.isPushStopped(mContext))
					JPushInterface.resumePush(mContext);

				Log.v("", "=======isPushStopped======="
						+ JPushInterface.isPushStopped(mContext));
				// The user's UID becomes the push alias with no tags; completing the login waits
				// for this callback.
				JPushInterface.setAliasAndTags(UserLoginActivity.this,
						user.getUID(), null, new TagAliasCallback() {

							@Override
							public void gotResult(final int responseCode,
									String alias, Set<String> tags) {

								Log.v("", "=====设置极光推送别名responseCode======" + responseCode);

								// gotResult posts the finishing steps to handler so they run on
								// that handler's thread.
								handler.post(new Runnable() {

									@Override
									public void run() {
										LoadingDialog.dismiss(pd);

										// A non-zero code only changes the toast; the login is
										// still saved and the screen still closes.
										if (responseCode == 0) {

											ToastUtil.showToast(UserLoginActivity.this,
													"登录成功");
										} else {
											ToastUtil.showToast(UserLoginActivity.this,
													"推送失效");
										}
										((MyApplication) getApplication()).getActivityQueue()
												.remove();

										// Each value gets its own edit and commit, so the writes
										// happen one after another and isLogin is stored before
										// the profile fields.
										user.setLogin(true);
										SharedPreferences settings = getSharedPreferences(
												"user_info",
												MODE_PRIVATE);
										settings.edit()
												.putBoolean("isLogin",
														user.isLogin())
												.commit();
										settings.edit()
												.putString("username",
														user.getUsername())
												.commit();
										settings.edit()
												.putString("gender",
														user.getGender())
												.commit();
										settings.edit()
												.putString("email",
														user.getEmail())
												.commit();
										settings.edit()
												.putString("age", user.getAge())
												.commit();
										settings.edit()
												.putString("phoneNumber",
														user.getPhoneNumber())
												.commit();
										settings.edit()
												.putString("UID", user.getUID())
												.commit();
										settings.edit()
												.putString("photo",
														user.getPhoto())
												.commit();

										Logger.v("", "====getPhoto======"
												+ user.getPhoto());
										
										// RESULT_OK tells the launching activity that sign-in
										// finished.
										setResult(RESULT_OK);
										finish();
									}
								});

							}
						});

				break;
			// The error branches only dismiss the dialog and show a toast; the entered text stays
			// for another attempt.
			case PASSWORD_ERROR:
				LoadingDialog.dismiss(pd);
				ToastUtil.showToast(UserLoginActivity.this, "密码错误");
				break;
			case NO_USER:
				LoadingDialog.dismiss(pd);
				ToastUtil.showToast(UserLoginActivity.this, "用户不存在");
				break;
			case NETWORK_REQUEST_IOEXCEPTION_CODE:
				LoadingDialog.dismiss(pd);
				ToastUtil.show(UserLoginActivity.this,
						R.string.NETWORK_REQUEST_IOEXCEPTION_CODE);
				break;
			default:
				break;
			}
		};
	};

	/*
	 * EditText的内容改变监听
	 */
	private class MyTextWatcher implements TextWatcher {
		/**
		 * Either TAG_USER_NAME or TAG_USER_PWD; any other value is treated like the password tag.
		 */
		private int ettag;

		public MyTextWatcher(int ettag) {
			this.ettag = ettag;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A field's clear icon is shown only while the field has text; deleting the last
			// character hides it.
			if (TextUtils.isEmpty(s)) {
				if (ettag == TAG_USER_NAME) {
					mIvClearName.setVisibility(View.GONE);
				} else {
					mIvClearPwd.setVisibility(View.GONE);
				}
			} else {
				if (ettag == TAG_USER_NAME) {
					mIvClearName.setVisibility(View.VISIBLE);
				} else {
					mIvClearPwd.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_phone_login:
			// Clearing the text fires MyTextWatcher, which then hides this icon.
			mEtName.setText("");
			break;
		case R.id.ib_left_title:
			finish();
			break;
		case R.id.tv_register_user_login:
			Uris.startActivity(this, UserRegisterActivity.class);
			break;
		case R.id.tv_forget_pwd_user_login:
			Uris.startActivity(this, UserForgetPwdActivity2.class);
			break;
		case R.id.iv_clear_pwd_login:
			mEtPwd.setText("");
			break;
		case R.id.iv_setpassword_visibility:
				// Changing the input type switches between masked and plain password text, and the
				// drawable is swapped to match.
				if(visibility.equals(visible)){
					visibility = gone;
					iv_setpassword_visibility.setImageResource(R.drawable.login_buxianshi_pass_bg);
					mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT
						|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else{
					visibility = visible;
					iv_setpassword_visibility.setImageResource(R.drawable.login_xianshi_pass_bg);
					mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT
						|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			break;
		default:
			break;
		}

	}
	  /**
	   * Compares the SIM operator code against four fixed values and returns the matching display
	   * name; an unknown or null code returns an empty string.
	   */
	  final String getOperatorName() {
	        String operatorName = "";
	        String simOperator = telephonyManager.getSimOperator();
	        if(simOperator!=null){
	            if (simOperator.equals("46000") || simOperator.equals("46002")) {
	                operatorName = "中国移动";
	            } else if (simOperator.equals("46001")) {
	                operatorName = "中国联通";
	            } else if (simOperator.equals("46003")) {
	                operatorName = "中国电信";
	            }
	        }
	        return operatorName;
	    }
	  
	  /**
	   * Returns "WIFI", a generation label for mobile data, or an empty string when no network is
	   * connected or the active one is neither Wi-Fi nor mobile.
	   */
	  public String getNetworkType(){
		  ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
		    NetworkInfo info = connManager.getActiveNetworkInfo();  
		    String networkType = "";
		    if (info != null && info.isConnected()) {  
		        if(info.getType() == ConnectivityManager.TYPE_WIFI){  
		            networkType = "WIFI";
		        }else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {  
		            // 获取网络类型，如果是WCDMA网络则是3G  
		            networkType = info.getSubtypeName();  
		            Log.e("cocos2d-x", "Network getSubtypeName : " + networkType);  
		            int subType = info.getSubtype();  
		            // Listed subtypes map to "2G", "3G" or "4G"; any other subtype keeps its
		            // subtype name unless the default branch recognises it.
		            switch (subType) {
		            case TelephonyManager.NETWORK_TYPE_1xRTT:
		            case TelephonyManager.NETWORK_TYPE_CDMA:
		            case TelephonyManager.NETWORK_TYPE_EDGE:
		            case TelephonyManager.NETWORK_TYPE_IDEN:
		            case TelephonyManager.NETWORK_TYPE_GPRS:
		                networkType = "2G";
		                break;
		            case TelephonyManager.NETWORK_TYPE_EVDO_0:
		            case TelephonyManager.NETWORK_TYPE_EVDO_A:
		            case TelephonyManager.NETWORK_TYPE_EVDO_B:
		            case TelephonyManager.NETWORK_TYPE_EHRPD:
		            case TelephonyManager.NETWORK_TYPE_HSDPA:
		            case TelephonyManager.NETWORK_TYPE_HSPA:
		            case TelephonyManager.NETWORK_TYPE_UMTS:
		            case TelephonyManager.NETWORK_TYPE_HSPAP:
		            case TelephonyManager.NETWORK_TYPE_HSUPA:
		                networkType = "3G";
		                break;
		            case TelephonyManager.NETWORK_TYPE_LTE:
		                networkType = "4G";
		                break;
		            default:
		                // 中国移动 联通 电信 三种3G制式
		                if (networkType.equalsIgnoreCase("TD-SCDMA") || networkType.equalsIgnoreCase("WCDMA") || networkType.equalsIgnoreCase("CDMA2000")) {  
		                    networkType = "3G";
		                }  
		                break;
		            }
		            Log.e("", "Network getSubtype : " + Integer.valueOf(subType).toString());  
		        }  
		    }  
		    Log.e("", "Network Type :== "+ networkType);
		    return networkType;
	  }
	  
	/**
	 * Runs cmd as a process and reads its standard output until a line contains filter, then
	 * returns that line. If the output ends with no match the result is null, and if the command
	 * throws the result stays empty. The reader is closed and the process destroyed in every case.
	 */
	public String callCmd(String cmd,String filter) {
	    String result = "";
	    String line = "";
	    Process proc = null;
	    BufferedReader br = null;
	    try {
	        proc = Runtime.getRuntime().exec(cmd);   
	        InputStreamReader is = new InputStreamReader(proc.getInputStream());
	        br = new BufferedReader (is);
	        
	        
	        // The loop stops on the first matching line; lines before it are only logged.
	        while ((line = br.readLine ()) != null && line.contains(filter)== false) {   
	            Log.i("test","line: " + line);
	        }
	        
	        result = line;
	        Log.i("test","result: " + result);
	    } 
	    catch(Exception e) {
	        e.printStackTrace();
	    }
	    finally {
	        if (br != null) {
	            try {
	                br.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        if (proc != null) {
	            proc.destroy();
	        }
	    }
	    return result;
	}
	
	
	
}
