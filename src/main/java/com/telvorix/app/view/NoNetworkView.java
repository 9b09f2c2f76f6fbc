package com.telvorix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The "no network, tap to retry" picture. Made with a parent, it adds itself on top of that
 * container, filling it; the caller's click listener removes it from the container and retries.
 */
public class NoNetworkView extends ImageView {

	public NoNetworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoNetworkView(Context context, ViewGroup parent, int imageResId) {
		super(context);
		setImageResource(imageResId);
		setScaleType(ScaleType.CENTER);
		setClickable(true);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
