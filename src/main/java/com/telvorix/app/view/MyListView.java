/*
 * XListView without fading edges. It intercepts a touch only when both the parent class would and
 * a GestureDetector reports the event as a scroll.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telvorix.app.view.widget.listview.XListView;

/**
 * 用于覆盖GestureDetector的OnGesture事件，使得ItemOnclick和OnItemLongClick
 * 能够响应
 */
public class MyListView extends XListView {
	private GestureDetector gestureDetector;
	View.OnTouchListener touchListener;

	public MyListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// A new detector is built on every call, so it keeps no state from earlier events.
		// ScrollIgnoreListener answers true only from onScroll.
		gestureDetector = new GestureDetector(new ScrollIgnoreListener());
		return super.onInterceptTouchEvent(e)
				&& gestureDetector.onTouchEvent(e);
	}

	class ScrollIgnoreListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return true;
		}
	}
}
