package com.telvorix.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device details sent with the login request (phoneName, systemVersion, phoneID, operator, networkType).
 */
public class DeviceInfoUtils {

	/** Maker and model, e.g. "Google Pixel 7". */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** The Android release, e.g. "14". */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The device's ANDROID_ID ("" when unknown). */
	@SuppressLint("HardwareIds")
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The name of the mobile network operator ("" without a SIM). */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** "WIFI", "MOBILE", another type name ("UNKNOWN" if unnamed), or "NONE" when not connected. */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		String type = info.getTypeName();
		return type == null ? "UNKNOWN" : type;
	}
}
