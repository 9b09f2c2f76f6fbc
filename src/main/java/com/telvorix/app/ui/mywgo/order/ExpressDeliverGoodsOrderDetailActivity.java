/*
 * Shows the details of one order. initViews reads the OrderBean from the intent, and initData
 * posts its id to orderDetailUrl through Volley behind a loading dialog; the success listener
 * parses the JSON into an OrderDetailBean with Gson and fills the page. The send-way code decides
 * whether the pickup store block or the delivery address block is shown, and each product becomes
 * an inflated row in llProductsView while its quantity is added to a running total. Tapping the
 * shop name or a product image opens the shop or product page, passing just its id. A handler
 * message with what 1 reruns initData to reload the page.
 */
package com.telvorix.app.ui.mywgo.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.net.Uri;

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
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.StoreAddress;
import com.telvorix.app.data.UserAddress;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressDeliverGoodsOrderDetailActivity extends AbsListViewBaseActivity {

	
	LoadingDialog loadingDialog;
	OrderBean orderBean;
	OrderDetailBean orderDetailBean;
	private TextView tvCancel;
	private TextView tvPay;
	
	/**
	 * Compared with getSendWay in the success listener; any other value shows neither the store
	 * block nor the address block.
	 */
	int takeTheirWay = 0;// 自提
	int expressWay = 1;// 快递
	
	Gson gson = new Gson();
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_express_deliver_goods_order_detail;
	}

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
		// Product thumbnails are square at 20% of screen width, e.g. 1080 px wide gives 216 by
		// 216.
		int width = (int) (DensityUtil.getScreenWidth(mContext) * 0.2);
		itemImageParams = new LinearLayout.LayoutParams(width, width);
		// initData posts orderBean.getId(), so the launching intent must carry this "orderBean"
		// extra.
		orderBean = (OrderBean)getIntent().getSerializableExtra("orderBean");
		orderBean.getOrderDetails();
	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.show();
		// Final so the anonymous request can return it from getParams, which Volley sends as the
		// POST form fields.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("id", orderBean.getId());
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.orderDetailUrl, GetOrderDetailInfoAllListener,
				GetOrderDetailInfoErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};

		};
		mRequestQueue.add(request);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			switch (msg.what) {
			// Only code 1 is handled; it repeats the whole request and rebuilds the page.
			case 1:
				// 请求数据
				initData();
				break;
			}
		}
	};
	LinearLayout.LayoutParams itemImageParams;
	LinearLayout llProductsView;
	/**
	 * 订单详情获取监听器
	 */
	private Response.Listener<String> GetOrderDetailInfoAllListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {

			// Closing the dialog before parsing keeps it from staying up if the parse or view
			// filling below throws.
			LoadingDialog.dismissSafely(loadingDialog);

			Logger.v("", "=====response========" + response);

			orderDetailBean = gson.fromJson(response, OrderDetailBean.class);
			// 店名，时间，id,
			TextView tvId = (TextView) findViewById(R.id.tvID);
			
			TextView tvInsertTime = (TextView) findViewById(R.id.tvInsertTime);
			TextView tvSendWay = (TextView) findViewById(R.id.tvSendWay);
			TextView tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

			TextView tvShopName = (TextView) findViewById(R.id.tvShopName);
			tvShopName.setText(orderDetailBean.getName());
			// 商户名点击响应的动作
			tvShopName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The Shop passed on has only its SID filled in.
					Shop mshop = new Shop();
					mshop.setSID(orderDetailBean.getSID());
					bundle.putSerializable("shop", mshop);
					Intent intent = new Intent();
					intent.setClass(mContext, ShopActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			tvId.setText(orderDetailBean.getId());
			tvInsertTime.setText(orderDetailBean.getInsertTime());
			
			// 自提还是快递的判断
			tvSendWay.setVisibility(View.VISIBLE);
			if (orderDetailBean.getSendWay() == takeTheirWay){
				LinearLayout llStoreInfo = (LinearLayout)findViewById(R.id.llStoreInfo);
				llStoreInfo.setVisibility(View.VISIBLE);
				// 自提情况
				tvSendWay.setText("自提");
				TextView tvStoreName = (TextView)findViewById(R.id.tvStoreName);
				TextView tvStoreAddress = (TextView)findViewById(R.id.tvStoreAddress);
				TextView tvStorePhone = (TextView)findViewById(R.id.tvStorePhone);
				final StoreAddress storeAddress = orderDetailBean.getStoreAddress();
				tvStoreName.setText(storeAddress.getName());
				tvStoreAddress.setText(storeAddress.getAddress());
				
				tvStorePhone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A null or blank phone shows a toast; otherwise ACTION_DIAL opens the
						// dialer with the number filled in, without placing the call.
						if (storeAddress.getPhone()!=null && !storeAddress.getPhone().trim().equals("")){
							//直接开启电话拔号
				            Uri uri = Uri.parse("tel:" + storeAddress.getPhone().toString());
				            Intent intent = new Intent(Intent.ACTION_DIAL,uri);
				            startActivity(intent);
						}else{
							Toast.makeText(mContext, "商家暂未提供联系电话。", Toast.LENGTH_LONG).show();
						}
					}
				});
				
			} else if(orderDetailBean.getSendWay() == expressWay){
				LinearLayout llUserInfo = (LinearLayout)findViewById(R.id.llUserInfo);
				llUserInfo.setVisibility(View.VISIBLE);
				// 快递情况
				tvSendWay.setText("包邮");
				TextView tvUserName = (TextView)findViewById(R.id.tvUserName);
				TextView tvUserPhone = (TextView)findViewById(R.id.tvUserPhone);
				TextView tvUserAddress = (TextView)findViewById(R.id.tvUserAddress);
				UserAddress userAddress = orderDetailBean.getUserAddress();
				tvUserName.setText(userAddress.getName());
				tvUserPhone.setText(userAddress.getPhone());
				tvUserAddress.setText(userAddress.getAddress());
			}
			
			tvTotalPrice.setText("￥" + orderDetailBean.getTotalPrice());
			// ---------------商品处理-----------------
			final List<OrderDetailProductBean> products = orderDetailBean.getProducts();
			// Clearing first keeps a reload through the handler from stacking duplicate product
			// rows.
			llProductsView.removeAllViews();
			int totalProductsSum = 0;
			for (int i = 0; i < products.size(); i++) {
				final OrderDetailProductBean bean = products.get(i);
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.item_take_deliver_goods_order_detail_view, null);
				ImageView iv_item_image = (ImageView) view
						.findViewById(R.id.iv_item_image);
				LinearLayout iv_item_image_layout = (LinearLayout)view.findViewById(R.id.iv_item_image_layout);
				
				iv_item_image_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						Newproduct newproduct = new Newproduct();
						newproduct.setPID(bean.getPID());
						bundle.putSerializable("newProduct", newproduct);
						Uris.startActivity(mContext,NewProductActivity2.class,bundle);
					}
				});
				
				TextView tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
				TextView tvOnePrice = (TextView) view.findViewById(R.id.tvOnePrice);
				TextView tvProductNumber = (TextView) view.findViewById(R.id.tvProductNumber);
				TextView tvColor = (TextView) view.findViewById(R.id.tvColor);
				TextView tvSize = (TextView) view.findViewById(R.id.tvSize);
				TextView tvFen = (TextView) view.findViewById(R.id.tvFen);
				// Colour and size labels appear only when the value is non-null, and the separator
				// only when both are present.
				if(bean.getColor()!=null){
					tvColor.setVisibility(View.VISIBLE);
					tvColor.setText("颜色："+bean.getColor());
				}
				if(bean.getSize()!=null && bean.getColor()!=null){
					tvFen.setVisibility(View.VISIBLE);
					tvFen.setText("；");
				}
				if(bean.getSize()!=null){
					tvSize.setVisibility(View.VISIBLE);
					tvSize.setText("尺寸："+bean.getSize());
				}
				
				tvOnePrice.setText("￥" + bean.getPrice());// 单价
				tvProductNumber.setText("ｘ" + bean.getNumber());// 数量
				tv_item_title.setText(bean.getName());
				// Gives the image container the square thumbnail size computed in initViews.
				iv_item_image_layout.setLayoutParams(itemImageParams);
				ImageLoader.getInstance().displayImage(bean.getIcon_uri(), iv_item_image, MyApplication.defaultOptions);
				llProductsView.addView(view);
				
				// Sums quantities, not rows: rows with 2 and 3 pieces show a total of 5.
				totalProductsSum += bean.getNumber();
			}
			TextView tvZongNumber = (TextView)findViewById(R.id.tvZongNumber);
			tvZongNumber.setText("共"+totalProductsSum+"件商品");
			
		}
	};
	private Response.ErrorListener GetOrderDetailInfoErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // VolleyErrorHelper turns the error into message text; the dialog is closed and the
            // page stays unfilled.
            Toast.makeText(mContext,VolleyErrorHelper.getMessage(error, mContext),Toast.LENGTH_LONG).show();
            LoadingDialog.dismissSafely(loadingDialog);
        }
    };
}
