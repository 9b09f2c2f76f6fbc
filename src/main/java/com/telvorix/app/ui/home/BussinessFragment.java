/*
 * Shows one mall's listings as an activity with three swipeable pages: shipping goods, new
 * products, and shops with an alphabet index. Each page has a banner header above its list.
 * initViews builds the pages and configures their pull-to-refresh helpers. initData then posts one
 * "all" request, and goodsSuccessListener fills all three lists and the banners from that single
 * response. After that, each page refreshes (replacing its list, page reset to "1") or loads more
 * (appending, page taken from the reply) through its own listener pair against the same endpoint.
 * Every item's distance from the user, in metres, is computed on the client before the item is
 * shown.
 */
package com.telvorix.app.ui.home;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.CouponProductAdapter2;
import com.telvorix.app.adapter.NewProductAdapter5;
import com.telvorix.app.adapter.ShopAdapter5;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Bussiness;
import com.telvorix.app.data.BussinessAD;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ShopListUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商城
public class BussinessFragment extends AbsListViewBaseActivity{


	//下面有关页面切换的变量
	private RadioGroup tabGroup;
	/**
	 * Pager holding the three pages in the fixed order goods, new products, shops; switchPage
	 * indexes rely on that order.
	 */
	private ViewPager viewPager;

	//下面是第一个页面的变量
	private PullRefreshListLayout goodsListHelper;
	/**
	 * Each page gets its own banner instance because a header view can belong to only one list,
	 * but all three show the same ads.
	 */
	private ImageCycleView goodsBanner;
	private XListView goodsListView;
	private CouponProductAdapter2 goodsAdapter;
	/**
	 * Backing list for the goods page. Refresh replaces it, load-more appends to it in place, and
	 * the adapter is handed this same list.
	 */
	private List<Newproduct> shippingGoods;
	//下面是第二个页面的变量
	private PullRefreshListLayout newProductListHelper;
	private ImageCycleView newProductBanner;
	private XListView newProductListView;
	private NewProductAdapter5 newProductAdapter;
	private List<Newproduct> newProducts;

	//下面是第三个页面的变量
	private PullRefreshListLayout shopListHelper;
	private AlphabetIndexView shopListManager;
	private ImageCycleView shopBanner;
	private XListView shopListView;
	private ShopAdapter5 shopAdapter;
	/**
	 * Unsorted shops as parsed from the server. The adapter and index view are given a sorted copy
	 * built by ShopListUtils.sortShops instead.
	 */
	private List<Shop> shops;

	/**
	 * Ads from the last full load; a banner click position indexes straight into this list.
	 */
	private List<BussinessAD> ads;

	//顶部的商场
	private TextView titleText;
	/**
	 * Mall passed in through the "mall" intent extra; its BID is sent with every request made
	 * here.
	 */
	private Bussiness bussiness;

	private RelativeLayout  mallInfoLayout;

	/**
	 * Shown by initData and dismissed by whichever success or error listener runs first.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Parent that the no-network view is placed into when the initial load fails.
	 */
	private RelativeLayout containerLayout;

	public int getCurrentIndex(){
		return currentIndex;
	}
	private int currentIndex=0;
	public void setCurrentIndex(int i){
		currentIndex=i;
	}
	/**
	 * Layout must contain the title views, the radio group rg_bar_mall, viewPager and super_vPager
	 * looked up below.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_bussiness;
	}
	/**
	 * Shared parser for the initial and refresh responses; the load-more listeners create their
	 * own local instance.
	 */
	private Gson gson= new Gson();
	
