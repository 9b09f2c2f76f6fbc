/*
 * Shows one order's details and lets the user start payment for it. initViews takes the OrderBean
 * passed in the starting intent, sizes product thumbnails and wires the pay button; initData posts
 * the order id to the order-detail URL through Volley. On success the JSON is parsed with Gson
 * into an OrderDetailBean, the header text is filled and the product rows in llProductsView are
 * rebuilt; on failure the error is toasted. The loading dialog opened in initData is closed by
 * whichever listener runs. The pay button hands a_2.a the order id, amount, a notify URL, handler
 * and request queue.
 */
package com.telvorix.app.ui.mywgo.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.e.a.a_2;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.OrderBean;
import com.telvorix.app.data.OrderDetailBean;
import com.telvorix.app.data.OrderDetailProductBean;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的购物 订单的详情页面
 *
 */
public class ExpressEvaluateOrderDetailActivity extends AbsListViewBaseActivity {

    private Button btnPay;
    /**
     * Created and shown in initData and dismissed by both the success and error listeners, so it
     * stays up until the detail request ends either way.
     */
    LoadingDialog pd;
    OrderBean orderBean;
    /**
     * sendWay codes the success listener compares against: 0 is shown as 自提 and 1 as 包邮, and any
     * other value leaves tvSendWay with its previous text.
     */
    int takeTheirWay = 0;
    int expressWay = 1;
    LinearLayout llProductsView;
    /**
     * One LayoutParams instance, built in initViews and assigned to every product's image
     * container, so all thumbnails share one size and changing it changes them all.
     */
    LinearLayout.LayoutParams ll;
    /**
     * Holds the most recently parsed response; each successful request replaces it.
     */
    OrderDetailBean orderDetailBean;
    Gson gson = new Gson();

