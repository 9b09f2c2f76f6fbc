/*
 * ViewPager whose swiping is switched by setScrollable. It starts disabled, so until
 * setScrollable(true) pages change only through code.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlScrollViewPager extends ViewPager {

	private boolean scrollable = false;

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlScrollViewPager(Context context) {
		super(context);
	}

	/**
	 * 设置是否可以滑动
	 * 
	 * @param scrollable
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// When disabled, returning false here and in onTouchEvent leaves every touch to the
		// children or the parent.
		if (scrollable)
			return super.onInterceptTouchEvent(arg0);
		else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (scrollable)
			return super.onTouchEvent(arg0);
		else
			return false;
	}

}
