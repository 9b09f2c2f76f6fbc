/*
 * A pull-to-refresh list container that wraps a PullListView and sends a paged request through
 * AsyncRequestSender each time the user pulls down or up. Results reach the caller's Handler under
 * the configured refresh or load-more code. The caller must set the uri, the parameter maps, the
 * message codes and the request mode before the first pull. Two boolean flags block a second
 * request of the same kind until onRefreshFinished or onLoadMoreFinished (or finishAll) clears
 * them, so the caller has to call those once a reply has been handled.
 */
package com.telvorix.app.view.pagedlist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.telvorix.app.net.AsyncBaseRequest;
import com.telvorix.app.net.AsyncRequestSender;
import com.telvorix.app.net.HttpManager;
import com.telvorix.app.view.widget.listview.PullListView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 该控件集成PullListView，用于异步获取listView数据，封装了listView的刷新及加载更多的请求
 */
public class PagedListView extends LinearLayout implements PullListView.LoadListener {
	/**
	 * Receives the result messages, and is also sent a bare message directly when refreshUri is
	 * non-empty.
	 */
	private Handler handler;
	private HttpManager requestManager;
	private PullListView listView;

	private final int defaultState = 1;
	private final int initialState = 0;
	/**
	 * A value of 0 sends parameters in a GET query and 1 in a POST body; any other value makes
	 * both pulls do nothing except clear their busy flag.
	 */
	private int requestState = 0;

	private String uri;

	private int errorCode = -1;
	private int refreshCode;// 下拉刷新
	private int loadMoreCode;// 上拉加载更多
	/**
	 * This page is sent with each load-more; nothing here advances it, so the caller must call
	 * setCurrentPage after each page arrives.
	 */
	private String currentPage = "1";
	/**
	 * Must stay non-null because onRefresh calls equals on it; any non-empty value replaces the
	 * network refresh with a plain handler message.
	 */
	private String refreshUri = "";

	/**
	 * True means idle; a pull sets it false and only onRefreshFinished sets it back, so further
	 * pull-downs are ignored until then.
	 */
	private boolean refreshing = true;
	private boolean loadingMore = true;

	private Map refreshParams;
	private Map loadMoreParams;
	private List<AsyncBaseRequest> requests;

	public PagedListView(Context context, Handler handler, HttpManager manager, List<AsyncBaseRequest> requests) {
		super(context);
		this.handler = handler;
		this.requestManager = manager;
		this.requests = requests;

		initView(context);
	}

	public String getRefresh_uri() {
		return refreshUri;
	}

	public void setRefresh_uri(String refresh_uri) {
		this.refreshUri = refresh_uri;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public int getError_code() {
		return errorCode;
	}

	public void setError_code(int error_code) {
		this.errorCode = error_code;
	}

	public PullListView getmListView() {
		return listView;
	}

	public void setmListView(PullListView mListView) {
		this.listView = mListView;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public Map getRefresh_parameter() {
		return refreshParams;
	}

	public void setRefresh_parameter(Map requestHashMap) {
		this.refreshParams = requestHashMap;
	}

	public Map getLoadMore_parameter() {
		return loadMoreParams;
	}

	public void setLoadMore_parameter(Map requestHashMap) {
		this.loadMoreParams = requestHashMap;
	}

	public int getRefresh_code() {
		return refreshCode;
	}

	public void setRefresh_code(int refresh_code) {
		this.refreshCode = refresh_code;
	}

	public int getLoadmore_code() {
		return loadMoreCode;
	}

	public void setLoadmore_code(int loadmore_code) {
		this.loadMoreCode = loadmore_code;
	}

	private void initView(Context context) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		listView = new PullListView(context);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		this.addView(listView, param);
	}

	public void onPullReset() {
	}

	/**
	 * Must be called after each refresh reply, success or error, otherwise later pull-downs are
	 * dropped.
	 */
	public void onRefreshFinished() {
		this.refreshing = true; // 恢复刷新状态
		listView.stopRefresh();// 停止listView的刷新
		listView.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * Re-arms load-more the same way onRefreshFinished re-arms refresh.
	 */
	public void onLoadMoreFinished() {
		this.loadingMore = true;
		listView.stopLoadMore();// 停止listView的缓冲刷新（上拉刷新）
	}

	@Override
	public void onRefresh() {
		if (refreshing) {
			refreshing = false;
			switch (requestState) {
			case 0:
				// 参数列表放在url中,对于Get request method
				AsyncRequestSender requestSender0 = new AsyncRequestSender(requestManager, requests, handler);
				// With an empty refresh uri a real GET is sent; otherwise no request is made and
				// the handler only gets a message whose what is the refresh code.
				if (getRefresh_uri().equals("")) {
					Log.i("", "====刷新====");
					requestSender0.sendGet(getUri(), getRefresh_parameter(), getRefresh_code(), getError_code());
				} else {
					Message msg = handler.obtainMessage();
					msg.what = getRefresh_code();
					handler.sendMessage(msg);
				}

				break;
			case 1:
				// 参数列表作为参数写入http request 中 ,针对于post request method
				AsyncRequestSender requestSender1 = new AsyncRequestSender(requestManager, requests, handler);
				if (getRefresh_uri().equals("")) {
					requestSender1.sendPost(getUri(), getRefresh_parameter(), getRefresh_code(), getError_code());
				} else {
					Message msg = new Message();
					msg.what = getRefresh_code();
					handler.sendMessage(msg);
				}

				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			switch (requestState) {
			case 0:
				// The load-more map must be set beforehand, or this throws NullPointerException.
				// GET mode uses the key currentpage while POST mode uses page_index, and each put
				// overwrites the previous page number in the same map.
				getLoadMore_parameter().put("currentpage", getCurrentPage());
				Log.v("", "=====currentpage=====" + getCurrentPage());
				new AsyncRequestSender(requestManager, requests, handler).sendGet(getUri(), getLoadMore_parameter(),
						getLoadmore_code(), getError_code());
				break;
			case 1:
				getLoadMore_parameter().put("page_index", getCurrentPage());
				Log.v("", "=====page====" + getCurrentPage());
				new AsyncRequestSender(requestManager, requests, handler).sendPost(getUri(), getLoadMore_parameter(),
						getLoadmore_code(), getError_code());
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 0 表示参数列表加在url里 ，1 表示参数列表作为param写入request中
	 */
	public int getRequestState() {
		return requestState;
	}

	/**
	 * 0 表示参数列表加在url里 ，1 表示参数列表作为param写入request中
	 */
	public void setRequestState(int requestState) {
		this.requestState = requestState;
	}

	/**
	 * 同步所有分页列表的刷新状态 停止pullListView刷新
	 */
	public static void finishAll(PagedListView... pagedListViews) {
		// Null entries are skipped, so views that were never created can be passed.
		for (PagedListView pagedListView : pagedListViews) {
			if (pagedListView != null) {
				pagedListView.onRefreshFinished();
				pagedListView.onLoadMoreFinished();
			}
		}
	}

}
