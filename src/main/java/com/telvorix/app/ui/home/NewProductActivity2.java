/*
 * Shows one product's detail page and lets the user pick a size and color, set a quantity,
 * collect, share, add to cart or buy. initViews binds views and registers a reload receiver, then
 * initData posts the product and user IDs; productResponseListener fills the page and attaches
 * listeners. The selection indexes sizeSelectNumber and colorSelectNumber (-1 for none) and the
 * stock maps inv1, inv2 and inv3 are shared by refreshSpecViews, getTotalStock, updateStockDisplay
 * and the buy and cart handlers. tvBuyNumber must always hold an integer string, because several
 * methods parse it. For a product without SID, the cart returned by add-to-cart is kept and handed
 * back to the caller when the page exits.
 */
package com.telvorix.app.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Img;
import com.telvorix.app.data.MealBean;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.data.User;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.mvpui.shopcart.activity.ShoppingCartActivity;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.mywgo.AffirmOrderShortlyBuyActivity2;
import com.telvorix.app.ui.mywgo.AffirmOrderSuperMarketShortlyBuyActivity2;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.DoubleUtil;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.e;
import com.umeng.socialize.sso.g;
import com.umeng.socialize.sso.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one product, driven by one product-info request. Every UI field below stays
 * unusable until the first successful response, because its listeners and coupon are set only
 * there.
 */
