/*
 * Shows a paged list of products fetched by POST from one endpoint, with pull-to-refresh and
 * load-more, inside a one-page ViewPager. initViews sets up a PullRefreshListLayout with four
 * Volley listeners and their form parameters; initData posts the first request behind a loading
 * dialog. Every success path parses the "products" array of the JSON reply with Gson into
 * Newproduct items. The first load and refresh replace the shared list and build a new adapter,
 * while load-more appends to that list and stores the server's "currentpage". Errors show a toast,
 * and a failed first load also adds a tap-to-retry view.
 */
package com.telvorix.app.ui.home;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.NewProductPairAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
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

public class TeMaiHuiActivity extends AbsListViewBaseActivity {
    private ViewPager mallPager;
    private PullRefreshListLayout listLoader;
    private XListView listView;
    private NewProductPairAdapter productAdapter;
    private TextView titleText;
    private LoadingDialog loadingDialog;
    /**
     * Shared product list: the first load and refresh replace it, load-more appends to it, and the
     * adapter is given this same list.
     */
    private List products;
    private Gson gson = new Gson();
    private RelativeLayout superPagerLayout; // 加载和网络异常时的显示页
    private String city;
    private ImageButton backButton,rightButton;
    /**
     * Handles the first POST: closes the dialog, parses the reply, then builds a fresh adapter
     * over the result.
     */
    private Response.Listener successListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.v("","======response====="+response);
            LoadingDialog.dismissDialog(loadingDialog);
            try {
                JSONObject everydayjsonObject = new JSONObject(response);
                JSONArray everydayJsonArray= everydayjsonObject.getJSONArray("products");
                // A missing "products" key makes getJSONArray throw JSONException, so that case
                // ends in the catch block rather than here.
                if(everydayJsonArray!=null){
                    products = gson.fromJson(everydayJsonArray.toString(), new TypeToken<ArrayList<Newproduct>>() {}.getType());
                }
                productAdapter=new NewProductPairAdapter(context,products);
                listView.setAdapter(productAdapter);
                PullRefreshListLayout.applyEmptyListPullState(products,listView);//判断显示加载更多或者已加载完所有
            } catch (JSONException e) {
                MyApplication.handleDataException(context,e);
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            LoadingDialog.dismissDialog(loadingDialog);
            // The retry view is placed in superPagerLayout; tapping it removes the view and calls
            // initData again, which opens a new dialog and posts page "0" once more.
            final NoNetworkView noNetworkView = new NoNetworkView(context, superPagerLayout, R.drawable.no_network_bg);
            noNetworkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    superPagerLayout.removeView(noNetworkView);
                    initData();
                }
            });
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_everyday;
    }

    @Override
    public void initViews() {
        city= MyApplication.getInstance().getCityName();
        List<View> views = new ArrayList<View>();
        setTitle("\u7279\u5356\u6c47");
        setLeftTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listLoader = new PullRefreshListLayout(TeMaiHuiActivity.this);
        // Refresh and load-more use separate listener pairs, so a refresh reply replaces the list
        // while a load-more reply extends it.
        listLoader.setRefreshListeners(refreshSuccessListener, refreshErrorListener);
        listLoader.setLoadMoreListeners(loadMoreSuccessListener, loadMoreErrorListener);
        listLoader.setUri(MyApplication.uris.teMaiHuiUrl);
        // Refresh asks for page "0", the same page as the first load.
        listLoader.setRefresh_parameter(buildParams(city,"0"));
        // The load-more map takes the value getCurrentPage() returns at this point of setup.
        listLoader.setLoadMore_parameter(buildParams(city,listLoader.getCurrentPage()));
        listView = listLoader.getmListView();
        // The list layout is the pager's only page, so setCurrentItem(0) selects it.
        views.add(listLoader);
        mallPager = (ViewPager) findViewById(R.id.mall_vPager);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        mallPager.setAdapter(vpAdapter);
        mallPager.setCurrentItem(0);
        // The error listener uses this layout as the parent of the retry view.
        superPagerLayout = (RelativeLayout) findViewById(R.id.super_vPager);
    }

    /**
     * Builds the form fields sent with each request; for example page "0" gives a map with
     * currentpage=0 plus the city name from the application.
     */
    private Map<String, String> buildParams(String city, String currentpage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentpage", currentpage);
        params.put("city",city);
        return params;
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        Map map=new HashMap();
        // getParams is overridden because StringRequest sends the returned map as the form-encoded
        // body of the POST.
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.teMaiHuiUrl, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return buildParams(city,"0");
            }
        };
        requestQueue.add(request);
    }

    private Response.Listener refreshSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            LoadingDialog.dismissDialog(loadingDialog);
            Log.v("","======response====="+response);
            try {
                JSONObject everydayjsonObject = new JSONObject(response);
                JSONArray everydayJsonArray= everydayjsonObject.getJSONArray("products");

                // The page counter is set to "1" whatever the reply contains.
                listLoader.setCurrentPage("1");
                products = gson.fromJson(everydayJsonArray.toString(), new TypeToken<ArrayList<Newproduct>>() {}.getType());
                productAdapter = new NewProductPairAdapter(context,products);
                listView.setAdapter(productAdapter);
                PullRefreshListLayout.applyEmptyListPullState(products, listView);//判断显示加载更多或者已加载完所有
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
            // Runs after the try/catch, so the refresh indicator stops even when parsing fails.
            listLoader.onRefreshComplete();
        }
    };

    private Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            // Only the indicator is stopped; the list shown before the refresh stays in place.
            listLoader.onRefreshComplete();
        }
    };

    private Response.Listener loadMoreSuccessListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            LoadingDialog.dismissDialog(loadingDialog);
            // The load-more indicator is stopped before parsing, so a parse failure does not leave
            // it running.
            listLoader.onLoadMoreComplete();
            List mProductXList;
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray mJsonArray= jsonObject.getJSONArray("products");
                // The page number comes from the reply's "currentpage" field; if it is missing,
                // getString throws and no items are appended.
                listLoader.setCurrentPage(jsonObject.getString("currentpage"));
                Gson gson = new Gson();
                mProductXList=(List<Newproduct>) gson.fromJson(mJsonArray.toString(), new TypeToken<ArrayList<Newproduct>>(){}.getType());
                for(int i=0;i<mProductXList.size();i++){
                    // Items are added to the shared list one by one; setProducts hands that list
                    // to the adapter and notifyDataSetChanged redraws without creating a new
                    // adapter.
                    products.add(mProductXList.get(i));
                }
                productAdapter.setProducts(products);
                productAdapter.notifyDataSetChanged();
                // Unlike the first load and refresh, the pull state is judged on the newly
                // received page only, so a reply with 0 items is judged on 0 items, not on the
                // whole list.
                PullRefreshListLayout.applyListPullState(mProductXList,listView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context,e);
            }
        }
    };

    private Response.ErrorListener loadMoreErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(volleyError, context));
            // On failure the products list and the page counter are left as they were.
            listLoader.onLoadMoreComplete();
        }
    };
}
