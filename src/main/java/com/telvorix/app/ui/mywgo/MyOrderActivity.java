/*
 * Shows the signed-in user's orders in five swipeable list tabs and lets the user pay for, confirm
 * receipt of, delete, track or revisit the seller of an order. initViews builds one
 * PullRefreshListLayout per tab, each with its own state code and its own pair of refresh and
 * load-more listeners. initData then posts a single request with state "all", whose reply carries
 * one JSON array per state key, and orderListListener fills all five tabs from that one reply.
 * After that, each tab refreshes or pages on its own through its pager. A broadcast receiver
 * reloads everything when order events arrive, and the receipt panel and payment dialog share
 * selectedOrder and selectedOrderId, which are set when each one opens and read when its request
 * or result is handled.
 */
package com.telvorix.app.ui.mywgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.OrderAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.PayResultInterface;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.User;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.home.SuperMarketActivity;
import com.telvorix.app.ui.mywgo.order.LookWuLiuActivity;
import com.telvorix.app.ui.mywgo.order.ShortlyBuyPaySuccessActivity;
import com.telvorix.app.util.MaskUtils;
import com.telvorix.app.util.PaymentHelper;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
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
 * Each tab keeps a list, an adapter and an XListView in parallel fields. A refresh replaces both
 * the list and the adapter, while a load-more appends to the existing list and hands it back to
 * the same adapter.
 */
public class MyOrderActivity extends AbsListViewBaseActivity implements OnClickListener,PayResultInterface {
    public int requestCode = 100;
    private Gson gson = new Gson();
    private User currentUser;
    private LoadingDialog loadingDialog;
    private ViewPager viewPager;
    private PullRefreshListLayout allPager;
    private PullRefreshListLayout completedPager;
    private PullRefreshListLayout unpaidPager;
    private PullRefreshListLayout shippingPager;
    private PullRefreshListLayout receivedPager;
    private RadioGroup tabGroup;
    private RelativeLayout superPagerContainer;
    private XListView allListView;
    private XListView completedListView;
    private XListView unpaidListView;
    private XListView shippingListView;
    private XListView receivedListView;
    /**
     * Only allOrders is typed with OrderBean. The other four lists are raw, but they are filled
     * from the same ArrayList<OrderBean> TypeToken, so they hold OrderBean objects too.
     */
    private List<OrderBean> allOrders;
    private List completedOrders;
    private List unpaidOrders;
    private List shippingOrders;
    private List receivedOrders;
    private OrderAdapter allAdapter;
    private OrderAdapter completedAdapter;
    private OrderAdapter unpaidAdapter;
    private OrderAdapter shippingAdapter;
    private OrderAdapter receivedAdapter;
    /**
     * Takes its action from the "type" extra, not from the intent action. Only a broadcast
     * carrying type "delete_order_success" takes the local-removal branch; every other one
     * triggers a full reload, including the "pay_order_success" sent by onPayResult.
     */
    private BroadcastReceiver orderReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("type");
            String orderId = intent.getStringExtra("id");
            if (action != null && action.equals("delete_order_success")) {
                // Removes the first order in the all list whose id equals the "id" extra, then
                // stops. If nothing matches, nothing changes, and the four per-state lists keep
                // their own copies until the next reload.
                for (int i = 0; i < allOrders.size(); i++) {
                    if (allOrders.get(i).getId().equals(orderId)) {
                        allOrders.remove(i);
                        allAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                initData();
            }

        }
    };
    /**
     * Handles the initial "all" request. One reply object holds one array per tab: "-1" for all,
     * "3" for completed, "0" for unpaid, "1" for shipping and "2" for received. These keys match
     * the state each pager sends when it refreshes on its own.
     */
    private Response.Listener<String> orderListListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=====response========"+response);
            // The dialog is dismissed before parsing, so it is cleared even when the reply is
            // malformed.
            LoadingDialog.dismiss(loadingDialog);

            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("-1");
                Logger.e("", "=====jsonArray_coupons1========"+jsonArray_coupons.toString());
                // Each tab gets a fresh list and a fresh adapter. Each adapter receives this
                // activity, its tab's list view and the shared request queue.
                allOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                allAdapter = new OrderAdapter(MyOrderActivity.this, allOrders, allListView, requestQueue);
                allListView.setAdapter(allAdapter);
                // Here the full list goes to applyEmptyListPullState, whereas the load-more
                // listeners pass only the new batch to applyListPullState.
                PullRefreshListLayout.applyEmptyListPullState(allOrders, allListView);

