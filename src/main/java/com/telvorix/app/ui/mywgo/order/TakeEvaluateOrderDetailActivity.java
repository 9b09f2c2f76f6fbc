/*
 * Shows the detail of one order awaiting evaluation and lets the user start payment for it.
 * initViews reads the caller's OrderBean and wires btnPay: a click marks the result as OK, then
 * passes the order id, its reality money as a double, a notify URL, the handler and the request
 * queue to a_2.a. initData posts the order id to the order-detail URL under a loading dialog. The
 * success listener parses the reply with Gson, fills the header views, picks the send-way label
 * from the numeric code and inflates one row per product; the error listener toasts the message,
 * and both close the dialog in pd.
 */
package com.telvorix.app.ui.mywgo.order;

import android.os.Handler;
import android.os.Message;
import android.os.Bundle;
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
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单的详细信息 =====订单待评价
 * 
 * @类名 TakeEvaluateOrderDetailActivity
 */

public class TakeEvaluateOrderDetailActivity extends AbsListViewBaseActivity {
	OrderBean orderBean;

	/**
	 * These are the codes compared with getSendWay in the response listener: 0 shows 自提 and 1
	 * shows 包邮. Any other value leaves tvSendWay as the layout set it.
	 */
	int takeTheirWay = 0;// 自提
	int expressWay = 1;// 快递
	Gson gson = new Gson();

	/** 提货码 */
	TextView tvTakeCode;
	private Button btnPay;

