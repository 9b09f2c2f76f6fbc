/*
 * Shows one supermarket's storefront as three swipeable pull-to-refresh lists (posters, sale
 * products, recommended products) under a radio-tab bar. Each list has its own ad banner header,
 * and the sale and recommended pages also carry a cart summary bar. initViews builds the lists and
 * points each at the same market-view endpoint, with a "flag" value selecting its section.
 * initData then posts one "all" request whose response fills every list, the banners, the VIP
 * state and the cart. Cart rows are linked to products by PID and kept in step with both bars,
 * with one cart request at a time.
 */
package com.telvorix.app.ui.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.SuperMarketPopAdapter;
import com.telvorix.app.adapter.SupermarketProductAdapter;
import com.telvorix.app.adapter.SupermarketPosterAdapter;
import com.telvorix.app.data.CartBean;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.data.SuperMarketAD;
import com.telvorix.app.data.SuperMarketPop;
import com.telvorix.app.data.SuperMarketVip;
import com.telvorix.app.data.SupermarketPoster;
import com.telvorix.app.data.SupermarketProduct;
import com.telvorix.app.data.SupermarketType;
import com.telvorix.app.data.User;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.mvpui.shopcart.activity.ShoppingCartActivity;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.other.popup.DualListPopup;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.mywgo.AffirmOrderSupermarketActivity2;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.util.DoubleUtil;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.dialog.LoadingDialog2;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超市首页
 * 
 */
public class SuperMarketActivity extends AbsListViewBaseActivity {

	/**
	 * Rows behind posterAdapter: replaced by a full load or refresh, appended to by load-more and
	 * then handed back to the adapter through setPosters.
	 */
	private List<SupermarketPoster> posters;
	/**
	 * Banner entries from the "AD" array; the three banner click callbacks index into this list by
	 * position and ignore positions at or past its size.
	 */
	private List<SuperMarketAD> ads;
	/**
	 * Starts as the "market" extra of the launching intent, whose SMID seeds every request. Each
	 * full load replaces it with the server's market object, which supplies the sale and hot
	 * titles and the money limit read by updateCartBar.
	 */
	private SuperMarket superMarket;
	/**
	 * The user's cart rows for this market. Products in the sale and hot lists point at entries of
	 * this same list through setCart, so every add or remove here is matched by a change on the
	 * product, as the cart listeners and onActivityResult do.
	 */
	private List<SubCartBean> carts;
	/**
	 * Read once from the application in initViews; its UID goes into every request, and onResume
	 * compares it with lastUid.
	 */
	private User user;

	/**
	 * Holds the three list pages in the order posters, sale, hot, so page indexes 0, 1 and 2 match
	 * the cases in initTabs.
	 */
	private ViewPager pager;
	private RelativeLayout pagerContainer;
	private RadioGroup tabGroup;

	// ---------------海报------------------
	private PullRefreshListLayout posterList;
	/**
	 * Inner list of posterList; initViews adds the banner and title header to it, so list
	 * positions are shifted by one header row.
	 */
	private XListView posterListView;
	private SupermarketPosterAdapter posterAdapter;
	private RelativeLayout posterTitleBar;
	private TextView posterTitle;
	private TextView posterTime;
	private ImageCycleView posterBanner;

	// ---------------销售------------------
	private PullRefreshListLayout saleList;
	private XListView saleListView;
	private SupermarketProductAdapter saleAdapter;
	/**
	 * Replaced by a full load or refresh and appended to by load-more; every product in it is
	 * linked to its cart row, if any, by PID.
	 */
	private List<SupermarketProduct> saleProducts;
	private RelativeLayout saleTitleBar;
	private TextView saleText;
	private ImageCycleView saleBanner;

	// ---------------推荐------------------
	private PullRefreshListLayout hotList;
	private XListView hotListView;
	private SupermarketProductAdapter hotAdapter;
	/**
	 * Kept the same way as saleProducts, for the recommended page.
	 */
	private List<SupermarketProduct> hotProducts;
	private RelativeLayout hotTitleBar;
	private TextView hotText;
	private ImageCycleView hotBanner;

	/**
	 * Shared by initData, the category request and every list listener, each of which closes it
	 * through dismissSafely; each new request that shows a dialog stores the new one here.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Null until the category request succeeds; it then holds the server categories preceded by an
	 * "all" entry with an empty CID, and from then on the more button opens the popup directly.
	 */
	private List<SupermarketType> types;

	/**
	 * Added to saleList, while cartBar2 is added to hotList; updateCartBar writes the same count,
	 * total and checkout state into both, because one view can have only one parent.
	 */
	private LinearLayout cartBar;
	private LinearLayout cartBar2;
	/**
	 * onResume compares this with the current UID and reloads the page when they differ.
	 */
	private String lastUid; // 记录上一次登陆的uid

	/**
	 * Product of the latest cart action or detail opening. The cart listeners and onActivityResult
	 * update this product and notify selectedAdapter. Ad clicks set it to null, which
	 * onActivityResult treats as a cue to reload everything.
	 */
	private SupermarketProduct selectedProduct;
	private BaseAdapter selectedAdapter;

	/**
	 * Status code from the server. "-2" opens the VIP application page, "-1" and "0" only show a
	 * toast, and "1" opens the VIP details page with vip, which is parsed only in that case. A
	 * successful application result sets it to "0".
	 */
	private String vipState;
	private SuperMarketVip vip;

	public SuperMarketActivity(){
		super();
	}
	
	/* 打开购物车页面的识别码 */
	private final int REQUEST_PRODUCT_LIST = 4;

	/* 请求打开新品详情页的识别码 */
	private final int REQUEST_PRODUCT = 1;

	/* 请求打开会员申请页面的识别码 */
	private final int REQUEST_VIP = 2;

	/* 请求打开会员详情页的识别码 */
	private final int REQUEST_VIP_DETAILS = 3;

