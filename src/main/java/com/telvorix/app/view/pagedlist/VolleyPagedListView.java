/*
 * A pull-to-refresh list container that turns each pull into a Volley StringRequest and adds it to
 * a RequestQueue. Replies go straight to the Response listeners the caller registers for refresh
 * and load-more. The request mode decides whether parameters go into a GET URL built by
 * Uris.buildUrl or into a POST body, and whether the page key is currentpage or page_index. A
 * refresh always asks for page "0", while load-more sends the caller-maintained currentPage. The
 * caller must call onRefreshFinished or onLoadMoreFinished to stop the list's animations, and the
 * static helpers switch paging on or off from the size of the returned page.
 */
package com.telvorix.app.view.pagedlist;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.Uris;
import com.telvorix.app.net.AsyncBaseRequest;
import com.telvorix.app.net.HttpManager;
import com.telvorix.app.util.ScreenUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 该控件集成PullListView，用于异步获取listView数据，封装了listView的刷新及加载更多的请求
 * 
 * VolleyPagedListView shield the difference between different requestMode
 */
public class VolleyPagedListView extends LinearLayout implements PullListFooterView.RefreshListener {
	/**
	 * Starts hidden; setNoDataBackground shows noDataImage in its place.
	 */
	private PullListFooterView listView;
	private ImageView noDataImage;
	private String uri;
	/**
	 * Every request built by onRefresh and onLoadMore is added to this queue.
	 */
	private RequestQueue requestQueue;

	/**
	 * Raw Volley listeners; StringRequest delivers the response body to them as a String.
	 */
	private Response.Listener refreshListener;
	private Response.Listener loadMoreListener;
	private Response.ErrorListener refreshErrorListener;
	private Response.ErrorListener loadMoreErrorListener;
	/**
	 * url_current_paga ：Get method，参数列表放在url里 post_current_page：Post
	 * method，参数列表作为param写入request中 url_page_index: Get method，参数列表放在url里( 当前页码，从0开始 )
	 */
	private int requestState = RequestMode.POST_CURRENT_PAGE;

	/**
	 * These are the values for requestState. URL_CURRENT_PAGE and URL_PAGE_INDEX build GET URLs
	 * with page keys currentpage and page_index, and POST_CURRENT_PAGE posts the map with the key
	 * currentpage.
	 */
	public interface RequestMode {
		int URL_CURRENT_PAGE = 1, POST_CURRENT_PAGE = 2, URL_PAGE_INDEX = 3;
	}

	private int refreshCode;// 下拉刷新
	private int loadMoreCode;// 上拉加载更多
	/**
	 * Sent by onLoadMore; it is never advanced here, so the caller updates it after each page.
	 */
	private String currentPage = "1";
	private String refreshUri = "";

	private Map refreshParams;
	private Map loadMoreParams;

	public VolleyPagedListView(Context context, Handler mHandler, HttpManager httpManager, List<AsyncBaseRequest> requests) {
		super(context);
		// This constructor keeps only the application-wide queue from MyApplication.
		this.requestQueue = MyApplication.requestQueue;

		initView(context);
	}

	public VolleyPagedListView(Context context, RequestQueue requestQueue) {
		super(context);
		this.requestQueue = requestQueue;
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

	public PullListFooterView getmListView() {
		return listView;
	}

	public void setmListView(PullListFooterView mListView) {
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
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		listView = new PullListFooterView(context);
		noDataImage = new ImageView(context);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		this.addView(listView, param);
		this.addView(noDataImage);
		// The list stays hidden here, and noDataImage is added second with no image until
		// setNoDataBackground is called.
		listView.setVisibility(View.GONE);
	}

	/**
	 * Swaps the list for a horizontally centered image with a top margin of 5% of screen height;
	 * for example, 1920 px gives (int) 96.0 = 96 px.
	 */
	public void setNoDataBackground(int drawable) {
		listView.setVisibility(View.GONE);
		noDataImage.setVisibility(View.VISIBLE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, (int) (ScreenUtil.getScreenHeight(getContext()) * 0.05), 0, 0);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		noDataImage.setLayoutParams(lp);
		noDataImage.setImageResource(drawable);
	}

	/**
	 * Only stops the header animation and stamps the current time; nothing here blocks a new pull,
	 * so each pull queues another request.
	 */
	public void onRefreshFinished() {
		listView.stopRefresh();// 停止listView的刷新
		listView.setRefreshTime(new Date().toLocaleString());
	}

	public void onLoadMoreFinished() {
		listView.stopLoadMore();// 停止listView的缓冲刷新（上拉刷新）
	}

	public void setRefreshListener(Response.Listener listener, Response.ErrorListener errorListener) {
		this.refreshListener = listener;
		this.refreshErrorListener = errorListener;
	}

	public void setLoadMoreListener(Response.Listener listener, Response.ErrorListener errorListener) {

		this.loadMoreListener = listener;
		this.loadMoreErrorListener = errorListener;
	}

	@Override
	public void onRefresh() {

		StringRequest request = null;

		switch (requestState) {
		/**
		 * url_current_paga ：Get method，参数列表放在url里
		 * post_current_page：Post method，参数列表作为param写入request中 url_page_index:
		 * Get method，参数列表放在url里( 当前页码，从0开始 )
		 */
		case RequestMode.URL_CURRENT_PAGE:
			// The refresh map must be set beforehand; writing "0" resets the page key so a refresh
			// always asks for the first page.
			getRefresh_parameter().put("currentpage", "0");
			// Method 0 is Volley's GET and 1 its POST; here the parameters are appended to the uri
			// as the query.
			request = new StringRequest(0, Uris.buildUrl(getUri(),getRefresh_parameter()), refreshListener, refreshErrorListener);
			break;
		case RequestMode.URL_PAGE_INDEX:
			getRefresh_parameter().put("page_index", "0");
			request = new StringRequest(0, Uris.buildUrl(getUri(),getRefresh_parameter()), refreshListener, refreshErrorListener);
			break;
		case RequestMode.POST_CURRENT_PAGE:
			// Volley calls getParams when it builds the POST body, so the page key is written into
			// the map at send time rather than when the request is created.
			request = new StringRequest(1, getUri(), refreshListener, refreshErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					getRefresh_parameter().put("currentpage", "0");
					return getRefresh_parameter();
				}
			};
			
			break;

			
		default:
			break;
		}
		// Volley runs queued requests on its worker threads and calls the listeners back on the
		// main thread.
		requestQueue.add(request);
	}

