/*
 * Shows one shop's page. On start it posts the user ID and the shop ID from the intent to the
 * shop-detail endpoint, and fills two header views, a product list, a coupon list and up to two
 * voucher tiles from that single response. Both pull-refresh wrappers use that same full-load
 * listener for refresh, while each has its own load-more listener that appends pages to the
 * products or coupons list. Most header click handlers are wired only after a successful load of a
 * shop that is not hidden, and they read the shop field that load sets. The vip and subscribe
 * actions post to their own endpoints and update the buttons in both headers together.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.CouponAdapter3;
import com.telvorix.app.adapter.NewProductAdapter4;
import com.telvorix.app.amap.GeocoderActivity;
import com.telvorix.app.baidu.GeoCoderDemo;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.User;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.DialogHelper;
import com.telvorix.app.view.dialog.DialogItem;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.e;
import com.umeng.socialize.sso.g;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商场-商户信息
 */
public class ShopActivity extends AbsListViewBaseActivity implements
		OnClickListener {
	/**
	 * Two copies of the shop header: the first sits above the product list and the second above
	 * the coupon list, so each visible list shows its own info, address, phone, vip and subscribe
	 * controls.
	 */
	private View headerView, headerView2;
	private LinearLayout infoLayout, addrLayout, phoneLayout;
	private ImageView shopIconImage, shopIconImage2;
	private TextView shopNameText, shopPhoneText, addressText, shopPhoneText2,
			addressText2;
	private LoadingDialog progressDialog;
	private RelativeLayout pagerLayout;
	private PullRefreshListLayout productListWrapper;
	private PullRefreshListLayout couponListWrapper;
	private XListView productListView;
	private XListView couponListView;
	private User user;
	/**
	 * Full shop as parsed from the server. It is null until the first successful load, and the
	 * click handlers, navigation items and share setup all read it.
	 */
	private Shop shop;
	/**
	 * Shop passed in through the "shop" intent extra. Only its SID is used here, to build every
	 * shop-detail request, so the extra must be present before initViews builds the parameter
	 * maps.
	 */
	private Shop intentShop;
	private NewProductAdapter4 productAdapter;
	private CouponAdapter3 couponAdapter;
	/**
	 * Raw lists backing the two adapters. A full load replaces them, and load-more appends to them
	 * in place before handing the same list back to the adapter.
	 */
	private List products;
	private List coupons;
	private boolean loading;

	/**
	 * UID in use when the last full load was sent. onResume compares it with the user's current
	 * UID to decide whether to reload.
	 */
	private String lastUid;
	private LinearLayout infoLayout2, addrLayout2, phoneLayout2;
	private LinearLayout productsContainer, couponsContainer;
	private Button bookButton1, vipButton1, bookButton2, vipButton2;
	private Button registerProductButton, couponButton;

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mall_shop;
	}

	@Override
	protected void initViews() {
		pagerLayout = (RelativeLayout) findViewById(R.id.super_vPager);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Headers are inflated without a parent so they can be attached later with addHeaderView.
		headerView = inflater.inflate(R.layout.mall_shop_info_top, null);
		headerView2 = inflater.inflate(R.layout.mall_shop_info_top2, null);
		scopeText1 = (TextView) headerView.findViewById(R.id.tvScope1);
		scopeText2 = (TextView) headerView.findViewById(R.id.tvScope2);
		
		voucherLayout1 = (LinearLayout) headerView
				.findViewById(R.id.layoutVoucher1);
		voucherLayout1.setOnClickListener(this);
		voucherLayout2 = (LinearLayout) headerView
				.findViewById(R.id.layoutVoucher2);
		voucherLayout2.setOnClickListener(this);
		topVoucherLayout1 = (LinearLayout) headerView
				.findViewById(R.id.layoutTopVoucher1);
		topVoucherLayout2 = (LinearLayout) headerView
				.findViewById(R.id.layoutTopVoucher2);
		// Tile height is half of 220/510 of the screen height minus 12dp, all in double arithmetic
		// and truncated only by the cast. For example, with a screenHeight of 1920 and 12dp
		// converting to 36 px: 1884 × 220 / 510 × 0.5 ≈ 406 px. Both top layouts share this one
		// params object.
		LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,(int)((screenHeight * 1.0 - ScreenUtil.dpToPx(context, 12)) * 220 / 510 * 0.5));
		topVoucherLayout1.setLayoutParams(lp);
		topVoucherLayout2.setLayoutParams(lp);
		voucher1BigPrice = (TextView) headerView
				.findViewById(R.id.tvVoucher1BigPrice);
		voucher2BigPrice = (TextView) headerView
				.findViewById(R.id.tvVoucher2BigPrice);
		voucher1Price = (TextView) headerView
				.findViewById(R.id.tvVoucher1Price);
		voucher2Price = (TextView) headerView
				.findViewById(R.id.tvVoucher2Price);
		voucher1VirtualPrice = (TextView) headerView
				.findViewById(R.id.tvVoucher1VirtualPrice);
		voucher2VirtualPrice = (TextView) headerView
				.findViewById(R.id.tvVoucher2VirtualPrice);

		intentShop = (Shop) getIntent().getSerializableExtra("shop");
		// The user object is read before the parameter maps below, which call getUID on it.
		user = ((MyApplication) getApplication()).getCurrentUser();
		bookButton1 = (Button) headerView
				.findViewById(R.id.btn_shop_register_book1);
		vipButton1 = (Button) headerView
				.findViewById(R.id.btn_shop_register_vip1);
		bookButton2 = (Button) headerView2
				.findViewById(R.id.btn_shop_register_book2);
		vipButton2 = (Button) headerView2
				.findViewById(R.id.btn_shop_register_vip2);
		shopPhoneText = (TextView) headerView.findViewById(R.id.tv_phone_shop);
		shopPhoneText2 = (TextView) headerView2
				.findViewById(R.id.tv_phone_shop2);
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initNavigationItems();
		productsContainer = (LinearLayout) findViewById(R.id.ll_products_lv);
		couponsContainer = (LinearLayout) findViewById(R.id.ll_juans_lv);
		// The coupon container starts hidden, so the product list shows first. The header buttons
		// swap the two containers later.
		couponsContainer.setVisibility(View.GONE);// 初始化优惠券不显示
		// 产品列表
		shopNameText = (TextView) headerView.findViewById(R.id.tv_shop_name);
		shopIconImage = (ImageView) headerView.findViewById(R.id.iv_shop_icon);
		infoLayout = (LinearLayout) headerView.findViewById(R.id.btn_shop_info);
		addrLayout = (LinearLayout) headerView.findViewById(R.id.btn_shop_addr);
		phoneLayout = (LinearLayout) headerView
				.findViewById(R.id.btn_shop_phone);

		// 优惠券列表
		shopIconImage2 = (ImageView) headerView2
				.findViewById(R.id.iv_shop_icon2);
		infoLayout2 = (LinearLayout) headerView2
				.findViewById(R.id.btn_shop_info2);
		addrLayout2 = (LinearLayout) headerView2
				.findViewById(R.id.btn_shop_addr2);
		phoneLayout2 = (LinearLayout) headerView2
				.findViewById(R.id.btn_shop_phone2);

		productListWrapper = new PullRefreshListLayout(context);
		// The refresh map asks for page "0" with flag "all". The load-more map uses flag
		// "newproducts" and takes the page the wrapper reports at this moment, because the map is
		// built once here rather than per request.
		productsContainer.addView(productListWrapper);
		// 刷新
		productListWrapper.setRefresh_parameter(buildShopListParams("0",
				user.getUID(), intentShop.getSID(), "all"));
		// 加载更多
		productListWrapper.setLoadMore_parameter(buildShopListParams(
				productListWrapper.getCurrentPage(), user.getUID(),
				intentShop.getSID(), "newproducts"));
		// Refresh uses the full-load handler, so pulling down re-parses the shop, products,
		// coupons and vouchers and replaces both adapters. Load-more uses the product-only
		// handler, which appends.
		productListWrapper.setRefreshListeners(shopInfoListener,
				shopInfoErrorListener);
		// 加载监听;
		productListWrapper.setLoadMoreListeners(productsListener,
				productsErrorListener);
		productListWrapper.setUri(MyApplication.uris.shopDetailUrl);
		// 内部的listview
		productListView = productListWrapper.getmListView();
		// With a header added, the positions given to the item listener count the header row.
		// getItemAtPosition resolves them through the header-aware adapter, so the cast item is
		// the product row that was tapped.
		productListView.addHeaderView(headerView);
		productListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Newproduct newproduct = (Newproduct) parent
						.getItemAtPosition(position);
				Bundle args = new Bundle();
				args.putSerializable("newProduct", newproduct);
				Uris.startActivity(context, NewProductActivity2.class, args);
			}
		});

		couponListWrapper = new PullRefreshListLayout(context);
		// The coupon wrapper mirrors the product wrapper, but its load-more map is fixed at page
		// "1" with flag "coupons".
		couponsContainer.addView(couponListWrapper);
		// 刷新
		couponListWrapper.setRefresh_parameter(buildShopListParams("0",
				user.getUID(), intentShop.getSID(), "all"));
		// 加载更多
		couponListWrapper.setLoadMore_parameter(buildShopListParams("1",
				user.getUID(), intentShop.getSID(), "coupons"));
		couponListWrapper.setRefreshListeners(shopInfoListener,
				shopInfoErrorListener);
		// 加载监听;
		couponListWrapper.setLoadMoreListeners(couponsListener,
				couponsErrorListener);
		couponListWrapper.setUri(MyApplication.uris.shopDetailUrl);
		// 内部的listview
		couponListView = couponListWrapper.getmListView();
		// The second header goes on the coupon list, so switching containers keeps a header on
		// screen.
		couponListView.addHeaderView(headerView2);
		// 优惠券
		couponListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupon coupon = (Coupon) parent.getItemAtPosition(position);
				Bundle args = new Bundle();
				args.putSerializable("coupon", coupon);
				Uris.startActivity(ShopActivity.this, CouponActivity2.class, args);
			}
		});
		couponButton = (Button) headerView
				.findViewById(R.id.btn_shop_register_coupon);
		addressText = (TextView) headerView.findViewById(R.id.tv_address);
		registerProductButton = (Button) headerView2
				.findViewById(R.id.btn_shop_register_product);
		addressText2 = (TextView) headerView2
				.findViewById(R.id.tv_address2);
	}

	@Override
	protected void initData() {
		// Full load. The dialog is shown here and dismissed by whichever listener answers. The
		// user is re-read from the application, and lastUid is recorded at send time.
		progressDialog = new LoadingDialog(this);
		progressDialog.show();

		user = ((MyApplication) getApplication()).getCurrentUser();
		lastUid = user.getUID();
		StringRequest request = new StringRequest(
				com.android.volley.Request.Method.POST, MyApplication.uris.shopDetailUrl,
				shopInfoListener, shopInfoErrorListener) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				// Parameters are built when the request is sent, so they carry the UID current at
				// that moment.
				return buildShopListParams("0", user.getUID(),
						intentShop.getSID(), "all");
			};
		};
		requestQueue.add(request);
	}

	/**
	 * Parameters for vip and subscribe requests: the user ID plus the shop's SID. The raw map is
	 * returned to getParams through an unchecked conversion.
	 */
	private Map buildUserParams(String uid, String sid) {
		Map params = new HashMap();
		params.put("UID", uid);
		params.put("", sid);
		return params;
	}

	/**
	 * Parameters for shop-detail requests. For example, ("0", uid, sid, "all") asks for everything
	 * on page 0, and ("1", uid, sid, "coupons") asks for coupon page 1.
	 */
	private Map buildShopListParams(String pid, String uid, String sid,
			String flag) {
		Map params = new HashMap();
		params.put("currentpage", pid);
		params.put("UID", uid);
		params.put("", sid);
		params.put("flag", flag);
		return params;
	}

	// 数据加载监听
	private Response.Listener shopInfoListener = new Response.Listener() {
		public void onResponse(Object response) {
			handleShopResponse((String) response);
		}

		// The dialog is dismissed and both lists' refresh state is stopped before parsing, so the
		// spinners clear even if the JSON is bad. Each of the "shop", "products", "coupons" and
		// "vouchers" keys is required. A missing one throws at that step and leaves the earlier
		// steps applied.
		public void handleShopResponse(String response) {
			LoadingDialog.dismissDialog(progressDialog);
			couponListView.stopRefresh();
			productListView.stopRefresh();
			try {
				JSONObject jb2 = new JSONObject(response);
				JSONObject jo = jb2.getJSONObject("shop");
				JSONArray products = jb2.getJSONArray("products");
				// After the page-0 full load, the wrapper's page is set to "1".
				productListWrapper.setCurrentPage("1");
				ShopActivity.this.products = gson
						.fromJson(products.toString(),
								new TypeToken<List<Newproduct>>() {
								}.getType());
				// A fresh adapter is built on every full load, and the load-more handlers later
				// call into this instance.
				productAdapter = new NewProductAdapter4(ShopActivity.this,
						ShopActivity.this.products);
				productListView.setAdapter(productAdapter);
				PullRefreshListLayout.applyEmptyListPullState(ShopActivity.this.products,
						productListView);
				JSONArray coupons = jb2.getJSONArray("coupons");
				couponListWrapper.setCurrentPage("1");
				ShopActivity.this.coupons = gson
						.fromJson(coupons.toString(),
								new TypeToken<List<Coupon>>() {
								}.getType());
				couponAdapter = new CouponAdapter3(ShopActivity.this,
						ShopActivity.this.coupons);
				couponListView.setAdapter(couponAdapter);
				PullRefreshListLayout.applyEmptyListPullState(ShopActivity.this.coupons,
						couponListView);
				
				//代金劵
				voucherLayout1.setVisibility(View.GONE);
				voucherLayout2.setVisibility(View.GONE);
				JSONArray vouchers = jb2.getJSONArray("vouchers");
				ShopActivity.this.vouchers = gson.fromJson(vouchers.toString(), new TypeToken<List<Newproduct>>() {
				}.getType());
				if(ShopActivity.this.vouchers.size() > 0){
					Newproduct newProduct = ShopActivity.this.vouchers.get(0);
					voucher1BigPrice.setText(newProduct.getVirtualPrice());
					scopeText1.setText((newProduct.getPrice() + "") + (newProduct.getVirtualPrice() + "") + newProduct.getScope());
					voucher1Price.setText(newProduct.getPrice() + "");
					voucher1VirtualPrice.setText(newProduct.getVirtualPrice() + "");
					// The strike-through flag is OR'ed into the existing paint flags, so the other
					// flags are kept.
					voucher1VirtualPrice.getPaint().setFlags(voucher1VirtualPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					voucherLayout1.setVisibility(View.VISIBLE);
					voucherLayout2.setVisibility(View.INVISIBLE);
				}
				if(ShopActivity.this.vouchers.size() > 1){
					Newproduct newProduct = ShopActivity.this.vouchers.get(1);
					voucher2BigPrice.setText(newProduct.getVirtualPrice());
					scopeText2.setText((newProduct.getPrice() + "") + (newProduct.getVirtualPrice() + "") + newProduct.getScope());
					voucher2Price.setText(newProduct.getPrice() + "");
					voucher2VirtualPrice.setText(newProduct.getVirtualPrice() + "");
					voucher2VirtualPrice.getPaint().setFlags(voucher2VirtualPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					voucherLayout2.setVisibility(View.VISIBLE);
				}
				
				
				// The shop is parsed last, so the lists and vouchers are filled even when the shop
				// is hidden. A hidden shop only gets a toast: its header texts, share setup and
				// click listeners are skipped.
				shop = gson.fromJson(jo.toString(), Shop.class);
				if (shop.isHide()) {
					ToastUtil.show(ShopActivity.this,
							R.string.in_the_shop_is_closed);
				} else {
					shopNameText.setText(shop.getShopname());
					setTitle(shop.getShopname() + "");
					shopPhoneText.setText(shop.getOwnermobile());
					shopPhoneText2.setText(shop.getOwnermobile());
					addressText.setText(shop.getDistrict() + shop.getStreet()
							+ shop.getAddress());
					addressText2.setText(shop.getDistrict() + shop.getStreet()
							+ shop.getAddress());
					imageLoader.displayImage(
							shop.getIcon_uri(), shopIconImage,
							MyApplication.defaultOptions);
					imageLoader.displayImage(
							shop.getIcon_uri(),
							shopIconImage2, MyApplication.defaultOptions);
					// A shop the user already subscribes to gets both subscribe buttons disabled.
					// Otherwise they are enabled.
					if (shop.isSubscription()) {
						bookButton1.setText("");
						bookButton2.setText("");
						bookButton1.setEnabled(false);
						bookButton2.setEnabled(false);
					} else {
						bookButton1.setText("");
						bookButton2.setText("");
						bookButton1.setEnabled(true);
						bookButton2.setEnabled(true);
					}
					// isVip 1 enables both vip buttons, while 0 and 2 disable them. Any other
					// value leaves the buttons in their previous state.
					int isVip = shop.getIsVip();
					switch (isVip) {
					case 0:
						vipButton1.setText("");
						vipButton2.setText("");
						vipButton1.setEnabled(false);
						vipButton2.setEnabled(false);
						break;
					case 2:
						vipButton1.setText("");
						vipButton2.setText("");
						vipButton1.setEnabled(false);
						vipButton2.setEnabled(false);
						break;
					case 1:
						vipButton1.setText("");
						vipButton2.setText("");
						vipButton1.setEnabled(true);
						vipButton2.setEnabled(true);
						break;
					}
					// Share content needs the shop's name and icon, so it is set up only after the
					// shop is parsed.
					setUpShare();
					// Listeners are set on every successful load. Setting them again replaces the
					// previous listener.
					infoLayout.setOnClickListener(ShopActivity.this);
					addrLayout.setOnClickListener(ShopActivity.this);
					phoneLayout.setOnClickListener(ShopActivity.this);
					infoLayout2.setOnClickListener(ShopActivity.this);
					addrLayout2.setOnClickListener(ShopActivity.this);
					phoneLayout2.setOnClickListener(ShopActivity.this);
					vipButton1.setOnClickListener(ShopActivity.this);
					bookButton1.setOnClickListener(ShopActivity.this);
					vipButton2.setOnClickListener(ShopActivity.this);
					bookButton2.setOnClickListener(ShopActivity.this);
					couponButton.setOnClickListener(ShopActivity.this);
					registerProductButton.setOnClickListener(ShopActivity.this);
				}
			} catch (JSONException e) {
				// Parse errors are only printed, so the views keep whatever the steps before the
				// failure set.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Null until the first full load. A voucher tile click indexes into this list, and the tiles
	 * are visible only when that index exists: tile 1 needs one entry and tile 2 needs two.
	 */
	List<Newproduct> vouchers;
	private TextView voucher1BigPrice;
	private TextView voucher2BigPrice;
	private LinearLayout voucherLayout1;
	private LinearLayout voucherLayout2;
	private LinearLayout topVoucherLayout1;
	private LinearLayout topVoucherLayout2;
	private TextView voucher1Price;
	private TextView voucher2Price;
	private TextView voucher1VirtualPrice;
	private TextView voucher2VirtualPrice;
	private TextView scopeText1;
	private TextView scopeText2;
	
	/**
	 * On a full-load failure, the handler shows the error, clears the spinners and puts a
	 * no-network view on the pager layout. Tapping that view removes it and calls initData again
	 * to retry.
	 */
	private Response.ErrorListener shopInfoErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismissDialog(progressDialog);
			couponListView.stopRefresh();
			productListView.stopRefresh();
			final NoNetworkView noNetworkView = new NoNetworkView(context,
					pagerLayout, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pagerLayout.removeView(noNetworkView);
					initData();
				}
			});
		}
	};
	// 数据加载监听
	private Response.Listener couponsListener = new Response.Listener() {
		public void onResponse(Object response) {
			handleCouponsResponse((String) response);
		}

		// Relies on a previous full load having created the coupons list and its adapter. The
		// server's "currentpage" becomes the wrapper's page, and the new page is appended to the
		// shared list before the adapter is notified.
		public void handleCouponsResponse(String response) {
			Logger.e("", "=========" + response);
			LoadingDialog.dismissDialog(progressDialog);
			couponListWrapper.onLoadMoreComplete();
			try {
				JSONObject jb2 = new JSONObject(response);
				JSONArray coupons = jb2.getJSONArray("coupons");
				couponListWrapper.setCurrentPage(jb2.getString("currentpage"));
				List coupons2 = new Gson().fromJson(coupons.toString(),
						new TypeToken<ArrayList<Coupon>>() {
						}.getType());
				for (int i = 0; i < coupons2.size(); i++) {
					ShopActivity.this.coupons.add(coupons2.get(i));
				}
				couponAdapter.setCoupons(ShopActivity.this.coupons);
				couponAdapter.notifyDataSetChanged();
				// The pull state is decided from the newly fetched page only, not from the whole
				// list.
				PullRefreshListLayout
						.applyListPullState(coupons2, couponListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}
	};

	/**
	 * A failed load-more just ends the loading state and shows the error, leaving the list as it
	 * was.
	 */
	private Response.ErrorListener couponsErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
			couponListWrapper.onLoadMoreComplete();
		}
	};

	private Response.Listener productsListener = new Response.Listener() {
		public void onResponse(Object response) {
			handleProductsResponse((String) response);
		}

		// Same flow as the coupon handler, for products: it appends the new page to the shared
		// list and takes the page number from the server's reply.
		public void handleProductsResponse(String response) {
			Logger.e("", "=========" + response);
			LoadingDialog.dismissDialog(progressDialog);
			productListWrapper.onLoadMoreComplete();
			try {
				JSONObject jb2 = new JSONObject(response);
				JSONArray products = jb2.getJSONArray("products");
				productListWrapper.setCurrentPage(jb2.getString("currentpage"));
				List products2 = new Gson().fromJson(products.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				for (int i = 0; i < products2.size(); i++) {
					ShopActivity.this.products.add(products2.get(i));
				}
				productAdapter.setProducts(ShopActivity.this.products);
				productAdapter.notifyDataSetChanged();
				PullRefreshListLayout
						.applyListPullState(products2, productListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener productsErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
			productListWrapper.onLoadMoreComplete();
		}
	};

	/**
	 * Each action has two IDs, one per header, and both IDs lead to the same behaviour.
	 */
	public void onClick(View v) {
		Bundle args;
		Newproduct newProduct;
		switch (v.getId()) {
		case R.id.btn_shop_info:
			// 打开该商家的详细信息
			Bundle args2 = new Bundle();
			args2.putSerializable("shop", shop);
			Uris.startActivity(this, ShopDetailInfoActivity.class, args2);
			break;
		case R.id.btn_shop_info2:
			Bundle args22 = new Bundle();
			args22.putSerializable("shop", shop);
			Uris.startActivity(this, ShopDetailInfoActivity.class, args22);
			break;
		// Opens the navigation menu built in initNavigationItems.
		case R.id.btn_shop_addr:
			// 选择导航方式：百度地图或高德地图
			DialogHelper.createMenuDialog(this, dialogItems,
					R.style.DialogPushUp);
			break;
		case R.id.btn_shop_addr2:
			DialogHelper.createMenuDialog(this, dialogItems,
					R.style.DialogPushUp);
			break;
		case R.id.btn_shop_phone:
			// A null or blank phone number shows a toast. Otherwise ACTION_DIAL opens the dialer
			// with the number filled in, and the user still places the call.
			if (shop.getOwnermobile() == null
					|| shop.getOwnermobile().trim().equals("")) {
				ToastUtil.show(this, "");
			} else {
				Uri uri = Uri.parse("tel:" + shop.getOwnermobile().toString());
				startActivity(new Intent(Intent.ACTION_DIAL, uri));
			}
			break;
		case R.id.btn_shop_phone2:
			if (shop.getOwnermobile() == null
					|| shop.getOwnermobile().trim().equals("")) {
				ToastUtil.show(this, "");
			} else {
				Uri uri2 = Uri.parse("tel:" + shop.getOwnermobile().toString());
				startActivity(new Intent(Intent.ACTION_DIAL, uri2));
			}
			break;
		case R.id.btn_shop_register_vip1:
			requestVip();
			break;
		case R.id.btn_shop_register_book1:
			requestBook();
			break;
		case R.id.btn_shop_register_vip2:
			requestVip();
			break;
		case R.id.btn_shop_register_book2:
			requestBook();
			break;
		// Switches to coupons only while the product container is shown. isShown also requires the
		// container's ancestors to be visible and attached.
		case R.id.btn_shop_register_coupon:
			// 切换为商铺优惠券
			if (productsContainer.isShown()) {
				productsContainer.setVisibility(View.GONE);
				couponsContainer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_shop_register_product:
			// 切换为商铺主打产品
			if (couponsContainer.isShown()) {
				couponsContainer.setVisibility(View.GONE);
				productsContainer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.layoutVoucher1:
			//代金劵
			newProduct = new Newproduct();
			newProduct.setPID(vouchers.get(0).getPID());
			args = new Bundle();
			args.putSerializable("newProduct", newProduct);
			Uris.startActivity(context, NewProductActivity2.class, args);
			break;
		case R.id.layoutVoucher2:
			newProduct = new Newproduct();
			newProduct.setPID(vouchers.get(1).getPID());
			args = new Bundle();
			args.putSerializable("newProduct", newProduct);
			Uris.startActivity(context, NewProductActivity2.class, args);
			break;
		}
	}

	private final int invalidIndex = -1;
	private int selectedIndex = 0;
	/**
	 * Menu rows in display order: title, two navigation choices, cancel. The list is filled once,
	 * from initViews.
	 */
	ArrayList<DialogItem> dialogItems = new ArrayList<DialogItem>();

	private void initNavigationItems() {
		dialogItems.add(new DialogItem(R.string.dialog_title,
				R.layout.custom_dialog_title));
		dialogItems.add(new DialogItem(R.string.click_baidu,
				R.layout.custom_dialog_special) {

			@Override
			public void onClick() {
				// The address and city are read from the shop at tap time, so they reflect the
				// latest load. The shared geoBundle has these keys overwritten on each tap.
				geoBundle.putString("endAddress",
						shop.getDistrict() + shop.getStreet()
								+ shop.getAddress());
				geoBundle.putString("endCity", shop.getCity());
				Uris.startActivity(ShopActivity.this, GeoCoderDemo.class, geoBundle);
			}

		});
		dialogItems.add(new DialogItem(R.string.click_amap,
				R.layout.custom_dialog_normal) {
			@Override
			public void onClick() {
				geoBundle.putString("endAddress",
						shop.getDistrict() + shop.getStreet()
								+ shop.getAddress());
				geoBundle.putString("endCity", shop.getCity());
				Uris.startActivity(ShopActivity.this, GeocoderActivity.class, geoBundle);
			}
		});
		dialogItems.add(new DialogItem(R.string.click_cancel,
				R.layout.custom_dialog_cancel) {
			@Override
			public void onClick() {
				// Cancel only runs the base item's click behaviour.
				super.onClick();
			}
		});
	}

	Bundle geoBundle = new Bundle();

	UMSocialService shareService;

	// 设置分享内容并注册各分享平台
	private void setUpShare() {
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		shareService.a("我使用星河商城发现了一个不错的商户叫【"
				+ shop.getShopname() + "");
		shareService.a(
				(UMediaObject) new UMImage(this, ""
						+ shop.getIcon_uri()));
		UMWXHandler wxHandler = new UMWXHandler(this, "", "");
		wxHandler.i();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "", "");
		wxCircleHandler.d(true);
		wxCircleHandler.i();
		g qqSsoHandler = new g(this, "", "");
		qqSsoHandler.i();
		com.umeng.socialize.sso.c qZoneSsoHandler = new com.umeng.socialize.sso.c(this, "", "");
		qZoneSsoHandler.i();
		e t = new e();
		t.i();
		com.umeng.socialize.sso.b sinaSsoHandler = new com.umeng.socialize.sso.b();
		sinaSsoHandler.i();
	}

	/**
	 * Reloads when the UID has changed since the last load, for example after a login started from
	 * a vip or subscribe tap. lastUid is then updated to the UID that reload used.
	 */
	public void onResume() {
		super.onResume();
		if (!lastUid.equals(user.getUID())) {
			initData();
			lastUid = user.getUID();
		}
	}

	// 注册vip
	private Response.Listener vipListener = new Response.Listener() {
		public void onResponse(Object response) {
			handleVipResponse((String) response);
		}

		// The result defaults to "" when parsing fails, so no branch matches and the buttons stay
		// as they were. "registered", "success" and "joined" all disable both vip buttons, and
		// "fail" re-enables them.
		public void handleVipResponse(String response) {
			LoadingDialog.dismissDialog(progressDialog);
			Logger.e("", "=========" + response);
			String result = "";
			try {
				JSONObject jo = new JSONObject(response);
				result = jo.getString("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (result.trim().equals("registered")) { // 已经注册
				ToastUtil.show(ShopActivity.this, "已经是该商店会员");
				vipButton1.setEnabled(false);
				vipButton2.setEnabled(false);
			} else if (result.trim().equals("success")) {
				ToastUtil.show(ShopActivity.this, "申请成功，正在审核中");
				vipButton1.setText("");
				vipButton2.setText("");
				vipButton1.setEnabled(false);
				vipButton2.setEnabled(false);
			} else if (result.trim().equals("joined")) {
				ToastUtil.show(ShopActivity.this, "请耐心等候，正在审核中");
				vipButton1.setText("");
				vipButton2.setText("");
				vipButton1.setEnabled(false);
				vipButton2.setEnabled(false);
			} else if (result.trim().equals("fail")) {
				vipButton1.setEnabled(true);
				vipButton2.setEnabled(true);
				ToastUtil.show(ShopActivity.this, "");
			}
		}
	};

	/**
	 * On a vip request error, the handler closes the dialog and shows the error. The buttons are
	 * not touched.
	 */
	private Response.ErrorListener vipErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(progressDialog);
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/**
	 * A logged-out user gets a toast and the login screen, and onResume reloads once the UID
	 * changes. Otherwise a new dialog replaces the progressDialog field, and the parameters are
	 * captured at tap time.
	 */
	private void requestVip() {
		if (!user.isLogin()) {
			ToastUtil.show(ShopActivity.this, "");
			startActivity(new Intent(ShopActivity.this, UserLoginActivity.class));
		} else {
			final Map params = new HashMap();
			params.put("UID", user.getUID());
			params.put("", shop.getSID());
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
			StringRequest request = new StringRequest(
					com.android.volley.Request.Method.POST,
					MyApplication.uris.registerVipUrl, vipListener,
					vipErrorListener) {
				protected Map<String, String> getParams()
						throws com.android.volley.AuthFailureError {
					return params;
				};
			};
			requestQueue.add(request);
		}
	}

	// 注册book
	private Response.Listener bookListener = new Response.Listener() {
		public void onResponse(Object response) {
			handleBookResponse((String) response);
		}

		// Unlike the vip handler, the result is compared without trimming. Every value other than
		// "success" or "joined", including "" after a parse failure, re-enables both subscribe
		// buttons.
		public void handleBookResponse(String response) {
			LoadingDialog.dismissDialog(progressDialog);
			Logger.e("", "=========" + response);
			String result = "";
			try {
				JSONObject jo = new JSONObject(response);
				result = jo.getString("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (result.equals("success")) {
				ToastUtil.show(ShopActivity.this, "");
				bookButton1.setText("");
				bookButton2.setText("");
				bookButton1.setEnabled(false);
				bookButton2.setEnabled(false);
			} else if (result.equals("joined")) {
				ToastUtil.show(ShopActivity.this, "已经被订阅过");
				bookButton1.setText("");
				bookButton2.setText("");
				bookButton1.setEnabled(false);
				bookButton2.setEnabled(false);
			} else {
				bookButton1.setText("");
				bookButton2.setText("");
				bookButton1.setEnabled(true);
				bookButton2.setEnabled(true);
				ToastUtil.show(ShopActivity.this, "");
			}
		}
	};

	/**
	 * On a subscribe request error, the handler closes the dialog and shows the error. The buttons
	 * keep their state.
	 */
	private Response.ErrorListener bookErrorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(progressDialog);
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(error, context));
		}
	};

	/**
	 * Follows the same login check as requestVip, but builds its parameters when the request is
	 * sent rather than at tap time.
	 */
	private void requestBook() {
		if (!user.isLogin()) {
			ToastUtil.show(ShopActivity.this, "");
			startActivity(new Intent(ShopActivity.this, UserLoginActivity.class));
		} else {
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
			StringRequest request = new StringRequest(
					com.android.volley.Request.Method.POST,
					MyApplication.uris.subscribeShopUrl, bookListener,
					bookErrorListener) {
				protected Map<String, String> getParams()
						throws com.android.volley.AuthFailureError {
					return buildUserParams(user.getUID(), shop.getSID());
				};
			};
			requestQueue.add(request);
		}
	}
}
