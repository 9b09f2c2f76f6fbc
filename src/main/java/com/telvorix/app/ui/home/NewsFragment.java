/*
 * Shows a city's news list as the only page of a ViewPager. createView wraps the list in a
 * PullRefreshListLayout and gives it the news list URI, POST parameters for page "0" on refresh
 * and page "1" on load-more, and four response listeners. It then fires a first POST for page "0"
 * behind a loading dialog. Each response is a JSON object whose "dailyinformation" array Gson
 * turns into News items. The first load and pull-to-refresh rebuild the adapter from scratch,
 * while load-more appends to the shared newsList and stores the response's "currentpage". A failed
 * first load shows a NoNetworkView whose click removes it and repeats the request. Tapping a row
 * opens NewsDetailActivity with that News item.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.NewsListAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.News;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯界面
 */
public class NewsFragment extends AbsListViewBaseFragment {
    /**
     * Raw list shared by all handlers: the first load and refresh replace it, and load-more
     * appends to it. It stays null until one of the first two succeeds.
     */
    private List newsList;
    private NewsListAdapter newsAdapter;
    private Gson gson = new Gson();
    private LoadingDialog loadingDialog;
    private RelativeLayout networkContainer;
    private PullRefreshListLayout refreshListView;
    private ViewPager viewPager;
    /**
     * The city is read once in createView, and every parameter map in this fragment is built from
     * it.
     */
    private String city;
    View rootView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.activity_myactivity, container, false);
        MyApplication myApplication = (MyApplication)getActivity().getApplication();
        //获取城市信息
        city = myApplication.getCityName();
        bindViews(rootView);
        setTitle(R.string.news_title);
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).goBack();
            }
        });

        List<View> views = new ArrayList<View>();

        refreshListView = new PullRefreshListLayout(getActivity());

        // Both maps are built once here. Refresh always asks for page "0", and load-more is
        // configured with page "1".
        refreshListView.setRefresh_parameter(buildParams(city, "0"));
        refreshListView.setLoadMore_parameter(buildParams(city, "1"));
        refreshListView.setRefreshListeners(refreshSuccessListener, refreshErrorListener);
        refreshListView.setLoadMoreListeners(moreSuccessListener, moreErrorListener);
        refreshListView.setUri(MyApplication.uris.newsListUri);
        // secondaryList is an inherited field; the response handlers cast it to XListView.
        secondaryList = refreshListView.getmListView();


        secondaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The clicked row's News item is passed whole to the detail screen, which reads it
                // back from "news".
                bundle.putSerializable("news", (News) parent.getItemAtPosition(position));
                Uris.openActivity(getActivity(),
                        NewsDetailActivity.class, bundle);
            }
        });

        views.add(refreshListView);
        viewPager = (ViewPager) rootView.findViewById(R.id.mall_vPager);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        // The pager holds exactly one page, the refresh layout.
        viewPager.setCurrentItem(0);

        networkContainer = (RelativeLayout) rootView.findViewById(R.id.super_vPager);

        // Starts the first page load as soon as the view is built.
        applyScrollListeners();

        return rootView;
    }


    protected void applyScrollListeners() {
        // Each call creates a new dialog, retries included, and the field always points at the
        // latest one.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // 1 = POST
        StringRequest request = new StringRequest(1, MyApplication.uris.newsListUri, firstSuccessListener, firstErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return buildParams(city, "0");
            }
        };
        requestQueue.add(request);
    }

    private Response.Listener firstSuccessListener = new Response.Listener() {

        @Override
        public void onResponse(Object response) {

            handleFirstPage((String) response);
        }

        private void handleFirstPage(String result) {
            // The dialog is dismissed before parsing, so a malformed body still clears it.
            LoadingDialog.dismiss(loadingDialog);
            JSONObject jo;
            try {
                jo = new JSONObject(result);
                JSONArray newsJsonarray = jo.getJSONArray("dailyinformation");
                // Resetting the page to "1" makes the next load-more continue after this first
                // page.
                refreshListView.setCurrentPage("1");

                // Gson builds an ArrayList, which later load-more responses append to.
                newsList = gson.fromJson(newsJsonarray.toString(),
                        new TypeToken<ArrayList<News>>() {}.getType());

                newsAdapter = new NewsListAdapter(getActivity(), newsList, (XListView) secondaryList, 0);
                ((XListView) secondaryList).setAdapter(newsAdapter);
                // An empty array shows a no-data background instead of a blank list.
                if (newsList.isEmpty()) {
                    refreshListView.setNoDataBackground(R.drawable.no_data_toutiao_bg);
                }

            } catch (JSONException e) {
                // If the body is not JSON or lacks "dailyinformation", only the stack trace is
                // printed and the list is left as it was.
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener firstErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(
                    e, context));
            LoadingDialog.dismiss(loadingDialog);
            // The retry view is placed in networkContainer. Its click removes the view and calls
            // applyScrollListeners again, which shows a new dialog and re-posts page "0".
            final NoNetworkView noNetworkView = new NoNetworkView(context, networkContainer, R.drawable.no_network_bg);
            noNetworkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    networkContainer.removeView(noNetworkView);
                    applyScrollListeners();
                }
            });
        }
    };

    /**
     * Handles pull-to-refresh the same way as the first load, but with a different no-data
     * background.
     */
    private Response.Listener refreshSuccessListener = new Response.Listener() {

        @Override
        public void onResponse(Object response) {

            handleRefresh((String) response);
        }

        private void handleRefresh(String result) {
            LoadingDialog.dismiss(loadingDialog);
            JSONObject jo;
            try {
                jo = new JSONObject(result);
                JSONArray newsJsonarray = jo.getJSONArray("dailyinformation");
                refreshListView.setCurrentPage("1");

                newsList = (List) gson.fromJson(newsJsonarray.toString(),
                        new TypeToken<ArrayList<News>>() {}.getType());

                newsAdapter = new NewsListAdapter(getActivity(), newsList, (XListView) secondaryList, 0);
                ((XListView) secondaryList).setAdapter(newsAdapter);
                if (newsList.isEmpty()) {
                    refreshListView.setNoDataBackground(R.drawable.no_data_mall_bg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called after the try block, so the pull indicator stops whether or not parsing
            // succeeded.
            refreshListView.onRefreshComplete();
        }
    };

    /**
     * A failed refresh only shows a toast and stops the indicator. The current list stays and no
     * retry view appears.
     */
    private Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            LoadingDialog.dismiss(loadingDialog);

            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(
                    e, context));
            refreshListView.onRefreshComplete();
        }
    };


    private Response.Listener moreSuccessListener = new Response.Listener() {

        @Override
        public void onResponse(Object response) {

            handleMore((String) response);
        }

        private void handleMore(String result) {
            LoadingDialog.dismiss(loadingDialog);
            JSONObject jo;
            try {
                jo = new JSONObject(result);
                JSONArray addArray = jo.getJSONArray("dailyinformation");
                // getString throws if "currentpage" is missing, and then nothing is appended. The
                // value stored here is the page the server reports for this response.
                String currentpage = jo.getString("currentpage");
                refreshListView.setCurrentPage(currentpage);

                Gson g = new Gson();
                List testList = g.fromJson(addArray.toString(), new TypeToken<ArrayList<News>>() {
                }.getType());
                // Items are appended to newsList, which must already exist from a successful first
                // load or refresh. Example: 10 items shown plus a page of 10 gives 20.
                for (int i = 0; i < testList.size(); i++) {
                    newsList.add(testList.get(i));
                }

                // The adapter receives the same list object, and notifyDataSetChanged redraws the
                // rows.
                newsAdapter.setItems(newsList);
                newsAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stops the load-more footer on both parse success and parse failure.
            refreshListView.onLoadMoreComplete();
        }
    };

    /**
     * A failed load-more stops the footer and shows a toast; the list and the dialog are left
     * untouched.
     */
    private Response.ErrorListener moreErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError e) {
            refreshListView.onLoadMoreComplete();
            ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(
                    e, context));
        }
    };

    /**
     * Builds the POST form with two keys. Example: buildParams(city, "0") gives {city=<city>,
     * currentpage=0}. The raw Map return type lets the result serve both getParams and the refresh
     * layout setters.
     */
    private Map buildParams(String city, String currentpage) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("city", city);
        params.put("currentpage", currentpage);

        return params;
    }


}
