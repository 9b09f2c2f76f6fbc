/*
 * Shows one order's details with a confirm-receipt button. initViews takes the OrderBean from the
 * starting intent, sizes thumbnails and relabels the button; initData posts the order id through
 * Volley. The success listener parses the JSON with Gson, fills the header and rebuilds the
 * product rows, while the error listener toasts the message; both close the loading dialog opened
 * in initData. The button only records RESULT_OK and shows a toast, making no network call.
 */
package com.telvorix.app.ui.mywgo.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的购物 订单的详情页面
 * 
 */
public class ExpressReceiveGoodsOrderDetailActivity extends AbsListViewBaseActivity {

	private Button btnPay;
	/**
	 * Opened in initData and closed by whichever of the two listeners runs.
	 */
	LoadingDialog pd;
	OrderBean orderBean;
	/**
	 * sendWay codes: 0 displays 自提, 1 displays 包邮, and other values leave tvSendWay untouched.
	 */
	int takeTheirWay = 0;
	int expressWay = 1;
	LinearLayout llProductsView;
	/**
	 * Shared by every product row's image container, so all thumbnails get the same size.
	 */
	LinearLayout.LayoutParams ll;
	OrderDetailBean orderDetailBean;
	Gson gson = new Gson();

	// The message is read but not acted on.
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The cast requires msg.obj to be a String or null.
			String outCode = (String) msg.obj;
			int totalPrice = msg.what;
			return;
		};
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

		// Width is a fifth of the screen width and height 9/11 of it, truncated: a 720-pixel
		// screen gives 144 by 117, since 1296 / 11 is 117.8.
		int paddingItem = (int) (DensityUtil.getScreenWidth(mContext) * 0.2);
		int dpHeight = paddingItem * 9 / 11;
		ll = new LinearLayout.LayoutParams(paddingItem, dpHeight);

		// Requires an OrderBean extra named "orderBean". Both initViews and initData
		// dereference it unchecked.
		orderBean = (OrderBean) getIntent().getSerializableExtra(
				"orderBean");
		orderBean.getOrderDetails();

		btnPay = (Button) findViewById(R.id.btnPay);
		// The button is made visible and labelled 确认收货 in code, so its state here does not depend
		// on the shared layout.
		btnPay.setVisibility(View.VISIBLE);
		btnPay.setText("确认收货");
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only records the result; the activity stays open, so the caller gets RESULT_OK
				// once the user leaves this screen.
				setResult(Activity.RESULT_OK);
				ToastUtil.show(mContext, "点了确认去收货");
			}
		});
	}

	/**
	 * Replaces the header text and all product rows from the parsed response each time it runs.
	 */
	private Response.Listener GetOrderDetailInfoAllListener = new Response.Listener<String>() {

		public void onResponse(String response) {
			// Closing the dialog first keeps it from staying open if the parsing below throws.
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
			// Removing old rows before adding avoids duplicates; with no products the list stays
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
				// Opens the product page for this row, passing a Newproduct carrying only the PID
				// under "newProduct".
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

				// Each of color and size shows only when non-null, and the "；" between them only
				// when both are present.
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
	 * Toasts Volley's error message and closes the dialog, leaving the screen as it was.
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
		// Depends on orderBean from initViews, so initViews must run first.
		pd = new LoadingDialog(mContext);
		pd.show();
		final Map<String, String> map = new HashMap<>();
		map.put("id", orderBean.getId());

		// POST request whose form body is the single-entry map returned by getParams.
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
		// Adding to the queue sends the request; Volley calls the listeners back on the main
		// thread.
		mRequestQueue.add(networkRequest);
	}

}
