package com.nostra13.universalimageloader.core.c;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

/**
 * ImageView-specific view wrapper that falls back to the ImageView's own max size and scale type.
 */
public class c extends e {

	public c(ImageView imageView) {
		super(imageView);
	}

	public c(ImageView imageView, boolean flag) {
		super(imageView, flag);
	}

	/**
	 * If the inherited width is not positive, uses ImageView's mMaxWidth; stays 0 or less when c
	 * yields no view.
	 */
	@Override
	public int a() {
		int i = super.a();
		if (i <= 0) {
			ImageView imageView = (ImageView) this.c.get();
			if (imageView != null) {
				i = a(imageView, "mMaxWidth");
			}
		}
		return i;
	}

	@Override
	public int b() {
		int i = super.b();
		if (i <= 0) {
			ImageView imageView = (ImageView) this.c.get();
			if (imageView != null) {
				i = a(imageView, "mMaxHeight");
			}
		}
		return i;
	}

	@Override
	public ViewScaleType c() {
		// Takes the scale type from the ImageView when c yields one, otherwise the inherited
		// value.
		Object value = (ImageView) this.c.get();
		if (value != null) {
			value = ViewScaleType.a((ImageView) value);
		} else {
			value = super.c();
		}
		return (ViewScaleType) value;
	}

	public ImageView g() {
		return (ImageView) super.d();
	}

	@Override
	protected void a(Drawable drawable, View view) {
		((ImageView) view).setImageDrawable(drawable);
		// Animated drawables are started here, so they run once shown.
		if ((drawable instanceof AnimationDrawable)) {
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	protected void a(Bitmap bitmap, View view) {
		((ImageView) view).setImageBitmap(bitmap);
	}

	// Reads a positive int field of ImageView by reflection; 0 if unset or unavailable
	private static int a(Object target,
			String fieldName) {
		int i = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int value = ((Integer) field.get(target)).intValue();
			// Integer.MAX_VALUE means no max was set, so it counts as unset, like 0 or below.
			if ((value > 0) && (value < Integer.MAX_VALUE)) {
				i = value;
			}
		} catch (Exception ex) {
			com.nostra13.universalimageloader.b.d.a(ex);
		}
		return i;
	}

	@Override
	public View d() {
		return g();
	}
}
