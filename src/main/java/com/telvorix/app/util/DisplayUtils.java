package com.telvorix.app.util;

import android.content.Context;

/**
 * Screen size and dp/px conversions (same rules as {@link ScreenUtil}).
 */
public class DisplayUtils {

	private DisplayUtils() {
	}

	public static int dipToPx(Context context, float dp) {
		return ScreenUtil.dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return ScreenUtil.getScreenWidth(context);
	}
}
