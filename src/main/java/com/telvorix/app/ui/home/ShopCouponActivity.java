/*
 * Shows the details of one shop coupon and lets the user claim it. initViews reads the ShopCoupon
 * passed in the intent under "shopCoupon" and the current user, binds the views and builds the map
 * menu items. initData posts the coupon id and user id to the detail URL. Its success listener
 * replaces shopCoupon with the parsed reply, fills the views, and only then attaches the click
 * listeners. onClick handles the address, claim, shop panel and phone taps; a claim posts to a
 * second URL whose reply is read from its "result" field. onResume reloads the details when the
 * current user's UID differs from the one last stored.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
import com.telvorix.app.baidu.GeoCoderDemo;
import com.telvorix.app.amap.GeocoderActivity;
import com.telvorix.app.data.Shop;
import com.telvorix.app.bean.ShopCoupon;
import com.telvorix.app.data.User;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.mywgo.user.UserLoginActivity;
import com.telvorix.app.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名 ShopCouponActivity
 * @功能描述  优惠券的详细信息
 * 
 */
public class ShopCouponActivity extends AbsListViewBaseActivity   implements View.OnClickListener {
	private final String TAG = ShopCouponActivity.class.getSimpleName();
	TextView tv_product_item_commdity_name_tv; 
	//内容
	TextView tv_conpondetail_content;
	//地址
	TextView tv_address;
	//时间
	TextView tv_conpondetail_date;
	//图片  
	ImageView iv_conpondetail_image; 
	TextView tv_shopname;
	//是否已领取
	private boolean istake; 
	//是否收藏
	private boolean isCollect;
	//商家专属信息布局
	LinearLayout shanghu_info_layout;
	//领取按钮
	Button iv_join_in;
	/**
	 * The user id seen when the page was last loaded; onResume compares it with the current user's
	 * id to decide whether to reload.
	 */
	private String UID ;
	//优惠券的实体类
	ShopCoupon shopCoupon;
	User user;
	
	LoadingDialog pd;
	//图片
	ImageView tv_phonenumber_imageview;
	ImageView tv_address_imageview;
	//传给地图页面的参数
	Bundle bundle = new Bundle();
	//百度地图和高德地图的弹出对话框
	ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	@Override
	protected int getLayoutId() {
		return  R.layout.shop_coupon_acitivity;
	}

	@Override
	protected void initViews() {	 
		// Only the coupon id of this object is used before the reply arrives; the detail listener
		// later replaces the whole object.
		shopCoupon = (ShopCoupon) getIntent().getSerializableExtra("shopCoupon");
		user = ((MyApplication) getApplication()).getCurrentUser();
		UID = user.getUID();
		((TextView) findViewById(R.id.tv_title_name_title)).setVisibility(0);
		//设置背景布局的高度
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (DensityUtil.getScreenWidth(this) * 0.81818181818));
		findViewById(R.id.layout_product_item).setLayoutParams(params);
		addBackButton(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		/**
		 * 优惠券内容文字描述
		 */
		tv_conpondetail_content = (TextView) this.findViewById(R.id.tv_product_item_commdity_content);
		/****  对应的图片  *****/
		iv_conpondetail_image = (ImageView)this.findViewById(R.id.iv_product_item);
		/***  有效时间  */
		tv_conpondetail_date = (TextView) this.findViewById(R.id.tv_time);
		
		shanghu_info_layout = (LinearLayout) this.findViewById(R.id.shanghu_info_layout);
		//名字
		tv_product_item_commdity_name_tv = (TextView) this.findViewById(R.id.tv_product_item_commdity_name_tv);
		//商店的名字
		tv_shopname = (TextView)this.findViewById(R.id.tv_product_shopname);
		
		//领取按钮
		iv_join_in = (Button) this.findViewById(R.id.btn_buy_product);
		
		//地址
		tv_address = (TextView)this.findViewById(R.id.tv_address);
		
		
		tv_phonenumber_imageview = (ImageView)this.findViewById(R.id.tv_phonenumber_imageview);
		tv_address_imageview  = (ImageView)this.findViewById(R.id.tv_address_imageview);
		
		// mItems is filled once here. The menu items read shopCoupon only when tapped, so they
		// pick up the object that replaced the intent's coupon.
		initDialog();
	}

