package com.nostra13.universalimageloader.core.c;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.lang.reflect.Field;

/**
 * ImageView-specific view wrapper that falls back to the ImageView's own max size and scale type.
 */
public class c extends ViewAware {

	public c(ImageView imageView) {
		super(imageView);
	}

	public c(ImageView imageView, boolean flag) {
		super(imageView, flag);
	}

	/**
	 * If the inherited width is not positive, uses ImageView's mMaxWidth; stays 0 or less when viewRef
	 * yields no view.
	 */
	@Override
	public int getWidth() {
		int i = super.getWidth();
		if (i <= 0) {
			ImageView imageView = (ImageView) this.viewRef.get();
			if (imageView != null) {
				i = a(imageView, "mMaxWidth");
			}
		}
		return i;
	}

	@Override
	public int getHeight() {
		int i = super.getHeight();
		if (i <= 0) {
			ImageView imageView = (ImageView) this.viewRef.get();
			if (imageView != null) {
				i = a(imageView, "mMaxHeight");
			}
		}
		return i;
	}

	@Override
	public ViewScaleType getScaleType() {
		// Takes the scale type from the ImageView when viewRef yields one, otherwise the inherited
		// value.
		Object value = (ImageView) this.viewRef.get();
		if (value != null) {
			value = ViewScaleType.fromImageView((ImageView) value);
		} else {
			value = super.getScaleType();
		}
		return (ViewScaleType) value;
	}

	public ImageView g() {
		return (ImageView) super.getWrappedView();
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		((ImageView) view).setImageDrawable(drawable);
		// Animated drawables are started here, so they run once shown.
		if ((drawable instanceof AnimationDrawable)) {
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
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
			com.nostra13.universalimageloader.utils.L.e(ex);
		}
		return i;
	}

	@Override
	public View getWrappedView() {
		return g();
	}
}
