package com.telvorix.app.view.widget.gridview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * A two-column grid with pull-down refresh and load-more at the end.
 * <ul>
 * <li>Pulling down by more than a threshold while the grid is at its top asks for a refresh on
 * release.</li>
 * <li>Scrolling (by the user) to the last row asks once for more rows; it asks again only after the number of
 * rows has changed.</li>
 * </ul>
 */
public class LoadDataView extends LinearLayout {

	/** Told when the grid wants fresh rows or more rows. */
	public interface CommViewListener {
		void refresh();

		void loadMore();
	}

	private static final int COLUMNS = 2;
	private static final int PULL_THRESHOLD_DP = 60;

	private final GridView gridView;
	private CommViewListener listener;
	private float downY = -1;
	private int loadMoreAskedAtCount = -1;
	private boolean userScrolled;

	public LoadDataView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		gridView = new GridView(context);
		gridView.setNumColumns(COLUMNS);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		final float threshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
		gridView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = atTop() ? event.getY() : -1;
						break;
					case MotionEvent.ACTION_MOVE:
						if (downY < 0 && atTop()) {
							downY = event.getY();
						}
						break;
					case MotionEvent.ACTION_UP:
						if (downY >= 0 && atTop() && event.getY() - downY > threshold && listener != null) {
							listener.refresh();
						}
						downY = -1;
						break;
					case MotionEvent.ACTION_CANCEL:
						downY = -1;
						break;
				}
				return false;
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != SCROLL_STATE_IDLE) {
					userScrolled = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
				if (atEnd && userScrolled && totalItemCount != loadMoreAskedAtCount && listener != null) {
					loadMoreAskedAtCount = totalItemCount;
					listener.loadMore();
				}
			}
		});
	}

	private boolean atTop() {
		return gridView.getChildCount() == 0
				|| (gridView.getFirstVisiblePosition() == 0 && gridView.getChildAt(0).getTop() >= gridView.getPaddingTop());
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setCommViewListener(CommViewListener listener) {
		this.listener = listener;
	}
}