	@Override
	protected void initData() {
		//进度条
		pd = new LoadingDialog(mContext);
		pd.show();
		//请求优惠券详情
		StringRequest request= new StringRequest(Method.POST, MyApplication.uris.couponDetailUrl,
				getCouponMessageListener, getCouponMessageErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it sends the request, so the coupon and user ids are
				// read at send time, not when the request is built.
				Map<String, String> params = geneParameter(shopCoupon.getCouID(),user.getUID());
				return params;
			}
		};
		 mRequestQueue.add(request);
	}
	private Response.Listener getCouponMessageListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before parsing so it closes even when the body is not JSON;
			// in that case the page stays unfilled and a message is shown.
			LoadingDialog.safeDismiss(pd);
			JSONObject json = null;
			try {
				json = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json == null) {
				ToastUtil.show(ShopCouponActivity.this, "获取优惠券信息失败");
				return;
			}
			// Gson maps the reply's fields onto a new ShopCoupon. From here on, the claim, phone,
			// map and shop taps read this object instead of the one passed in the intent.
			shopCoupon = new Gson().fromJson(json.toString(), ShopCoupon.class);
			if (shopCoupon!=null) {
				//优惠券内容描述
				tv_conpondetail_content.setText(shopCoupon.getIntroduction());
				if (!shopCoupon.isIstake()) {
					//未领取
					iv_join_in.setText("领取优惠券");//领取
				}else{
					iv_join_in.setText("已领取");//领取
				}
				//有效时间
				tv_conpondetail_date.setText("有效时间："+ shopCoupon.getTime());
				//地址
				tv_address.setText("地址："+  shopCoupon.getAddress());
				 
				setTitleStr(shopCoupon.getShopTitle());//前面的标题
				tv_shopname.setText(shopCoupon.getShopTitle());//商店的名字
				
				// The listeners are attached only after a reply parses, so the phone, address,
				// shop panel and claim views do nothing while loading or after a failed load.
				tv_phonenumber_imageview.setOnClickListener(ShopCouponActivity.this);
				tv_address_imageview.setOnClickListener(ShopCouponActivity.this);
				shanghu_info_layout.setOnClickListener(ShopCouponActivity.this);
				tv_product_item_commdity_name_tv.setText(shopCoupon.getName());//顶部文字
				
				tv_address.setOnClickListener(ShopCouponActivity.this);
				iv_join_in.setOnClickListener(ShopCouponActivity.this);//领取
				
				if(shopCoupon.isIstake()){
					setCollect(true);//已收藏
				}			
				if(shopCoupon.isIstake()){
					//领取
					setIstake(true);
				}			 
				imageLoader.displayImage(shopCoupon.getB_icon_uri(), iv_conpondetail_image, MyApplication.defaultOptions);
			}			
		}
	};
	public void setIstake(boolean istake) {
		this.istake = istake;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	private Response.ErrorListener getCouponMessageErrorListener = new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError e) {
			LoadingDialog.safeDismiss(pd);
			// VolleyErrorHelper turns the Volley error into the text shown in a long toast.
			Toast.makeText(mContext,
					com.stone.use.volley.VolleyErrorHelper.getMessage(e, mContext),
					Toast.LENGTH_LONG).show();
			
		}
	};
	/**
	 * @方法名称：geneParameter
	 * @功能描述：生成优惠券请求的参数
	 * @return Map<String,String>
	 */
	final Map geneParameter(final String couponId,final String userId){
		Map <String,String> params = new HashMap<String,String>();
		params.put("CouID", couponId);
		params.put("UID", userId);
		return params;
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The address text and the address icon fall through to the same case, so both open the
		// map menu.
		case R.id.tv_address:
		case R.id.tv_address_imageview://百度，高德地图
			
			DialogHelper.createMenuDialog(ShopCouponActivity.this, mItems, R.style.CustomDialog);
			break;
		case R.id.btn_buy_product:
			//领取优惠券
			if(!user.isLogin()){
				ToastUtil.show(this, "请先登录"); 
				startActivity(new Intent(mContext,
						UserLoginActivity.class));
				return;
			}
			// The claimed state comes from the last loaded details. A successful claim only
			// changes the button text, so a second tap before a reload sends another request, and
			// the server's reply decides the message.
			if (!shopCoupon.isIstake()) {
				StringRequest request = new StringRequest(Method.POST,MyApplication.uris.collectCouponUrl, collectCouponServletListener, collectCouponServletErrorListener){
					@Override
					protected Map<String, String> getParams()throws AuthFailureError {
						
						Map <String, String> params = geneParameter(shopCoupon.getCouID(),user.getUID());
						return params;
					}
				};
				mRequestQueue.add(request);
			}else{
				ToastUtil.show(ShopCouponActivity.this, "已领取");
			}
			break;
		case R.id.shanghu_info_layout:
			// The shop screen receives a Shop that carries only the SID taken from the coupon.
			Shop shop = new Shop();
			shop.setSID(shopCoupon.getSID());
			Bundle bundle = new Bundle();
			bundle.putSerializable("shop", shop);	
			Uris.startActivity(this, ShopActivity.class, bundle);
			break;
		case R.id.tv_phonenumber_imageview:
			
			// A null or whitespace-only phone number shows a message. Otherwise ACTION_DIAL opens
			// the dialer with the number filled in, without placing the call.
			if(shopCoupon.getTel()==null || shopCoupon.getTel().trim().equals("")){
				
				Toast.makeText(ShopCouponActivity.this,   "商家暂未提供联系电话。", Toast.LENGTH_LONG).show();
				
			}else{
				Uri uri = Uri.parse("tel:"+shopCoupon.getTel());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * 领取优惠券请求的回调
	 */
	private Response.Listener collectCouponServletListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			JSONObject obj = null;
			String result = null;
			try {
				obj = new JSONObject(response);
				// If the body is not JSON or has no "result" key, result stays null and the code
				// reaches the final failure branch.
				result = obj.getString("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// "success" updates the button, "collected" reports an earlier claim, and any other
			// value, including null, reports failure.
			if ("success".equals(result)) {
				ToastUtil.show(ShopCouponActivity.this, "领取成功");
				iv_join_in.setText("已领取");
			} else if("collected".equals(result)){
				ToastUtil.show(ShopCouponActivity.this, "已经被领取过");
				
			}else{
				ToastUtil.show(ShopCouponActivity.this, "领取失败");
				
			}
			
		}
	};
	private Response.ErrorListener collectCouponServletErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(mContext,
					com.stone.use.volley.VolleyErrorHelper.getMessage(error, mContext),
					Toast.LENGTH_LONG).show();
			
		}
	};
	
	private void initDialog() {
		// The first item is a title row, the next two open the two map screens, and the last is a
		// cancel row that only runs the base DialogItem.onClick.
		mItems.add(new DialogItem(R.string.dialog_title,
				R.layout.custom_dialog_title));

		mItems.add(new DialogItem(R.string.click_baidu,
				R.layout.custom_dialog_special) {
			@Override
			public void onClick() {
				bundle.putString("end", shopCoupon.getAddress2());
				
				Uris.startActivity(ShopCouponActivity.this, GeoCoderDemo.class, bundle);
			}
		});

		mItems.add(new DialogItem(R.string.click_amap,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {			 
				bundle.putString("end", shopCoupon.getAddress2());
				Uris.startActivity(ShopCouponActivity.this, GeocoderActivity.class, bundle);
			}
		});

		mItems.add(new DialogItem(R.string.click_cancel,
				R.layout.custom_dialog_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// For example, if a guest opens the page, logs in from the claim prompt and comes back,
		// the UIDs differ, so the details are fetched again for the new user and UID is updated.
		// If the UID is unchanged, no reload happens.
		if (!UID.equals(user.getUID()))		{
			initData();
			UID = user.getUID();
		}
		
   }
}
