package com.telvorix.app.view.pagedlist;

import android.content.Context;
import android.util.AttributeSet;

import com.telvorix.app.view.widget.listview.XListView;

/**
 * The pull-to-refresh list of {@link VolleyPagedListView}: an {@link XListView} whose footer
 * ({@code footerView}) also shows the "no data" text.
 */
public class PullListFooterView extends XListView {

	/** Refresh and load-more events of the list. */
	public interface RefreshListener extends XListViewListener {
	}

	public PullListFooterView(Context context) {
		super(context);
	}

	public PullListFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
