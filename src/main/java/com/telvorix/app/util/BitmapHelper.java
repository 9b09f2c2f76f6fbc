package com.telvorix.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads drawable resources as bitmaps for the large background pictures (help pages, market banners).
 */
public class BitmapHelper {

	/**
	 * Decodes a drawable resource at 2 bytes a pixel (RGB_565), which halves the memory of these
	 * full-width pictures; null when the resource cannot be decoded.
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