	/***
	 * 支付结果的回调
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String tip = (String) msg.obj;
			int returnFlag = msg.what;
		}
	};

	@Override
	protected int getLayoutId() {
		// This layout must contain btnPay and tvTakeCode. If findViewById returns null for either,
		// initViews fails when it uses it.
		return R.layout.activity_order_detail;
	}

	LinearLayout llProductsView;
	LinearLayout.LayoutParams ll;

	@Override
	protected void initViews() {
		setTitleStr(R.string.order_detail);
		addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		llProductsView = (LinearLayout) findViewById(R.id.llProductsView);
		// The image box is a fifth of the screen width, with height at 9/11 of that, floored by
		// integer division. For example, a 720 px screen gives 144 by 1296/11 = 117.
		int width = (int) (DensityUtil.getScreenWidth(mContext) * 0.2);
		int height = width * 9 / 11;
		ll = new LinearLayout.LayoutParams(width, height);

		// Must be present in the intent, because initData and the pay click both read it.
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		orderBean.getOrderDetails();
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 equals Activity.RESULT_OK. It is set before the call, so the caller receives
				// OK whenever this activity later finishes.
				setResult(-1);// 结果设为成功
				// getRealityMoney goes through Double.parseDouble, so a non-numeric string throws
				// NumberFormatException and null throws NullPointerException before a_2.a runs.
				// The notify URL gets ?type=single appended.
				a_2.a(orderBean.getId(),
						Double.parseDouble(orderBean.getRealityMoney()), MyApplication.uris.payNotifyUrl
								+ "?type=single", mContext, handler,
						mRequestQueue);
			}
		});
		tvTakeCode = (TextView) findViewById(R.id.tvTakeCode);

	}

	@Override
	protected void initData() {
		// Kept in pd so both listeners dismiss the same dialog.
		pd = new LoadingDialog(mContext);
		pd.show();
		// Final so getParams in the anonymous subclass can return it, and Volley sends it as the
		// form-encoded POST body.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("id", orderBean.getId());
		StringRequest getOrderDetailInfoRequest = new StringRequest(Request.Method.POST,
				MyApplication.uris.orderDetailUrl, GetOrderDetailInfoAllListener,
				GetOrderDetailInfoErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}

		};
		// The listener fields are initialized when the activity is built, so both are non-null
		// when the request is queued.
		mRequestQueue.add(getOrderDetailInfoRequest);
	}

	LoadingDialog pd;
	OrderDetailBean orderDetailBean;
	// 返回所有订单数据
	private Response.Listener<String> GetOrderDetailInfoAllListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Dismissed before parsing so the dialog closes even if parsing or filling the views
			// throws.
			LoadingDialog.dismissDialog(pd);
			orderDetailBean = gson.fromJson(response, OrderDetailBean.class);
			TextView tvId = (TextView) findViewById(R.id.tvID);
			TextView tvInsertTime = (TextView) findViewById(R.id.tvInsertTime);
			TextView tvSendWay = (TextView) findViewById(R.id.tvSendWay);
			TextView tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

			tvTakeCode.setText(orderDetailBean.getCode());

			tvId.setText(orderDetailBean.getId());
			tvInsertTime.setText(orderDetailBean.getInsertTime());
			// For example, sendWay 1 fails the first test and matches expressWay, so 包邮 is shown.
			if (orderDetailBean.getSendWay() == takeTheirWay) {
				tvSendWay.setText("自提");

			} else if (orderDetailBean.getSendWay() == expressWay) {
				tvSendWay.setText("包邮");
			}
			tvTotalPrice.setText(orderDetailBean.getTotalPrice());

			final List<OrderDetailProductBean> products = orderDetailBean
					.getProducts();
			// Clears rows from any earlier reply so a repeated response does not duplicate them;
			// an empty list leaves no rows.
			llProductsView.removeAllViews();
			int totalNumber = 0;
			for (int i = 0; i < products.size(); i++) {
				// Final and local to each pass, so each row's click listener opens its own
				// product.
				final OrderDetailProductBean bean = products.get(i);
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.item_take_deliver_goods_order_detail_view,
						null);
				ImageView ivItemImage = (ImageView) view
						.findViewById(R.id.iv_item_image);
				LinearLayout iv_item_image_layout = (LinearLayout) view
						.findViewById(R.id.iv_item_image_layout);
				iv_item_image_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						// Only the PID is copied into a fresh Newproduct, passed on under the key
						// newProduct.
						Newproduct en = new Newproduct();
						en.setPID(bean.getPID());
						b.putSerializable("newProduct", en);
						Uris.startActivity(mContext, NewProductActivity2.class,
								b);
					}
				});
				TextView tv_item_title = (TextView) view
						.findViewById(R.id.tv_item_title);
				TextView tvOnePrice = (TextView) view
						.findViewById(R.id.tvOnePrice);
				TextView tvProductNumber = (TextView) view
						.findViewById(R.id.tvProductNumber);
				TextView tvColor = (TextView) view.findViewById(R.id.tvColor);
				TextView tvSize = (TextView) view.findViewById(R.id.tvSize);
				TextView tvFen = (TextView) view.findViewById(R.id.tvFen);
				TextView tvIsUse = (TextView) view.findViewById(R.id.tvIsUse);

				// Each optional field is made visible only when non-null; otherwise the view keeps
				// its inflated state.
				if (bean.getColor() != null) {
					tvColor.setVisibility(View.VISIBLE);
					tvColor.setText("颜色：" + bean.getColor());
				}
				// The separator is shown only when both color and size are present.
				if (bean.getSize() != null && bean.getColor() != null) {
					tvFen.setVisibility(View.VISIBLE);
					tvFen.setText("；");
				}
				if (bean.getSize() != null) {
					tvSize.setVisibility(View.VISIBLE);
					tvSize.setText("尺寸：" + bean.getSize());
				}
				tvOnePrice.setText("￥" + bean.getPrice());
				tvProductNumber.setText("\uff58" + bean.getNumber());
				tv_item_title.setText(bean.getName());

				// All rows share the single LayoutParams object built in initViews.
				iv_item_image_layout.setLayoutParams(ll);
				ImageLoader.getInstance().displayImage(bean.getIcon_uri(), ivItemImage, MyApplication.defaultOptions);
				llProductsView.addView(view);
				// Sums the row quantities; for example, 1 and 4 give 5.
				totalNumber += bean.getNumber();
			}

		}
	};

	// 请求订单详细数据失败
	private Response.ErrorListener GetOrderDetailInfoErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// Shows the text VolleyErrorHelper derives from the error, then closes the dialog so
			// the screen is not left blocked.
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(volleyError, mContext),
					Toast.LENGTH_LONG).show();
			LoadingDialog.dismissDialog(pd);

		}
	};

}