	@Override
	protected void initViews() {
		MyApplication.getInstance().getCityName();
		// User coordinates are stored as strings via string concatenation, so computeDistance can
		// parse them back alongside the item coordinates.
		userLat=""+((MyApplication) getApplication()).getLatitude();
		userLng=""+((MyApplication) getApplication()).getLongitude();

		// bussiness must be read before initTitleBar and initListHelpers, since both dereference
		// it.
		bussiness=(Bussiness)getIntent().getSerializableExtra("mall");
		initTitleBar();
		// The tab group has to exist before the pager's page-change listener is created with it
		// below, so that swiping can update the checked tab.
		initTabBar();
		List<View> views = new ArrayList<View>();


		goodsListHelper=new PullRefreshListLayout(context);
		goodsListView=goodsListHelper.getmListView();
		// Banner height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall
		// header.
		AbsListView.LayoutParams params1=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)(ScreenUtil.getScreenWidth(context)*0.500));
		goodsBanner=new ImageCycleView(context, null);
		goodsBanner.setLayoutParams(params1);
		goodsListView.addHeaderView(goodsBanner);


		// The shop page is wrapped in the alphabet index view, and that wrapper, not the bare list
		// helper, is what goes into the pager.
		shopListManager=new AlphabetIndexView(context, shops);
		shopListHelper=new PullRefreshListLayout(context);
		shopListManager.setmListView(shopListHelper);
		// Re-reads the helper from the index view so that shopListHelper and shopListView refer to
		// the instance actually embedded in it.
		shopListHelper=shopListManager.getmListView();
		shopListView=shopListHelper.getmListView();
		AbsListView.LayoutParams params2=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)(ScreenUtil.getScreenWidth(context)*0.500));
		shopBanner=new ImageCycleView(context, null);
		shopBanner.setLayoutParams(params2);
		shopListView.addHeaderView(shopBanner);

		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle=new Bundle();
				// getItemAtPosition accounts for the banner header, so the position maps to the
				// right Shop without offset arithmetic here.
				bundle.putSerializable("shop", (Shop) parent.getItemAtPosition(position));
				Uris.startActivity(context, ShopActivity.class, bundle);
			}
		});


		newProductListHelper=new PullRefreshListLayout(context);
		newProductListView=newProductListHelper.getmListView();
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)(ScreenUtil.getScreenWidth(context)*0.500));
		newProductBanner=new ImageCycleView(context, null);
		newProductBanner.setLayoutParams(params);
		newProductListView.addHeaderView(newProductBanner);
		// Runs after all three helpers exist, because it configures each of them.
		initListHelpers();


		// Adding the views in this order makes pager positions 0, 1 and 2 line up with the tab ids
		// handled in initTabBar.
		views.add(goodsListHelper);
		views.add(newProductListHelper);
		views.add(shopListManager);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new PageChangerListner(tabGroup));
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(0);

		// Looked up last; it is only needed if the initial request fails.
		containerLayout = (RelativeLayout) findViewById(R.id.super_vPager);
	}

	/**
	 * Loads every page in one request with flag "all". This method is also called again from the
	 * retry click on the no-network view.
	 */
	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		String flag = "all";
		Map map = new HashMap();
		map.put("BID", bussiness.getBID());
		map.put("currentpage", "0");
		map.put("flag",flag);

		// Volley uses the getParams override as the POST form body, sending BID, currentpage "0"
		// and flag "all".
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.bussinessUrl,
				goodsSuccessListener, goodsErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildParams(bussiness.getBID(), "0",
						"all");
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Every helper uses request state 2, the shared mall URL, and a flag naming the single array
	 * it expects back: "shippingGoods", "newproducts" or "shops". Refresh always asks for page
	 * "0".
	 */
	private void initListHelpers() {
		//配置第一个页面
		goodsListHelper.setRequestState(2);
		goodsListHelper.setRefresh_parameter(buildParams(bussiness.getBID(), "0","shippingGoods"));
		// The load-more parameter map is built here from the helper's current page at the moment
		// of configuration.
		goodsListHelper.setLoadMore_parameter(buildParams(bussiness.getBID(),goodsListHelper.getCurrentPage(),"shippingGoods"));
		goodsListHelper.setRefreshListeners(goodsRefreshListener, goodsRefreshErrorListener);
		goodsListHelper.setLoadMoreListeners(goodsLoadMoreListener, goodsLoadMoreErrorListener);
		goodsListHelper.setUri(MyApplication.uris.bussinessUrl);
		//配置第二个页面
		newProductListHelper.setRequestState(2);
		newProductListHelper.setRefresh_parameter(buildParams(bussiness.getBID(), "0","newproducts"));
		newProductListHelper.setLoadMore_parameter(buildParams(bussiness.getBID(),newProductListHelper.getCurrentPage(),"newproducts"));
		newProductListHelper.setRefreshListeners(newProductRefreshListener, newProductRefreshErrorListener);
		newProductListHelper.setLoadMoreListeners(newProductLoadMoreListener, newProductLoadMoreErrorListener);
		newProductListHelper.setUri(MyApplication.uris.bussinessUrl);
		//配置第三个页面
		shopListHelper.setRequestState(2);
		shopListHelper.setRefresh_parameter(buildParams(bussiness.getBID(), "0","shops"));
		shopListHelper.setLoadMore_parameter(buildParams(bussiness.getBID(),shopListHelper.getCurrentPage(),"shops"));
		shopListHelper.setRefreshListeners(shopRefreshListener, shopRefreshErrorListener);
		shopListHelper.setLoadMoreListeners(shopLoadMoreListener, shopLoadMoreErrorListener);
		shopListHelper.setUri(MyApplication.uris.bussinessUrl);
	}
	/**
	 * Builds the three form fields the mall endpoint reads. The flag value matches the JSON array
	 * key that the response listeners later parse.
	 */
	private Map buildParams(String vid, String currentpage,String flag) {
		Map map = new HashMap();
		map.put("BID", vid);
		map.put("currentpage", currentpage);
		map.put("flag",flag);
		return map;
	}

	private void switchPage(int index){
		viewPager.setCurrentItem(index);
	}
	private void initTabBar() {

		tabGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Tab ids map to pager indexes 0, 1 and 2; any other id is ignored.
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
				}
			}
		});
	}



	/**
	 * Sets the title to the mall's area name, then adjusts the header actions according to the
	 * "isBenzhou" intent extra.
	 */
	private void initTitleBar() {
		titleText=(TextView)findViewById(R.id.tv_title_name_title);
		titleText.setText(bussiness.getAreaName());

		// When the flag is true, the right button is hidden and there is no mall-info link;
		// otherwise both the info area and the classify button are wired up.
		if(getIntent().getBooleanExtra("isBenzhou", false)){
			rightTitleButton.setVisibility(View.INVISIBLE);
			setTitle(bussiness.getAreaName());
		}else{
			mallInfoLayout=(RelativeLayout)findViewById(R.id.rl_go_mallinfo);
			showArrowDown();
			mallInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b=new Bundle();
					b.putSerializable("bussiness", bussiness);
					Uris.startActivity(context, Bussinessinfoactivity.class, b);
				}
			});
			setRightActionListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uris.startActivity(context, ClassifyActivity.class, null);
				}
			}, R.drawable.btn_home_type_bg);
		}
		// The left title action closes this screen in both branches.
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Handles the combined "all" response by parsing four arrays in order: shippingGoods,
	 * newproducts, shops and AD. getJSONArray throws if a key is absent, which skips every later
	 * array and leaves those pages and the banners unfilled.
	 */
	private Response.Listener<String> goodsSuccessListener=new Response.Listener<String>(){
		@Override
		public void onResponse(String arg0) {
			// The dialog is dismissed before parsing, so it closes even if the JSON is malformed.
			LoadingDialog.dismissDialog(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray = jsonObject.getJSONArray("shippingGoods");
				shippingGoods = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				// Distances are filled in before the adapter is created, so the first render
				// already shows them.
				setDistances(shippingGoods);
				goodsAdapter = new CouponProductAdapter2(context, shippingGoods,goodsListView);
				goodsListView.setAdapter(goodsAdapter);

				PullRefreshListLayout.resetFooter(shippingGoods, goodsListView);

				jsonArray = jsonObject.getJSONArray("newproducts");
				newProducts = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				setDistances(newProducts);
				newProductAdapter = new NewProductAdapter5(context, newProducts,newProductListView);
				newProductListView.setAdapter(newProductAdapter);
				newProductListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.resetFooter(newProducts, newProductListView);

				jsonArray = jsonObject.getJSONArray("shops");
				shops = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<Shop>>() {
						}.getType());
				setDistances(shops);
				// The adapter and the index view both receive the same sorted copy, so a letter
				// found by positionListener matches a row in the list.
				List<Shop> shops3 = ShopListUtils.sortShops(shops);
				shopAdapter = new ShopAdapter5(context, shops3,shopListView,shopListManager);
				shopListView.setAdapter(shopAdapter);
				// Detaching before swapping the list and reattaching afterwards rebinds the index
				// view to the new data and listener.
				shopListManager.detach();
				shopListManager.setList(shops3);
				shopListManager.attach(positionListener);
				// The footer is reset from the unsorted list; it has the same size as the sorted
				// copy.
				PullRefreshListLayout.resetFooter(shops, shopListView);



				jsonArray = jsonObject.getJSONArray("AD");
				ads = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<BussinessAD>>() {
						}.getType());
				// With no ads the banners are left untouched rather than given empty data.
				if(!ads.isEmpty()){
					ArrayList<String> picUrls = new ArrayList<String>();
					ArrayList<String> des = new ArrayList<String>();
					for(BussinessAD ad:ads){
						picUrls.add(ad.getADPhoto());
						// One empty caption per image keeps the description list the same length
						// as the URL list.
						des.add("");
					}
					// All three banners share one callback, so a click on any of them resolves
					// against the same ads list.
					goodsBanner.setImageData(picUrls, des, bannerListener);
					newProductBanner.setImageData(picUrls, des, bannerListener);
					shopBanner.setImageData(picUrls, des, bannerListener);
				}
				if(ads.isEmpty()&&shippingGoods.isEmpty()&&newProducts.isEmpty()&&shops.isEmpty()){
				}
			}
			catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	/**
	 * Opens MallAdActivity with the clicked ad and loads banner images through the universal image
	 * loader using the application's ad options.
	 */
	private ImageCycleView.ImageCycleCallback bannerListener=new ImageCycleView.ImageCycleCallback() {

		@Override
		public void onItemClick(int position, View imageView) {
			Bundle b=new Bundle();
			// position is an index into ads, which holds the same order used to build the picture
			// URL list.
			b.putSerializable("ad", (Serializable) ads.get(position));
			Uris.startActivity(context, MallAdActivity.class, b);
		}

		@Override
		public void loadImage(String url, ImageView imageView) {
			ImageLoader.getInstance().displayImage(url, imageView, MyApplication.adOptions);
		}
	};

	/**
	 * When the initial load fails, shows the error text, closes the dialog and covers the content
	 * with a no-network view that retries on tap.
	 */
	private Response.ErrorListener goodsErrorListener=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(
					context,
					VolleyErrorMessages
					.getErrorMessage(arg0, context));
			LoadingDialog.dismissDialog(loadingDialog);
			/*
			显示无网络界面
			 */
			final NoNetworkView noNetworkView=new  NoNetworkView(context, containerLayout,R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing the overlay before calling initData means a second failure creates
					// a fresh overlay instead of stacking on a stale one.
					containerLayout.removeView(noNetworkView);
					initData();
				}
			});
		}
	};
	/**
	 * Pull-to-refresh result for the goods page. It replaces the list and adapter wholesale
	 * instead of merging.
	 */
	private Response.Listener<String> goodsRefreshListener=new Response.Listener<String>(){
		@Override
		public void onResponse(String arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			// The refresh indicator is stopped before parsing, so it also stops when parsing
			// throws.
			goodsListHelper.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray = jsonObject.getJSONArray("shippingGoods");

				// After a refresh of page "0", the next load-more continues from page "1".
				goodsListHelper.setCurrentPage("1");

				shippingGoods = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				setDistances(shippingGoods);
				goodsAdapter = new CouponProductAdapter2(context, shippingGoods,goodsListView);
				goodsListView.setAdapter(goodsAdapter);
				PullRefreshListLayout.resetFooter(shippingGoods, goodsListView);
			}
			catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	/**
	 * On failure the existing list is kept; only the toast and the indicator stop happen.
	 */
	private Response.ErrorListener goodsRefreshErrorListener=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(
					context,
					VolleyErrorMessages.getErrorMessage(
							arg0, context));
			goodsListHelper.onRefreshComplete();
		}
	};
	/**
	 * Appends the next goods page and takes the page number the server reports in "currentpage"
	 * for the following request.
	 */
	private Response.Listener<String> goodsLoadMoreListener=new Response.Listener<String>(){
		@Override
		public void onResponse(String arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			goodsListHelper.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray = jsonObject.getJSONArray("shippingGoods");
				goodsListHelper.setCurrentPage(jsonObject.getString("currentpage"));
				Gson gson = new Gson();
				List<Newproduct> more = gson.fromJson(
						jsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				setDistances(more);
				// Appends into the existing list in place, so earlier items keep their positions.
				for (int i = 0; i < more.size(); i++) {
					shippingGoods.add(more.get(i));
				}
				// Hands the adapter the grown list explicitly before notifying it, in case the
				// adapter holds its own reference.
				goodsAdapter.setProducts(shippingGoods);
				goodsAdapter.notifyDataSetChanged();
				// The footer is updated from the new batch only, not from the whole list.
				PullRefreshListLayout.updateFooter(more,goodsListView);
			}
			catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener goodsLoadMoreErrorListener=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(
					context,
					VolleyErrorMessages.getErrorMessage(
							arg0, context));
			goodsListHelper.onLoadMoreComplete();
		}
	};


	/**
	 * Same replace-on-refresh flow as the goods page, applied to the new-products list.
	 */
	private Response.Listener<String> newProductRefreshListener=new Response.Listener<String>(){
		@Override
		public void onResponse(String arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			newProductListHelper.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray = jsonObject.getJSONArray("newproducts");

				newProductListHelper.setCurrentPage("1");

				newProducts = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				setDistances(newProducts);
				newProductAdapter = new NewProductAdapter5(context, newProducts,newProductListView);
				newProductListView.setAdapter(newProductAdapter);
				newProductListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.resetFooter(newProducts, newProductListView);
			}
			catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener newProductRefreshErrorListener=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(
					context,
					VolleyErrorMessages.getErrorMessage(
							arg0, context));
			newProductListHelper.onRefreshComplete();
		}
	};
	/**
	 * Same append-on-load-more flow as the goods page, for new products.
	 */
	private Response.Listener<String> newProductLoadMoreListener=new Response.Listener<String>(){
		@Override
		public void onResponse(String arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			newProductListHelper.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray = jsonObject.getJSONArray("newproducts");
				newProductListHelper.setCurrentPage(jsonObject.getString("currentpage"));
				Gson gson = new Gson();
				List<Newproduct> more = gson.fromJson(
						jsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				setDistances(more);
				for (int i = 0; i < more.size(); i++) {
					newProducts.add(more.get(i));
				}
				newProductAdapter.setProducts(newProducts);
				newProductAdapter.notifyDataSetChanged();
				PullRefreshListLayout.updateFooter(more,newProductListView);
			}
			catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener newProductLoadMoreErrorListener=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(
					context,
					VolleyErrorMessages.getErrorMessage(
							arg0, context));
			newProductListHelper.onLoadMoreComplete();
		}
	};


	/**
	 * Refreshes the shop page, stamps the list with the local refresh time, then re-sorts and
	 * rebinds the index view as the initial load does.
	 */
	private Response.Listener<String> shopRefreshListener=new Response.Listener<String>(){
		@Override
		public void onResponse(String arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			shopListHelper.onRefreshComplete();
			// Date.toLocaleString gives a device-locale timestamp shown in the list's refresh
			// header.
			shopListHelper.getmListView().setRefreshTime(new Date().toLocaleString());
					try {
						JSONObject jsonObject = new JSONObject(arg0);
						JSONArray jsonArray = jsonObject.getJSONArray("shops");

						shopListHelper.setCurrentPage("1");

						shops = gson.fromJson(jsonArray.toString(),
								new TypeToken<ArrayList<Shop>>() {
								}.getType());
						setDistances(shops);


						// Sorting produces a new list; shops itself stays in server order for
						// later appends.
						List<Shop> shops3 = ShopListUtils.sortShops(shops);
						shopAdapter = new ShopAdapter5(context, shops3,shopListView,shopListManager);
						shopListView.setAdapter(shopAdapter);
						// detach, setList, attach must run in this order so the index view does
						// not keep listening on the old list.
						shopListManager.detach();
						shopListManager.setList(shops3);
						shopListManager.attach(positionListener);
						PullRefreshListLayout.resetFooter(shops,shopListView);

					}
					catch (JSONException e) {
						MyApplication.handleDataException(context, e);
					}
		}

	};
	private Response.ErrorListener shopRefreshErrorListener=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(
					context,
					VolleyErrorMessages.getErrorMessage(
							arg0, context));
			shopListHelper.onRefreshComplete();
		}

	};
	/**
	 * Appends more shops, then re-sorts the whole combined list. New shops therefore land in their
	 * alphabetical place rather than at the end.
	 */
	private Response.Listener<String> shopLoadMoreListener=new Response.Listener<String>(){
		@Override
		public void onResponse(String arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			shopListHelper.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray = jsonObject.getJSONArray("shops");

				shopListHelper.setCurrentPage(jsonObject.getString("currentpage"));
				Gson gson = new Gson();
				List<Shop> more = gson.fromJson(
						jsonArray.toString(), new TypeToken<ArrayList<Shop>>() {
				}.getType());
				setDistances(more);
				for (int i = 0; i < more.size(); i++) {
					// Appends to the unsorted backing list; the sort below is recomputed from all
					// shops fetched so far.
					shops.add(more.get(i));
				}
				List<Shop> shops3 = ShopListUtils.sortShops(shops);
				// Only setList is called here, without detach and attach, so the listener bound
				// during the last full load stays in place.
				shopListManager.setList(shops3);
				shopAdapter.setShops(shops3);
				shopAdapter.notifyDataSetChanged();
				// The footer is updated from the new batch, as on the other pages.
				PullRefreshListLayout.updateFooter(more, shopListView);
			}
			catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener shopLoadMoreErrorListener=new Response.ErrorListener(){
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(
					context,
					VolleyErrorMessages.getErrorMessage(
							arg0, context));
			shopListHelper.onLoadMoreComplete();
		}

	};

	/**
	 * Called by the index view with a tapped letter and its data. It finds the first shop whose
	 * index matches case-insensitively, scrolls the list to it, and returns the data position, or
	 * -1.
	 */
	private AlphabetIndexView.PositionListener positionListener=new AlphabetIndexView.PositionListener() {
		@Override
		public int positionOf(String index, List data) {
			// Linear scan; on duplicates the first matching shop wins, which is the top of that
			// letter's group in the sorted list.
			for (int i = 0; i < data.size(); i++) {
				if(((Shop) data.get(i)).getIndex().equalsIgnoreCase(index)){
					// setSelection counts header rows, so the header count is added. With one
					// banner header, a match at i = 3 selects list row 4.
					shopListView.setSelection(i + shopListView.getHeaderViewsCount());
					return i;
				}
			}
			// With no match the list does not scroll.
			return -1;
		}
	};
	/**
	 * User coordinates in text form, read once in initViews and used for every distance computed
	 * later.
	 */
	String userLat;
	String userLng;
	/**
	 * Writes a distance string into each item in place. Every element must implement
	 * ListItemInterface, or the cast throws ClassCastException.
	 */
	private void setDistances(List list){
		for (int i = 0; i < list.size(); i++) {
			ListItemInterface shop = (ListItemInterface) list.get(i);
			shop.setDistance(computeDistance(shop.getLng(), shop.getLat()));
		}
	}
	/**
	 * Returns straight-line metres from the user to the target, truncated to a whole number, as a
	 * string.
	 */
	private String computeDistance(String lngAim, String latAim) {
		String distance = "0";
		// Missing or empty target coordinates short-circuit to "0". A non-numeric value throws
		// NumberFormatException from parseDouble, which is not caught here.
		if (lngAim != null && !lngAim.equals("") && latAim != null && !latAim.equals("")) {
			double la = Double.parseDouble(latAim);
			double oa = Double.parseDouble(lngAim);
			float[] results = new float[1];
			// If the user position is empty, results stays at its initial 0, so the result is also
			// "0".
			if(userLat!=null&&!userLat.equals("")&&userLng!=null&&!userLng.equals("")){
				Location.distanceBetween(Double
								.parseDouble(userLat), Double.parseDouble(userLng),
						la, oa, results);
			}
			// Truncation drops the fraction, e.g. 1234.7 m becomes "1234".
			distance = ""+((int) results[0]);
		}
		return distance;
	}

}
