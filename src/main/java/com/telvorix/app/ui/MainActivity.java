/*
 * Hosts the app's five bottom tabs as fragments kept in a fixed-index list: 0 home, 1 VIP, 2
 * messages, 3 cart, 4 my. A tap hides every added fragment and shows the chosen one. Fragments
 * layered over a tab are tracked by tag in backStack, which the back key pops before falling to
 * press-twice-to-exit. On setup the screen binds the push alias for a logged-in user, registers a
 * receiver for forwarded push messages and follows a product deep link. initData checks for an app
 * update, and each onResume fetches promotions to decide whether the messages tab's red dot shows.
 * The static isForeground flag, set in onResume and cleared in onPause, is what JpushReceiver
 * reads.
 */
package com.telvorix.app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.SharedKey;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.User;
import com.telvorix.app.data.Version;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.mvpui.shopcart.fragment.ShoppingCartFragment;
import com.telvorix.app.mvpui.shopcart.presenter.ShoppingCartPresenter;
import com.telvorix.app.other.popup.ApkDownloader;
import com.telvorix.app.other.popup.PrefsHelper;
import com.telvorix.app.ui.base.AppBaseFragmentActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.CityActivity3;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.StringUtils;
import com.telvorix.app.util.ToastUtil;
import com.stone.use.volley.VolleyErrorMessages;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppBaseFragmentActivity implements View.OnClickListener {
	private LinearLayout homeLayout, mywgoLayout, cartLayout, vipLayout;
	private RelativeLayout bookLayout;
	private TextView bookDot;
	private ImageView homeIcon, cartIcon, mywgoIcon, vipIcon, bookIcon;
	/**
	 * These request codes equal the fragment indexes of their tabs, so onActivityResult can pass
	 * them straight to onClick(int).
	 */
	private final int TAB_VIP = 1;
	private final int TAB_BOOK = 2;
	private final int TAB_CART = 3;
	/**
	 * Holds tags of fragments placed over the tabs, topmost last. goBack removes the last one and
	 * clearBackStack removes them all.
	 */
	public List<String> backStack = new ArrayList<String>();
	/**
	 * Counts back presses made with an empty backStack; a timer resets it to 0 three seconds after
	 * the first.
	 */
	private int exitPressCount = 0;
	/**
	 * Positions are fixed because switchTab, resetFragments, refreshHome and onClick(int) all
	 * address fragments by index.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MessageReceiver messageReceiver;

	/**
	 * Static so JpushReceiver can test it without a reference to this activity.
	 */
	public static boolean isForeground = false;
	public static final String ACTION_MESSAGE_RECEIVED = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_EXTRAS = "extras";
	/**
	 * Set only by the update response and then read by the dialog buttons and startDownload.
	 */
	Version version;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {
		((MyApplication) getApplication()).setMainActivity(this);
		// Paired with unregisterReceiver in onDestroy, covering the activity's lifetime.
		registerMessageReceiver(); // used for receive msg
		
		
		User user = ((MyApplication) getApplication()).getCurrentUser();
		if (user.isLogin()) {
			// Uses the user's UID as the push alias; tags are left null and the callback ignores
			// the result.
			JPushInterface.setAliasAndTags(this, user.getUID(), null, new TagAliasCallback() {

				@Override
				public void gotResult(int code, String alias, Set<String> tags) {

				}
			});
		} 
		StringUtils.setRegistrationId(getApplicationContext(), "");
		String registrationID = StringUtils.getRegistrationId(getApplicationContext());
		if (registrationID == null) {
		} 
		String packagename = this.getPackageName();

		fragments.add(new HomeFragment());
		fragments.add(new VipFragment());
		fragments.add(new MessageFragment());
		ShoppingCartFragment shoppingCartFragment = ShoppingCartFragment.newInstance(null);
		// The presenter is built around the fragment and is not stored here.
		new ShoppingCartPresenter(shoppingCartFragment);
		fragments.add(shoppingCartFragment);
		fragments.add(new MywgoFragment());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Only the home tab is added now; switchTab adds the others the first time they are shown.
		transaction.add(R.id.tabcontent, fragments.get(0));
		transaction.commitAllowingStateLoss();

		bindViews2();
		Intent intent = getIntent();
		// For a VIEW intent with a URI, the PID query parameter, possibly null, is wrapped in a
		// Newproduct and its detail screen opens over the tabs.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if (uri != null) {
				String PID = uri.getQueryParameter("PID");
				Newproduct newProduct = new Newproduct();
				newProduct.setPID(PID);
				Bundle bundle = new Bundle();// 创建Bundle对象
				bundle.putSerializable("newProduct", newProduct);
				Intent mIntent = new Intent(this, NewProductActivity2.class);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
			}
		} 
	}

	@Override
	protected void initData() {
		// Auto-check defaults to on. Method 0 is a Volley GET of the version list.
		if (PrefsHelper.get("isAutoCheckUpdate", true)) {
			StringRequest versionRequest = new StringRequest(0, MyApplication.uris.versionUrl, updateResponseListener, updateErrorListener);
			requestQueue.add(versionRequest);
		}
	}

	private void bindViews2() {
		homeLayout = (LinearLayout) findViewById(R.id.ll_home);
		mywgoLayout = (LinearLayout) findViewById(R.id.ll_mywgo);
		cartLayout = (LinearLayout) findViewById(R.id.ll_cart);
		bookLayout = (RelativeLayout) findViewById(R.id.ll_book);
		vipLayout = (LinearLayout) findViewById(R.id.ll_vip);
		bookDot = (TextView) findViewById(R.id.radio_book_dian);
		homeLayout.setOnClickListener(this);
		mywgoLayout.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
		bookLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		homeIcon = (ImageView) findViewById(R.id.radio_home);
		mywgoIcon = (ImageView) findViewById(R.id.radio_mywgo);
		cartIcon = (ImageView) findViewById(R.id.radio_cart);
		vipIcon = (ImageView) findViewById(R.id.radio_vip);
		bookIcon = (ImageView) findViewById(R.id.radio_book);
	}

	public void hideBookDot() {
		bookDot.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The first switch guards tabs. VIP and cart need a login and the messages tab needs a
		// city. If the condition is not met, the login or city screen opens for a result with the
		// tab's code, and the method returns without changing tab.
		User user = MyApplication.getInstance().getCurrentUser();
		switch (v.getId()) {
		case R.id.ll_vip:
			if (!user.isLogin()) {
				ToastUtil.show(context, "您先登录");
				Uris.startForResult(context, UserLoginActivity.class, null, TAB_VIP);
				return;
			}
			break;
		case R.id.ll_book:
			if (!MyApplication.hasCityName()) {
				ToastUtil.showRes(context, R.string.toast_locate_fail);
				Uris.startForResult(context, CityActivity3.class, null, TAB_BOOK);
				return;
			}
			break;
		case R.id.ll_cart:
			if (!user.isLogin()) {
				ToastUtil.show(context, "您先登录");
				Uris.startForResult(context, UserLoginActivity.class, null, TAB_CART);
				return;
			}
			break;
		}
		// All icons are greyed first, so exactly one is highlighted after the second switch.
		mywgoIcon.setImageResource(R.drawable.shouye_shoppingcart_myhui);
		cartIcon.setImageResource(R.drawable.shouye_shoppingcarthui);
		bookIcon.setImageResource(R.drawable.shouye_shoppingcart_guangbohui);
		homeIcon.setImageResource(R.drawable.shouye_shoppingcart_shouyehui);
		vipIcon.setImageResource(R.drawable.shouye_shoppingcart_viphui);
		// Each tap shows its tab and drops any layered fragments. For example, a logged-in tap on
		// the cart shows fragments[3].
		switch (v.getId()) {
		case R.id.ll_home:
			homeIcon.setImageResource(R.drawable.shouye_shoppingcart_shouye);
			switchTab(0);
			clearBackStack();
			break;
		case R.id.ll_cart:
			cartIcon.setImageResource(R.drawable.shouye_shoppingcart);
			switchTab(3);
			clearBackStack();
			break;
		case R.id.ll_mywgo:
			mywgoIcon.setImageResource(R.drawable.shouye_shoppingcart_my);
			switchTab(4);
			clearBackStack();
			break;
		case R.id.ll_book:
			bookIcon.setImageResource(R.drawable.shouye_shoppingcart_guangbo);
			switchTab(2);
			clearBackStack();
			break;
		case R.id.ll_vip:
			vipIcon.setImageResource(R.drawable.shouye_shoppingcart_vip);
			switchTab(1);
			clearBackStack();
			break;
		}
	}

	private void clearBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// All tagged fragments go in one transaction; the list is emptied only after the commit
		// call.
		for (int i = 0; backStack.size() > i; i++) {
			transaction.remove(fm.findFragmentByTag(backStack.get(i)));
		}
		transaction.commitAllowingStateLoss();
		backStack.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here; other keys return false so they pass on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return false;
	}

	public void goBack() {
		FragmentManager fm = getSupportFragmentManager();
		// A non-empty backStack means the topmost layered fragment is removed first, leaving the
		// tabs alone.
		if (backStack.size() >= 1) {
			Fragment fragment = fm.findFragmentByTag(backStack.get(backStack.size() - 1));
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
			backStack.remove(backStack.size() - 1);
		} else {
			// The post-increment picks the case. Press one toasts and schedules a reset after 3000
			// ms on the Timer thread, press two within that window finishes, and later presses do
			// nothing.
			switch (exitPressCount++) {
			case 0:
				ToastUtil.show(this, getResources().getString(R.string.press_again_exit));
				Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {

					@Override
					public void run() {
						exitPressCount = 0;
					}
				};
				timer.schedule(timerTask, 3000);
				break;
			case 1:
				finish();
				break;
			default:
				break;
			}
		}

	}

	/** After a login (LoginPresenterImpl): push alias = the new UID, and the user's tabs are rebuilt. */
	public void onLoginSuccess() {
		User user = MyApplication.getInstance().getCurrentUser();
		JPushInterface.setAliasAndTags(this, user.getUID(), null, new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {

			}
		});
		// Rebuilds the per-user tabs so they load for the new account.
		resetFragments();
	}

	/** After a city is chosen (CityActivity3): the home feed reloads for it. */
	public void onCityChanged() {
		refreshHome();
	}

	/** The Broadcast tab has shown (and cached) the latest messages: its red dot goes. */
	public void onMessagesLoaded() {
		hideBookDot();
	}

	public void refreshHome() {
		// The cast relies on index 0 being a HomeFragment; any failure is only printed.
		try {
			((HomeFragment) fragments.get(0)).refreshData();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void switchTab(int which) {
		Fragment f = fragments.get(which);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 防止重复加载，先隐藏所有fragment
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (fragment.isAdded())
				transaction.hide(fragment);
		}
		if (!f.isAdded())
			transaction.add(R.id.tabcontent, f);
		transaction.show(f);
		transaction.commitAllowingStateLoss();

	}

	public void resetFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Drops the VIP, messages and cart fragments and puts fresh ones in their slots. The new
		// ones are not added here, so switchTab adds them when next shown, while home and my are
		// kept.
		transaction.remove(fragments.get(1));
		transaction.remove(fragments.get(2));
		transaction.remove(fragments.get(3));
		fragments.set(1, new VipFragment());
		fragments.set(2, new MessageFragment());
		ShoppingCartFragment shoppingCartFragment = ShoppingCartFragment.newInstance(null);
		new ShoppingCartPresenter(shoppingCartFragment);
		fragments.set(3, shoppingCartFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		Logger.e("", "==========MainActivity-->onResume()=========");
		isForeground = true;
		// The request is a POST (method 1) whose form body is these fields via getParams: UID,
		// page 0, flag "all" and the current city.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
		params.put("currentpage", "0");
		params.put("flag", "all");
		params.put("city", MyApplication.getInstance().getCityName());
		StringRequest request = new StringRequest(1, MyApplication.uris.activityUrl, promoResponseListener, promoErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		requestQueue.add(request);
		super.onResume();
	}

	public void registerMessageReceiver() {
		// 注册 MessageReceiver extends BroadcastReceiver
		messageReceiver = new MessageReceiver();
		// IntentFilter for registering BroadcastReceiver
		IntentFilter intentFilter = new IntentFilter();
		// High priority puts this receiver before lower-priority receivers of an ordered
		// broadcast.
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		intentFilter.addAction(ACTION_MESSAGE_RECEIVED);
		registerReceiver(messageReceiver, intentFilter);
	}

	public static void launch(Context producedActivity, int goBlack) {

	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/**
	 * Its handler only writes log lines; forwarded messages change nothing else on this screen.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e("", "=========11111111111============");
			Logger.e("", "=========11111111111============");
		}
	}

	/**
	 * Routes through performClick so the login and city guards in onClick(View) still apply;
	 * indexes outside 0–4 are ignored.
	 */
	public void onClick(int location) {
		if (location == 0)
			homeLayout.performClick();
		else if (location == 1)
			vipLayout.performClick();
		else if (location == 2)
			bookLayout.performClick();
		else if (location == 3)
			cartLayout.performClick();
		else if (location == 4)
			mywgoLayout.performClick();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to the running activity always returns to the home tab.
		onClick(0);
	}

	/*
	 * 
	 * 检查更新相关代码
	 */
	private Response.Listener<String> updateResponseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			handleVersionResponse(response);
		}

		public void handleVersionResponse(String response) {
			try {
				JSONObject info = new JSONObject(response);
				JSONArray versionJSONArray = info.getJSONArray("version");
				// Takes the last entry of the "version" array as the latest and maps it with gson.
				version = gson.fromJson(versionJSONArray.get(versionJSONArray.length() - 1).toString(), Version.class);
				int notUpdateVersionCode = PrefsHelper.get("notUpdateVersionCode", 0);
				// 比较版本号，弹出更新提示
				if (notUpdateVersionCode != version.getVersionNum() && version.getVersionNum() > MyApplication.getInstance().getVersionCode()) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(R.string.ask_dialog_title);
					builder.setMessage("当前版本为 " + MyApplication.getInstance().getVersionName() + "，是否要更新到 " + version.getVersion());
					builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Storage read and write permissions are requested, and the download
							// starts only if both are granted.
							new RxPermissions(activity)
									.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
									.subscribe(this::onPermissionResult);
						}

						final void onPermissionResult(Boolean succeed) {
							if (succeed)
								startDownload();
							else ToastUtil.showRes(context, R.string.permission_denied_universal);
						}
					});
					builder.setNegativeButton(R.string.update_later, null);
					builder.setNeutralButton(R.string.hulue, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stores this version number so later checks skip it.
							PrefsHelper.put("notUpdateVersionCode", version.getVersionNum());
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			} catch (Exception e) {
				// Any parse or mapping failure goes to the app's shared data-error handler.
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener updateErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	final void startDownload() {
		// Depends on version having been set by handleVersionResponse before the dialog was shown.
		new ApkDownloader(getApplicationContext(), version.getDownload()).startDownload();
	}

	/*
	 * activity的资讯推送
	 */

	private Response.Listener<String> promoResponseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			handlePromoResponse(response);
		}

		public void handlePromoResponse(String response) {
			try {
				JSONObject info = new JSONObject(response);
				JSONArray activityInfoArray = info.getJSONArray("activity");
				JSONArray productInfoArray = info.getJSONArray("product");
				JSONArray couponInfoArray = info.getJSONArray("voucher");
				// When all three arrays are empty the dot hides. Otherwise the whole response is
				// compared with the copy stored under rssMessageKey plus city, and any difference
				// shows the dot.
				if (activityInfoArray.length() == 0 && productInfoArray.length() == 0 && couponInfoArray.length() == 0) {// 无最新消息
					bookDot.setVisibility(View.GONE);
				} else {
					SharedPreferences sp = getSharedPreferences(SharedKey.mainConfigKey, MODE_PRIVATE);
					String spResponse = sp.getString(SharedKey.rssMessageKey + MyApplication.getInstance().getCityName(), "");
					if (!response.equals(spResponse))
						bookDot.setVisibility(View.VISIBLE);
					else bookDot.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Response.ErrorListener promoErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(MainActivity.this, VolleyErrorMessages.getErrorMessage(error, MainActivity.this));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		User user = MyApplication.getInstance().getCurrentUser();
		// A result counts only if its condition now holds; the request code then doubles as the
		// tab index. For example, TAB_CART 3 clicks the cart layout.
		if (requestCode == TAB_VIP && user.isLogin())// vip
			onClick(TAB_VIP);
		if (requestCode == TAB_BOOK && MyApplication.hasCityName())// 读取城市
			onClick(TAB_BOOK);
		if (requestCode == TAB_CART && user.isLogin())// CART
			onClick(TAB_CART);
	}

}
