/*
 * Shows one order's details from the OrderBean passed in the launching intent. initViews reads
 * that bean, sizes product thumbnails and wires the pay button. initData then posts the order id
 * to the order detail URL, and the success listener parses the reply into an OrderDetailBean to
 * fill the header, the delivery section and one row per product. The loading dialog opened in
 * initData is closed by whichever listener answers.
 */
package com.telvorix.app.ui.mywgo.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.alipay.sdk.e.a.a_2;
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

/**
 * 订单详情
 */
public class TakePayOrderDetailActivity extends AbsListViewBaseActivity {
	
	/**
	 * Cleared and refilled on each successful response with one inflated row per product.
	 */
	LinearLayout llProductsView;
	LinearLayout.LayoutParams  itemLayoutParams;
	OrderBean orderBean;

	OrderDetailBean orderDetailBean;
	LoadingDialog progressDialog;
	private	TextView tvPay;
	/**
	 * sendWay codes from the detail response: 0 shows the store block as "自提" and 1 shows the
	 * buyer address as "包邮"; neither block is made visible here for any other value.
	 */
	int takeTheirWay = 0,expressWay = 1;
	/**
	 * Shared parser for the detail response body.
	 */
	Gson gson = new Gson();
	@Override
	protected int getLayoutId() {
		return R.layout.activity_express_pay_order_detail;
	}