	@Override
	public void onLoadMore() {
		
		StringRequest request = null;
		
		switch (requestState) {
		/**
		 * url_current_paga ：Get method，参数列表放在url里
		 * post_current_page：Post method，参数列表作为param写入request中 url_page_index:
		 * Get method，参数列表放在url里( 当前页码，从0开始 )
		 */
		case RequestMode.URL_CURRENT_PAGE:
			// Overwrites the previous page number in the shared map; for example, currentPage "3"
			// yields currentpage=3 in the query.
			getLoadMore_parameter().put("currentpage", getCurrentPage());
			request = new StringRequest(0, Uris.buildUrl(getUri(),getLoadMore_parameter()), loadMoreListener, loadMoreErrorListener);
			break;
		case RequestMode.URL_PAGE_INDEX:
			getLoadMore_parameter().put("page_index", getCurrentPage());
			request = new StringRequest(0, Uris.buildUrl(getUri(),getLoadMore_parameter()), loadMoreListener, loadMoreErrorListener);
			break;
		case RequestMode.POST_CURRENT_PAGE:
			request = new StringRequest(1, getUri(), loadMoreListener, loadMoreErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Reads currentPage only when the body is built, so a setCurrentPage call made
					// before Volley sends the request is still picked up.
					getLoadMore_parameter().put("currentpage", getCurrentPage());
					return getLoadMore_parameter();
				}
			};
			break;

		default:
			break;
		}

		requestQueue.add(request);
		
	}

	/**
	 * url_current_paga ：Get method，参数列表放在url里
	 * post_current_page：Post method，参数列表作为param写入request中 url_page_index:
	 * Get method，参数列表放在url里( 当前页码，从0开始 )
	 */
	public int getRequestState() {
		return requestState;
	}

	/**
	 * url_current_paga ：Get method，参数列表放在url里
	 * post_current_page：Post method，参数列表作为param写入request中 url_page_index:
	 * Get method，参数列表放在url里( 当前页码，从0开始 )
	 */
	public void setRequestState(int requestState) {
		this.requestState = requestState;
	}

	/**
	 * 同步所有分页列表的刷新状态 停止pullListView刷新
	 */
	public static void finishAll(VolleyPagedListView... pagedListViews) {
		for (VolleyPagedListView pagedListView : pagedListViews) {
			if (pagedListView != null) {
				pagedListView.onRefreshFinished();
				pagedListView.onLoadMoreFinished();
			}
		}
	}

	/**
	 * Decides paging from one page of results. With 0 to 9 items load-more is turned off, with
	 * exactly 10 it is turned on, and more than 10 leaves both settings unchanged; refresh stays
	 * enabled in the first two cases. For example, a 7-item page turns off load-more.
	 */
	public static void updatePullState(List list, PullListFooterView listView) {

		if (10 > list.size() && list.size() >= 0) {
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
		} else if (list.size() == 10) {
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
		}
	}

	/**
	 * Works like updatePullState, except that an empty list also disables refresh. 1 to 9 items
	 * turn off load-more, 10 turn both on, and more than 10 change nothing.
	 */
	public static void updateEmptyState(List list,PullListFooterView listView) {
		if (list.size() <= 0) {
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
			// The footer text is set through the list's footerView field directly, and it shows a
			// "no data" message in place of the load-more prompt.
			listView.footerView.setLoadMordTextView("暂无数据");
		} else if (10 > list.size() && list.size() > 0) {
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(true);
		} else if (list.size() == 10) {
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
		}
	}

}
