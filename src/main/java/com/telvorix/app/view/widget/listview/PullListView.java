package com.telvorix.app.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pull-to-refresh / pull-to-load-more list ({@link XListView}).
 * <p>
 * It may be driven from outside (setXListViewListener, stopRefresh, stopLoadMore), or page its data
 * itself: once the refresh or load-more listeners are set, a pull down POSTs the refresh
 * parameters to the uri, and a pull up POSTs the load-more parameters with "currentpage" set to
 * {@link #getCurrentPage()} (read when the request is sent). The responses go to those listeners,
 * which call {@link #onRefreshComplete()} / {@link #onLoadMoreComplete()} when done.
 */
public class PullListView extends XListView {

	/** Pages hold this many rows; a shorter page is the last one. */
	public static final int PAGE_SIZE = 10;

	/** Refresh and load-more events of the list. */
	public interface LoadListener extends XListViewListener {
	}

	private static RequestQueue sharedQueue;

	private String uri;
	private String currentPage = "1";
	private Map refreshParameter;
	private Map loadMoreParameter;
	private Response.Listener refreshListener;
	private Response.ErrorListener refreshErrorListener;
	private Response.Listener loadMoreListener;
	private Response.ErrorListener loadMoreErrorListener;

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The list itself (it is its own paging helper). */
	public PullListView getmListView() {
		return this;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public Map getRefresh_parameter() {
		return refreshParameter;
	}

	public void setRefresh_parameter(Map refreshParameter) {
		this.refreshParameter = refreshParameter;
	}

	public Map getLoadMore_parameter() {
		return loadMoreParameter;
	}

	public void setLoadMore_parameter(Map loadMoreParameter) {
		this.loadMoreParameter = loadMoreParameter;
	}

	public void setRefreshListeners(Response.Listener listener, Response.ErrorListener errorListener) {
		this.refreshListener = listener;
		this.refreshErrorListener = errorListener;
		setXListViewListener(selfLoader);
	}

	public void setLoadMoreListeners(Response.Listener listener, Response.ErrorListener errorListener) {
		this.loadMoreListener = listener;
		this.loadMoreErrorListener = errorListener;
		setXListViewListener(selfLoader);
	}

	/** Ends the pull-down state and shows the time of this refresh. */
	public void onRefreshComplete() {
		stopRefresh();
		setRefreshTime(new Date().toLocaleString());
	}

	/** Ends the pull-up state. */
	public void onLoadMoreComplete() {
		stopLoadMore();
	}

	private final LoadListener selfLoader = new LoadListener() {
		@Override
		public void onRefresh() {
			send(refreshParameter, null, refreshListener, refreshErrorListener);
		}

		@Override
		public void onLoadMore() {
			send(loadMoreParameter, "currentpage", loadMoreListener, loadMoreErrorListener);
		}
	};

	private void send(final Map parameter, final String pageKey, Response.Listener listener,
			final Response.ErrorListener errorListener) {
		if (uri == null || listener == null) {
			return;
		}
		StringRequest request = new StringRequest(Request.Method.POST, uri, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (parameter != null) {
					for (Object key : parameter.keySet()) {
						Object value = parameter.get(key);
						params.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
					}
				}
				if (pageKey != null) {
					params.put(pageKey, getCurrentPage());
				}
				return params;
			}
		};
		queue(getContext()).add(request);
	}

	private static synchronized RequestQueue queue(Context context) {
		if (sharedQueue == null) {
			sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedQueue;
	}

	/**
	 * Pull state after a first page (or a refresh): an empty list turns both pulls off and shows
	 * "暂无数据" in the footer; otherwise as {@link #applyListPullState}.
	 */
	public static void applyEmptyListPullState(List list, XListView listView) {
		if (list == null || list.isEmpty()) {
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
			listView.footerView.setLoadMordTextView("暂无数据");
		} else {
			applyListPullState(list, listView);
		}
	}

	/**
	 * Pull state after rows were loaded: refresh stays on; load-more is on only while the rows
	 * fill whole pages of {@link #PAGE_SIZE} (a short page was the last one).
	 */
	public static void applyListPullState(List list, XListView listView) {
		int size = list == null ? 0 : list.size();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(size > 0 && size % PAGE_SIZE == 0);
	}
}
