package com.telvorix.app.amap;

import android.content.Context;

import com.telvorix.app.util.ToastUtil;

/** Short messages of the route screens, shown through the app's ToastUtil. */
public class ToastHelper {

	public static void show(Context context, String message) {
		ToastUtil.show(context, message);
	}

	public static void show(Context context, int resId) {
		ToastUtil.show(context, resId);
	}
}
