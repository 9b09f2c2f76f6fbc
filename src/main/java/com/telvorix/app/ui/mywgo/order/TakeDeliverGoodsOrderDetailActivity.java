/*
 * Shows the detail of one picked-up order. initViews reads the caller's order, and initData posts
 * its id to the order-detail URL through the shared Volley queue while a loading dialog is up. On
 * success the JSON reply is parsed with Gson into an OrderDetailBean: its header fields and take
 * code fill fixed views, and each product becomes an inflated row in llProductsView. On failure a
 * toast shows the error, and both outcomes close the one dialog kept in pd.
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
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单的详细信息 =====订单已提货
 * 
 * @类名 TakeDeliverGoodsOrderDetailActivity
 */

public class TakeDeliverGoodsOrderDetailActivity extends AbsListViewBaseActivity {
	/**
	 * Set from the launching intent in initViews; initData reads its id, so initViews has to run
	 * first or the id lookup meets null.
	 */
	OrderBean orderBean;
	Gson gson = new Gson();
	
	private Button btnPay;
	/** 提货码 */
	TextView tvTakeCode;

	/**
	 * Casts msg.obj to String, so any message sent here must carry a String or null in obj,
	 * otherwise handleMessage throws ClassCastException.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String tip = (String) msg.obj;
			int returnFlag = msg.what;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_take_deliver_goods_order_detail;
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
		// The row image box is a fifth of the screen width with height at 9/11 of that, and
		// integer division floors it. For example, a 1080 px screen gives width 216 and height
		// 1944/11 = 176.
		int width = (int) (DensityUtil.getScreenWidth(mContext)*0.2);
		int height = width*9/11;
		ll = new LinearLayout.LayoutParams(width, height);
	
		// Callers must put an OrderBean under "orderBean". Its id is the only value
		// initData posts.
		orderBean = (OrderBean) getIntent()
				.getSerializableExtra("orderBean");
		orderBean.getOrderDetails();
		
		tvTakeCode = (TextView) findViewById(R.id.tvTakeCode);

	}

	@Override
	protected void initData() {
		// Kept in pd so whichever listener runs can close it when the request ends.
		pd = new LoadingDialog(mContext);
		pd.show();
		// Final so the anonymous request subclass can return it from getParams; it holds the
		// single form field id.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("id", orderBean.getId());
		StringRequest getOrderDetailInfoRequest = new StringRequest(Request.Method.POST,
				MyApplication.uris.orderDetailUrl, GetOrderDetailInfoAllListener,
				GetOrderDetailInfoErrorListener) {
			// Volley calls getParams for a POST to build the form-encoded body, so the id travels
			// in the body, not the URL.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			}

		};
		// The listener fields are set by their initializers when the activity is built, so both
		// are non-null when the request is queued.
		mRequestQueue.add(getOrderDetailInfoRequest);
	}

	LoadingDialog pd;
	OrderDetailBean orderDetailBean;
	// 返回所有订单数据
	private Response.Listener<String> GetOrderDetailInfoAllListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Logger.v("", "======response======" + response);
			// Dismissed before parsing so the dialog closes even if parsing or filling the views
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
			// The send way is always shown as self pickup on this screen; the reply's send-way
			// code is not read.
			tvSendWay.setText("自提");
			tvTotalPrice.setText(orderDetailBean.getTotalPrice());
			
			final List<OrderDetailProductBean> products = orderDetailBean.getProducts();
			// Removes rows from any earlier reply so a repeated response does not stack
			// duplicates; an empty product list leaves the container empty.
			llProductsView.removeAllViews();
			tvTakeCode.setText(orderDetailBean.getCode());
			int totalNumber = 0;
			for (int i = 0; i < products.size(); i++) {
				// Final and local to each pass, so each row's click listener captures its own
				// product.
				final OrderDetailProductBean bean = products.get(i);
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_take_deliver_goods_order_detail_view, null);
				ImageView ivItemImage = (ImageView) view.findViewById(R.id.iv_item_image);
				LinearLayout iv_item_image_layout = (LinearLayout) view.findViewById(R.id.iv_item_image_layout); 
				iv_item_image_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only the PID is copied into a fresh Newproduct, which the next screen
						// receives under the key newProduct.
						Bundle b = new Bundle();
						Newproduct en = new Newproduct();
						en.setPID(bean.getPID());
						b.putSerializable("newProduct", en);
						Uris.startActivity(mContext, NewProductActivity2.class, b);
					}
				});
				TextView tv_item_title = (TextView)view.findViewById(R.id.tv_item_title);
				TextView tvOnePrice = (TextView)view.findViewById(R.id.tvOnePrice);
				TextView tvProductNumber = (TextView)view.findViewById(R.id.tvProductNumber);
				TextView tvColor = (TextView)view.findViewById(R.id.tvColor);
				TextView tvSize = (TextView)view.findViewById(R.id.tvSize);
				TextView tvFen = (TextView)view.findViewById(R.id.tvFen);
				TextView tvIsUse = (TextView)view.findViewById(R.id.tvIsUse);
				// isUse picks the status text: true shows picked up, false shows not picked up.
				if(bean.isUse()){
					tvIsUse.setText("已提货");
				}else{
					tvIsUse.setText("未提货");
				}
				// Each optional field is made visible only when non-null; when it is null the view
				// keeps the visibility and text it was inflated with.
				if(bean.getColor()!=null){
					tvColor.setVisibility(android.view.View.VISIBLE);
					tvColor.setText("颜色："+bean.getColor());
				}
				// The separator is shown only when both color and size are present.
				if(bean.getSize()!=null && bean.getColor()!=null){
					tvFen.setVisibility(android.view.View.VISIBLE);
					tvFen.setText("；");
				}
				if(bean.getSize()!=null){
					tvSize.setVisibility(android.view.View.VISIBLE);
					tvSize.setText("尺寸："+bean.getSize());
				}
				tvOnePrice.setText("￥"+bean.getPrice());
				tvProductNumber.setText("\uff58"+bean.getNumber());
				tv_item_title.setText(bean.getName());

				// Every row's image box shares the one LayoutParams object built in initViews.
				iv_item_image_layout.setLayoutParams(ll);
				ImageLoader.getInstance().displayImage(bean.getIcon_uri(), ivItemImage, MyApplication.defaultOptions);
				llProductsView.addView(view);
				// Sums the row quantities; for example, rows of 2 and 3 give 5.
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
