/*
 * Handles broadcasts from the JPush SDK by branching on the intent action. Custom messages and
 * received notifications go to forwardMessage, which parses the JSON in EXTRA_EXTRA. While
 * MainActivity's static isForeground flag is set, forwardMessage rebroadcasts the original bundle
 * under MainActivity.ACTION_MESSAGE_RECEIVED. A tapped notification is parsed for its ID and flag
 * and opens a product or coupon detail screen. Registration, rich-push, connection-change and
 * unknown actions are only logged.
 */
package com.telvorix.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telvorix.app.SharedKey;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.CouponActivity2;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Every extra is dumped before dispatch, so each action's payload appears in the log.
		Log.d(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Custom messages and received notifications both take the same forwarding path.
			forwardMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");

			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String msgContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
			forwardMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
			// Any exception while parsing, including a missing ID, type, flag or content key,
			// lands in the catch below, and no screen is opened.
			String msgContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				JSONObject objContent = new JSONObject(msgContent);
				String id = objContent.getString("ID");
				String type = objContent.getString("type");
				String flag = objContent.getString("flag");
				String content = objContent.getString("content");
				Logger.e("", "id======" + id);
				Log.v("", "推送的id======" + id);
				SharedPreferences preferences = context.getSharedPreferences(SharedKey.mainConfigKey, Context.MODE_PRIVATE);
				// A flag of "subscriptionproduct" opens the product screen with a Newproduct
				// holding only PID = id. A flag of "subscriptionactivity" opens the coupon screen.
				// Any other flag does nothing.
				if (flag.equals("subscriptionproduct")) {
					Bundle bundle2 = new Bundle();// 创建Bundle对象
					Newproduct newproduct = new Newproduct();
					newproduct.setPID(id);
					bundle2.putSerializable("newProduct", newproduct);
					Intent targetIntent = new Intent(context, NewProductActivity2.class);
					targetIntent.putExtras(bundle2);
					// NEW_TASK is needed because a receiver's context is not an Activity.
					targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(targetIntent);
				} else if (flag.equals("subscriptionactivity")) {

					Bundle bundle2 = new Bundle();// 创建Bundle对象
					Coupon coupon = new Coupon();
					coupon.setAID(id);
					bundle2.putSerializable("coupon", coupon);
					Intent targetIntent = new Intent(context, CouponActivity2.class);
					targetIntent.putExtras(bundle2);
					// setFlags replaces the flags where addFlags above adds to them; on a fresh
					// Intent both leave just NEW_TASK set.
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(targetIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state is read from the intent itself and defaults to false when
			// absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is an int and the connection flag a boolean, so they need typed
			// getters. Every other key is read as a String.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();

	}

	// send msg to MainActivity
	private void forwardMessage(Context context, Bundle bundle) {
		String msgContent = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			// A null extra becomes "{}", which parses but then throws at getString("type").
			// Because that catch sits before the foreground check, the message is still forwarded.
			JSONObject objContent = new JSONObject(msgContent == null ? "{}" : msgContent);
			String type = objContent.getString("type");
			String flag = objContent.getString("flag");
			String content = objContent.getString("content");
			if (flag.equals("subscriptionproduct")) {

				SharedPreferences preferences = context.getSharedPreferences(SharedKey.mainConfigKey, Context.MODE_PRIVATE);
			} else if (flag.equals("subscriptionactivity")) {
				SharedPreferences preferences = context.getSharedPreferences(SharedKey.mainConfigKey, Context.MODE_PRIVATE);

			} else if (flag.equals("subscriptioncoupon")) {
				SharedPreferences preferences = context.getSharedPreferences(SharedKey.mainConfigKey, Context.MODE_PRIVATE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Forwarding happens only between MainActivity's onResume and onPause; otherwise the
		// message goes no further.
		if (MainActivity.isForeground) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(MainActivity.ACTION_MESSAGE_RECEIVED);
			// The whole push bundle travels as one Parcelable extra.
			msgIntent.putExtra(MainActivity.EXTRA_MESSAGE, bundle);
			// The raw extras string is attached only when it parses as a non-empty JSON object.
			// For example, "{}" has length 0 and is left off, and non-JSON text is caught while
			// the broadcast is still sent.
			if (!StringUtils.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra(MainActivity.EXTRA_EXTRAS, extras);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			context.sendBroadcast(msgIntent);

		}
	}

}
