/*
 * Wraps a pull-to-refresh XListView and a fallback image in a vertical LinearLayout, and turns the
 * list's refresh and load-more gestures into Volley string requests. The list calls onRefresh and
 * onLoadMore through XListViewListener. Each builds a request from uri, the matching parameter map
 * and requestState, adds it to MyApplication.requestQueue, and lets the response go straight to
 * the listener pair set beforehand. The parameter maps must be set before the first gesture, and
 * stopping the spinners is left to callers through stopRefresh or stopLoadMore. Static helpers set
 * the list's pull flags from how many items a response returned.
 */
package com.telvorix.app.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.Uris;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.ScreenUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class PullRefreshListLayout extends LinearLayout implements
        XListView.XListViewListener
{

    /**
     * Built in init, which makes this layout its listener. A list swapped in through setmListView
     * keeps whatever listener it had and is not added as a child.
     */
    private XListView listView;

    /**
     * Added as the second child in init. setNoDataBackground(int) and hideNoDataImage show it and
     * hide it in turn with the list.
     */
    private ImageView noDataImage;

    /**
     * Base address for every request. POST mode sends to it as is, while the GET modes pass it
     * with the parameter map to Uris.buildUrl.
     */
    private String uri;

    /**
     * Page value sent only on load-more. Nothing in this class changes it, so successive loads
     * send the same page unless setCurrentPage is called in between.
     */
    private String currentPage = "1";

    public ImageView getIvNoData()
    {

        return noDataImage;
    }

    public void setIvNoData(ImageView noDataView)
    {

        this.noDataImage = noDataView;
    }

    public String getUri()
    {

        return uri;
    }

    public void setUri(String uri)
    {

        this.uri = uri;
    }

    public XListView getmListView()
    {

        return listView;
    }

    public void setmListView(XListView mListView)
    {

        this.listView = mListView;
    }

    public String getCurrentPage()
    {

        return currentPage;
    }

    public void setCurrentPage(String currentPage)
    {

        this.currentPage = currentPage;
    }

    public Map getRefresh_parameter()
    {

        return refresh_parameter;
    }

    public void setRefresh_parameter(Map refresh_parameter)
    {

        this.refresh_parameter = refresh_parameter;
    }

    public Map getLoadMore_parameter()
    {

        return loadMore_parameter;
    }

    public void setLoadMore_parameter(Map loadMore_parameter)
    {

        this.loadMore_parameter = loadMore_parameter;
    }

    public int getRefresh_code()
    {

        return refresh_code;
    }

    public void setRefresh_code(int refresh_code)
    {

        this.refresh_code = refresh_code;
    }

    public int getLoadmore_code()
    {

        return loadmore_code;
    }

    public void setLoadmore_code(int loadmore_code)
    {

        this.loadmore_code = loadmore_code;
    }

    /**
     * The maps are written into, not copied. Refresh sets its page key to "0" and load-more sets
     * it to currentPage, so the caller's map keeps those entries afterwards.
     */
    private Map refresh_parameter, loadMore_parameter;

    private int refresh_code, loadmore_code;

    public PullRefreshListLayout(Context context)
    {

        this(context, null);
    }

    /**
     * Selects how onRefresh and onLoadMore send the page: currentpage in a POST body, currentpage
     * in a GET query, or page_index in a GET query.
     */
    public static interface RequestMode
    {

        int MODE_CURRENT_PAGE = 0x1;

        int MODE_POST_BODY = 0x2;

        int MODE_PAGE_INDEX = 0x3;

    }

    public PullRefreshListLayout(Context context, AttributeSet attrs)
    {

        super(context, attrs);
        init();
    }

    private void init()
    {

        setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        listView = new XListView(getContext());
        noDataImage = new ImageView(getContext());
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // A transparent divider of height 0 leaves no gap between rows.
        listView.setDivider(getContext().getResources().getDrawable(
                android.R.color.transparent));
        listView.setDividerHeight(0);
        addView(listView, layoutParams);
        addView(noDataImage);
    }

    public void setNoDataBackground(int drawableResID)
    {

        // Hides the list as well as showing the image. hideNoDataImage brings the list back.
        listView.setVisibility(View.GONE);
        noDataImage.setVisibility(View.VISIBLE);
        // WRAP_CONTENT keeps the image at its drawable size, and the gravity below centres it
        // horizontally.
        LinearLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // The top margin is 5% of the screen height, truncated: on a 1920-pixel screen it is 96
        // pixels.
        layoutParams.setMargins(
                0,
                (int) (ScreenUtil.getScreenHeight(getContext()) * 0.05),
                0,
                0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        noDataImage.setLayoutParams(layoutParams);
        noDataImage.setImageResource(drawableResID);

    }

    public void hideNoDataImage()
    {

        noDataImage.setVisibility(GONE);
        listView.setVisibility(View.VISIBLE);
    }

    public void setNoDataBackground(View view)
    {

        // The list is hidden before the null check, so a null view leaves the list hidden and adds
        // nothing.
        listView.setVisibility(View.GONE);
        // A view that already has a parent is detached from it first. Either way the view is then
        // appended here, so calling twice with the same view still shows it once.
        if(view!=null){
        ViewParent viewParent = view.getParent();
        if (viewParent != null)
        {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(view);
            Log.v("", "======有父view11111111111======");
        } else
        {
            Log.v("", "======没有父view22222222222======");
        }
        // Appended after the list and the built-in image with default parameters. hideNoDataImage
        // only hides the built-in image, so this view stays until it is removed.
        addView(view);
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefresh()
    {

        // 刷新停止
        listView.stopRefresh();
        // 更新刷新时间
        listView.setRefreshTime(new Date().toLocaleString());
        
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore()
    {

        listView.stopLoadMore();
    }

    public void onRefreshComplete()
    {

        // Delegates to stopRefresh, so the refresh-time label is updated as well.
        stopRefresh();
    }

    public void onLoadMoreComplete()
    {

        stopLoadMore();
    }

    /**
     * Handed unchanged to every refresh request, and null until setRefreshListeners runs; the
     * load-more pair below works the same way.
     */
    private Response.Listener refreshListener;

    private Response.Listener loadMoreListener;

    private Response.ErrorListener refreshErrorListener;

    private Response.ErrorListener loadMoreErrorListener;

    public void setRefreshListeners(Response.Listener listener,
            Response.ErrorListener errorListener)
    {

        refreshListener = listener;
        refreshErrorListener = errorListener;
    }

    public void setLoadMoreListeners(Response.Listener listener,
            Response.ErrorListener errorListener)
    {

        loadMoreListener = listener;
        loadMoreErrorListener = errorListener;
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh()
    {

        StringRequest request = null;
        switch (requestState)
        {
            case RequestMode.MODE_POST_BODY:
                // Method 1 is Volley's POST, so the map goes in the request body instead of the
                // URL.
                request = new StringRequest(1, getUri(), refreshListener,
                        refreshErrorListener)
                {

                    @Override
                    protected Map<String, String> getParams()
                            throws AuthFailureError
                    {

                        // Volley calls getParams when it builds the body, so the map is read then,
                        // and the page key is forced to "0" for every refresh.
                        getRefresh_parameter().put("currentpage", "0");
                        return getRefresh_parameter();
                    }

                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
                    {

                        // Any policy passed in is replaced by a 5000 ms timeout, no retries and a
                        // backoff multiplier of 0, so a slow reply goes to the error listener
                        // after one try.
                        return super.setRetryPolicy(new DefaultRetryPolicy(5000,
                                0,
                                0));
                    }
                };

                break;
            case RequestMode.MODE_CURRENT_PAGE:

                // The page key is written before the URL is built, so the query is fixed when the
                // request is created.
                getRefresh_parameter().put("currentpage", "0");
                request = new StringRequest(Request.Method.GET,
                        Uris.buildUrl(getUri(),
                                getRefresh_parameter()), refreshListener,
                        refreshErrorListener)
                {

                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
                    {

                        return super
                                .setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
                    }
                };
                break;
            case RequestMode.MODE_PAGE_INDEX:
                // This mode resets page_index, not currentpage, to "0".
                getRefresh_parameter().put("page_index", "0");
                request = new StringRequest(Request.Method.GET,
                        Uris.buildUrl(getUri(),
                                getRefresh_parameter()), refreshListener,
                        refreshErrorListener)
                {

                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
                    {

                        return super
                                .setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
                    }
                };
                break;
        }
        // Enqueuing returns at once; the result arrives later through refreshListener or
        // refreshErrorListener.
        MyApplication.requestQueue.add(request);
    }

    /**
     * 加载更多事件
     */
    @Override
    public void onLoadMore()
    {

        StringRequest request = null;
        switch (requestState)
        {
            case RequestMode.MODE_POST_BODY:
                request = new StringRequest(1, getUri(), loadMoreListener,
                        loadMoreErrorListener)
                {

                    @Override
                    protected Map<String, String> getParams()
                            throws AuthFailureError
                    {

                        // Unlike the GET modes, currentPage is read when Volley builds the body,
                        // so a setCurrentPage call made after enqueuing but before the body is
                        // built still takes effect.
                        getLoadMore_parameter().put("currentpage",
                                getCurrentPage());
                        return getLoadMore_parameter();
                    }

                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
                    {

                        return super
                                .setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
                    }
                };

                break;
            case RequestMode.MODE_CURRENT_PAGE:
                // Read now and built into the URL, so the value at this moment, for example "3",
                // is what gets sent.
                getLoadMore_parameter().put("currentpage",
                        getCurrentPage());

                request = new StringRequest(Request.Method.GET,
                        Uris.buildUrl(getUri(),
                                getLoadMore_parameter()), loadMoreListener,
                        loadMoreErrorListener)
                {

                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
                    {

                        return super
                                .setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
                    }
                };
                break;
            case RequestMode.MODE_PAGE_INDEX:
                getLoadMore_parameter().put("page_index",
                        getCurrentPage());
                Logger.e("", "page_index====" + getCurrentPage());
                request = new StringRequest(Request.Method.GET,
                        Uris.buildUrl(getUri(),
                                getLoadMore_parameter()), loadMoreListener,
                        loadMoreErrorListener)
                {

                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
                    {

                        return super
                                .setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0));
                    }
                };
                break;
        }
        MyApplication.requestQueue.add(request);
    }

    /**
     * Requests use the POST body mode until setRequestState chooses another.
     */
    private int requestState = RequestMode.MODE_POST_BODY,
            unsetState = -1;

    public void setRequestState(int requeststate)
    {

        requestState = requeststate;
    }

    /**
     * Null entries are skipped, so callers can pass layouts that were never created.
     */
    public static void stopAll(PullRefreshListLayout... pullRefreshListLayouts)
    {

        for (PullRefreshListLayout list : pullRefreshListLayouts)
        {
            if (list != null)
            {
                list.stopRefresh();
                list.stopLoadMore();
            }
        }
    }

    /**
     * 设置刷新状态
     */
    public static void applyListPullState(List loadMoreDate, XListView xListView)
    {

        // Fewer than 10 items, for example 7, leaves load-more off and refresh on; 10 or more
        // turns both on. 10 is the threshold in every helper here.
        if (loadMoreDate.size() >= 0 && loadMoreDate.size() < 10)
        {
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
        } else if (loadMoreDate.size() >= 10)
        {
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
        } else
        {
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(false);
        }
    }

    /**
     * 设置刷新状态
     */
    public static void applyListPullState(int count, XListView xListView)
    {

        // Only the load-more flag changes and the refresh flag keeps its value. Negative counts
        // are treated like counts under 10.
        if ((count >= 0 && count < 10) || (count < 0))
        {
            xListView.setPullLoadEnable(false);
        } else if (count >= 10)
        {
            xListView.setPullLoadEnable(true);
        }

    }

    /**
     * 设置刷新状态
     */
    public static void applyListPullStateWithTotal(List refreshData, XListView xListView, int count)
    {

        // Compares the returned items with count. Count 20 with 10 items turns load-more off, and
        // count 10 with 10 items turns both on. A count below the item count, for example 5 with
        // 10 items, changes nothing.
        if ((count > refreshData.size()) && refreshData.size() >= 0)
        {
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
        } else if (refreshData.size() == count)
        {

            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
        }
    }

    /**
     * 设置刷新状态，无数据时显示提示
     */
    public static void applyEmptyListPullState(List loadMoreDate, XListView xListView)
    {

        // An empty list turns both flags off and writes a fixed text into the footer.
        // setLoadMordTextView also calls show, so the footer content gets its height back.
        if (loadMoreDate.size() <= 0)
        {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            xListView.footerView.setLoadMordTextView("暂无数据");
        } else if (10 > loadMoreDate.size() && loadMoreDate.size() > 0)
        {
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
        } else if (loadMoreDate.size() == 10)
        {
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
        }
    }

    /**
     * 设置刷新状态，无数据时显示提示
     */
    public static void applyEmptyListPullState(int count, XListView xListView)
    {

        // The rules are the same as in the list overload, with count in place of the size, so a
        // count of 0 or below shows the footer text.
        if (count <= 0)
        {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            xListView.footerView.setLoadMordTextView("暂无数据");
        } else if (10 > count && count > 0)
        {
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
        } else if (count == 10)
        {
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
        }
    }

    /**
     * 设置刷新状态，无数据时显示提示
     */
    public static void applyEmptyListPullStateWithTotal(List refreshData, XListView xListView, int count)
    {

        // Empty data is checked before count. Otherwise count 30 with 10 items turns load-more
        // off, a count equal to the item count turns both on, and a smaller count changes nothing.
        if (refreshData.size() <= 0)
        {
            xListView.setPullRefreshEnable(false);
            xListView.setPullLoadEnable(false);
            xListView.footerView.setLoadMordTextView("暂无数据");
        } else if ((count > refreshData.size()) && refreshData.size() > 0)
        {
            xListView.setPullLoadEnable(false);
            xListView.setPullRefreshEnable(true);
        } else if (refreshData.size() == count)
        {

            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
        }
    }
    // Other names the callers use for the same two states: after a refresh, after a load-more.
    public static void checkLoadMoreAfterRefresh(List data, XListView xListView)
    {

        // This method and the next three use the empty-aware rules, which can write the footer
        // text and turn load-more on only at exactly 10 items.
        applyEmptyListPullState(data, xListView);
    }

    public static void onRefreshResult(List data, XListView xListView)
    {

        applyEmptyListPullState(data, xListView);
    }

    public static void updateAfterRefresh(List data, XListView xListView)
    {

        applyEmptyListPullState(data, xListView);
    }

    public static void resetFooter(List data, XListView xListView)
    {

        applyEmptyListPullState(data, xListView);
    }

    public static void checkLoadMoreAfterLoad(List data, XListView xListView)
    {

        // This method and the next three use the plain rules, which never touch the footer text
        // and turn load-more on from 10 items up.
        applyListPullState(data, xListView);
    }

    public static void onLoadMoreResult(List data, XListView xListView)
    {

        applyListPullState(data, xListView);
    }

    public static void updateAfterLoadMore(List data, XListView xListView)
    {

        applyListPullState(data, xListView);
    }

    public static void updateFooter(List data, XListView xListView)
    {

        applyListPullState(data, xListView);
    }
}