public class NewProductActivity2 extends AbsListViewBaseActivity implements
		OnClickListener {
	/**
	 * Replaced on every initData call and dismissed by both the success and the error listener of
	 * the product request.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Read once from the application in initViews. Its UID is read again each time a request is
	 * built and in onResume, so a login made on another screen takes effect.
	 */
	private User user;

	/**
	 * UID the page was last loaded for. onResume compares it with the current user's UID to decide
	 * whether to reload, and buyNow passes it to the order screen.
	 */
	private String uid;

	/** 商品 */
	private Newproduct coupon, initialProduct;
	/** 接到所选尺寸、颜色和数量的商品数据，要放回上一页面 */
	private SubCartBean carCoupon;

	/**
	 * Image carousel. It gets data only when the product has at least one image.
	 */
	private ImageCycleView mAdView;
	/**
	 * Images from the latest response. imageUrl and imageContent are built from it in the same
	 * order.
	 */
	List<Img> imgs;
	/** 商品图片大图 */
	private ArrayList<String> imageUrl = null;
	/**
	 * One empty caption per image, so it always has the same length as imageUrl, as setImageData
	 * receives both.
	 */
	private ArrayList<String> imageContent = null;

	/** 商品信息 */
	private TextView tvProductName, tvProductContent,
			tvPrice, tvVipPrice, tvOldPrice;
	
	/**
	 * llPrice and llMoneyLimit are the two rows that can hold the collect and share icons; the
	 * product's FCID chooses the row on each load.
	 */
	private LinearLayout llPrice, llMoneyLimit, llGoProductDetails,
			goodsDiscuss_layout;
	/**
	 * Filled by showMeals only for products whose FCID is "1" and that have meals.
	 */
	private LinearLayout llCaiPin;//菜品
	private RatingBar zong_ratingbar;
	
	/**
	 * Passed to CommonUtils.hideNewProductPrice together with the three price TextViews.
	 */
	private ImageView ivHuiyuanTag;
	
	/**
	 * Square image area for normal products; voucher products hide it and show
	 * layout_product_image_activity_coupon instead.
	 */
	private RelativeLayout layout_product_image_superview;
	/** 活动券图片 */
	private LinearLayout layout_product_image_activity_coupon;
	/**
	 * Shows the voucher's virtual price in the voucher image area.
	 */
	private TextView mTvActivityCouponPrice;
	/**
	 * Shows shop title followed by mall name on voucher products.
	 */
	private TextView mTvCateringSupermarketName;
	
	/**隐藏价格、尺寸、颜色、购买数量控件所在的layout*/
	private LinearLayout mLLGone;
	/**
	 * mTvMoneyLimit is shown for a parsed money limit of zero or more and restyled for vouchers;
	 * tv_hint shows the sold-out or off-shelf hint set in checkSaleState.
	 */
	private TextView mTvMoneyLimit, tv_hint;
	/**红包*/
	private LinearLayout llRedBag;
	/**
	 * Voucher details filled from the coupon when isVoucher() is true; tv_title_limit and tv_limit
	 * appear only for a positive purchase limit.
	 */
	private TextView tv_usetime,tv_title_limit,tv_limit,tv_scope,tv_validity,tv_rule;

	/**
	 * Store and cart buttons in the title bar. They are made visible only when the product has a
	 * non-empty SID, and get their click listener in setListeners.
	 */
	private ImageButton ib_right_store_title, ib_right_car_title;
	/**
	 * Created in code rather than in the layout, so that each load can move them into either
	 * llPrice or llMoneyLimit.
	 */
	private ImageView iv_shoucang, mIvZhuanfa;
	/**
	 * Local copy of the collected state. It decides whether tapping the collect icon sends a
	 * collect request or a cancel request.
	 */
	private boolean isCollect = false;

	/** 尺寸 */
	private LinearLayout chicung_layout;
	/** 颜色 */
	private LinearLayout yanse_layout;
	/** 尺寸外层容器，隐藏用 */
	private LinearLayout sizes_view;
	/** 颜色外层容器，隐藏用 */
	private LinearLayout colors_view;

	/** 数量 */
	private Button tvBuyNumber, btn_lijigoumai, btn_jiarugouwuche;
	/**
	 * Stock of the current selection as text. ib_add parses it to cap the quantity.
	 */
	private TextView tvProductNumber;// 商品库存
	private ImageButton ib_add, ib_cutdown;
	/**
	 * Bound to the purchase area in the layout.
	 */
	private LinearLayout mLLGouMai;
	/** 尺寸数据 */
	private List<String> sizes = new ArrayList<String>();
	/** 颜色数据 */
	private List<String> colors = new ArrayList<String>();
	/**尺寸/颜色*/
	Map<String, Map<String, Integer>> inv1 = new HashMap<String, Map<String, Integer>>();
	/**只有尺寸的*/
	Map<String, Integer> inv2 = new HashMap<String, Integer>();
	/**默认尺寸为无，库存*/
	private int inv3;
	/**
	 * Share controller built in setUpShare after each successful load. The share icon and
	 * onActivityResult use it.
	 */
	private UMSocialService mController;
	/**
	 * Chip TextViews in the same order as sizes and colors, so index i in sizeTextViews is the
	 * chip for sizes.get(i). Both lists are rebuilt on each load.
	 */
	private List<TextView> sizeTextViews = new ArrayList<TextView>();
	private List<TextView> colorTextViews = new ArrayList<TextView>();

	/**
	 * Read by the collect icon's click handler to choose between collect and cancel.
	 */
	public boolean isCollected() {
		return isCollect;
	}

	/**分隔*/
	private View v_fengxian;
	/**
	 * Reloads the product when an "add_order_success" broadcast arrives, so stock, bought count
	 * and limits match the server after an order. It is registered in initViews and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	};

	/**
	 * Layout inflated by the base activity for this screen.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.new_product_info2;

	}

	/**
	 * Binds views, sizes the image areas to the screen and reads the starting product from the
	 * "newProduct" intent extra; no data is shown until initData's response arrives.
	 */
	@Override
	public void initViews() {

		// The receiver must be registered here and not later, because onDestroy always unregisters
		// it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("add_order_success");
		registerReceiver(br, filter);

		// The current user must be non-null here, since its UID is read at once and on every later
		// request.
		user = ((MyApplication) context.getApplicationContext()).getCurrentUser();
		uid = user.getUID();
		// Only this product's PID is used, to build the info request; the page then shows coupon,
		// the server's copy.
		initialProduct = (Newproduct) getIntent().getSerializableExtra("newProduct");
		mAdView = (ImageCycleView) findViewById(R.id.ad_view);
		mAdView.setBackgroundResource(R.color.white);
		// The title bar back action goes through exitPage, the same path as the hardware back key,
		// so the captured cart is returned either way.
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitPage();
			}

		});
		
		// Square image area: both width and height equal the screen width, so a 1080 px wide
		// screen gives a 1080 x 1080 area.
		RelativeLayout.LayoutParams params_firstImage = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(context));
		layout_product_image_superview = (RelativeLayout) findViewById(R.id.layout_product_image_superview);
		// Both image areas start invisible, and the response shows exactly one of them depending
		// on whether the product is a voucher.
		layout_product_image_superview.setVisibility(View.INVISIBLE);
		layout_product_image_superview.setLayoutParams(params_firstImage);
		
		// Voucher area height is 0.62 of the screen width, truncated to int: 1080 px wide gives
		// 1080 x 669.
		RelativeLayout.LayoutParams mVoucherParams = new RelativeLayout.LayoutParams(
				ScreenUtil.getScreenWidth(context), (int)(ScreenUtil.getScreenWidth(context) * .62));
		layout_product_image_activity_coupon = (LinearLayout) findViewById(R.id.layout_voucher_image_superview);
		layout_product_image_activity_coupon.setVisibility(View.INVISIBLE);
		layout_product_image_activity_coupon.setLayoutParams(mVoucherParams);
		
		mTvActivityCouponPrice = (TextView) findViewById(R.id.tvVoucherBigPrice);
		mTvCateringSupermarketName = (TextView) findViewById(R.id.tvMallName);
		
		tvProductName = (TextView) findViewById(R.id.tvProductName);
		tvProductContent = (TextView) findViewById(R.id.tvProductContent);
		mLLGone = (LinearLayout) findViewById(R.id.goneLayout);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvVipPrice = (TextView) findViewById(R.id.tvVipPrice);
		tvOldPrice = (TextView) findViewById(R.id.tvOldPrice);
		ivHuiyuanTag = (ImageView) findViewById(R.id.ivHuiyuanTag);
		llPrice = (LinearLayout) findViewById(R.id.llPrice);
		llMoneyLimit = (LinearLayout) findViewById(R.id.llMoneyLimit);
		llGoProductDetails = (LinearLayout) findViewById(R.id.llGoProductDetails);
		llCaiPin = (LinearLayout) findViewById(R.id.llCaiPin);
		goodsDiscuss_layout = (LinearLayout) findViewById(R.id.goodsDiscuss_layout);
		mLLGouMai = (LinearLayout) findViewById(R.id.llGouMaiView);
		tv_hint = (TextView) findViewById(R.id.tv_hint);

		ib_right_store_title = (ImageButton) findViewById(R.id.ib_right_store_title);
		ib_right_car_title = (ImageButton) findViewById(R.id.ib_right_car_title);
		
		// Both icons take the subtle selector as background so they show touch feedback wherever
		// they are added.
		iv_shoucang = new ImageView(context);
		iv_shoucang.setImageResource(R.drawable.icon_collection_normal);
		iv_shoucang.setBackgroundResource(R.drawable.selector_subtle);
		mIvZhuanfa = new ImageView(context);
		mIvZhuanfa.setImageDrawable(getResources().getDrawable(R.drawable.nav_btn_share));
		mIvZhuanfa.setBackgroundResource(R.drawable.selector_subtle);

		sizes_view = (LinearLayout) findViewById(R.id.sizes_view);
		colors_view = (LinearLayout) findViewById(R.id.colors_view);
		chicung_layout = (LinearLayout) findViewById(R.id.chicun_layout);
		yanse_layout = (LinearLayout) findViewById(R.id.yanse_layout);
		tvBuyNumber = (Button) findViewById(R.id.tvBuyNumber);
		tvProductNumber = (TextView) findViewById(R.id.tvProductNumber);
		btn_lijigoumai = (Button) findViewById(R.id.btn_lijigoumai);
		btn_jiarugouwuche = (Button) findViewById(R.id.btn_jiarugouwuche);
		ib_add = (ImageButton) findViewById(R.id.ib_add);
		ib_cutdown = (ImageButton) findViewById(R.id.ib_cutdown);

		mTvMoneyLimit = (TextView) findViewById(R.id.tvMoneyLimit);
		llRedBag = (LinearLayout) findViewById(R.id.llVoucher);
		tv_usetime = (TextView) findViewById(R.id.tvUsetime);
		tv_title_limit = (TextView) findViewById(R.id.tvTitleLimit);
		tv_limit = (TextView) findViewById(R.id.tvLimit);
		tv_scope = (TextView) findViewById(R.id.tvScope);
		tv_validity = (TextView) findViewById(R.id.tvValidity);
		tv_rule = (TextView) findViewById(R.id.tvRule);
		v_fengxian = findViewById(R.id.vFenXian);
	}

	/** 请求网络的接口-商品信息 */
	@Override
	protected void initData() {
		// Posts the product info request. It runs on first start, again from onResume after a user
		// change, and again from the order broadcast.
		StringRequest productRequest = new StringRequest(Method.POST,
				MyApplication.uris.productInfoUrl, productResponseListener,
				productErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Parameters are built when Volley asks for them, so the UID sent is the user's
				// UID at send time.
				return buildProductParams(initialProduct.getPID(), user.getUID());
			}
		};
		// A new dialog is made for each request, and the listeners dismiss whichever dialog the
		// field holds then.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		requestQueue.add(productRequest);
	}

	/**
	 * Shared form for the info, collect and cancel-collect requests: the keys "PID" and "UID".
	 */
	private Map buildProductParams(String pid, String uid) {
		Map params = new HashMap();
		params.put("PID", pid);
		params.put("UID", uid);
		return params;
	}

	/**
	 * Form for add-to-cart. Size and color may be empty strings when the product lacks that
	 * dimension.
	 */
	private Map buildCartParams(String pid, String uid, String size, String color) {
		Map params = new HashMap();
		params.put("PID", pid);
		params.put("UID", uid);
		params.put("size", size);
		params.put("color", color);
		// The quantity is parsed and turned back into a string, so surrounding spaces are dropped:
		// " 3 " is sent as "3". A non-integer text makes Integer.parseInt throw
		// NumberFormatException.
		params.put("Number", String.valueOf(Integer.parseInt(tvBuyNumber.getText().toString().trim())));
		
		return params;
	}

	/**
	 * Handles the product info response; it is the only place that sets coupon and the only caller
	 * of setListeners.
	 */
	private Listener<String> productResponseListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			parseProductResponse(response);

		}
		void parseProductResponse(String response){
			// The dialog is dismissed before parsing so that it closes on success, on a
			// non-success result and on a parse error alike.
			LoadingDialog.dismissDialog(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject(response);
				// Any result other than "success" leaves the page as it was and shows the
				// expired-product toast.
				if (jsonObject.getString("result").equals("success")) {
					// The whole response object is mapped onto Newproduct by Gson, so field names
					// in the JSON must match the bean.
					coupon = new Gson().fromJson(jsonObject.toString(),
							Newproduct.class);

					// Falls back to an empty title when the shop title is missing, so setTitle
					// gets a trimmed non-null string.
					String sname = coupon == null ? "" : coupon.getShopTitle();
					if (TextUtils.isEmpty(sname)) {
						sname = "";
					}
					setTitle(sname.trim());
					// Store and cart buttons are made visible only for products that belong to a
					// shop, that is, with a non-empty SID.
					if (!CommonUtils.isEmpty(coupon.getSID())) {
						ib_right_store_title.setVisibility(View.VISIBLE);
						ib_right_car_title.setVisibility(View.VISIBLE);
					}

					// The review area appears only when there is at least one review. If the grade
					// does not parse as a float, the stack trace is printed and the rating bar
					// keeps its previous value.
					if (coupon.getCount() != 0) {
						TextView tvCount = (TextView) findViewById(R.id.tv_count);
						tvCount.setText("(" + coupon.getCount() + ")");
						zong_ratingbar = (RatingBar) findViewById(R.id.zong_ratingbar);
						try {
							zong_ratingbar.setRating(Float.parseFloat(coupon
									.getGrade()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The review area is clickable only after this point, and onClick opens
						// the comments screen.
						goodsDiscuss_layout.setOnClickListener(NewProductActivity2.this);
						goodsDiscuss_layout.setVisibility(View.VISIBLE);
					} else {
						goodsDiscuss_layout.setVisibility(View.GONE);
					}
					if (coupon != null) {
						
						// Builds imageUrl from each image's big photo and a matching empty
						// caption, keeping both lists the same length.
						imgs = coupon.getImgs();
						imageUrl = new ArrayList<String>();
						imageContent = new ArrayList<String>();
						for (Img image : imgs) {
							imageUrl.add(image.getBigPhoto());
							imageContent.add("");
						}
						// 初始化图片轮播
						if (imgs.size() > 0)
							mAdView.setImageData(imageUrl, imageContent,
									imageCycleListener);
						tvProductName.setText(coupon.getName());
						tvProductName.setText(coupon.getName());// 商品名称
						tvProductContent.setText(coupon.getIntroduction());// 商品属性

						// Money limit starts hidden. It is shown when the value parses to zero or
						// more; a negative value keeps it hidden, and a parse failure prints the
						// stack trace and keeps it hidden.
						mTvMoneyLimit.setVisibility(View.GONE);
						try {
							if (coupon.getMoneyLimit() != null) {
								double moneyLimit = Double.parseDouble(coupon
										.getMoneyLimit());
								if (moneyLimit > 0) {
									mTvMoneyLimit.setVisibility(View.VISIBLE);
									mTvMoneyLimit
											.setText(""
													+ coupon.getMoneyLimit()
													+ ""
													+ (!CommonUtils.isEmpty(coupon
															.getSID()) ? "" : ""));// 商品限定金额
								} else if (moneyLimit == 0) {
									mTvMoneyLimit.setVisibility(View.VISIBLE);
									mTvMoneyLimit.setText("");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Which prices appear, and how, is decided by CommonUtils from the
						// product.
						CommonUtils.hideNewProductPrice(context, coupon, tvPrice,
								tvOldPrice, tvVipPrice, ivHuiyuanTag);// 显示价格和原价

						// Specification data is replaced only when the product has parameters;
						// without them the lists and maps from the previous load stay, which are
						// empty on the first load.
						if (coupon.getParameter() != null) {
							sizes = coupon.getParameter().getSizes();// 尺寸
							colors = coupon.getParameter().getColors();// 颜色
							inv1 = coupon.getParameter().getInv1();// 尺寸+颜色，库存
							inv2 = coupon.getParameter().getInv2();// 尺寸，库存
							inv3 = coupon.getParameter().getInv3();// 库存
						}
						
						// A product with exactly one option in each dimension it has is
						// preselected: one size "M" and one color "Red" set both indexes to 0, so
						// the user can buy without tapping.
						if(!colors.isEmpty() && !sizes.isEmpty() && colors.size() == 1 && sizes.size() == 1){
							colorSelectNumber = 0;
							sizeSelectNumber = 0;
						}else if(colors.isEmpty() && !sizes.isEmpty() && sizes.size() == 1){
							sizeSelectNumber = 0;
						}else if(!colors.isEmpty() && sizes.isEmpty() && colors.size() == 1){
							colorSelectNumber = 0;
						}
						
						// A selection, whether automatic or kept from a previous load, is dropped
						// when its stock is zero or less. For example, a reload after the last
						// item of size M / Red was sold clears both indexes.
						if(!colors.isEmpty() && !sizes.isEmpty()){
							if(colorSelectNumber != -1 && sizeSelectNumber !=-1){
								String sizeString = sizes.get(sizeSelectNumber);
								String colorString = colors.get(colorSelectNumber);
								if(inv1.get(sizeString).get(colorString).intValue() <= 0){
									colorSelectNumber = -1;
									sizeSelectNumber = -1;
								}
							}
						}else if(colors.isEmpty() && !sizes.isEmpty()){
							if(sizeSelectNumber != -1){
								String sizeString = sizes.get(sizeSelectNumber);
								if(inv2.get(sizeString).intValue() <= 0){
									sizeSelectNumber = -1;
								}
							}
						}else if(!colors.isEmpty() && sizes.isEmpty()){
							if(colorSelectNumber != -1){
								String colorString = colors.get(colorSelectNumber);
								// Colors-only products keep their stock in inv2 keyed by color,
								// which is also how getTotalStock and refreshSpecViews read it.
								if(inv2.get(colorString).intValue() <= 0){
									colorSelectNumber = -1;
								}
							}
						}
						
						// The spec area is made fully opaque once data is present.
						mLLGone.setAlpha(1);
						// Chips are rebuilt from scratch on every load; the fresh lists and the
						// removeAllViews calls keep a reload from adding duplicate chips.
						sizeTextViews = new ArrayList<TextView>();
						colorTextViews = new ArrayList<TextView>();
						chicung_layout.removeAllViews();
						yanse_layout.removeAllViews();
						addSpecViews(chicung_layout,sizeTextViews,sizes);
						addSpecViews(yanse_layout,colorTextViews,colors);
						
						// The quantity is reset to 1 before refreshSpecViews, because
						// updateStockDisplay parses tvBuyNumber and clamps it: with stock 0 it
						// becomes 0, with stock 5 it stays 1.
						setBuyNumber(1);
						refreshSpecViews();
						// Runs after refreshSpecViews so that, when a hint applies, its disabled
						// chip and button states are the last ones set.
						checkSaleState();
						
						// Voucher products show the voucher image area and the voucher detail
						// block, hide the product details link and cannot be added to the cart.
						if (coupon.isVoucher()) {
							layout_product_image_superview
									.setVisibility(View.GONE);
							layout_product_image_activity_coupon
									.setVisibility(View.VISIBLE);
							
							mTvActivityCouponPrice.setText(coupon.getVirtualPrice());
							mTvCateringSupermarketName.setText(coupon.getShopTitle() + "" + coupon.getMallName() + "");
							mTvMoneyLimit.setVisibility(View.VISIBLE);
							mTvMoneyLimit.setText("");// 商品限定金额
							mTvMoneyLimit.setTextColor(getResources().getColor(R.color.product_info_textcolor));
							mTvMoneyLimit.setTextSize(16);
							
							llRedBag.setVisibility(View.VISIBLE);
							llGoProductDetails.setVisibility(View.GONE);// 商品详情
							tv_usetime.setText(coupon.getUsetime());
							// Purchase limit rows appear only for a positive limit; buyNow
							// enforces the same limit against the bought count.
							if(coupon.getLimit() > 0) {
								tv_title_limit.setVisibility(View.VISIBLE);
								tv_limit.setVisibility(View.VISIBLE);
								tv_limit.setText("" + coupon.getLimit() + "");
							}else{
								tv_title_limit.setVisibility(View.GONE);
								tv_limit.setVisibility(View.GONE);
							}
							tv_scope.setText(coupon.getScope());
							tv_validity.setText(coupon.getValidity());
							tv_rule.setText(coupon.getRule());
							
							btn_jiarugouwuche.setEnabled(false);
							
						} else {
							layout_product_image_superview
									.setVisibility(View.VISIBLE);
							layout_product_image_activity_coupon
									.setVisibility(View.GONE);
						}
						
						// A view can have only one parent, and addView throws
						// IllegalStateException otherwise, so both icons are taken out of
						// whichever row held them before being re-added. The parent of iv_shoucang
						// alone is checked, because both icons are always added to the same row
						// together.
						if (iv_shoucang.getParent() == llPrice) {
							llPrice.removeView(iv_shoucang);
							llPrice.removeView(mIvZhuanfa);
						}
						if (iv_shoucang.getParent() == llMoneyLimit) {
							llMoneyLimit.removeView(iv_shoucang);
							llMoneyLimit.removeView(mIvZhuanfa);
						}
						// FCID "1" puts the icons in the price row, hides the details link and
						// money-limit row, and shows the meal list when there are meals.
						if (coupon.getFCID() != null
								&& coupon.getFCID().equals("1")) {
							llPrice.addView(iv_shoucang);
							llPrice.addView(mIvZhuanfa);
							llGoProductDetails.setVisibility(View.GONE);
							llMoneyLimit.setVisibility(View.GONE);
							
							List<MealBean> mMealBeans = coupon.getMeals();
							if(mMealBeans != null && mMealBeans.size() > 0){
								llCaiPin.setVisibility(View.VISIBLE);
								showMeals(coupon.getMeals());
							}else{
								llCaiPin.setVisibility(View.GONE);
							}
							
						} else {
							llMoneyLimit.addView(iv_shoucang);
							llMoneyLimit.addView(mIvZhuanfa);
						}
						// The share content is rebuilt on every load, so it matches the product's
						// current name and PID.
						setUpShare();
						
						// The collected flag is only ever raised here. A product reported as not
						// collected leaves isCollect and the icon as they were.
						if (coupon.isIscollect()) {
							iv_shoucang
									.setImageResource(R.drawable.icon_collection_checked);
							setCollected(true);
						}

						// Listeners are attached only after coupon is set, because all of them
						// read it.
						setListeners();
					}

				} else {
					ToastUtil.show(context, "该商品已失效");
				}
			} catch (Exception e1) {
				MyApplication.handleDataException(context, e1);
			}
		
		}
	};

	/**
	 * Network failures close the dialog and show the Volley error message; the page keeps whatever
	 * it showed before.
	 */
	private ErrorListener productErrorListener = new ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/**
	 * Builds the share text from the product name and the share link from shareProductUrl plus
	 * "?PID=" and the PID; PID "123" gives shareProductUrl + "?PID=123". The rest configures
	 * handler objects with empty string arguments and calls i() on each.
	 */
	private void setUpShare() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController
				.a("我使用神州购物发现了一个不错的商品叫【"
						+ coupon.getName());
		mController
				.a((UMediaObject) new com.umeng.socialize.media.o(
						context, MyApplication.uris.shareProductUrl + "?PID="
								+ coupon.getPID()));
		Log.v("", "============="+"url ==="+ MyApplication.uris.shareProductUrl + "?PID="
				+ coupon.getPID());
		com.umeng.socialize.weixin.a.a wxHandler = new com.umeng.socialize.weixin.a.a(context, "", "");
		wxHandler.i();

		com.umeng.socialize.weixin.a.a wxCircleHandler = new com.umeng.socialize.weixin.a.a(context, "", "");
		wxCircleHandler.d(true);
		wxCircleHandler.i();

		g qQzoneHandler= new g((Activity) context, "", "");
		qQzoneHandler.i();

		com.umeng.socialize.sso.c qqHandler = new com.umeng.socialize.sso.c((Activity) context, "", "");
		qqHandler.i();

		e sinaHandler = new e();
		sinaHandler.i();
		com.umeng.socialize.sso.b smsHandler = new com.umeng.socialize.sso.b();
		smsHandler.i();
	}

	/** 设置收藏 */
	public void setCollected(boolean collect) {
		isCollect = collect;
	}

	/**
	 * Handles the views whose listener is this activity: the review area, set in the product
	 * response, and the store, cart and details views, set in setListeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goodsDiscuss_layout: {
				// 商品评论
				Bundle bundle1 = new Bundle();
				// The whole product bean is passed under "coupon" to the comments and details
				// screens.
				bundle1.putSerializable("coupon", coupon);
				Uris.startActivity(context, ProductCommentsActivity.class,
						bundle1);
			}
			break;
			case R.id.ib_right_car_title:
				// 购物车
				if (!user.isLogin()) {
					ToastUtil.show(context, "");
					startActivity(new Intent(context, UserLoginActivity.class));
				} else {
					Intent catIntent = new Intent(context,
							ShoppingCartActivity.class);
					startActivity(catIntent);
				}
				break;
			case R.id.ib_right_store_title:
				// 店铺
				Bundle bundle = new Bundle();
				// The shop screen gets a Shop holding only the product's SID.
				Shop shop = new Shop();
				shop.setSID(coupon.getSID());
				bundle.putSerializable("shop", shop);
				Intent it = new Intent();
				it.setClass(context, ShopActivity.class);
				it.putExtras(bundle);
				startActivity(it);
				break;
			case R.id.llGoProductDetails:
				// 商品详情
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("coupon", coupon);
				Uris.startActivity(context,
						NewProductDetailsActivity.class, bundle2);
				break;
		}

	}

	/** 收藏商品请求接口 */
	private Listener<String> collectResponseListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			parseCollectResponse(response);
		}

		void parseCollectResponse(String response){
			try {
				JSONObject jsonObject = new JSONObject(response);
				String result = jsonObject.getString("result");
				if (result.equals("success")) {
					iv_shoucang
							.setImageResource(R.drawable.icon_collection_checked);
					ToastUtil.show(context, "");
					setCollected(true);
				} else if (result.equals("collected")) {
					ToastUtil.show(context, "已经被关注过");
					setCollected(true);
				} else {
					ToastUtil.show(context, "");
				}

			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		
		}
	};

	/**
	 * Collect failures only toast, so the flag and icon keep their previous state.
	 */
	private ErrorListener collectErrorListener = new ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
		};
		
		/**
		 * Cancel result: "success" restores the normal icon and clears the flag; any other value
		 * only shows a toast.
		 */
		private Listener<String> cancelCollectResponseListener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseCancelResponse(response);
			}

			void parseCancelResponse(String response){
				try {
					JSONObject jObject = new JSONObject(response);
					String hString = jObject.getString("result");
					if (hString.equals("success")) {
						iv_shoucang
								.setImageResource(R.drawable.icon_collection_normal);
						ToastUtil.show(context, "取消关注成功");
						setCollected(false);
					} else {
						ToastUtil.show(context, "");
					}
				} catch (JSONException e) {
					MyApplication.handleDataException(context, e);
				}
			
			}
		};
		
		/**
		 * Cancel-collect failures only toast, so the collected state stays as it was.
		 */
		private ErrorListener cancelCollectErrorListener = new ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/** 将商品添加到购物车的请求接口 */
	private Listener<String> addCartResponseListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			parseAddCartResponse(response);
		}
		void parseAddCartResponse(String response){
			try {
				JSONObject jObject = new JSONObject(response);
				if (jObject.getString("result").equals("success")) {
					Intent intent = new Intent();
					intent.setAction("add_cart_success");
					sendBroadcast(intent);
					ToastUtil.show(context, "加入购物车成功");
					if (CommonUtils.isEmpty(coupon.getSID())) {
						carCoupon = gson.fromJson(
								jObject.getString("cart"),
								new TypeToken<SubCartBean>() {
								}.getType());
					}
				} else {
					ToastUtil.show(context, "");
				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		
		}
	};
	/**
	 * Add-to-cart failures only toast, and carCoupon is left as it was.
	 */
	private ErrorListener addCartErrorListener = new ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/** 图片轮播 */
	private ImageCycleView.ImageCycleCallback imageCycleListener = new ImageCycleView.ImageCycleCallback() {
		@Override
		public void onItemClick(int position, View imageView) {

			Bundle bundle = new Bundle();
			// The URL list is copied into an array, since the photo viewer receives a string
			// array.
			bundle.putStringArray("mImageUrl",
					imageUrl.toArray(new String[imageUrl.size()]));
			bundle.putInt("position", position);
			Uris.startActivity(context,
					ProductPhotoActivity.class, bundle);

		}

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					MyApplication.defaultOptions);
		}
	};


	/**
	 * Adds the current quantity of the chosen size and color to the cart; an empty string stands
	 * for a dimension the product lacks.
	 */
	public void addToCart(String size, String color) {
		// Users who are not logged in are sent to the login screen and no request is sent.
		if (!user.isLogin()) {
			ToastUtil.show(context, "");
			startActivity(new Intent(context, UserLoginActivity.class));
		} else {
			StringRequest addCartRequest = new StringRequest(Method.POST,MyApplication.uris.addCartUrl,addCartResponseListener,addCartErrorListener){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return buildCartParams(coupon.getPID(), user.getUID(), size, color);
				}
			};
			requestQueue.add(addCartRequest);
		
		}
	}

	/**
	 * Starts checkout for the chosen size, color and quantity, or opens the booking screen for
	 * products without a regular price.
	 */
	public void buyNow(String size, String color) {
		if (!user.isLogin()) {
			ToastUtil.show(context, "");
			startActivity(new Intent(context, UserLoginActivity.class));
		} else {
			// With no regular price, the booking screen opens only when the buy button carries the
			// text checkSaleState sets for this case; otherwise the tap does nothing.
			if (CommonUtils.isPriceEmpty(coupon.getPrice())) {

				if (btn_lijigoumai.getText().equals("")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("shop", coupon);
					Uris.startActivity(context, BookInfoActivity.class, bundle);
				}
			} else {// 立即购买
				// The order screen receives PID, UID, size, color and quantity, the quantity again
				// parsed and re-stringified.
				Bundle confirmOrderBundle = new Bundle();
				confirmOrderBundle.putSerializable("PID", coupon.getPID());
				confirmOrderBundle.putSerializable("UID", uid);
				confirmOrderBundle.putSerializable("size", size);
				confirmOrderBundle.putSerializable("color", color);
				int currentNumber = Integer.parseInt(tvBuyNumber.getText().toString().trim());
				confirmOrderBundle.putSerializable("Number",String.valueOf(currentNumber));
				Intent confirmOrderIntent = null;

				// Products without SID go to the supermarket order screen, and shop products go to
				// the normal one.
				if (CommonUtils.isEmpty(coupon.getSID())) {

					// 超市下单
					confirmOrderIntent = new Intent(context, AffirmOrderSuperMarketShortlyBuyActivity2.class);
				} else {
					if(coupon.isVoucher()){
						// For vouchers with a positive limit, the new quantity plus the already
						// bought count must not exceed it: limit 5, bought 3, quantity 3 gives 6 >
						// 5, so a toast is shown and checkout stops.
						int total = currentNumber + coupon.getBought();
						if(coupon.getLimit() > 0 && total > coupon.getLimit()){
							ToastUtil.show(context, "超过限购数量");
							return;
						}
					}
					
					confirmOrderIntent = new Intent(context, AffirmOrderShortlyBuyActivity2.class);
				}

				confirmOrderIntent.putExtras(confirmOrderBundle);
				startActivity(confirmOrderIntent);

			}
		}
	}

	/**
	 * Called after each successful load; each call replaces the listeners, so they read the newest
	 * coupon and lists.
	 */
	private void setListeners() {
		ib_right_store_title.setOnClickListener(this);
		ib_right_car_title.setOnClickListener(this);
		llGoProductDetails.setOnClickListener(this);
		iv_shoucang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The collect icon toggles: logged-out users go to login, otherwise a collect or
				// cancel request is sent based on isCollected().
				if (!user.isLogin()) {
					ToastUtil.show(context, "");
					Intent it = new Intent(context, UserLoginActivity.class);
					startActivity(it);
				} else if (!isCollected()) {
					// 收藏
					StringRequest collectRequest = new StringRequest(
							Method.POST, MyApplication.uris.collectProductUrl,
							collectResponseListener, collectErrorListener) {
						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							return buildProductParams(coupon.getPID(),
									user.getUID());
						}
					};
					requestQueue.add(collectRequest);
				} else {
					// 取消关注商品
					StringRequest cancelCollectRequest = new StringRequest(
							Method.POST, MyApplication.uris.cancelCollectProductUrl,
							cancelCollectResponseListener,
							cancelCollectErrorListener) {
						@Override
						protected Map<String, String> getParams()
								throws AuthFailureError {
							return buildProductParams(coupon.getPID(),
									user.getUID());
						}
					};
					requestQueue.add(cancelCollectRequest);
				}

			}
		});
		mIvZhuanfa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share icon opens sharing through the controller prepared in setUpShare.
				mController.a((Activity) context, false);
			}
		});

		// Buy button: which dimensions must be selected depends on which lists are non-empty. A
		// missing selection shows a toast instead of buying, and a product without specs buys with
		// two empty strings.
		btn_lijigoumai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!colors.isEmpty() && !sizes.isEmpty()) {
					if (sizeSelectNumber != -1 && colorSelectNumber != -1) {
						String size = sizes.get(sizeSelectNumber);
						String color = colors.get(colorSelectNumber);
						buyNow(size, color);
					} else {
						ToastUtil.show(context, "");
					}
				} else if (colors.isEmpty() && !sizes.isEmpty()) {
					if (sizeSelectNumber != -1) {
						String size = sizes.get(sizeSelectNumber);
						buyNow(size, "");
					} else {
						ToastUtil.show(context, "");
					}
				} else if (!colors.isEmpty() && sizes.isEmpty()) {
					if (colorSelectNumber != -1) {
						String color = colors.get(colorSelectNumber);
						buyNow("",color);
					} else {
						ToastUtil.show(context, "");
					}
				} else {
					buyNow("","");
				}
			}
		});
		
		// Add-to-cart button, with the same selection rules as the buy button.
		btn_jiarugouwuche.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 加入购物车
				if (!colors.isEmpty() && !sizes.isEmpty()) {
					if (sizeSelectNumber != -1 && colorSelectNumber != -1) {
						String size = sizes.get(sizeSelectNumber);
						String color = colors.get(colorSelectNumber);
						addToCart(size, color);
					} else {
						ToastUtil.show(context, "");
					}
				} else if (colors.isEmpty() && !sizes.isEmpty()) {
					if (sizeSelectNumber != -1) {
						String size = sizes.get(sizeSelectNumber);
						addToCart(size, "");
					} else {
						ToastUtil.show(context, "");
					}
				} else if (!colors.isEmpty() && sizes.isEmpty()) {
					if (colorSelectNumber != -1) {
						String color = colors.get(colorSelectNumber);
						addToCart("", color);
					} else {
						ToastUtil.show(context, "");
					}
				} else {
					addToCart("", "");// 不传尺寸参数和颜色参数
				}

			}
		});

		// Plus button: the quantity may not pass the displayed stock. With stock 3, quantity 3
		// shows the out-of-range toast and quantity 2 becomes 3.
		ib_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int productNumber = Integer.parseInt((String) tvProductNumber
						.getText());
				int buyNumber_int = Integer.parseInt((String) tvBuyNumber
						.getText());
				if (buyNumber_int >= productNumber)
					ToastUtil.show(context, "超出数量范围");
				else {
					buyNumber_int = buyNumber_int + 1;
					setBuyNumber(buyNumber_int);
				}
			}
		});
		// Minus button: the quantity never drops below 1. At 1 it sets 1 again, which still
		// refreshes the minus button and the supermarket buy button.
		ib_cutdown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int buyNumber_int2 = Integer.parseInt((String) tvBuyNumber
						.getText());
				if (buyNumber_int2 > 1)
					setBuyNumber(buyNumber_int2 - 1);
				else
					setBuyNumber(buyNumber_int2);
			}
		});
	}

	/**
	 * Passes the result to the object that mController returns for this request code, if any.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		h ssoHandler = mController.c().a(requestCode);
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
		}
	}

	/**
	 * Reloads the product when the user's UID differs from the one the page was loaded for, for
	 * example after logging in from a screen this page opened.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!uid.equals(user.getUID())) {
			initData();
			uid = user.getUID();
		}

	}

	/**绘制商品规格（尺码、颜色）*/
	private void addSpecViews(LinearLayout parent,List<TextView> basketViews,List<String> specs) {
		int marginLeft = ScreenUtil.dip2px(context, 6);
		int marginTop = ScreenUtil.dip2px(context, 5);
		int marginRight = ScreenUtil.dip2px(context, 6);
		int marginBottom = ScreenUtil.dip2px(context, 5);
		
		int paddingLeft = ScreenUtil.dip2px(context, 10);
		int paddingTop = ScreenUtil.dip2px(context, 4);
		int paddingRight = ScreenUtil.dip2px(context, 10);
		int paddingBottom = ScreenUtil.dip2px(context, 4);
		
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textViewParams.setMargins(0, 0, 0, marginBottom);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		parent.addView(linearLayout,textViewParams);
		
		int totalWidth = 0;
		for(int index = 0;index < specs.size();index++){
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams basketParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			basketParams.setMargins(marginLeft, 0, marginRight, 0);
			textView.setLayoutParams(basketParams);
			textView.setText(specs.get(index));
			textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getResources().getColor(normalTextColor));
			textView.setBackgroundResource(normalBackground);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			float textViewTotalWidth = textView.getPaint().measureText(specs.get(index));
			
			textViewTotalWidth = textViewTotalWidth + marginLeft + marginRight + paddingLeft * 2;
			
			totalWidth += textViewTotalWidth;
			
			//与父亲容器的总宽度比较
			if(totalWidth > findViewById(R.id.llSizeColorView).getWidth() - findViewById(R.id.tv_color_title).getWidth()){
				totalWidth = (int) textViewTotalWidth;
				
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				linearLayoutParams.setMargins(0, marginTop, 0, marginBottom);
				linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				parent.addView(linearLayout,linearLayoutParams);
				
				linearLayout.addView(textView);
				
			}else{
				linearLayout.addView(textView);
			}
			// Chips are added to basketViews in spec order, so list indexes match the sizes and
			// colors indexes used everywhere else.
			basketViews.add(textView);
		}
	}
	/**
	 * Resource IDs for the three chip states. Normal and selected text colors are the same
	 * resource, so a selection is shown by its background.
	 */
	private int normalTextColor = R.color.radio_false;
	private int normalBackground =  R.drawable.product_size_normal_shape_bg;
	private int disabledTextColor = R.color.tv_no_press_color;
	private int disabledBackground = R.drawable.product_size_color_no_number_shape_bg;
	private int selectTextColor = R.color.radio_false;
	private int selectBackground = R.drawable.product_size_press_shape_bg;
	/**
	 * Repaints every chip and rebinds its listener from the current selection and stock, then
	 * shows the stock that applies. Out-of-stock options get disableSpecView, and it is called
	 * again after every chip tap.
	 */
	private void refreshSpecViews(){
		if(!colors.isEmpty() && !sizes.isEmpty()){
			sizes_view.setVisibility(View.VISIBLE);
			colors_view.setVisibility(View.VISIBLE);
			// Both dimensions selected: the stock shown is the pair's own. Colors out of stock for
			// the selected size, and sizes out of stock for the selected color, are disabled.
			if(sizeSelectNumber !=-1 && colorSelectNumber !=-1){//有尺寸/颜色/已选择尺寸/颜色
				int stock = inv1.get(sizes.get(sizeSelectNumber)).get(colors.get(colorSelectNumber));
				updateStockDisplay(stock);
				
				for(int index = 0;sizeTextViews.size() > index;index++){
					sizeTextViews.get(index).setBackgroundResource(normalBackground);
					sizeTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
				}
				sizeTextViews.get(sizeSelectNumber).setBackgroundResource(selectBackground);
				sizeTextViews.get(sizeSelectNumber).setTextColor(getResources().getColor(selectTextColor));
				
				for(int index = 0;colorTextViews.size() > index;index++){
					colorTextViews.get(index).setBackgroundResource(normalBackground);
					colorTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
				}
				colorTextViews.get(colorSelectNumber).setBackgroundResource(selectBackground);
				colorTextViews.get(colorSelectNumber).setTextColor(getResources().getColor(selectTextColor));
				
				for(int index = 0;index < colors.size();index++){
					if(inv1.get(sizes.get(sizeSelectNumber)).get(colors.get(index)) <= 0){
						disableSpecView(colorTextViews.get(index));
					}else{
						colorTextViews.get(index).setOnClickListener(new ColorClickListener(index));
					}
				}
				
				// The inner loop acts only at colorIndex == colorSelectNumber, so each size is
				// checked against the selected color only.
				for(int sizeIndex = 0;sizeIndex < sizes.size();sizeIndex++){
					for(int colorIndex = 0;colorIndex < colors.size();colorIndex++){
						if(colorIndex == colorSelectNumber){
							if(inv1.get(sizes.get(sizeIndex)).get(colors.get(colorIndex)) <= 0){
								disableSpecView(sizeTextViews.get(sizeIndex));
							}else{
								sizeTextViews.get(sizeIndex).setOnClickListener(new SizeClickListener(sizeIndex));
							}
						}
					}
				}
				
			}else if(sizeSelectNumber != -1 && colorSelectNumber == -1){//有尺寸/颜色/已选择尺寸/未选择颜色
				updateStockDisplay(getTotalStock());

				for(int index = 0;sizeTextViews.size() > index;index++){
					sizeTextViews.get(index).setBackgroundResource(normalBackground);
					sizeTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
					final int sizeNumberIndex = index;
					sizeTextViews.get(index).setOnClickListener(new SizeClickListener(sizeNumberIndex));
				}
				sizeTextViews.get(sizeSelectNumber).setBackgroundResource(selectBackground);
				sizeTextViews.get(sizeSelectNumber).setTextColor(getResources().getColor(selectTextColor));
				
				for(int index = 0;index < colors.size();index++){
					if(inv1.get(sizes.get(sizeSelectNumber)).get(colors.get(index)) <= 0){
						disableSpecView(colorTextViews.get(index));
					}else{
						colorTextViews.get(index).setBackgroundResource(normalBackground);
						colorTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
						colorTextViews.get(index).setOnClickListener(new ColorClickListener(index));
					}
				}
			}else if(sizeSelectNumber == -1 && colorSelectNumber != -1){//有尺寸/颜色/未选择尺寸/已选择颜色
				updateStockDisplay(getTotalStock());
				
				for(int index = 0;colorTextViews.size() > index;index++){
					colorTextViews.get(index).setBackgroundResource(normalBackground);
					colorTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
					final int colorNumberIndex = index;
					colorTextViews.get(index).setOnClickListener(new ColorClickListener(colorNumberIndex));
				}
				colorTextViews.get(colorSelectNumber).setBackgroundResource(selectBackground);
				colorTextViews.get(colorSelectNumber).setTextColor(getResources().getColor(selectTextColor));
				
				for(int sizeIndex = 0;sizeIndex < sizes.size();sizeIndex++){
					for(int colorIndex = 0;colorIndex < colors.size();colorIndex++){
						if(colorIndex == colorSelectNumber){
							if(inv1.get(sizes.get(sizeIndex)).get(colors.get(colorIndex)) <= 0){
								disableSpecView(sizeTextViews.get(sizeIndex));
							}else{
								sizeTextViews.get(sizeIndex).setBackgroundResource(normalBackground);
								sizeTextViews.get(sizeIndex).setTextColor(getResources().getColor(normalTextColor));
								sizeTextViews.get(sizeIndex).setOnClickListener(new SizeClickListener(sizeIndex));
							}
						}
					}
				}
				
				
			}else if(sizeSelectNumber == -1 && colorSelectNumber == -1){//有尺寸/颜色/未选择尺寸/未选择颜色
				updateStockDisplay(getTotalStock());
				
				for(int index = 0;sizeTextViews.size() > index;index++){
					sizeTextViews.get(index).setBackgroundResource(normalBackground);
					sizeTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
					final int sizeNumberIndex = index;
					sizeTextViews.get(index).setOnClickListener(new SizeClickListener(sizeNumberIndex));
				}
				
				for(int index = 0;colorTextViews.size() > index;index++){
					colorTextViews.get(index).setBackgroundResource(normalBackground);
					colorTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
					final int colorNumberIndex = index;
					colorTextViews.get(index).setOnClickListener(new ColorClickListener(colorNumberIndex));
				}
			}
			
		}else if(colors.isEmpty() && !sizes.isEmpty()){
			sizes_view.setVisibility(View.VISIBLE);
			colors_view.setVisibility(View.GONE);
			
			if(sizeSelectNumber != -1){//有尺寸/已选择尺寸
				
				for(int index = 0;sizeTextViews.size() > index;index++){
					if(inv2.get(sizes.get(index)) <= 0){
						disableSpecView(sizeTextViews.get(index));
					}else{
						sizeTextViews.get(index).setBackgroundResource(normalBackground);
						sizeTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
						final int sizeNumberIndex = index;
						sizeTextViews.get(index).setOnClickListener(new SizeClickListener(sizeNumberIndex));
					}
				}
				sizeTextViews.get(sizeSelectNumber).setBackgroundResource(selectBackground);
				sizeTextViews.get(sizeSelectNumber).setTextColor(getResources().getColor(selectTextColor));
				
				int stock = inv2.get(sizes.get(sizeSelectNumber));
				updateStockDisplay(stock);
			}else{
				
				for(int index = 0;sizeTextViews.size() > index;index++){
					if(inv2.get(sizes.get(index)) <= 0){
						disableSpecView(sizeTextViews.get(index));
					}else{
						sizeTextViews.get(index).setBackgroundResource(normalBackground);
						sizeTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
						sizeTextViews.get(index).setOnClickListener(new SizeClickListener(index));
					}
					// Inside the loop, so the total stock is shown once for each size chip; the
					// result is the same as showing it once.
					updateStockDisplay(getTotalStock());
				}
				
			}
			
		}else if(!colors.isEmpty() && sizes.isEmpty()){
			sizes_view.setVisibility(View.GONE);
			colors_view.setVisibility(View.VISIBLE);
			
			if(colorSelectNumber != -1){//有颜色/已选择颜色
				
				for(int index = 0;colorTextViews.size() > index;index++){
					if(inv2.get(colors.get(index)) <= 0){
						disableSpecView(colorTextViews.get(index));
					}else{
						colorTextViews.get(index).setBackgroundResource(normalBackground);
						colorTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
						final int colorNumberIndex = index;
						colorTextViews.get(index).setOnClickListener(new ColorClickListener(colorNumberIndex));
					}
				}
				colorTextViews.get(colorSelectNumber).setBackgroundResource(selectBackground);
				colorTextViews.get(colorSelectNumber).setTextColor(getResources().getColor(normalTextColor));
				
				int stock = inv2.get(colors.get(colorSelectNumber));
				updateStockDisplay(stock);
			}else{
				
				for(int index = 0;colorTextViews.size() > index;index++){
					if(inv2.get(colors.get(index)) <= 0){
						disableSpecView(colorTextViews.get(index));
					}else{
						colorTextViews.get(index).setBackgroundResource(normalBackground);
						colorTextViews.get(index).setTextColor(getResources().getColor(normalTextColor));
						colorTextViews.get(index).setOnClickListener(new ColorClickListener(index));
					}
				}
				int stock = getTotalStock();
				updateStockDisplay(stock);
			}
			
		}else{
			sizes_view.setVisibility(View.GONE);
			colors_view.setVisibility(View.GONE);
			int stock = getTotalStock();
			updateStockDisplay(stock);
		}
	}
	
	/**
	 * Selects the chip's size, or clears the selection when the size is already selected, then
	 * repaints all chips.
	 */
	class SizeClickListener implements OnClickListener{
		private int sizeNumber;
		
		public SizeClickListener(int i){
			super();
			sizeNumber = i;
		}
		
		@Override
		public void onClick(View v) {
			
			if(sizeSelectNumber == sizeNumber){
				sizeSelectNumber = -1;
			}else{
				sizeSelectNumber = sizeNumber;
			}
			refreshSpecViews();
		}
	}
	
	/**
	 * Same toggle as SizeClickListener, for colors.
	 */
	class ColorClickListener implements OnClickListener{
		private int colorNumber;
		
		public ColorClickListener(int i){
			super();
			colorNumber = i;
		}
		
		@Override
		public void onClick(View v) {
			
			if(colorSelectNumber == colorNumber){
				colorSelectNumber = -1;
			}else{
				colorSelectNumber = colorNumber;
			}
			
			Log.v("","====colorSelectNumber======="+ colorSelectNumber);
			
			refreshSpecViews();
		}
	}
	
	/**
	 * Greys a chip out and replaces its listener with an out-of-stock toast, so that option cannot
	 * be selected until a repaint rebinds it.
	 */
	private void disableSpecView(TextView tv){
		tv.setBackgroundResource(disabledBackground);
		tv.setTextColor(getResources().getColor(disabledTextColor));
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.show(context, "该属性产品库存为0，无法选择");
			}
		});
	}

	/**
	 * Selected indexes into sizes and colors, with -1 for none. They are kept across reloads and
	 * checked against stock again in the product response.
	 */
	private int sizeSelectNumber = -1;
	private int colorSelectNumber = -1;

	/**
	 * Adds up stock across every option: with sizes S and M, colors Red and Blue, and inv1
	 * S{Red:2, Blue:0} and M{Red:1, Blue:3}, the total is 6. Without specs the result is inv3.
	 */
	private int getTotalStock(){
		int stock = 0;
		
		if(!colors.isEmpty() && !sizes.isEmpty()){//颜色、尺寸都有
			for(int x = 0;x<sizes.size();x++){
				for(int y=0;y<colors.size();y++){
					stock += inv1.get(sizes.get(x)).get(colors.get(y));
				}
			}
		}else if(colors.isEmpty() && !sizes.isEmpty()){//只有尺寸
			for(int x = 0;x<sizes.size();x++){
				stock += inv2.get(sizes.get(x));
			}
		}else if(!colors.isEmpty() && sizes.isEmpty()){//只有颜色
			for(int y=0;y<colors.size();y++){
				stock += inv2.get(colors.get(y));
			}
		}else{
			stock = inv3;
		}
		
		return stock;
	}
	
	/**
	 * Writes the stock and clamps the quantity: quantity 5 with stock 3 becomes 3, stock 0 makes
	 * it 0, and quantity 2 with stock 5 stays 2. The separator is hidden each time, and
	 * checkSaleState shows it again when a hint applies.
	 */
	private void updateStockDisplay(int stock){
		v_fengxian.setVisibility(View.GONE);
		String buyNumberString = (String) tvBuyNumber.getText();
		tvProductNumber.setText(stock+"");
		int buyNumber_int2 = Integer.parseInt(buyNumberString);
		if(stock>0){
			if(buyNumber_int2>stock){
				setBuyNumber(stock);
			}
		}else{
			setBuyNumber(0);
		}
	}
	
	/**
	 * Sets the quantity text and enables minus only above 1. For products without SID, buying is
	 * enabled only when the price times the quantity reaches the money limit, or when there is no
	 * limit. The price is Price, or VirtualPrice when Price is empty: 12.5 x 4 = 50 against a
	 * limit of 49 enables buying, and 12.5 x 3 = 37.5 disables it.
	 */
	private void setBuyNumber(int number){
		if (number <= 1) {
			ib_cutdown.setEnabled(false);
		} else
			ib_cutdown.setEnabled(true);
		tvBuyNumber.setText(number + "");
		
		if(CommonUtils.isEmpty(coupon.getSID()) && !btn_lijigoumai.getText().equals("")){//超市商品
			double currentPrice = 0;
			if (!CommonUtils.isPriceEmpty(coupon.getPrice())) {// 普通购买
				currentPrice = Double.parseDouble(coupon.getPrice());
			}else{
				currentPrice = Double.parseDouble(coupon.getVirtualPrice());
			}
			if(coupon.getMoneyLimit() == null || Double.valueOf(DoubleUtil.mul(currentPrice, number)) >= 
				Double.parseDouble(coupon.getMoneyLimit())){
				btn_lijigoumai.setEnabled(true);
			}else{
				btn_lijigoumai.setEnabled(false);
			}
			
		}
	}

	/**
	 * The back key goes through exitPage so that a captured cart is returned, and the key is
	 * reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * For a product without SID whose add-to-cart returned a cart, the page finishes with
	 * RESULT_OK and that cart under "marketCart"; in every other case it just finishes.
	 */
	private void exitPage(){
		if (coupon != null && CommonUtils.isEmpty(coupon.getSID()) && carCoupon !=null) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("marketCart", carCoupon);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
		}else{
			finish();
		}
	}
	
	/**
	 * Adjusts the buttons for sale state. The price condition reads as: no regular price and (no
	 * VIP price, or a VIP price with a non-VIP user). For those products buying stays enabled with
	 * new text, while the cart is disabled.
	 */
	private void checkSaleState(){
		if (CommonUtils.isPriceEmpty(coupon.getPrice()) && 
				(CommonUtils.isPriceEmpty(coupon.getVipPrice()) ||
				!CommonUtils.isPriceEmpty(coupon.getVipPrice())&&!coupon.isVip())) {//没有优惠价或者非会员购买无优惠价
			btn_lijigoumai.setEnabled(true);
			btn_lijigoumai.setText("");
			btn_jiarugouwuche.setEnabled(false);
			mTvMoneyLimit.setText("");// 商品限定金额
		}
		
		// Later checks override earlier ones: state "3", "4" or "5" replaces any sold-out hint
		// with the off-shelf hint.
		String hint = "";
		if(getTotalStock() <= 0){//总库存为0
			hint = "该商品已卖光";
		}
		if(!coupon.isLine()){
			hint = "";
		}
		if (coupon.getState().equals("3") || coupon.getState().equals("4") || coupon.getState().equals("5")) {
			hint = "该商品已下架";
		}
		// Any non-empty hint disables buy, cart, both steppers and every chip, and shows the hint
		// and the separator.
		if(!hint.equals("")){
			tv_hint.setText(hint);
			tv_hint.setVisibility(View.VISIBLE);
			btn_lijigoumai.setEnabled(false);
			btn_jiarugouwuche.setEnabled(false);
			v_fengxian.setVisibility(View.VISIBLE);
			ib_add.setEnabled(false);
			ib_cutdown.setEnabled(false);
			for(int index = 0;index < sizeTextViews.size();index++){
				TextView textView = sizeTextViews.get(index);
				textView.setEnabled(false);
				textView.setBackgroundResource(disabledBackground);
				textView.setTextColor(getResources().getColor(disabledTextColor));
			}
			for(int index = 0;index < colorTextViews.size();index++){
				TextView textView = colorTextViews.get(index);
				textView.setEnabled(false);
				textView.setBackgroundResource(disabledBackground);
				textView.setTextColor(getResources().getColor(disabledTextColor));
			}
		}
	}
	
	/**
	 * Builds the meal list from scratch: a 1 dp divider (twice 0.5 dp), a centered title row,
	 * another divider, then for each meal a row of name, unit and price. Name and price share the
	 * spare width with weight 1 each, and an inset hairline follows every row.
	 */
	private void showMeals(List<MealBean> meals){
		llCaiPin.removeAllViews();
		int padding = ScreenUtil.dip2px(context, 8);
		int height = ScreenUtil.dip2px(context, .5f);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, height * 2);
		View view = new View(context);
		view.setLayoutParams(layoutParams);
		view.setBackgroundResource(R.color.lv_divider_line);
		llCaiPin.addView(view);

		TextView textView = new TextView(context);
		textView.setText("");
		textView.setBackgroundResource(R.color.line_color);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setPadding(0, padding, 0, padding);
		LayoutParams textParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, height * 2, 0, height * 2);
		textView.setLayoutParams(textParams);
		llCaiPin.addView(textView);
		view = new View(context);
		view.setLayoutParams(layoutParams);
		view.setBackgroundResource(R.color.lv_divider_line);
		llCaiPin.addView(view);
		
		for(int i=0;i<meals.size();i++){
			LinearLayout layout = new LinearLayout(context);
			llCaiPin.addView(layout);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			TextView name = new TextView(context);
			name.setPadding(padding, padding, padding, padding);
			name.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			
			TextView unit = new TextView(context);
			unit.setPadding(padding, padding, padding, padding);
			unit.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			TextView price = new TextView(context);
			price.setGravity(Gravity.RIGHT);
			price.setPadding(padding, padding, padding, padding);
			price.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			name.setTextColor(getResources().getColor(R.color.radio_false));
			unit.setTextColor(getResources().getColor(R.color.radio_false));
			price.setTextColor(getResources().getColor(R.color.radio_false));
			
			
			layout.addView(name);
			layout.addView(unit);
			layout.addView(price);
			
			name.setText(meals.get(i).getName());
			unit.setText(meals.get(i).getUnit());
			price.setText(meals.get(i).getPrice());

			View viewLine = new View(context);
			LayoutParams layoutParamsLine = new LayoutParams(
					LayoutParams.MATCH_PARENT, height);
			layoutParamsLine.setMargins(padding, 0, padding, 0);
			viewLine.setBackgroundResource(R.color.line_color);
			viewLine.setLayoutParams(layoutParamsLine);
			llCaiPin.addView(viewLine);
		}
	}
	
	/**
	 * Unregisters the receiver registered in initViews, so it cannot reload a destroyed page.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("",getClass().getName()+"");
		unregisterReceiver(br);
	}
}
