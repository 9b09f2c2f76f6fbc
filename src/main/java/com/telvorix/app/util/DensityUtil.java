package com.telvorix.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density and dp/px conversions, from the context's display metrics.
 */
public class DensityUtil {

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** The screen density in dots per inch (160 = mdpi). */
	public static int getDensity(Context context) {
		return metrics(context).densityDpi;
	}

	/** The screen width in pixels. */
	public static int getWidthPixels(Context context) {
		return metrics(context).widthPixels;
	}

	/** The font scale factor (scaledDensity), rounded to a whole number. */
	public static int getScaledDensity(Context context) {
		return Math.round(metrics(context).scaledDensity);
	}

	/** The screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * metrics(context).density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}
}
