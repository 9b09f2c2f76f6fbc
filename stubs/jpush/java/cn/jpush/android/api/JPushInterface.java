// Stand-in for the JPush SDK (not served by any registry).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * No push server is reached; the stop/resume state, alias and tags are kept in this app's preferences and every
 * alias/tags call answers success on the main thread.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_stand_in";
	private static final String TAG = "JPush";
	private static boolean debug;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	/**
	 * This only logs the stop flag: unlike the SDK's init, it starts no push service and registers
	 * nothing, so no registration ID is ever broadcast.
	 */
	public static void init(Context context) {
		log("init, push " + (isPushStopped(context) ? "stopped" : "running"));
	}

	/**
	 * This only stores a flag for isPushStopped to read back; unlike the SDK, no push service is
	 * stopped.
	 */
	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
		log("stopPush");
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
		log("resumePush");
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		setAliasAndTags(context, null, tags, callback);
	}

	/** A null alias or null tags leaves that part as it was; the callback gets what is now set. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
		SharedPreferences prefs = prefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		if (alias != null) {
			editor.putString("alias", alias);
		}
		if (tags != null) {
			editor.putStringSet("tags", new HashSet<String>(tags));
		}
		editor.commit();
		final String nowAlias = prefs.getString("alias", "");
		final Set<String> nowTags = Collections.unmodifiableSet(
				new LinkedHashSet<String>(prefs.getStringSet("tags", Collections.<String>emptySet())));
		log("alias=" + nowAlias + " tags=" + nowTags);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Code 0 comes back for any alias or tags, as no check is made on them here,
					// while the SDK answers invalid ones with a non-zero code.
					callback.gotResult(0, nowAlias, nowTags);
				}
			});
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void log(String message) {
		if (debug) {
			Log.d(TAG, message);
		}
	}
}
