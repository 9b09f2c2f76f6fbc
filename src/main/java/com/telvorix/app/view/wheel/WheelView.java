package com.telvorix.app.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.telvorix.app.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows a few rows of its adapter around the current item, which sits in
 * the middle between two lines. Dragging or flinging turns the wheel; it always comes to rest on a
 * row, and each change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	private static final int JUSTIFY_DURATION = 200;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** Rows already made by the adapter, by index (dropped when the adapter changes). */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private int itemHeight = 0;

	/** How far (px) the rows are moved down from their resting place while turning. */
	private int scrollingOffset = 0;
	private boolean touching;
	private int lastScrollerY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				int maxOffset = Math.max(1, itemCount()) * getItemHeight();
				lastScrollerY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -maxOffset, maxOffset);
				postOnAnimationCompat();
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	// ---- adapter and items ----

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	/**
	 * Shows the rows of a new adapter. The current index is kept when the new adapter has that
	 * many rows (else it becomes the last row); no change is told for that.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.adapter = viewAdapter;
		itemViews.clear();
		scroller.forceFinished(true);
		scrollingOffset = 0;
		int count = itemCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	private int itemCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes the row at index current and tells the changing listeners when the index changed.
	 * An index outside the rows is ignored.
	 *
	 * @param animated turn the wheel to the row instead of jumping there
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemCount();
		if (count == 0 || index < 0 || index >= count) {
			return;
		}
		if (animated && index != currentItem) {
			scroller.forceFinished(true);
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, (currentItem - index) * getItemHeight() - scrollingOffset, JUSTIFY_DURATION * 2);
			postOnAnimationCompat();
			return;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onWheelChanged(this, oldValue, newValue);
		}
	}

	// ---- turning ----

	/**
	 * Moves the rows by delta px. Whenever the middle line passes half a row, the next row becomes
	 * current; the wheel stops at the first and last rows.
	 */
	private void doScroll(int delta) {
		int count = itemCount();
		int height = getItemHeight();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		int steps = Math.round(scrollingOffset / (float) height);
		int pos = currentItem - steps;
		if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - (count - 1);
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * height;
		// at the ends, the rows may be pulled at most half a row past the end
		int limit = height / 2;
		if (pos == 0 && offset > limit) {
			offset = limit;
		} else if (pos == count - 1 && offset < -limit) {
			offset = -limit;
		}
		scrollingOffset = 0;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		}
		scrollingOffset = offset;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				break;
		}
		gestureDetector.onTouchEvent(event);
		if (!touching && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	/** Turns the wheel back so that the current row rests on the middle line. */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			postOnAnimationCompat();
		}
	}

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				postOnAnimationCompat();
			} else if (!touching) {
				justify();
			}
		}
	};

	private void postOnAnimationCompat() {
		removeCallbacks(scrollStep);
		postDelayed(scrollStep, 16);
	}

	// ---- measuring and drawing ----

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		int height = 0;
		if (itemCount() > 0) {
			View view = getItemView(currentItem);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		if (height <= 0) {
			return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
		}
		itemHeight = height;
		return itemHeight;
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			view = adapter.getItem(index, null, null);
			itemViews.put(index, view);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int height = resolveSize(wanted, heightMeasureSpec);
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = Math.max(width, (int) (80 * getResources().getDisplayMetrics().density));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemCount();
		int height = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		if (count > 0 && width > 0) {
			int half = visibleItems / 2 + 1;
			int first = Math.max(0, currentItem - half);
			int last = Math.min(count - 1, currentItem + half);
			for (int i = first; i <= last; i++) {
				View view = getItemView(i);
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, height);
				int top = centerY - height / 2 + (i - currentItem) * height + scrollingOffset;
				int save = canvas.save();
				canvas.translate(getPaddingLeft(), top);
				view.draw(canvas);
				canvas.restoreToCount(save);
			}
		}
		float lineTop = centerY - height / 2f;
		float lineBottom = centerY + height / 2f;
		canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
		canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
	}
}
