/*
 * ViewDragHelper moves only the last child, horizontally between minus the first child's width and
 * 0. On release it settles to either end, and computeScroll steps that animation each frame.
 * settled derives open from where the surface came to rest and tells the callbacks only when it
 * flips; onLayout puts an open surface back where it was. A GestureDetector sees the same touch
 * events to report double taps.
 */
package com.telvorix.app.view.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides open to the left: its first child is the menu lying at the right edge, its last
 * child the surface on top. Dragging the surface left by more than half the menu's width (or flinging
 * it) opens the row; otherwise it falls back closed.
 */
public class SwipeLayout extends FrameLayout {

	public interface OnDoubleClickListener {
		/** surface: whether the double tap hit the surface (else the menu). */
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	private final ViewDragHelper dragHelper;
	private final GestureDetector gestureDetector;
	private final List<SwipeCallback> callbacks = new ArrayList<SwipeCallback>();
	private OnDoubleClickListener doubleClickListener;
	/**
	 * Reflects the last settled position, not where the surface is during a drag.
	 */
	private boolean open;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickListener != null) {
					View surface = getSurfaceView();
					// Only the x position is tested, since the menu lies beside the surface
					// horizontally.
					boolean onSurface = surface != null && e.getX() >= surface.getLeft() && e.getX() < surface.getRight();
					doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
				}
				return true;
			}
		});
	}

	public void addCallback(SwipeCallback callback) {
		callbacks.add(callback);
	}

	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public boolean isOpen() {
		return open;
	}

	public void open() {
		// Opening moves the surface left by the menu's width.
		slideTo(-getMenuWidth(), true);
	}

	public void close() {
		close(true);
	}

	/** Closes the row, sliding it when smooth, else at once. */
	public void close(boolean smooth) {
		slideTo(0, smooth);
	}

	private void slideTo(int left, boolean smooth) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		// smoothSlideViewTo returns false when there is nothing to animate, and the else branch
		// then places the surface and updates open at once.
		if (smooth && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			// Moves by the difference, e.g. from left -120 to 0 is +120.
			surface.offsetLeftAndRight(left - surface.getLeft());
			settled();
		}
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private int getMenuWidth() {
		// With one child the menu width is 0, so the surface cannot move at all.
		return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
	}

	private void settled() {
		View surface = getSurfaceView();
		// Any left below 0 counts as open.
		boolean nowOpen = surface != null && surface.getLeft() < 0;
		if (nowOpen != open) {
			open = nowOpen;
			for (SwipeCallback callback : callbacks) {
				callback.onCallback(this);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View surface = getSurfaceView();
		// super.onLayout returns the surface to its layout position, so an open row is shifted
		// again to stay open after a relayout.
		if (surface != null && open) {
			surface.offsetLeftAndRight(-getMenuWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Letting the drag helper decide leaves taps to the children until a drag of the surface
		// starts.
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	@Override
	public void computeScroll() {
		// computeScroll runs on every draw, so settled is called often, but callbacks fire only
		// when open actually changes.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			settled();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the surface can be grabbed; the menu under it stays put.
			return child == getSurfaceView();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getMenuWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the surface between fully open and closed, e.g. with a 200 px menu a left of
			// -300 becomes -200 and any positive left becomes 0.
			return Math.max(-getMenuWidth(), Math.min(0, left));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int menu = getMenuWidth();
			// A leftward fling opens and a rightward one closes; with no velocity the row opens
			// only past half the menu, e.g. menu 200 and left -120 opens, left -80 closes.
			boolean toOpen = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > menu / 2);
			dragHelper.settleCapturedViewAt(toOpen ? -menu : 0, releasedChild.getTop());
			ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
		}
	}
}