    // Receives the payment callback; the message is read but not acted on.
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast to String, so a sender must put a String or null there or the cast
            // throws.
            String outCode = (String) msg.obj;
            int totalPrice = msg.what;
            return;
        }

        ;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        setTitleStr(R.string.order_detail);
        addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        llProductsView = (LinearLayout) findViewById(R.id.llProductsView);

        // Thumbnail width is 20% of the screen width and height is 9/11 of that, truncated by
        // integer division: a 1080-pixel-wide screen gives 216 by 176, since 1944 / 11 is 176.7.
        int paddingItem = (int) (DensityUtil.getScreenWidth(mContext) * 0.2);
        int dpHeight = paddingItem * 9 / 11;
        ll = new LinearLayout.LayoutParams(paddingItem, dpHeight);

        // The starting intent must carry an OrderBean under "orderBean". It is dereferenced here
        // and in initData without a null check.
        orderBean = (OrderBean) getIntent().getSerializableExtra(
                "orderBean");
        orderBean.getOrderDetails();

        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result code is recorded on tap, before the call below, and reaches the
                // calling activity only when this one finishes.
                setResult(Activity.RESULT_OK);
                // realityMoney must be numeric text, because Double.parseDouble throws
                // NumberFormatException otherwise; the notify URL gets a fixed "?type=single"
                // query appended.
                a_2.a(orderBean.getId(), Double.parseDouble(orderBean
                                .getRealityMoney()), MyApplication.uris.payNotifyUrl
                                + "?type=single", mContext, handler,
                        mRequestQueue);
            }
        });
    }

    /**
     * Success path: builds the whole screen from the parsed body, so a repeated response replaces
     * the product rows instead of adding to them.
     */
    private Response.Listener GetOrderDetailInfoAllListener = new Response.Listener<String>() {

        public void onResponse(String response) {

            Log.v("", "=====response========" + response);
            // Dismissing before parsing means the dialog closes even if parsing or view binding
            // below throws.
            LoadingDialog.dismissDialog(pd);

            orderDetailBean = gson.fromJson(response,
                    OrderDetailBean.class);
            TextView tvId = (TextView) findViewById(R.id.tvID);
            TextView tvInsertTime = (TextView) findViewById(R.id.tvInsertTime);
            TextView tvSendWay = (TextView) findViewById(R.id.tvSendWay);
            TextView tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
            tvId.setText(orderDetailBean.getId());
            tvInsertTime.setText(orderDetailBean.getInsertTime());
            if (orderDetailBean.getSendWay() == takeTheirWay) {
                tvSendWay.setText("自提");
            } else if (orderDetailBean.getSendWay() == expressWay) {
                tvSendWay.setText("包邮");
            }
            tvTotalPrice.setText(orderDetailBean.getTotalPrice());
            List<OrderDetailProductBean> products = orderDetailBean
                    .getProducts();
            // Clearing first prevents duplicated rows; an empty product list leaves the container
            // empty.
            llProductsView.removeAllViews();
            int totalCount = 0;
            for (int i = 0; i < products.size(); i++) {
                final OrderDetailProductBean bean = products.get(i);
                View flayView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_take_deliver_goods_order_detail_view, null);
                ImageView ivItemImage = (ImageView) flayView
                        .findViewById(R.id.iv_item_image);
                LinearLayout ivItemImageLayout = (LinearLayout) flayView
                        .findViewById(R.id.iv_item_image_layout);
                // Tapping a product image opens NewProductActivity2 with a Newproduct whose only
                // field set here is the PID, under the key "newProduct"; bean is final so each
                // listener captures its own row's product.
                ivItemImageLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        Newproduct product = new Newproduct();
                        product.setPID(bean.getPID());
                        args.putSerializable("newProduct", product);
                        Uris.startActivity(
                                mContext,
                                NewProductActivity2.class, args);
                    }
                });

                TextView tvItemTitle = (TextView) flayView.findViewById(R.id.tv_item_title);
                TextView tvOnePrice = (TextView) flayView.findViewById(R.id.tvOnePrice);
                TextView tvProductNumber = (TextView) flayView.findViewById(R.id.tvProductNumber);
                TextView tvColor = (TextView) flayView.findViewById(R.id.tvColor);
                TextView tvSize = (TextView) flayView.findViewById(R.id.tvSize);
                TextView tvFen = (TextView) flayView.findViewById(R.id.tvFen);
                TextView tvIsUse = (TextView) flayView.findViewById(R.id.tvIsUse);

                // Color and size labels become visible only for non-null values, and the "；"
                // separator needs both: color red with size L shows 颜色：red；尺寸：L, while size alone
                // shows just 尺寸：L.
                if (bean.getColor() != null) {
                    tvColor.setVisibility(View.VISIBLE);
                    tvColor.setText("颜色：" + bean.getColor());
                }
                if (bean.getSize() != null && bean.getColor() != null) {
                    tvFen.setVisibility(View.VISIBLE);
                    tvFen.setText("；");
                }
                if (bean.getSize() != null) {
                    tvSize.setVisibility(View.VISIBLE);
                    tvSize.setText("尺寸：" + bean.getSize());
                }

                tvOnePrice.setText("￥" + bean.getPrice());
                tvProductNumber.setText("ｘ" + bean.getNumber());
                tvItemTitle.setText(bean.getName());


                ivItemImageLayout.setLayoutParams(ll);
                ImageLoader.getInstance().displayImage(bean.getIcon_uri(), ivItemImage, MyApplication.defaultOptions);
                llProductsView.addView(flayView);
                totalCount += bean.getNumber();
            }


        }

    };
    /**
     * Shows Volley's error text as a long toast via VolleyErrorHelper and closes the dialog; the
     * detail views keep whatever they held before.
     */
    private Response.ErrorListener GetOrderDetailInfoErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext),
                    Toast.LENGTH_LONG).show();
            LoadingDialog.dismissDialog(pd);
        }
    };

    @Override
    protected void initData() {
        // Reads orderBean, which initViews sets, so it relies on initViews having run first.
        pd = new LoadingDialog(mContext);
        pd.show();
        // The order id is the only parameter; the map is final so the anonymous request can return
        // it from getParams.
        final Map<String, String> map = new HashMap<>();
        map.put("id", orderBean.getId());

        // For a POST StringRequest, Volley form-encodes the map returned by getParams into the
        // request body.
        StringRequest networkRequest = new StringRequest(
                Request.Method.POST, MyApplication.uris.orderDetailUrl,
                GetOrderDetailInfoAllListener,
                GetOrderDetailInfoErrorListener) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return map;
            }
        };
        // Queuing starts the request; Volley delivers the result to the listeners on the main
        // thread, which is why they can update views directly.
        mRequestQueue.add(networkRequest);
    }

}
