package com.telvorix.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversions.
 */
public class ScreenUtil {

	private ScreenUtil() {
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	/** Height of the screen in pixels. */
	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/** Converts density-independent pixels to pixels (rounded). */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * metrics(context).density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}
}