	/**
	 * Layout id given to the base class; initViews and initTabs look up viewPager, super_vPager
	 * and rg_bar_mall in it.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_super;
	}

	/**
	 * Registered in initViews for "add_order_success" and unregistered in onDestroy. Each
	 * broadcast reruns initData, so the lists, cart rows and cart bars are fetched again after an
	 * order is placed.
	 */
	private BroadcastReceiver cartReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	};

	/**
	 * 初始化视图
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void initViews() {
		// A non-empty "pageTitle" extra replaces the screen title; a missing or empty one leaves
		// the default.
		Intent i = getIntent();
		if (i != null) {
			String pageTitle = i.getStringExtra("pageTitle");
			if (!TextUtils.isEmpty(pageTitle))
				setTitle(pageTitle);
		}

		// Must stay paired with unregisterReceiver in onDestroy; registering twice without
		// unregistering would leak the receiver.
		IntentFilter filters = new IntentFilter();
		filters.addAction("add_order_success");
		registerReceiver(cartReceiver, filters);

		// The launching intent must carry a SuperMarket under "market"; superMarket.getSMID() is
		// called below with no null check.
		superMarket = (SuperMarket) getIntent().getSerializableExtra("market");

		setLeftTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// With categories already loaded, the popup opens at once. Otherwise the category request
		// is posted behind a loading dialog, and typesListener opens the popup when the answer
		// arrives.
		setMorePointListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出更多菜单
				if (types != null)
					showMorePopup();
				else {
					loadingDialog = new LoadingDialog(activity);
					loadingDialog.show();
					// The anonymous subclass overrides nothing, so Volley posts it with no form
					// parameters.
					StringRequest jr = new StringRequest(
							Method.POST,
							MyApplication.uris.supermarketType, typesListener,
							typesErrorListener) {

					};
					requestQueue.add(jr);
				}
			}
		});

		// The current user must be non-null here; lastUid keeps the UID the page was built for.
		user = ((MyApplication) context.getApplicationContext()).getCurrentUser();
		lastUid = user.getUID();
		initTabs(); // 对ReadioGroup进行各种绑定和监听

		// 页面
		List<View> views = new ArrayList<View>();

		// 单个广告页
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (ScreenUtil.getScreenWidth(context) * 0.5));

		// 生成list
		posterList = new PullRefreshListLayout(activity);
		// Each list posts to the market-view endpoint with its own flag. Refresh always asks for
		// page "0", while the load-more parameters take getCurrentPage() as it stands now and are
		// rebuilt only when a category is picked in showMorePopup.
		posterList.setUri(MyApplication.uris.supermarketMarketView);
		posterList.setRefresh_parameter(buildParams(superMarket.getSMID(), "0",
				"posters", "", user.getUID()));
		posterList.setLoadMore_parameter(buildParams(superMarket.getSMID(),
				posterList.getCurrentPage(), "posters", "", user.getUID()));
		posterList.setRefreshListeners(posterRefreshListener, posterRefreshErrorListener);
		posterList.setLoadMoreListeners(posterLoadMoreListener,
				posterLoadMoreErrorListener);
		posterListView = posterList.getmListView();

		// All three headers come from the same layout, but each list inflates its own copy; the
		// null parent is why InflateParams is suppressed.
		View head = getLayoutInflater().inflate(
				R.layout.advert_supermarket_poster, null);
		posterBanner = (ImageCycleView) head.findViewById(R.id.advert);
		posterTitleBar = (RelativeLayout) head
				.findViewById(R.id.rl_title_time);
		posterTitle = (TextView) head.findViewById(R.id.tv_title);
		posterTime = (TextView) head.findViewById(R.id.tv_time);

		// Only the poster header shows the time field; marketListener fills it with the begin and
		// end values.
		posterTime.setVisibility(View.VISIBLE);
		// The one lps object sizes all three banners to half the screen width, e.g. a 1080 px wide
		// screen gives 540 px tall banners.
		posterBanner.setLayoutParams(lps);
		posterListView.addHeaderView(head);

		saleList = new PullRefreshListLayout(activity);
		saleList.setUri(MyApplication.uris.supermarketMarketView);
		saleList.setRefresh_parameter(buildParams(superMarket.getSMID(), "0",
				"saleproduct", "", user.getUID()));
		saleList.setLoadMore_parameter(buildParams(superMarket.getSMID(),
				saleList.getCurrentPage(), "saleproduct", "", user.getUID()));
		saleList.setRefreshListeners(saleRefreshListener, saleRefreshErrorListener);
		saleList.setLoadMoreListeners(saleLoadMoreListener,
				saleLoadMoreErrorListener);
		saleListView = saleList.getmListView();

		View head2 = getLayoutInflater().inflate(
				R.layout.advert_supermarket_poster, null);
		saleBanner = (ImageCycleView) head2.findViewById(R.id.advert);
		saleTitleBar = (RelativeLayout) head2
				.findViewById(R.id.rl_title_time);
		saleText = (TextView) head2.findViewById(R.id.tv_title);

		saleBanner.setLayoutParams(lps);
		saleListView.addHeaderView(head2);

		// Added into the sale list's own layout, so it shows only on page 1; hotList gets a
		// separate copy below.
		cartBar = (LinearLayout) getLayoutInflater().inflate(
				R.layout.supermarket_activity_shoppingcart, null);
		saleList.addView(cartBar);

		hotList = new PullRefreshListLayout(activity);
		hotList.setRefresh_parameter(buildParams(superMarket.getSMID(), "0",
				"hotproduct", "", user.getUID()));
		hotList.setLoadMore_parameter(buildParams(superMarket.getSMID(),
				hotList.getCurrentPage(), "hotproduct", "", user.getUID()));
		hotList.setRefreshListeners(hotRefreshListener, hotRefreshErrorListener);
		hotList.setLoadMoreListeners(hotLoadMoreListener,
				hotLoadMoreErrorListener);

		hotList.setUri(MyApplication.uris.supermarketMarketView);
		hotListView = hotList.getmListView();

		View head3 = getLayoutInflater().inflate(
				R.layout.advert_supermarket_poster, null);
		hotBanner = (ImageCycleView) head3.findViewById(R.id.advert);
		hotTitleBar = (RelativeLayout) head3
				.findViewById(R.id.rl_title_time);
		hotText = (TextView) head3.findViewById(R.id.tv_title);

		hotBanner.setLayoutParams(lps);
		hotListView.addHeaderView(head3);

		cartBar2 = (LinearLayout) getLayoutInflater().inflate(
				R.layout.supermarket_activity_shoppingcart, null);
		hotList.addView(cartBar2);

		// Adding order fixes the page indexes: posters 0, sale 1, hot 2.
		views.add(posterList);
		views.add(saleList);
		views.add(hotList);

		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setOnPageChangeListener(new PageChangerListner(tabGroup));
		pager.setAdapter(new ViewPagerAdapter(views));
		pager.setCurrentItem(0);

		// Parent that marketErrorListener passes to the no-network view and removes it from on
		// retry.
		pagerContainer = (RelativeLayout) findViewById(R.id.super_vPager);
	}

	/**
	 * 初始化数据，从服务器获取超市数据
	 */
	@Override
	protected void initData() {
		// Posts flag "all" for page "0" with no category, and marketListener fills every section
		// from the one answer. It runs again on the order broadcast, on a retry tap, on return
		// from the cart page, on a UID change and in some detail-page results.
		loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();

		StringRequest jr = new StringRequest(Method.POST,
				MyApplication.uris.supermarketMarketView, marketListener,
				marketErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// getParams runs when Volley builds the body, so it reads superMarket and user as
				// they are then, including a market already replaced by an earlier response.
				return buildParams(superMarket.getSMID(), "0", "all", "",
						user.getUID());
			}
		};
		requestQueue.add(jr);
	}

	/**
	 * 显示更多菜单和商超分类
	 */
	private void showMorePopup() {
		// Three fixed menu rows at positions 0, 1 and 2; the click handler below acts on positions
		// 1 and 2, each drawable id serving as the row's id.
		List<SuperMarketPop> list = new ArrayList<SuperMarketPop>();
		SuperMarketPop pop1 = new SuperMarketPop();
		pop1.setId(R.drawable.supermarket_classification_shangpinfenlei);
		pop1.setName("商品分类");

		SuperMarketPop pop2 = new SuperMarketPop();
		pop2.setId(R.drawable.supermarket_classification_huiyuanka);
		pop2.setName("会 员 卡");

		SuperMarketPop pop3 = new SuperMarketPop();
		pop3.setId(R.drawable.supermarket_classification_chaoshijianjie);
		pop3.setName("超市简介");

		list.add(pop1);
		list.add(pop2);
		list.add(pop3);

		// Shows two lists anchored to the more button: the fixed menu on one side and the category
		// list built from types on the other.
		DualListPopup.show(
				activity,
				morePointButton,
				new SuperMarketPopAdapter(context, list),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The VIP entry needs a logged-in user; what happens next depends only on
						// vipState from the last full load.
						if (position == 1) {

							if (user.isLogin()) {
								if ("-2".equals(vipState)) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("superMarket",
											superMarket);
									// Launched with REQUEST_VIP, so a RESULT_OK return makes
									// onActivityResult set vipState to "0".
									Uris.launch(context,
											SuperMarketApplicationVipActivity.class,
											bundle, REQUEST_VIP);
								} else if ("-1".equals(vipState))
									ToastUtil.show(context, "会员审核不通过");
								else if ("0".equals(vipState))
									ToastUtil.show(context, "您的会员卡正在审核中");
								else if ("1".equals(vipState)) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("superMarket",
											superMarket);
									bundle.putSerializable("superMarketVip",
											vip);
									Uris.launch(context,
											SuperMarketVipDetailsActivity.class,
											bundle, REQUEST_VIP_DETAILS);
								}
							} else {
								// Sends a guest to the login page; if the UID differs on return,
								// onResume reloads the page with it.
								ToastUtil.show(context, "请先登录");
								Intent intent = new Intent(context,
										UserLoginActivity.class);
								startActivity(intent);
							}

						} else if (position == 2) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("superMarket", superMarket);
							// 超市简介打开超市简介页面
							Uris.launch(context, SuperMarketInfoActivity.class,
									bundle);
						}

					}
				}, new SuperMarketPopAdapter(context, types),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reloads every section for the chosen category and rebuilds all refresh
						// and load-more parameters, so later pulls stay in that category. The "全部"
						// entry has an empty CID, which buildParams leaves out, giving back the
						// unfiltered lists.
						final SupermarketType type = (SupermarketType) parent
								.getItemAtPosition(position);
						// The answer goes through marketListener, just like initData, so lists,
						// cart and banners are all rebuilt.
						StringRequest jr = new StringRequest(Method.POST,
								MyApplication.uris.supermarketMarketView,
								marketListener, marketErrorListener) {

							@Override
							protected Map<String, String> getParams()
									throws AuthFailureError {
								return buildParams(superMarket.getSMID(), "0",
										"all", type.getCID(), user.getUID());
							}
						};
						requestQueue.add(jr);
						posterList.setRefresh_parameter(buildParams(
								superMarket.getSMID(), "0", "posters",
								type.getCID(), user.getUID()));
						posterList.setLoadMore_parameter(buildParams(
								superMarket.getSMID(),
								posterList.getCurrentPage(), "posters",
								type.getCID(), user.getUID()));
						saleList.setRefresh_parameter(buildParams(
								superMarket.getSMID(), "0", "saleproduct",
								type.getCID(), user.getUID()));
						saleList.setLoadMore_parameter(buildParams(
								superMarket.getSMID(),
								saleList.getCurrentPage(), "saleproduct",
								type.getCID(), user.getUID()));
						hotList.setRefresh_parameter(buildParams(
								superMarket.getSMID(), "0", "hotproduct",
								type.getCID(), user.getUID()));
						hotList.setLoadMore_parameter(buildParams(
								superMarket.getSMID(),
								hotList.getCurrentPage(), "hotproduct",
								type.getCID(), user.getUID()));
					}
				});
	}

	/**
	 * Turns the "type" array into types, puts the "全部" entry in front and opens the popup.
	 */
	private Response.Listener typesListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			Logger.e("", "======response=====" + response);
			LoadingDialog.dismissSafely(loadingDialog);
			try {
				JSONObject obj = new JSONObject(response);
				// If "type" is missing, getJSONArray throws before types is assigned, so types
				// stays null and the next tap asks the server again.
				JSONArray array = obj.getJSONArray("type");

				types = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<SupermarketType>>() {
						}.getType());

				SupermarketType sup = new SupermarketType();
				sup.setCID("");
				sup.setName("全部");

				// Index 0 makes the "all" entry the first row of the category list.
				types.add(0, sup);
				showMorePopup();
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	/**
	 * On failure types stays null, so the next tap on the more button retries the request.
	 */
	private Response.ErrorListener typesErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			LoadingDialog.dismissSafely(loadingDialog);
		}
	};

	/**
	 * Handles a full load. The order matters: the market object must be in place before
	 * updateCartBar reads its money limit, and carts must be parsed before the product lists so
	 * their cart links can be set. Any exception goes to handleDataException, and sections already
	 * applied stay on screen.
	 */
	private Response.Listener marketListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			Logger.e("", "======response=====" + response);
			LoadingDialog.dismissSafely(loadingDialog);

			try {

				JSONObject obj = new JSONObject(response);
				superMarket = gson.fromJson(obj.getString("market"),
						new TypeToken<SuperMarket>() {
						}.getType());
				// vip is parsed only when the state is "1"; for other states it keeps whatever an
				// earlier load left.
				vipState = obj.getString("vipState");
				if (vipState.equals("1")) {
					vip = gson.fromJson(obj.getString("vip"),
							new TypeToken<SuperMarketVip>() {
							}.getType());
				}

				saleText.setText(superMarket.getSale());
				hotText.setText(superMarket.getHot());

				// 购物车
				JSONArray carArray = obj.getJSONArray("carts");
				// Parsed before the product lists, because the PID matching below and
				// updateCartBar both read this list.
				carts = gson.fromJson(carArray.toString(),
						new TypeToken<ArrayList<SubCartBean>>() {
						}.getType());
				updateCartBar();

				// 海报
				JSONObject adObj = obj.getJSONObject("posters");
				JSONArray adArray = adObj.getJSONArray("product");
				String posterTitleString = adObj.getString("posterTitle");
				String beginTime = adObj.getString("beginTime");
				String endTime = adObj.getString("endTime");
				posterTitle.setText(posterTitleString);

				// With begin "A" and end "B" the field shows "(A-B)".
				posterTime.setText("(" + beginTime + "-" + endTime + ")");
				posters = gson.fromJson(adArray.toString(),
						new TypeToken<ArrayList<SupermarketPoster>>() {
						}.getType());
				// The first page is on screen, so the page counter becomes "1"; load-more answers
				// then set it from the server's "currentpage".
				posterList.setCurrentPage("1");
				posterAdapter = new SupermarketPosterAdapter(context, posters);
				posterListView.setAdapter(posterAdapter);
				PullRefreshListLayout.applyEmptyListPullState(posters, posterListView); // 空数据列表处理

				// The title bar is made visible only when at least one poster arrived.
				if (posters.size() > 0)
					posterTitleBar.setVisibility(View.VISIBLE);

				// 销售
				JSONArray saleArray = obj.getJSONArray("saleproduct");
				if (saleArray != null)
					saleProducts = gson.fromJson(saleArray.toString(),
							new TypeToken<ArrayList<SupermarketProduct>>() {
							}.getType());

				saleList.setCurrentPage("1");

				// Links each product to the cart row with the same PID, comparing every product
				// with every row. For a product with PID "7" and rows for "3" and "7", the "7" row
				// is attached. If two rows share a PID, the later one wins. Products need a
				// non-null PID, since equals is called on it.
				for (int i = 0; i < saleProducts.size(); i++) {
					SupermarketProduct p = saleProducts.get(i);
					for (int j = 0; j < carts.size(); j++) {
						SubCartBean cart = carts.get(j);
						if (p.getPID().equals(cart.getPID())) {
							p.setCart(cart);
						}
					}
				}
				saleAdapter = new SupermarketProductAdapter(context,
						saleProducts);
				saleListView.setAdapter(saleAdapter);
				PullRefreshListLayout.applyEmptyListPullState(saleProducts, saleListView); // 空数据展示

				if (saleProducts.size() > 0)
					saleTitleBar.setVisibility(View.VISIBLE);

				// 推荐
				JSONArray hotArray = obj.getJSONArray("hotproduct");
				hotList.setCurrentPage("1");

				if (hotArray != null)
					hotProducts = gson.fromJson(hotArray.toString(),
							new TypeToken<ArrayList<SupermarketProduct>>() {
							}.getType());
				for (int i = 0; i < hotProducts.size(); i++) {
					SupermarketProduct p = hotProducts.get(i);
					for (int j = 0; j < carts.size(); j++) {
						SubCartBean cart = carts.get(j);
						if (p.getPID().equals(cart.getPID())) {
							p.setCart(cart);
						}
					}
				}
				hotAdapter = new SupermarketProductAdapter(context, hotProducts);
				hotListView.setAdapter(hotAdapter);
				PullRefreshListLayout.applyEmptyListPullState(hotProducts, hotListView); // 空数据展示

				if (hotProducts.size() > 0)
					hotTitleBar.setVisibility(View.VISIBLE);

				// 广告
				JSONArray adBanner = obj.getJSONArray("AD");
				ads = gson.fromJson(adBanner.toString(),
						new TypeToken<ArrayList<SuperMarketAD>>() {
						}.getType());
				// With an empty "AD" array the banners keep their earlier images. Otherwise the
				// same URL list goes to all three banners, each with its own click callback.
				if (!ads.isEmpty()) {

					ArrayList<String> imageUrls = new ArrayList<String>();
					ArrayList<String> titles = new ArrayList<String>();

					for (SuperMarketAD ad : ads) {
						imageUrls.add(ad.getADPhoto());
						// One blank title per image keeps the two lists the same length.
						titles.add("");
					}
					posterBanner.setImageData(imageUrls, titles,
							posterAdListener);
					hotBanner.setImageData(imageUrls, titles, hotAdListener);
					saleBanner.setImageData(imageUrls, titles, saleAdListener);
				}
			} catch (Exception e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	/**
	 * After the error toast, a no-network view is created over pagerContainer; tapping it removes
	 * it and reruns initData.
	 */
	private Response.ErrorListener marketErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			LoadingDialog.dismissSafely(loadingDialog);
			final NoNetworkView noNetworkView = new NoNetworkView(context,
					pagerContainer, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pagerContainer.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	/**
	 * Pull-to-refresh on the poster page: the first page replaces posters, and a new adapter is
	 * set on the list.
	 */
	private Response.Listener posterRefreshListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			// Also closes the shared loading dialog in case a full load is still showing it.
			LoadingDialog.dismissSafely(loadingDialog);
			posterList.onRefreshComplete();
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray adArray = obj.getJSONObject("posters").getJSONArray(
						"product");

				posterList.setCurrentPage("1");
				posters = gson.fromJson(adArray.toString(),
						new TypeToken<ArrayList<SupermarketPoster>>() {
						}.getType());
				posterAdapter = new SupermarketPosterAdapter(context, posters);
				posterListView.setAdapter(posterAdapter);

				PullRefreshListLayout.applyEmptyListPullState(posters, posterListView); // 空数据列表处理
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener posterRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			posterList.onRefreshComplete();
		}
	};

	/**
	 * Load-more on the poster page appends the new batch to posters and refreshes the existing
	 * adapter. applyListPullState is given only the new batch, while refresh passes the whole list
	 * to applyEmptyListPullState.
	 */
	private Response.Listener posterLoadMoreListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			LoadingDialog.dismissSafely(loadingDialog);
			posterList.onLoadMoreComplete();
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray adArray = obj.getJSONObject("posters").getJSONArray(
						"product");
				// A missing "currentpage" throws here, before anything is appended, so the list
				// stays unchanged.
				posterList.setCurrentPage(obj.getString("currentpage"));
				List<SupermarketPoster> list = new Gson().fromJson(
						adArray.toString(),
						new TypeToken<ArrayList<SupermarketPoster>>() {
						}.getType());
				for (int i = 0; i < list.size(); i++) {
					posters.add(list.get(i));
				}

				posterAdapter.setPosters(posters);
				posterAdapter.notifyDataSetChanged();

				PullRefreshListLayout.applyListPullState(list, posterListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener posterLoadMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			posterList.onLoadMoreComplete();
		}
	};

	/**
	 * Pull-to-refresh on the sale page: the first page replaces saleProducts, and each product is
	 * linked by PID to the current carts before the new adapter is set.
	 */
	private Response.Listener saleRefreshListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			LoadingDialog.dismissSafely(loadingDialog);
			saleList.onRefreshComplete();
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray array = obj.getJSONArray("saleproduct");

				saleList.setCurrentPage("1");
				saleProducts = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<SupermarketProduct>>() {
						}.getType());
				for (int i = 0; i < saleProducts.size(); i++) {
					SupermarketProduct p = saleProducts.get(i);
					for (int j = 0; j < carts.size(); j++) {
						SubCartBean cart = carts.get(j);
						if (p.getPID().equals(cart.getPID())) {
							p.setCart(cart);
						}
					}
				}
				saleAdapter = new SupermarketProductAdapter(context,
						saleProducts);
				saleListView.setAdapter(saleAdapter);

				PullRefreshListLayout.applyEmptyListPullState(saleProducts, saleListView); // 空数据展示
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener saleRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			saleList.onRefreshComplete();
		}
	};

	/**
	 * Load-more on the sale page: each new product is appended and linked to its cart row by PID,
	 * then the existing adapter is refreshed.
	 */
	private Response.Listener saleLoadMoreListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			LoadingDialog.dismissSafely(loadingDialog);
			saleList.onLoadMoreComplete();
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray array = obj.getJSONArray("saleproduct");

				saleList.setCurrentPage(obj.getString("currentpage"));
				List<SupermarketProduct> list = new Gson().fromJson(
						array.toString(),
						new TypeToken<ArrayList<SupermarketProduct>>() {
						}.getType());
				for (int i = 0; i < list.size(); i++) {
					SupermarketProduct p = list.get(i);
					saleProducts.add(p);

					for (int j = 0; j < carts.size(); j++) {
						SubCartBean cart = carts.get(j);
						if (p.getPID().equals(cart.getPID())) {
							p.setCart(cart);
						}
					}
				}

				saleAdapter.setProducts(saleProducts);
				saleAdapter.notifyDataSetChanged();

				PullRefreshListLayout.applyListPullState(list, saleListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener saleLoadMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			saleList.onLoadMoreComplete();
		}
	};

	/**
	 * Pull-to-refresh on the recommended page, handled like the sale page: the list is replaced,
	 * products are linked to carts by PID and a new adapter is set.
	 */
	private Response.Listener hotRefreshListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			LoadingDialog.dismissSafely(loadingDialog);
			hotList.onRefreshComplete();
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray hotArray = obj.getJSONArray("hotproduct");

				hotList.setCurrentPage("1");
				hotProducts = gson.fromJson(hotArray.toString(),
						new TypeToken<ArrayList<SupermarketProduct>>() {
						}.getType());

				for (int i = 0; i < hotProducts.size(); i++) {
					SupermarketProduct p = hotProducts.get(i);
					for (int j = 0; j < carts.size(); j++) {
						SubCartBean cart = carts.get(j);
						if (p.getPID().equals(cart.getPID())) {
							p.setCart(cart);
						}
					}
				}
				hotAdapter = new SupermarketProductAdapter(context, hotProducts);
				hotListView.setAdapter(hotAdapter);

				PullRefreshListLayout.applyEmptyListPullState(hotProducts, hotListView); // 空数据展示
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener hotRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			hotList.onRefreshComplete();
		}
	};

	/**
	 * Load-more on the recommended page: new products are appended and linked, then the existing
	 * adapter is refreshed.
	 */
	private Response.Listener hotLoadMoreListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		public void handleResponse(String response) {
			LoadingDialog.dismissSafely(loadingDialog);
			hotList.onLoadMoreComplete();
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray array = obj.getJSONArray("hotproduct");
				hotList.setCurrentPage(obj.getString("currentpage"));
				List<SupermarketProduct> list = new Gson().fromJson(
						array.toString(),
						new TypeToken<ArrayList<SupermarketProduct>>() {
						}.getType());

				for (int i = 0; i < list.size(); i++) {
					SupermarketProduct p = list.get(i);
					hotProducts.add(p);

					for (int j = 0; j < carts.size(); j++) {
						SubCartBean cart = carts.get(j);
						if (p.getPID().equals(cart.getPID())) {
							p.setCart(cart);
						}
					}
				}

				// This second pass links every recommended product, earlier pages included, to the
				// current cart rows by PID.
				for (int i = 0; i < hotProducts.size(); i++) {
					SupermarketProduct p = hotProducts.get(i);
					for (int j = 0; j < carts.size(); j++) {
						SubCartBean cart = carts.get(j);
						if (p.getPID().equals(cart.getPID())) {
							p.setCart(cart);
						}
					}
				}

				hotAdapter.setProducts(hotProducts);
				hotAdapter.notifyDataSetChanged();

				PullRefreshListLayout.applyListPullState(list, hotListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener hotLoadMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
			hotList.onLoadMoreComplete();
		}
	};

	private void switchPage(int page) {
		pager.setCurrentItem(page);
	}

	/**
	 * 绑定各种视图
	 */
	private void initTabs() {
		// The three radio ids map to pages 0, 1 and 2; ids not listed are ignored.
		tabGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mall_conpon:
					switchPage(0);
					break;
				case R.id.rb_mall_new_goods:
					switchPage(1);
					break;
				case R.id.rb_mall_shop:
					switchPage(2);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 广告点击监听
	 */
	private ImageCycleView.ImageCycleCallback posterAdListener = new ImageCycleView.ImageCycleCallback() {

		// Clearing selectedProduct makes onActivityResult reload the whole page on RESULT_OK
		// instead of patching a single product. The detail page gets a Newproduct carrying only
		// the ad's PID.
		@Override
		public void onItemClick(int position, View mimageView) {
			selectedProduct = null;
			Bundle bundle = new Bundle();

			Newproduct p = new Newproduct();
			if (position >= ads.size()) {
				return;
			}
			p.setPID(ads.get(position).getPID());
			bundle.putSerializable("newProduct", p);

			Uris.launch(context,
					com.telvorix.app.ui.home.NewProductActivity2.class, bundle,
					REQUEST_PRODUCT);
		}

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			// Images load through Universal Image Loader with the app's shared adOptions.
			ImageLoader.getInstance().displayImage(imageURL,
					imageView, MyApplication.adOptions);
		}
	};

	private ImageCycleView.ImageCycleCallback saleAdListener = new ImageCycleView.ImageCycleCallback() {

		@Override
		public void onItemClick(int position, View mimageView) {
			selectedProduct = null;
			Bundle bundle = new Bundle();

			Newproduct p = new Newproduct();
			if (position >= ads.size()) {
				return;
			}
			p.setPID(ads.get(position).getPID());
			bundle.putSerializable("newProduct", p);

			Uris.launch(context,
					com.telvorix.app.ui.home.NewProductActivity2.class, bundle,
					REQUEST_PRODUCT);
		}

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL,
					imageView, MyApplication.adOptions);
		}
	};

	private ImageCycleView.ImageCycleCallback hotAdListener = new ImageCycleView.ImageCycleCallback() {

		@Override
		public void onItemClick(int position, View mimageView) {
			selectedProduct = null;
			Bundle bundle = new Bundle();

			Newproduct p = new Newproduct();
			if (position >= ads.size()) {
				return;
			}
			p.setPID(ads.get(position).getPID());
			bundle.putSerializable("newProduct", p);

			// Only the recommended-page banner adds the isSuperMarket and isLine flags; the poster
			// and sale banners send the PID alone.
			bundle.putBoolean("isSuperMarket", true);
			bundle.putBoolean("isLine", true);

			Uris.launch(context,
					com.telvorix.app.ui.home.NewProductActivity2.class, bundle,
					REQUEST_PRODUCT);
		}

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL,
					imageView, MyApplication.adOptions);
		}
	};

	/**
	 * Builds the form fields for the market-view endpoint. For example, buildParams("12", "0",
	 * "posters", "", "u1") gives SMID=12, currentpage=0, flag=posters and UID=u1 with no CID. A
	 * non-empty cid adds CID, and a null cid throws, since equals is called on it.
	 */
	private Map buildParams(String smid, String currentPage, String flag, String cid,
			String uid) {
		Map params = new HashMap();
		params.put("SMID", smid);
		params.put("currentpage", currentPage);
		params.put("flag", flag);
		if (!cid.equals(""))
			params.put("CID", cid);
		params.put("UID", uid);
		return params;
	}

	/**
	 * Set by addToCart and updateCartNumber and cleared by their response and error listeners and
	 * in onResume; while it is true, further cart taps return at once. On the not-logged-in path
	 * the method returns with it still true, and onResume resets it when the activity comes back.
	 */
	boolean requesting = false;

	/**
	 * 添加到购物车
	 * 
	 * @param product
	 */
	public void addToCart(BaseAdapter adapter, SupermarketProduct product) {
		// Records the product and adapter first, so addCartListener knows which row to update and
		// which list to redraw.
		if (requesting)
			return;
		requesting = true;
		selectedAdapter = adapter;
		selectedProduct = product;

		if (!user.isLogin()) {
			ToastUtil.show(context, "请先登录");
			Intent intent = new Intent(context, UserLoginActivity.class);
			startActivity(intent);
			return;
		}

		// waitDialog is separate from loadingDialog, so cart requests and list loads close their
		// own dialogs.
		waitDialog = new LoadingDialog2(context);
		waitDialog.show();
		Bundle bundle = new Bundle();
		bundle.putSerializable("shop", product);
		// size becomes the last key met while iterating the product's parameter map: one key gives
		// that key, an empty map gives "". With several keys the choice depends on the map's
		// iteration order. getParameter() must be non-null.
		String size = "";
		for (String key : product.getParameter().keySet()) {
			size = key;
		}

		final Map postMap = new HashMap();
		postMap.put("PID", product.getPID());
		postMap.put("UID", user.getUID());
		postMap.put("size", size);
		postMap.put("color", "");
		// Each call adds one unit with an empty color.
		postMap.put("Number", "1");

		StringRequest jr = new StringRequest(Method.POST,
				MyApplication.uris.addCart,
				addCartListener, addCartErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return postMap;
			}
		};
		requestQueue.add(jr);
	}

	/**
	 * 修改购物车中商品的数量
	 * 
	 * @param product
	 */
	public void updateCartNumber(BaseAdapter adapter, SupermarketProduct product,
			int count) {
		// Same guard and login check as addToCart. The product must already have a cart row, since
		// its CartID is read below; count is sent as a decimal string.
		if (requesting)
			return;
		requesting = true;
		selectedAdapter = adapter;
		selectedProduct = product;

		if (!user.isLogin()) {
			ToastUtil.show(context, "请先登录");
			Intent intent = new Intent(context, UserLoginActivity.class);
			startActivity(intent);
			return;
		}

		waitDialog = new LoadingDialog2(context);
		waitDialog.show();

		final Map postMap = new HashMap();
		postMap.put("CartID", product.getCart().getCartID());
		postMap.put("UID", user.getUID());
		postMap.put("number", "" + count);

		StringRequest jr = new StringRequest(Method.POST,
				MyApplication.uris.updateCartNumber,
				cartUpdateListener, cartUpdateErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return postMap;
			}
		};
		requestQueue.add(jr);
	}

	Response.Listener cartUpdateListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		// "success" copies the server's number into the product's cart row, which is the same
		// object held in carts, so the bar totals follow. "delete" removes the row from carts and
		// unlinks it from the product. Both broadcast "add_cart_success". "fail", "oom" and any
		// other value only show a toast.
		public void handleResponse(String response) {
			requesting = false;
			LoadingDialog2.dismissSafely(waitDialog);
			try {
				JSONObject obj = new JSONObject(response);
				String result = obj.getString("result");
				if (result.equals("success")) {
					SubCartBean cart = gson.fromJson(obj.getString("cart"),
							new TypeToken<SubCartBean>() {
							}.getType());

					selectedProduct.getCart().setNumber(cart.getNumber());

					selectedAdapter.notifyDataSetChanged();
					updateCartBar();

					Intent intent = new Intent();
					intent.setAction("add_cart_success");
					sendBroadcast(intent);
				} else if (result.equals("delete")) {
					carts.remove(selectedProduct.getCart());
					selectedProduct.setCart(null);

					selectedAdapter.notifyDataSetChanged();
					updateCartBar();

					Intent intent = new Intent();
					intent.setAction("add_cart_success");
					sendBroadcast(intent);
				} else if (result.equals("fail"))
					ToastUtil.show(context, "修改失败");
				else if (result.equals("oom"))
					ToastUtil.show(context, "库存不足");
				else
					ToastUtil.show(context, "修改失败");
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	Response.ErrorListener cartUpdateErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			requesting = false;
			LoadingDialog2.dismissSafely(waitDialog);
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
		}
	};

	Response.Listener addCartListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		// On "success", a product without a cart row gets the returned row added to carts and
		// linked; a product that has one just takes the new number. Either way the list redraws,
		// the bars update and "add_cart_success" is broadcast. Any other result shows a failure
		// toast.
		public void handleResponse(String response) {
			requesting = false;
			LoadingDialog2.dismissSafely(waitDialog);
			try {
				JSONObject obj = new JSONObject(response);
				String result = obj.getString("result");
				if (result.equals("success")) {
					SubCartBean cart = gson.fromJson(obj.getString("cart"),
							new TypeToken<SubCartBean>() {
							}.getType());

					if (selectedProduct.getCart() == null) {
						carts.add(cart);
						selectedProduct.setCart(cart);
					} else
						selectedProduct.getCart().setNumber(cart.getNumber());

					selectedAdapter.notifyDataSetChanged();
					updateCartBar();

					Intent intent = new Intent();
					intent.setAction("add_cart_success");
					sendBroadcast(intent);
				} else
					ToastUtil.show(context, "加入购物车失败");
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	Response.ErrorListener addCartErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			requesting = false;
			LoadingDialog2.dismissSafely(waitDialog);
			ToastUtil.show(
					context,
					com.stone.use.volley.VolleyErrorMessages.getErrorMessage(
							error, context));
		}
	};

	LoadingDialog2 waitDialog;

	/**
	 * Records the product and adapter for onActivityResult, then opens the detail page with the
	 * PID under REQUEST_PRODUCT.
	 */
	public void openProductDetail(SupermarketProduct product, BaseAdapter adapter) {
		selectedProduct = product;
		selectedAdapter = adapter;

		Bundle bundle = new Bundle();
		Newproduct p = new Newproduct();

		p.setPID(product.getPID());
		bundle.putSerializable("newProduct", p);

		Uris.launch(context, com.telvorix.app.ui.home.NewProductActivity2.class,
				bundle, REQUEST_PRODUCT);
	}

	// 刷新底部购物车栏的数量、总价和结算状态
	private void updateCartBar() {
		// Sums units and price times units over carts. For example, rows priced "2.5" with 2 units
		// and "10" with 1 unit give number 3 and total 15.0. Each price must parse as a double, or
		// parseDouble throws.
		int number = 0;
		double total = 0;
		for (int i = 0; i < carts.size(); i++) {
			SubCartBean cart = carts.get(i);
			number += cart.getNumber();
			total = DoubleUtil.add(
					total,
					DoubleUtil.mul(Double.parseDouble(cart.getPrice()),
							cart.getNumber()));
		}

		TextView tvNumber = (TextView) cartBar.findViewById(R.id.tvNumber);
		TextView tvTotalPrice = (TextView) cartBar
				.findViewById(R.id.tvTotalPrice);
		TextView tvChaPrice = (TextView) cartBar.findViewById(R.id.tvChaPrice);

		TextView tvNumber2 = (TextView) cartBar2.findViewById(R.id.tvNumber);
		TextView tvTotalPrice2 = (TextView) cartBar2
				.findViewById(R.id.tvTotalPrice);
		TextView tvChaPrice2 = (TextView) cartBar2.findViewById(R.id.tvChaPrice);

		tvNumber.setText("" + number);
		tvTotalPrice.setText(CommonUtils.formatPrice("" + total));

		tvNumber2.setText("" + number);
		tvTotalPrice2.setText(CommonUtils.formatPrice("" + total));

		// With a limit of 20 and a total of 15.0, cha is 5.0, and the text is "还差" plus
		// stripPriceZeros("5.0") plus "元", shown disabled.
		double moneyLimit = Double.parseDouble(superMarket.getMoneyLimit());

		// 限额未达到
		if (moneyLimit > total) {
			double cha = DoubleUtil.sub(moneyLimit, total);
			tvChaPrice.setText("还差" + CommonUtils.stripPriceZeros("" + cha)
					+ "元");
			tvChaPrice.setEnabled(false);

			tvChaPrice2.setText("还差" + CommonUtils.stripPriceZeros("" + cha)
					+ "元");
			tvChaPrice2.setEnabled(false);
		} else {
			tvChaPrice.setText("结算");
			tvChaPrice2.setText("结算");

			// Once the limit is met, checkout is enabled only when at least one cart row exists. A
			// limit of 0 with an empty cart shows "结算" but leaves it disabled.
			if (carts != null && carts.size() >= 1) {
				tvChaPrice.setEnabled(true);
				tvChaPrice2.setEnabled(true);
			} else {
				tvChaPrice.setEnabled(false);
				tvChaPrice2.setEnabled(false);
			}

			// Checkout first checks each row's units against its stock (getInv). The first short
			// row shows a toast and opens the cart page instead. When none is short, all rows go
			// into one CartBean of type "market", which opens the order confirmation page.
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean enough = true;
					for (int i = 0; i < carts.size(); i++) {
						SubCartBean cart = carts.get(i);
						if (cart.getNumber() > cart.getInv()) {
							enough = false;

							String productName = cart.getName();
							// Names longer than 6 characters are cut, e.g. an 8-character name
							// shows its first 6 followed by "...".
							if (productName.length() > 6) {
								productName = productName.substring(0, 6)
										+ "...";
							}

							ToastUtil.show(
									context,
									"【" + productName + "】"
											+ "商品库存不足");
							break;
						}
					}

					if (enough) {
						Bundle bundle = new Bundle();

						CartBean cart = new CartBean();
						cart.setProducts(carts);
						cart.setType("market");

						List<CartBean> shopCarts = new ArrayList<CartBean>();
						shopCarts.add(cart);
						bundle.putSerializable("shopcarts",
								(Serializable) shopCarts);

						Intent intents = new Intent(activity,
								AffirmOrderSupermarketActivity2.class);
						intents.putExtras(bundle);
						startActivity(intents);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("SMID", superMarket.getSMID());
						Uris.launch(activity, ShoppingCartActivity.class, bundle,
								REQUEST_PRODUCT_LIST);
					}
				}
			};

			tvChaPrice.setOnClickListener(listener);
			tvChaPrice2.setOnClickListener(listener);
		}

		ImageView ivCart = (ImageView) cartBar.findViewById(R.id.iv_cart);
		ImageView ivCart2 = (ImageView) cartBar2.findViewById(R.id.iv_cart);

		// The cart icon on either bar opens the cart page for this market under
		// REQUEST_PRODUCT_LIST, which makes onActivityResult reload on return whatever the result
		// code.
		View.OnClickListener cartListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("SMID", superMarket.getSMID());
				Uris.launch(activity, ShoppingCartActivity.class, bundle,
						REQUEST_PRODUCT_LIST);
			}
		};

		ivCart.setOnClickListener(cartListener);
		ivCart2.setOnClickListener(cartListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any return from the cart page reloads, with no check of resultCode, because cart rows
		// may have changed there.
		if (requestCode == REQUEST_PRODUCT_LIST) {
			initData();
		}

		// A successful VIP application moves the local state to "0" without asking the server; the
		// return stops further checks.
		if (requestCode == REQUEST_VIP && resultCode == RESULT_OK) {
			vipState = "0";
			return;
		}

		// With selectedProduct null, set by an ad click, the whole page reloads. Otherwise only
		// the chosen product and the carts list are patched.
		if (requestCode == REQUEST_PRODUCT && resultCode == RESULT_OK) {
			if (selectedProduct == null) {
				initData();
				return;
			}
			// Assumes the detail page returns a "marketCart" extra with RESULT_OK and that
			// selectedProduct was set by openProductDetail; after an ad click the page reloads.
			SubCartBean newCart = (SubCartBean) data
					.getSerializableExtra("marketCart");

			// A product without a row gets the new one appended; a product that has one has its
			// old row swapped out, so carts keeps one row per product.
			if (selectedProduct.getCart() == null) {
				carts.add(newCart);
				selectedProduct.setCart(newCart);
			} else {
				carts.remove(selectedProduct.getCart());
				selectedProduct.setCart(newCart);
				carts.add(newCart);
			}
			selectedAdapter.notifyDataSetChanged();
			updateCartBar();
		}
	}

	@Override
	public void onResume() {
		// The UID check reloads the page after a login or logout elsewhere, then records the new
		// UID so the reload happens once. Resetting requesting also releases a cart action that
		// stopped at the login prompt.
		super.onResume();

		if (!lastUid.equals(user.getUID())) {
			initData();
			lastUid = user.getUID();
		}
		requesting = false;

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initViews, so broadcasts stop reaching a destroyed
		// activity.
		super.onDestroy();
		unregisterReceiver(cartReceiver);
	}
}