	@Override
	protected void initViews() {
		setTitleStr(R.string.order_detail);
		addBackButton(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TakePayOrderDetailActivity.this.finish();
			}
		});
		
		llProductsView = (LinearLayout) findViewById(R.id.llProductsView);
		// Thumbnails are square at a fifth of screen width; a 1080 px wide screen gives 216 x 216.
		int width =(int) (DensityUtil.getScreenWidth(mContext) * 0.2);
		itemLayoutParams = new LinearLayout.LayoutParams(width,width);
		
		// The launching intent must carry an OrderBean under "orderBean", because initData and the
		// pay button both read its id.
		orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
		orderBean.getOrderDetails();
		
		tvPay = (TextView) this.findViewById(R.id.tvPay);
		tvPay.setVisibility(View.VISIBLE);
		tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set on tap, before the call, so the caller gets RESULT_OK whenever
				// this activity later finishes, whatever a_2.a reports.
				setResult(Activity.RESULT_OK);
				// realityMoney must be a numeric string: "12.50" parses to 12.5, and a non-numeric
				// value throws NumberFormatException. The notify URL gets "?type=single" appended.
				a_2.a(orderBean.getId(),
						Double.parseDouble(orderBean.getRealityMoney()),
						MyApplication.uris.payNotifyUrl+"?type=single", mContext,
						handler, mRequestQueue);
				
			}
		});
	}
	
	/**
	 * Passed to a_2.a together with the request queue. It casts msg.obj to String, so any other
	 * payload type would throw ClassCastException.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result=(String) msg.obj;
			int flag=msg.what;
	}};

	@Override
	protected void initData() {
		// Every request path dismisses this dialog: the success listener does so first, and the
		// error listener after its toast.
		progressDialog = new LoadingDialog(mContext);
		progressDialog.show();
		final Map<String,String> map = new HashMap<String,String>();
		map.put("id",orderBean.getId());
		// Method 1 is Volley's POST. The getParams override sends the map as a form body carrying
		// id=<order id>.
		StringRequest orderInfoRequest = new StringRequest(1, MyApplication.uris.orderDetailUrl, GetOrderDetailInfoAllListener, GetOrderDetailInfoErrorListener){
			protected java.util.Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				return map;
			};
		};
		mRequestQueue.add(orderInfoRequest);
		
	}
	
	/**
	 * 接口回调
	 */
	private Response.Listener<String> GetOrderDetailInfoAllListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before parsing, so an exception while binding below does not
			// leave it on screen.
			LoadingDialog.dismiss(progressDialog);
			Logger.v("", "=====response========" + response);
			// The whole body is read as an OrderDetailBean; no status or wrapper field is checked
			// first.
			orderDetailBean = gson.fromJson(response, OrderDetailBean.class);
			TextView tvID = (TextView) findViewById(R.id.tvID);
			TextView tvInsertTime = (TextView) findViewById(R.id.tvInsertTime);
			TextView tvSendWay = (TextView) findViewById(R.id.tvSendWay);
			TextView tvTotalPrice= (TextView) findViewById(R.id.tvTotalPrice);
			
			TextView tvShopName= (TextView) findViewById(R.id.tvShopName);
			tvShopName.setText(orderDetailBean.getName());
			// Opens ShopActivity with a Shop that carries only the SID, under the "shop" key.
			tvShopName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					Shop shop = new Shop();
					shop.setSID(orderDetailBean.getSID());
					bundle.putSerializable("shop", shop);
					Intent intent =new Intent();
					intent.setClass(mContext, ShopActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			tvID.setText(orderDetailBean.getId());
			tvInsertTime.setText(orderDetailBean.getInsertTime());
			tvSendWay.setVisibility(View.VISIBLE);
				//送货方式
			if( orderDetailBean.getSendWay() == takeTheirWay){
				//店铺信息
				LinearLayout llStoreInfo = (LinearLayout) findViewById(R.id.llStoreInfo);
				llStoreInfo.setVisibility(View.VISIBLE);
				
				tvSendWay.setText("自提");
				
				TextView tvStoreName = (TextView) findViewById(R.id.tvStoreName);
				TextView tvStoreAddress = (TextView) findViewById(R.id.tvStoreAddress);
				TextView tvStorePhone = (TextView) findViewById(R.id.tvStorePhone);
				
				// Final so the phone listener can capture it. When it is null, the store fields
				// stay empty and no dial listener is set.
				final StoreAddress storeAddress = orderDetailBean.getStoreAddress();
				if(storeAddress != null ){
					tvStoreName.setText(storeAddress.getName()+"");
					// Parts are joined without separators, and a null part appears as the text
					// "null".
					String address = storeAddress.getProvince()+storeAddress.getCity()+storeAddress.getDistrict()+storeAddress.getAddress();
					tvStoreAddress.setText(address+"");
					tvStorePhone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A null or blank phone shows a toast and returns without opening the
							// dialer.
							if(storeAddress.getPhone() == null || storeAddress.getPhone().trim().equals("")){
								Toast.makeText(mContext, "商家暂未提供联系电话。", Toast.LENGTH_LONG).show();
								return;
							}
							
						     //用intent启动拨打电话
						     Uri uri=Uri.parse("tel:"+(storeAddress.getPhone()+""));
						     // ACTION_DIAL only prefills the dialer, so the app needs no call
						     // permission.
						     Intent intent=new Intent(Intent.ACTION_DIAL, uri);
						     startActivity(intent);
						}
					});
				}
			}else if (orderDetailBean.getSendWay() == expressWay){ //快递
				//送货地址
				LinearLayout llUserInfo= (LinearLayout) findViewById(R.id.llUserInfo);
				llUserInfo.setVisibility(View.VISIBLE);
				tvSendWay.setText("包邮");
				TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
				TextView tvUserPhone = (TextView) findViewById(R.id.tvUserPhone);
				TextView tvUserAddress = (TextView) findViewById(R.id.tvUserAddress);
				// Express orders read the buyer's name, phone and joined address from the
				// UserAddress.
				UserAddress userAddress  = orderDetailBean.getUserAddress();
				tvUserName.setText(userAddress.getName()+"");
				tvUserPhone.setText(userAddress.getPhone()+"");
				String address = userAddress.getProvince()+userAddress.getCity()+userAddress.getDistrict()+userAddress.getAddress();
				tvUserAddress.setText(address+"");
				
			}
			tvTotalPrice.setText("￥"+orderDetailBean.getTotalPrice());
			
			final List<OrderDetailProductBean> products = orderDetailBean.getProducts();
			// Clearing first keeps a repeated response from duplicating rows.
			llProductsView.removeAllViews();
			int totalNumber = 0;
			for(int i =0 ; i <products.size(); i++){
				final OrderDetailProductBean bean = products.get(i);
				//动态加载布局
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_take_deliver_goods_order_detail_view, null);
				
				ImageView iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
				LinearLayout iv_item_image_layout = (LinearLayout) view.findViewById(R.id.iv_item_image_layout);
				// Opens NewProductActivity2 with a Newproduct that carries only the PID, under
				// "newProduct".
				iv_item_image_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						Newproduct np = new Newproduct();
						np.setPID(bean.getPID());
						bundle.putSerializable("newProduct", np);
						Uris.startActivity(mContext, NewProductActivity2.class, bundle);
					}
				});
				TextView tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
				TextView tvOnePrice = (TextView) view.findViewById(R.id.tvOnePrice);
				TextView tvProductNumber = (TextView) view.findViewById(R.id.tvProductNumber);
				TextView tvColor = (TextView) view.findViewById(R.id.tvColor);	
				TextView tvSize = (TextView) view.findViewById(R.id.tvSize);
				TextView tvFen = (TextView) view.findViewById(R.id.tvFen);
			
				if(bean.getColor() != null ){
					tvColor.setVisibility(View.VISIBLE);
					tvColor.setText("颜色："+bean.getColor());
				}
				// The "；" separator appears only when both size and color exist. Red and M give
				// "颜色：红；尺寸：M", while color alone gives "颜色：红".
				if(bean.getSize()!=null && bean.getColor() != null ){
					tvFen.setVisibility(View.VISIBLE);
					tvFen.setText("；");
				}
				if(bean.getSize() != null ){
					tvSize.setVisibility(View.VISIBLE);
					tvSize.setText("尺寸："+bean .getSize());
				}
				
				tvOnePrice .setText("￥"+bean.getPrice());
				tvProductNumber.setText("ｘ"+bean.getNumber());
				tv_item_title.setText(bean.getName());
				// Every image container gets the same shared square params computed in initViews.
				iv_item_image_layout.setLayoutParams(itemLayoutParams);
				// ImageLoader fetches the icon asynchronously with the app's default display
				// options.
				ImageLoader.getInstance().displayImage(bean.getIcon_uri(), iv_item_image, MyApplication.defaultOptions);
				llProductsView.addView(view);
				// Sums quantities rather than rows. Rows of 3 and 1 show "共4件商品".
				totalNumber += bean.getNumber();
			}
			
			TextView tvZongNumber = (TextView) findViewById(R.id.tvZongNumber);
			tvZongNumber.setText("共"+totalNumber+"件商品");
		}
	};
	
	/**
	 * On failure, VolleyErrorHelper's message is shown and the dialog closed; no fields are
	 * filled.
	 */
	private Response.ErrorListener GetOrderDetailInfoErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_LONG).show();
			LoadingDialog.dismiss(progressDialog);
		}
	};
}
