package com.telvorix.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ViewPager of the single photo screen, whose pages hold zoomable photos. A pinch that starts
 * on a page can reach the pager with a pointer index it no longer knows, which makes ViewPager throw
 * IllegalArgumentException; such a touch is not intercepted instead.
 */
public class SinglePhotoViewPager extends ViewPager {

	public SinglePhotoViewPager(Context context) {
		super(context);
	}

	public SinglePhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
