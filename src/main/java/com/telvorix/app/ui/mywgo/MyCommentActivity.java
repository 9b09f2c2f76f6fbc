/*
 * Shows the current user's product comments in a pull-to-refresh list inside a one-page ViewPager,
 * fetched by POST from the myComments endpoint. initData sends the first request behind a loading
 * dialog with currentpage "0" and flag "all". Later refreshes and load-more requests go through
 * PullRefreshView, using parameter maps with flag "product". The refresh listener replaces the
 * list and builds a new adapter, and the load-more listener appends rows and stores the server's
 * "currentpage". agrreProductCommnet posts a like and updates the adapter's commend image
 * according to the reply's "result".
 */
package com.telvorix.app.ui.mywgo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.CommentProductAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.User;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullListView;
import com.telvorix.app.view.widget.pull.PullRefreshView;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends AbsListViewBaseActivity {

    /**
     * Loading dialog shown only around the first request in initData; both listeners dismiss it
     * through LoadingDialog.dismissDialog.
     */
    LoadingDialog pd;
    PullRefreshView productsView;
    PullListView newProductListView;
    CommentProductAdapter productAdapter;
    User user;
    Gson gson = new Gson();
    /**
     * Holds every comment row loaded so far; it stays null until a refresh response arrives.
     */
    List products;

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initViews() {
        user = ((MyApplication) getApplication()).getCurrentUser();

        setTitleStr("我的评论");

        addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        List<View> list = new ArrayList<View>();
        productsView = new PullRefreshView(mContext, mRequestQueue);
        productsView.setRefresh_parameter(geneParameter(user.getUID(), "0", "product"));
        // The page value is read once here, when this map is built, because the map stores the
        // String itself.
        productsView.setLoadMore_parameter(geneParameter(user.getUID(), productsView.getCurrentPage(), "product"));
        productsView.setOnRefreshListener(productRefreshListener, productRefreshErrorListener);
        productsView.setOnLoadMoreListener(productLoadMoreListener, productLoadMoreErrorListener);
        productsView.setUri(MyApplication.uris.myComments);
        newProductListView = productsView.getmListView();
        newProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Bundle bundle = new Bundle();
                Newproduct newProduct = (Newproduct) arg0.getItemAtPosition(position);
                // A hidden product only shows a "store closed" toast; otherwise the product is
                // passed in a Bundle to NewProductActivity2.
                if (newProduct.isHide()) {
                    ToastUtil.show(mContext, "店铺正在休业中...");
                } else {
                    bundle.putSerializable("newProduct", newProduct);
                    Uris.startActivity(mContext, NewProductActivity2.class, bundle);
                }

            }
        });
        list.add(productsView);

        viewPager = (ViewPager) findViewById(R.id.comment_vPager);

        viewPager.setAdapter(new ViewPagerAdapter(list));

        viewPager.setCurrentItem(0);
    }


    @Override
    protected void initData() {
        // Both the first load and later pull refreshes feed productRefreshListener, so all of them
        // end the same way.
        pd = new LoadingDialog(mContext);
        pd.show();

        StringRequest productRequest = new StringRequest(Request.Method.POST, MyApplication.uris.myComments,
                productRefreshListener, productRefreshErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return geneParameter(user.getUID(), "0", "all");
            }
        };
        mRequestQueue.add(productRequest);
    }


    private Response.Listener<String> productRefreshListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            LoadingDialog.dismissDialog(pd);
            productsView.refreshComplete();

            try {
                JSONObject jsonobject = new JSONObject(response);
                // A missing "myproductcomments" key throws JSONException, which goes to
                // MyApplication.handleDataException instead of updating the list.
                JSONArray productsArray = jsonobject.getJSONArray("myproductcomments");
                productsView.setCurrentPage("1");
                products = gson.fromJson(productsArray.toString(), new TypeToken<ArrayList<Newproduct>>() {
                }.getType());
                // Each refresh builds a new adapter on the new list, so any like icon state held
                // by the old adapter is dropped.
                productAdapter = new CommentProductAdapter(products, mContext);
                newProductListView.setAdapter(productAdapter);

                newProductListView.setVisibility(View.VISIBLE);
                PullRefreshView.updateListView(products, newProductListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(mContext, e);
            }
        }
    };

    private Response.ErrorListener productRefreshErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(mContext, VolleyErrorHelper.getErrorMessage(error, mContext), Toast.LENGTH_LONG).show();
            LoadingDialog.dismissDialog(pd);
            productsView.refreshComplete();
        }
    };

    private Response.Listener<String> productLoadMoreListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            LoadingDialog.dismissDialog(pd);
            productsView.loadMoreComplete();
            try {
                JSONObject jsonobject = new JSONObject(response);
                JSONArray productsArray = jsonobject.getJSONArray("myproductcomments");
                // Unlike refresh, the page number comes from the server's "currentpage" field.
                productsView.setCurrentPage(jsonobject.getString("currentpage"));
                List s = new Gson().fromJson(productsArray.toString(), new TypeToken<ArrayList<Newproduct>>() {
                }.getType());
                // Appends the new page into the shared list; the adapter gets the whole list,
                // while appendListView gets only the new rows in s.
                for (int i = 0; i < s.size(); i++) {
                    products.add(s.get(i));
                }
                productAdapter.setData(products);
                productAdapter.notifyDataSetChanged();
                PullRefreshView.appendListView(s, newProductListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(mContext, e);
            }
        }
    };

    private Response.ErrorListener productLoadMoreErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(mContext, VolleyErrorHelper.getErrorMessage(error, mContext), Toast.LENGTH_LONG).show();
            productsView.loadMoreComplete();
        }
    };


    final Map geneParameter(String uid, String currentpage, String flag) {
        // Builds POST parameters with keys "UID", "currentpage" and "flag"; the caller supplies
        // each value as a String.
        Map map = new HashMap<String, String>();
        map.put("UID", uid);
        map.put("currentpage", currentpage);
        map.put("flag", flag);
        return map;
    }

    /**
     * Posts the given map unchanged as the form body to agreeProductComment; replies go to the two
     * listeners below.
     */
    public void agrreProductCommnet(final Map map) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.agreeProductComment,
                AddProductCommentAgreeListener, AddProductCommentAgreeErrorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        mRequestQueue.add(request);
    }


    private Response.Listener<String> AddProductCommentAgreeListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // If parsing fails, result stays null and the reply falls through to the failure
            // toast.
            String result = null;
            try {
                result = new JSONObject(response).getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "agreed" (already liked) and "success" both light the icon that the adapter returns
            // from getCommendImageView; any other value only shows the failure toast.
            if ("agreed".equals(result)) {
                ToastUtil.show(mContext, "已经赞过！");
                productAdapter.getCommendImageView().setImageResource(R.drawable.ic_commend_enabled);
            } else if ("success".equals(result)) {
                ToastUtil.show(mContext, "赞！");
                productAdapter.getCommendImageView().setImageResource(R.drawable.ic_commend_enabled);
            } else {
                ToastUtil.show(mContext, "赞失败！");
            }

        }
    };

    private Response.ErrorListener AddProductCommentAgreeErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network or server errors only show Volley's message; the icon is left as it was.
            Toast.makeText(mContext, VolleyErrorHelper.getErrorMessage(error, mContext), Toast.LENGTH_LONG).show();
        }
    };
}
