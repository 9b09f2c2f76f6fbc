package com.telvorix.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String helpers, and the JPush registration id kept in the prefs.
 */
public class StringUtils {

	private static final String PREFS = "jpush";
	private static final String KEY_REGISTRATION_ID = "registrationId";

	/** True for null, "" and blank strings. */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static void setRegistrationId(Context context, String registrationId) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_REGISTRATION_ID, registrationId).commit();
	}

	/** The stored registration id, or null when none was stored. */
	public static String getRegistrationId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return sp.getString(KEY_REGISTRATION_ID, null);
	}
}