                jsonArray_coupons = object.getJSONArray("3");
                completedOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                completedAdapter = new OrderAdapter(MyOrderActivity.this, completedOrders, completedListView, requestQueue);
                completedListView.setAdapter(completedAdapter);
                PullRefreshListLayout.applyEmptyListPullState(completedOrders, completedListView);
                jsonArray_coupons = object.getJSONArray("0");
                unpaidOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                unpaidAdapter = new OrderAdapter(MyOrderActivity.this, unpaidOrders, unpaidListView, requestQueue);
                unpaidListView.setAdapter(unpaidAdapter);
                PullRefreshListLayout.applyEmptyListPullState(unpaidOrders, unpaidListView);
                jsonArray_coupons = object.getJSONArray("1");
                shippingOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                shippingAdapter = new OrderAdapter(MyOrderActivity.this, shippingOrders, shippingListView, requestQueue);
                shippingListView.setAdapter(shippingAdapter);
                PullRefreshListLayout.applyEmptyListPullState(shippingOrders, shippingListView);
                jsonArray_coupons = object.getJSONArray("2");
                receivedOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                receivedAdapter = new OrderAdapter(MyOrderActivity.this, receivedOrders, receivedListView, requestQueue);
                receivedListView.setAdapter(receivedAdapter);
                PullRefreshListLayout.applyEmptyListPullState(receivedOrders, receivedListView);
                // Empty tabs show their own inflated placeholder. The five placeholders are
                // separate instances because an Android view can have only one parent.
                if(allOrders.isEmpty()){
                	allPager.setNoDataBackground(emptyAllView);
                }
                if(completedOrders.isEmpty()){
                	completedPager.setNoDataBackground(emptyCompletedView);
                }
                if(unpaidOrders.isEmpty()){
                	unpaidPager.setNoDataBackground(emptyUnpaidView);
                }
                if(shippingOrders.isEmpty()){
                	shippingPager.setNoDataBackground(emptyShippingView);
                }
                if(receivedOrders.isEmpty()){
                	receivedPager.setNoDataBackground(emptyReceivedView);
                }
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    /**
     * When the initial load fails, the user sees a toast and a NoNetworkView built on
     * superPagerContainer. Tapping that view removes it from the container and calls initData
     * again, which creates a new dialog and a new request.
     */
    private Response.ErrorListener orderListErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            LoadingDialog.dismiss(loadingDialog);
            final NoNetworkView noNetworkView= new NoNetworkView(context, superPagerContainer, R.drawable.no_network_bg);
            noNetworkView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    superPagerContainer.removeView(noNetworkView);
                    initData();
                }
            });
        }
    };
    /**
     * Pull-to-refresh for the all tab. The refresh parameters set in initViews are currentpage "0"
     * and state "-1", and this listener replaces the list with the returned page.
     */
    private Response.Listener<String> allRefreshListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            // Ending the refresh animation before parsing ensures it stops even when parsing
            // fails.
            allPager.onRefreshComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("-1");
                // Resets the pager's recorded page to "1", discarding whatever page an earlier
                // load-more stored there.
                allPager.setCurrentPage("1");
                allOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                allAdapter = new OrderAdapter(MyOrderActivity.this, allOrders, allListView, requestQueue);
                allListView.setAdapter(allAdapter);
                PullRefreshListLayout.applyEmptyListPullState(allOrders, allListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    /**
     * A failed refresh only shows the Volley error text and ends the pull animation. The list
     * keeps its previous contents.
     */
    private Response.ErrorListener allRefreshErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            allPager.onRefreshComplete();
        }
    };
    /**
     * Load-more for the all tab. The server's "currentpage" value from the reply is stored on the
     * pager, and the new batch is appended to allOrders in the order received.
     */
    private Response.Listener<String> allLoadMoreListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            allPager.onLoadMoreComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("-1");
                // getString throws if "currentpage" is absent. The catch then skips the append, so
                // the list and the stored page stay as they were.
                String nextPageIndex = object.getString("currentpage");
                allPager.setCurrentPage(nextPageIndex);
                // A new Gson is created here instead of using the shared field; both parse the
                // same way.
                List<OrderBean> tempAllOrders = new Gson().fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                // Appending to the same list object keeps the adapter's reference valid. setOrders
                // then passes it again before the adapter is notified.
                for (int i = 0; i < tempAllOrders.size(); i++) {
                    allOrders.add(tempAllOrders.get(i));
                }
                allAdapter.setOrders(allOrders);
                allAdapter.notifyDataSetChanged();
                // Only the batch just fetched is passed here, not the accumulated list. A final
                // page with zero orders therefore arrives as an empty list.
                PullRefreshListLayout.applyListPullState(tempAllOrders, allListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }

        }
    };
    /**
     * A failed load-more ends the footer animation and leaves both the list and the stored page
     * unchanged.
     */
    private Response.ErrorListener allLoadMoreErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            allPager.onLoadMoreComplete();
        }
    };
    /**
     * Same refresh pattern as the all tab, for the completed tab, which uses key and state "3".
     */
    private Response.Listener<String> completedRefreshListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            completedPager.onRefreshComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("3");
                completedPager.setCurrentPage("1");
                completedOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                completedAdapter = new OrderAdapter(MyOrderActivity.this, completedOrders, completedListView, requestQueue);
                completedListView.setAdapter(completedAdapter);
                PullRefreshListLayout.applyEmptyListPullState(completedOrders, completedListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener completedRefreshErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            completedPager.onRefreshComplete();
        }
    };
    /**
     * Load-more for the completed tab. The server page index is stored, then the batch is appended
     * to completedOrders.
     */
    private Response.Listener<String> completedLoadMoreListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            completedPager.onLoadMoreComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("3");
                String nextPageIndex = object.getString("currentpage");
                completedPager.setCurrentPage(nextPageIndex);
                List<OrderBean> tempCompletedOrders = new Gson().fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                for (int i = 0; i < tempCompletedOrders.size(); i++) {
                    completedOrders.add(tempCompletedOrders.get(i));
                }
                completedAdapter.setOrders(completedOrders);
                completedAdapter.notifyDataSetChanged();
                PullRefreshListLayout.applyListPullState(tempCompletedOrders, completedListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    /**
     * Ends the completed tab's load-more animation on failure and keeps its list.
     */
    private Response.ErrorListener completedLoadMoreErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            completedPager.onLoadMoreComplete();
        }
    };
    /**
     * Refresh for the unpaid tab, which uses key and state "0". The page resets to "1" and the
     * list and adapter are rebuilt.
     */
    private Response.Listener<String> unpaidRefreshListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            unpaidPager.onRefreshComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("0");
                unpaidPager.setCurrentPage("1");
                unpaidOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                unpaidAdapter = new OrderAdapter(MyOrderActivity.this, unpaidOrders, unpaidListView, requestQueue);
                unpaidListView.setAdapter(unpaidAdapter);
                PullRefreshListLayout.applyEmptyListPullState(unpaidOrders, unpaidListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener unpaidRefreshErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            unpaidPager.onRefreshComplete();
        }
    };
    /**
     * Load-more for the unpaid tab. It reads the batch under "0" and appends it to unpaidOrders.
     */
    private Response.Listener<String> unpaidLoadMoreListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            unpaidPager.onLoadMoreComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("0");
                String nextPageIndex = object.getString("currentpage");
                unpaidPager.setCurrentPage(nextPageIndex);
                List<OrderBean> tempUnpaidOrders = new Gson().fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                for (int i = 0; i < tempUnpaidOrders.size(); i++) {
                    unpaidOrders.add(tempUnpaidOrders.get(i));
                }
                unpaidAdapter.setOrders(unpaidOrders);
                unpaidAdapter.notifyDataSetChanged();
                PullRefreshListLayout.applyListPullState(tempUnpaidOrders, unpaidListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener unpaidLoadMoreErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            unpaidPager.onLoadMoreComplete();
        }
    };
    /**
     * Refresh for the shipping tab, which uses key and state "1".
     */
    private Response.Listener<String> shippingRefreshListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            shippingPager.onRefreshComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("1");
                shippingPager.setCurrentPage("1");
                shippingOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                shippingAdapter = new OrderAdapter(MyOrderActivity.this, shippingOrders, shippingListView, requestQueue);
                shippingListView.setAdapter(shippingAdapter);
                PullRefreshListLayout.applyEmptyListPullState(shippingOrders, shippingListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener shippingRefreshErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            shippingPager.onRefreshComplete();
        }
    };
    /**
     * Load-more for the shipping tab. It stores the returned page and appends to shippingOrders.
     */
    private Response.Listener<String> shippingLoadMoreListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            shippingPager.onLoadMoreComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("1");
                String nextPageIndex = object.getString("currentpage");
                shippingPager.setCurrentPage(nextPageIndex);
                List<OrderBean> tempShippingOrders = new Gson().fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                for (int i = 0; i < tempShippingOrders.size(); i++) {
                    shippingOrders.add(tempShippingOrders.get(i));
                }
                shippingAdapter.setOrders(shippingOrders);
                shippingAdapter.notifyDataSetChanged();
                PullRefreshListLayout.applyListPullState(tempShippingOrders, shippingListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener shippingLoadMoreErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            shippingPager.onLoadMoreComplete();
        }
    };
    /**
     * Refresh for the received tab, which uses key and state "2".
     */
    private Response.Listener<String> receivedRefreshListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            receivedPager.onRefreshComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("2");
                receivedPager.setCurrentPage("1");
                receivedOrders = gson.fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                receivedAdapter = new OrderAdapter(MyOrderActivity.this, receivedOrders, receivedListView, requestQueue);
                receivedListView.setAdapter(receivedAdapter);
                PullRefreshListLayout.applyEmptyListPullState(receivedOrders, receivedListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener receivedRefreshErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            receivedPager.onRefreshComplete();
        }
    };
    /**
     * Load-more for the received tab. It stores the returned page and appends to receivedOrders.
     */
    private Response.Listener<String> receivedLoadMoreListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "=======response========"+response);
            receivedPager.onLoadMoreComplete();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray jsonArray_coupons = object.getJSONArray("2");
                String nextPageIndex = object.getString("currentpage");
                receivedPager.setCurrentPage(nextPageIndex);
                List<OrderBean> tempReceivedOrders = new Gson().fromJson(jsonArray_coupons.toString(), new TypeToken<ArrayList<OrderBean>>() {
                }.getType());
                for (int i = 0; i < tempReceivedOrders.size(); i++) {
                    receivedOrders.add(tempReceivedOrders.get(i));
                }
                receivedAdapter.setOrders(receivedOrders);
                receivedAdapter.notifyDataSetChanged();
                PullRefreshListLayout.applyListPullState(tempReceivedOrders, receivedListView);
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener receivedLoadMoreErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
            receivedPager.onLoadMoreComplete();
        }
    };
    //确认收货
    private LinearLayout confirmReceiptView;
    private Button confirmButton;
    private Button cancelButton;
    private EditText passwordEdit;
    private TextView numberView;
    private TextView priceView;
    private TextView titleView;
    /**
     * Set by showConfirmPanel. It is read when the confirm request is built and when a
     * wrong-password reply reopens the panel, and it stays set after the panel closes.
     */
    private OrderBean selectedOrder;
    /**
     * Handles the confirm-receipt reply by its "result" string. "success" reloads every tab,
     * "fail" only shows a toast, and "error_pwd" shows a toast and reopens the panel for the same
     * order. Any other value produces no feedback.
     */
    private Response.Listener<String> confirmReceiptListener = new Response.Listener<String>() {


        @Override
        public void onResponse(String response) {
            Logger.e("", "===response========" + response);
            LoadingDialog.dismiss(loadingDialog);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("result");
                if(result.equals("success")){
                    ToastUtil.showToast(context, "操作成功");
                    initData();
                }else if(result.equals("fail")){
                    ToastUtil.showToast(context, "操作失败");
                }else if(result.equals("error_pwd")){
                    ToastUtil.showToast(context, "密码输入错误，请重新输入");
                    showConfirmPanel(selectedOrder);//重新输入密码
                }
            } catch (JSONException e) {
                MyApplication.handleDataException(context, e);
            }
        }
    };
    private Response.ErrorListener confirmReceiptErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            LoadingDialog.dismiss(loadingDialog);
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
        }
    };
    /**
     * Tab index taken from the launching intent's "page" extra, or 0 when it is absent. Indices
     * follow the order in which pagers are added: 0 all, 1 unpaid, 2 completed, 3 shipping, 4
     * received.
     */
    private int initialPage = 0;
    private View emptyAllView;
    private View emptyCompletedView;
    private View emptyUnpaidView;
    private View emptyShippingView;
    private View emptyReceivedView;
    /**
     * Held between deleteOrder and its reply so the success branch knows which object to drop. A
     * second deletion started before the first reply overwrites it.
     */
    private OrderBean orderToDelete;
    /**
     * Delete reply handling. result is the "result" field when the body is JSON, and the raw body
     * text otherwise, so a plain "success" body also counts as success. Only allOrders is updated
     * here; the per-state lists change on the next reload.
     */
    private Response.Listener<String> deleteOrderListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            Logger.e("", "===response========" + response);
            String result;
            try {
                JSONObject object = new JSONObject(response);
                result = (String) object.get("result");
            } catch (JSONException e) {
                e.printStackTrace();
                result = response;
            }

            if (result.equals("success")) {
                ToastUtil.showToast(context, "删除成功");
                // List.remove(Object) drops the first element equal to orderToDelete. The
                // broadcast receiver instead matches by id.
                allOrders.remove(orderToDelete);
                allAdapter.notifyDataSetChanged();
            } else if (result.equals("fail")) {
                ToastUtil.showToast(context, "删除失败");
            } else if (result.equals("Invalid")) {
                ToastUtil.showToast(context, "无效操作");
            } else if (result.equals("not")) {
                ToastUtil.showToast(context, "订单不存在");
            }
        }
    };
    private Response.ErrorListener deleteOrderErrorListener = new Response.ErrorListener() {


        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
        }
    };
    /**
     * Fetched in initViews and used only to hide the keyboard when the receipt panel closes.
     */
    InputMethodManager inputMethodManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;

    }

    /**
     * Registers the receiver, builds the empty placeholders, the receipt panel, the tabs and the
     * five pagers. The listeners above dereference the pagers and list views assigned here, so
     * this must run before any list request is sent.
     */
    @Override
    protected void initViews() {

        // Registers for five actions. onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_order_success");
        intentFilter.addAction("pay_order_success");
        intentFilter.addAction("take_order_success");
        intentFilter.addAction("evaluate_order_success");
        intentFilter.addAction("delete_order_success");
        registerReceiver(orderReceiver, intentFilter);

        // Each pager gets its own placeholder instance, because a single view can belong to only
        // one parent.
        emptyAllView = getLayoutInflater().inflate(R.layout.order_no_data_view, null);
        emptyCompletedView = getLayoutInflater().inflate(R.layout.order_no_data_view, null);
        emptyUnpaidView = getLayoutInflater().inflate(R.layout.order_no_data_view, null);
        emptyShippingView = getLayoutInflater().inflate(R.layout.order_no_data_view, null);
        emptyReceivedView = getLayoutInflater().inflate(R.layout.order_no_data_view, null);
        ImageView emptyAllImageView = (ImageView) emptyAllView.findViewById(R.id.btn_quguangguang);
        ImageView emptyCompletedImageView = (ImageView) emptyCompletedView.findViewById(R.id.btn_quguangguang);
        ImageView emptyUnpaidImageView = (ImageView) emptyUnpaidView.findViewById(R.id.btn_quguangguang);
        ImageView emptyShippingImageView = (ImageView) emptyShippingView.findViewById(R.id.btn_quguangguang);
        ImageView emptyReceivedImageView = (ImageView) emptyReceivedView.findViewById(R.id.btn_quguangguang);
        // One handler is shared by every placeholder button. It finishes this screen and calls the
        // main activity's onClick with 0.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MyApplication.getInstance().getMainActivity().onClick(0);
            }
        };
        emptyAllImageView.setOnClickListener(onClickListener);
        emptyCompletedImageView.setOnClickListener(onClickListener);
        emptyUnpaidImageView.setOnClickListener(onClickListener);
        emptyShippingImageView.setOnClickListener(onClickListener);
        emptyReceivedImageView.setOnClickListener(onClickListener);

        initialPage = getIntent().getIntExtra("page", 0);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // currentUser supplies the UID for every pager's parameters. initData reads it again on
        // each load.
        currentUser = ((MyApplication) getApplication()).getCurrentUser();

        confirmReceiptView = (LinearLayout) findViewById(R.id.confrim_receipt_build_view);
        // The panel starts hidden and the confirm button starts disabled. Only PasswordWatcher
        // attaches the confirm click listener, while cancel is wired here.
        confirmReceiptView.setVisibility(View.GONE);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        numberView = (TextView) findViewById(R.id.tv_number);
        priceView = (TextView) findViewById(R.id.tv_price);
        titleView = (TextView) findViewById(R.id.tv_title);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.addTextChangedListener(new PasswordWatcher());
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(R.drawable.rg_mylife_circle_enabled_shape_bg0);
        cancelButton.setOnClickListener(this);

        setTitleText(R.string.my_order);

        initTabGroup();
        setLeftTitleListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order of adds defines the tab indices: all, unpaid, completed, shipping, received.
        // initTabGroup maps radio buttons 1 to 5 onto the same indices.
        List<View> views = new ArrayList<View>();
        allPager = new PullRefreshListLayout(context);

        // Each pager sends currentpage "0" on refresh and "1" on load-more, with its own state
        // code and the same order-list URL that initData uses.
        allPager.setRefresh_parameter(buildParams(currentUser.getUID(), "0", "-1"));
        allPager.setLoadMore_parameter(buildParams(currentUser.getUID(), "1", "-1"));
        allPager.setRefreshListeners(allRefreshListener, allRefreshErrorListener);
        allPager.setLoadMoreListeners(allLoadMoreListener, allLoadMoreErrorListener);
        allPager.setUri(MyApplication.uris.orderListUrl);

        allListView = allPager.getmListView();
        // Tapping a row only logs here.
        allListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Logger.e("", "=======setOnItemClickListener==========");
            }
        });
        views.add(allPager);


        // Unpaid tab; its refresh and load-more requests use state "0".
        unpaidPager = new PullRefreshListLayout(context);
        unpaidPager.setRefresh_parameter(buildParams(currentUser.getUID(), "0", "0"));
        unpaidPager.setLoadMore_parameter(buildParams(currentUser.getUID(), "1", "0"));
        unpaidPager.setRefreshListeners(unpaidRefreshListener, unpaidRefreshErrorListener);
        unpaidPager.setLoadMoreListeners(unpaidLoadMoreListener, unpaidLoadMoreErrorListener);
        unpaidPager.setUri(MyApplication.uris.orderListUrl);

        unpaidListView = unpaidPager.getmListView();
        views.add(unpaidPager);

        // Completed tab, state "3".
        completedPager = new PullRefreshListLayout(context);
        completedPager.setRefresh_parameter(buildParams(currentUser.getUID(), "0", "3"));
        completedPager.setLoadMore_parameter(buildParams(currentUser.getUID(), "1", "3"));
        completedPager.setRefreshListeners(completedRefreshListener, completedRefreshErrorListener);
        completedPager.setLoadMoreListeners(completedLoadMoreListener, completedLoadMoreErrorListener);
        completedPager.setUri(MyApplication.uris.orderListUrl);

        completedListView = completedPager.getmListView();
        views.add(completedPager);

        // Shipping tab, state "1".
        shippingPager = new PullRefreshListLayout(context);
        shippingPager.setRefresh_parameter(buildParams(currentUser.getUID(), "0", "1"));
        shippingPager.setLoadMore_parameter(buildParams(currentUser.getUID(), "1", "1"));
        shippingPager.setRefreshListeners(shippingRefreshListener, shippingRefreshErrorListener);
        shippingPager.setLoadMoreListeners(shippingLoadMoreListener, shippingLoadMoreErrorListener);
        shippingPager.setUri(MyApplication.uris.orderListUrl);

        shippingListView = shippingPager.getmListView();
        views.add(shippingPager);

        // Received tab, state "2".
        receivedPager = new PullRefreshListLayout(context);
        receivedPager.setRefresh_parameter(buildParams(currentUser.getUID(), "0", "2"));
        receivedPager.setLoadMore_parameter(buildParams(currentUser.getUID(), "1", "2"));
        receivedPager.setRefreshListeners(receivedRefreshListener, receivedRefreshErrorListener);
        receivedPager.setLoadMoreListeners(receivedLoadMoreListener, receivedLoadMoreErrorListener);
        receivedPager.setUri(MyApplication.uris.orderListUrl);

        receivedListView = receivedPager.getmListView();
        views.add(receivedPager);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // PageChangerListner receives tabGroup. initTabGroup must have assigned tabGroup earlier
        // in this method; otherwise the listener would get null.
        viewPager.setOnPageChangeListener(new PageChangerListner(tabGroup));
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the tab requested by the launching intent.
        viewPager.setCurrentItem(initialPage);

        // Assigned last; only the network-error overlay in orderListErrorListener uses it.
        superPagerContainer = (RelativeLayout) this.findViewById(R.id.super_vPager);

    }

    private void selectTab(int i) {
        viewPager.setCurrentItem(i);
    }

    /**
     * Maps radio button ids to pager indices 0 to 4 for clicks on the tabs. PageChangerListner
     * handles the reverse direction, from a page swipe to the checked button.
     */
    private void initTabGroup() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1:
                        selectTab(0);
                        break;
                    case R.id.radioButton2:
                        selectTab(1);
                        break;
                    case R.id.radioButton3:
                        selectTab(2);
                        break;
                    case R.id.radioButton4:
                        selectTab(3);
                        break;
                    // radioButton5 falls into an empty default, which has the same effect as a
                    // break.
                    case R.id.radioButton5:
                        selectTab(4);
                    default:
                }
            }
        });
    }

    @Override
    protected void initData() {
        currentUser = ((MyApplication) getApplication()).getCurrentUser();

        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.orderListUrl, orderListListener, orderListErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // State "all" makes the reply carry every state array, which orderListListener
                // then reads by key.
                return buildParams(currentUser.getUID(), "0", "all");
            }

            // Ignores the passed policy and installs a 10000 ms timeout with zero retries and no
            // backoff multiplier. Volley's Request constructor calls setRetryPolicy itself, so
            // this applies from construction and the POST is not resent automatically.
            @Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
            }
        };

        requestQueue.add(request);
    }


    /**
     * Passes the order as the Serializable "orderBean" extra to the logistics screen through
     * Uris.openActivity.
     */
    public void openLogistics(OrderBean tempOrder) {
        Bundle data = new Bundle();
        data.putSerializable("orderBean", tempOrder);
        Uris.openActivity(context, LookWuLiuActivity.class, data);
    }

    /**
     * Shows the receipt panel for the given order. It displays the user's phone number passed
     * through MaskUtils.maskMiddle with 4, the order name, and the real amount followed by the
     * yuan sign.
     */
    public void showConfirmPanel(OrderBean post) {
        selectedOrder = post;
        confirmReceiptView.setVisibility(View.VISIBLE);
        String number = MaskUtils.maskMiddle(currentUser.getPhoneNumber(), 4);
        numberView.setText(number);
        titleView.setText(selectedOrder.getName());
        priceView.setText(selectedOrder.getRealityMoney() + "元");
    }

    /**
     * Closes the panel, hides the keyboard and clears the password. Clearing the text fires
     * PasswordWatcher, which disables the confirm button again.
     */
    private void hideConfirmPanel() {
        confirmReceiptView.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        passwordEdit.setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK && confirmReceiptView.isShown()) {
            confirmReceiptView.setVisibility(View.GONE);
            b = false;
        } else {

            b = super.onKeyDown(keyCode, event);

        }
        return b;
    }

    @Override
    public void onClick(View v) {
        // Handles the receipt panel's cancel and confirm buttons.
        switch (v.getId()) {
            case R.id.btn_cancel:
                hideConfirmPanel();
                break;
            case R.id.btn_confirm:
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
                // The password is copied into the map before hideConfirmPanel below clears the
                // field. Swapping these steps would send an empty password.
                final Map params = new HashMap();
                params.put("id", selectedOrder.getId());
                params.put("password", passwordEdit.getText().toString().trim());
                params.put("phone", currentUser.getPhoneNumber().trim());
                // Confirmation always posts state "2" together with the order id, the trimmed
                // password and the trimmed phone number.
                params.put("state", "2");
                StringRequest confirmRequest = new StringRequest(Request.Method.POST, MyApplication.uris.confirmReceiptUrl, confirmReceiptListener, confirmReceiptErrorListener) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return params;
                    }

                    @Override
                    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                        // Same single-attempt, 10000 ms policy as initData.
                        return super.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
                    }
                };
                requestQueue.add(confirmRequest);
                // The panel closes at once. Its outcome arrives in confirmReceiptListener, which
                // reopens the panel on a wrong password.
                hideConfirmPanel();
                break;
            default:
                break;
        }
    }

    /**
     * Set by showPayDialog and read by onPayResult, which passes it as "orderNum" to the success
     * screen.
     */
    private String selectedOrderId;

    /**
     * Receives the payment outcome from onActivityResult. On "success" it sends a
     * "pay_order_success" broadcast, which orderReceiver turns into a full reload, and opens the
     * success screen. Any other non-null value shows a failure toast.
     */
    @Override
    public void onPayResult(String result) {
        if(result.equals("success")){
            Intent intent = new Intent();
            intent.setAction("pay_order_success");
            // setPackage limits delivery of the broadcast to this app's own package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            Intent intent2 = new Intent(context, ShortlyBuyPaySuccessActivity.class);
            intent2.putExtra("orderNum",selectedOrderId);
            startActivity(intent2);
        } else{
            ToastUtil.showToast(context, "支付失败");
        }
        
    }
    /**
     * Builds a four-item menu: title, two payment channels and cancel. Both payment items call
     * PaymentHelper.pay2 with the channel "alipay" or "upacp", the stored order id and this
     * activity as the PayResultInterface.
     */
    public void showPayDialog(OrderBean tempOrder) {
        ArrayList<DialogItem> items = new ArrayList<DialogItem>();
        selectedOrderId = tempOrder.getId();
        items.add(new DialogItem(R.string.dialog_select_pay_title, R.layout.custom_dialog_title));
        items.add(new DialogItem(R.string.click_alipay, R.layout.custom_dialog_special) {
            @Override
            public void onClick() {
                PaymentHelper.pay2("alipay",selectedOrderId,MyOrderActivity.this);
            }
        });
        items.add(new DialogItem(R.string.click_unionpay, R.layout.custom_dialog_normal) {
            @Override
            public void onClick() {
                PaymentHelper.pay2("upacp",selectedOrderId,MyOrderActivity.this);
            }
        });
        items.add(new DialogItem(R.string.click_cancel, R.layout.custom_dialog_cancel) {
            @Override
            public void onClick() {
                // Cancel simply defers to DialogItem's own onClick.
                super.onClick();
            }
        });

        DialogHelper.createMenuDialog(context, items, R.style.DialogPushUp);

    }

    /**
     * Posts only the order id to the delete URL. No loading dialog is shown, and because
     * setRetryPolicy is not overridden here, Volley's default retry policy applies.
     */
    public void deleteOrder(OrderBean tempOrder) {
        orderToDelete = tempOrder;
        final Map params = new HashMap();
        params.put("id", tempOrder.getId());
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.deleteOrderUrl, deleteOrderListener, deleteOrderErrorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Ignores both codes and reads "pay_result" from any returned intent. A null intent returns
     * early. A missing extras bundle or a null result throws inside the try, and that exception is
     * printed and otherwise ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        if (data == null) {
            return;
        }
        try {
            String str = data.getExtras().getString("pay_result");
            onPayResult(str);
        }catch (Exception e){
        	e.printStackTrace();
        }
    }

 

    /**
     * Enables the confirm button only while the password field holds text.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // TextUtils.isEmpty treats both null and zero-length text as empty.
            if (TextUtils.isEmpty(editable)) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.rg_mylife_circle_enabled_shape_bg0);
            } else {
                confirmButton.setEnabled(true);
                // The confirm listener is attached here, not in initViews, so the button has no
                // click handler until text has been entered at least once.
                confirmButton.setOnClickListener(MyOrderActivity.this);
                confirmButton.setBackgroundResource(R.drawable.rg_mylife_circle_bg_selector0);
            }
        }
    }
    
    /**
     * Builds the form for every order-list request, with keys UID, currentpage and state. For
     * example, buildParams(uid, "1", "0") asks for the next page of the unpaid tab.
     */
    private Map buildParams(String uid, String currentPage, String state) {
        Map paramsMap = new HashMap();
        paramsMap.put("UID", uid);
        paramsMap.put("currentpage", currentPage);
        paramsMap.put("state", state);
        return paramsMap;
    }

    /**
     * Type "store" opens ShopActivity with a Shop that carries only its SID. Any other type opens
     * SuperMarketActivity with a SuperMarket that carries only its SMID as a string. getType()
     * must not return null.
     */
    public void openShopOrMarket(OrderBean tempOrder) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (tempOrder.getType().equals("store")) {
            Shop shop = new Shop();
            shop.setSID(tempOrder.getSID());
            bundle.putSerializable("shop", shop);
            intent.setClass(activity, ShopActivity.class);
        } else {
            SuperMarket sm = new SuperMarket();
            sm.setSMID(tempOrder.getSMID()+"" );
            bundle.putSerializable("market", sm);
            intent.setClass(activity, SuperMarketActivity.class);

        }
        intent.putExtras(bundle);
        startActivity(intent);

    }
    /**
     * Balances the registerReceiver call in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(orderReceiver);
    }

}
