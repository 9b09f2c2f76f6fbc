package com.telvorix.app.view.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telvorix.app.view.widget.listview.PullListView;
import com.telvorix.app.view.widget.listview.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page (for a ViewPager) holding one pull-to-refresh list ({@link #getmListView()}) that pages
 * its own data: a pull down POSTs the refresh parameters to the uri, a pull up POSTs the load-more
 * parameters with "currentpage" = {@link #getCurrentPage()}, both through the given request queue.
 * The answers go to the listeners set for them, which call onRefreshComplete / onLoadMoreComplete.
 */
public class PullRefreshView extends LinearLayout {

	private static RequestQueue sharedRequestQueue;

	private final PullListView listView;
	private RequestQueue requestQueue;

	private String uri;
	private String currentPage = "1";
	private Map refreshParameter;
	private Map loadMoreParameter;
	private Response.Listener refreshListener;
	private Response.ErrorListener refreshErrorListener;
	private Response.Listener loadMoreListener;
	private Response.ErrorListener loadMoreErrorListener;

	public PullRefreshView(Context context, RequestQueue requestQueue) {
		super(context);
		this.requestQueue = requestQueue;
		setOrientation(VERTICAL);
		listView = new PullListView(context);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				send(refreshParameter, false, refreshListener, refreshErrorListener);
			}

			@Override
			public void onLoadMore() {
				send(loadMoreParameter, true, loadMoreListener, loadMoreErrorListener);
			}
		});
	}

	public PullRefreshView(Context context, AttributeSet attrs) {
		this(context, (RequestQueue) null);
	}

	public PullListView getmListView() {
		return listView;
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

	public void setRefresh_parameter(Map parameter) {
		this.refreshParameter = parameter;
	}

	public void setLoadMore_parameter(Map parameter) {
		this.loadMoreParameter = parameter;
	}

	public void setRefreshListener(Response.Listener listener, Response.ErrorListener errorListener) {
		this.refreshListener = listener;
		this.refreshErrorListener = errorListener;
	}

	public void setOnRefreshListener(Response.Listener listener, Response.ErrorListener errorListener) {
		setRefreshListener(listener, errorListener);
	}

	public void setLoadMoreListener(Response.Listener listener, Response.ErrorListener errorListener) {
		this.loadMoreListener = listener;
		this.loadMoreErrorListener = errorListener;
	}

	public void setOnLoadMoreListener(Response.Listener listener, Response.ErrorListener errorListener) {
		setLoadMoreListener(listener, errorListener);
	}

	/** Ends the pull-down state and shows the time of this refresh. */
	public void onRefreshComplete() {
		listView.stopRefresh();
		listView.setRefreshTime(new Date().toLocaleString());
	}

	public void refreshComplete() {
		onRefreshComplete();
	}

	/** Ends the pull-up state. */
	public void onLoadMoreComplete() {
		listView.stopLoadMore();
	}

	public void loadMoreComplete() {
		onLoadMoreComplete();
	}

	private void send(final Map parameter, final boolean withPage, Response.Listener listener,
			Response.ErrorListener errorListener) {
		if (uri == null || listener == null) {
			if (withPage) {
				onLoadMoreComplete();
			} else {
				onRefreshComplete();
			}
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
				if (withPage) {
					params.put("currentpage", currentPage);
				}
				return params;
			}
		};
		if (requestQueue == null) {
			requestQueue = sharedQueue(getContext());
		}
		requestQueue.add(request);
	}

	/**
	 * Pull state after the whole list was (re)loaded: refresh on; load-more on only while the rows
	 * fill whole pages of {@link PullListView#PAGE_SIZE}.
	 */
	public static void fixListHeight(List list, ListView listView) {
		if (listView instanceof XListView) {
			PullListView.applyListPullState(list, (XListView) listView);
		}
	}

	private static synchronized RequestQueue sharedQueue(Context context) {
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sharedRequestQueue;
	}

	public static void updateListView(List list, ListView listView) {
		fixListHeight(list, listView);
	}

	/** Pull state after a page of rows was appended: a short page was the last one. */
	public static void addListHeight(List newRows, ListView listView) {
		if (listView instanceof XListView) {
			int size = newRows == null ? 0 : newRows.size();
			((XListView) listView).setPullLoadEnable(size >= PullListView.PAGE_SIZE);
		}
	}

	public static void appendListView(List newRows, ListView listView) {
		addListHeight(newRows, listView);
	}
}
