/*
 * Wraps a LoadDataView holding a grid and turns its pull-to-refresh and load-more callbacks into
 * asynchronous requests. Callers set the uri, parameter maps, message codes and requestState
 * through the setters before the user drags. refresh and loadMore then read those fields and build
 * a fresh AsyncRequestSender that shares the client, request list and handler given to the
 * constructor. They send GET when requestState is 0 or POST when it is 1, and results come back to
 * the caller only through that handler, tagged by the refresh or load-more code.
 */
package com.telvorix.app.view.widget.gridview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.telvorix.app.net.AsyncBaseRequest;
import com.telvorix.app.net.AsyncRequestSender;
import com.telvorix.app.net.HttpManager;

import java.util.List;
import java.util.Map;

/**
 * 照片墙网格布局，负责下拉刷新与加载更多的请求
 */
public class PhotoWallLayout extends LinearLayout implements LoadDataView.CommViewListener {

    private LoadDataView loadDataView;
    private Context context;
    private GridView gridView;
    /**
     * Values of requestState that pick the HTTP method: typeRefresh (0) means GET and typeNew (1)
     * means POST, in both refresh and loadMore.
     */
    private final int typeNew = 1;
    private final int typeRefresh = 0;
    /**
     * Starts at 0, so requests default to GET; any value other than 0 or 1 makes refresh and
     * loadMore do nothing.
     */
    private int requestState = 0;// 请求状态
    private Handler handler;
    private HttpManager client;
    private String logTag = "PhotoWallGridView";
    private List<AsyncBaseRequest> requests; //异步请求列表

    /**
     * Passed unchanged as the last argument of every sendGet or sendPost call; stays -1 unless
     * setError_code is called.
     */
    private int errorCode = -1;// 错误码 加载失败时，用于返回
    /**
     * Sent as a string page number inside the load-more map; nothing here advances it, so the
     * caller must call setCurrentPage before each loadMore to fetch a different page.
     */
    private String currentPage = "1";
    /**
     * Acts only as a switch in refresh: empty sends a request to uri, anything else just posts
     * refreshCode. It must not be null, since refresh calls equals on it.
     */
    private String refreshUri = "";
    private int refreshCode;
    private int loadmoreCode;
    /**
     * Handed straight to the sender; loadMore writes the page key into loadMoreParameter, so that
     * map must be set and mutable before the first load-more.
     */
    private Map refreshParameter;
    private String uri;
    private Map loadMoreParameter;


    /**
     * The handler and request list are kept and shared with every sender created later; initView
     * runs last so the LoadDataView exists before any callback can arrive.
     */
    public PhotoWallLayout(Context context, Handler handler, HttpManager client,
                           List<AsyncBaseRequest> requests) {
        super(context);
        this.context = context;
        this.handler = handler;
        this.client = client;
        this.requests = requests;
        initView();
    }

    public int getError_code() {
        return errorCode;
    }

    public void setError_code(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getRefresh_uri() {
        return refreshUri;
    }

    public void setRefresh_uri(String refreshUri) {
        this.refreshUri = refreshUri;
    }

    public int getRefresh_code() {
        return refreshCode;
    }

    public void setRefresh_code(int refreshCode) {
        this.refreshCode = refreshCode;
    }

    public int getLoadmore_code() {
        return loadmoreCode;
    }

    public void setLoadmore_code(int loadmoreCode) {
        this.loadmoreCode = loadmoreCode;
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

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public LoadDataView getLoadDataView() {
        return loadDataView;
    }

    public void setLoadDataView(LoadDataView loadDataView) {
        this.loadDataView = loadDataView;
    }

    private void initView() {
        loadDataView = new LoadDataView(context);
        loadDataView.setCommViewListener(this);//下拉刷新接口
        // Keeps the grid built inside LoadDataView so getGv_food can expose it; setGv_food later
        // only replaces this reference, not the view on screen.
        gridView = loadDataView.getGridView();
        addView(loadDataView);
    }

    public GridView getGv_food() {
        return gridView;
    }

    public void setGv_food(GridView gridView) {
        this.gridView = gridView;
    }

    //下拉刷新
    @Override
    public void refresh() {
        Log.v("", "GET" + "---------head---------");
        switch (requestState) {
            case typeRefresh:
                // A new sender is made for each call, sharing the constructor's client, request
                // list and handler.
                AsyncRequestSender senderGet = new AsyncRequestSender(client, requests, handler);
                if (getRefresh_uri().equals(""))
                    senderGet.sendGet(getUri(), getRefresh_parameter(), getRefresh_code(), getError_code());
                else {
                    // With a non-empty refreshUri no request is made; the handler just receives an
                    // empty message whose what is refreshCode.
                    Message message = new Message();
                    message.what = getRefresh_code();
                    handler.sendMessage(message);
                }
                break;
            case typeNew:
                AsyncRequestSender senderPost = new AsyncRequestSender(client, requests, handler);
                if (getRefresh_uri().equals(""))
                    senderPost.sendPost(getUri(), getRefresh_parameter(), getRefresh_code(), getError_code());
                else {
                    Message message = new Message();
                    message.what = getRefresh_code();
                    handler.sendMessage(message);
                }
                break;
            default:
                break;
        }
    }

    //加载更多
    @Override
    public void loadMore() {
        switch (requestState) {
            case typeRefresh:
                // The page key depends on the method: currentpage for GET, page_index for POST.
                // For example, with currentPage "3" a GET load-more sends currentpage=3 plus
                // whatever the map already held.
                getLoadMore_parameter().put("currentpage", getCurrentPage());
                AsyncRequestSender senderGet = new AsyncRequestSender(client, requests, handler);
                senderGet.sendGet(getUri(), getLoadMore_parameter(), getLoadmore_code(), getError_code());
                break;
            case typeNew:
                getLoadMore_parameter().put("page_index", getCurrentPage());
                AsyncRequestSender senderPost = new AsyncRequestSender(client, requests, handler);
                senderPost.sendPost(getUri(), getLoadMore_parameter(), getLoadmore_code(), getError_code());
                break;
            default:
                break;
        }
    }


    public int getRequestState() {
        return requestState;
    }

    /**
     * 0:用get方式  1:用post方式
     *
     * @param requestState The state of the request.
     */
    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }


}
