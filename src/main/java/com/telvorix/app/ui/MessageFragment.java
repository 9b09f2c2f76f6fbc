/*
 * Shows three pull-to-refresh lists (products, activities parsed as coupons, and vouchers) as
 * pages of a ViewPager, switched by a RadioGroup. All three lists talk to the same message URL and
 * are told apart only by the "flag" request parameter. When a city name is known,
 * applyScrollListeners sends one POST with flag "all" that fills every list at once, then stores
 * per-list refresh and load-more parameters in each PullRefreshListLayout. Each list's own
 * listeners replace its list on refresh or append to it on load-more. A fully parsed combined
 * response is cached in shared preferences under a key that includes the city name.
 */
package com.telvorix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.SharedKey;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.NewProductVoucherAdapter;
import com.telvorix.app.adapter.CouponAdapter2;
import com.telvorix.app.adapter.ProductGridAdapter;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.User;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.ui.home.CityActivity3;
import com.telvorix.app.ui.home.CouponActivity2;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends AbsListViewBaseFragment {

	private ViewPager viewPager;//页卡内容
	private RadioGroup tabGroup;
	private PullRefreshListLayout productListHelper;// 新品列表
	private XListView productListView;
	private ProductGridAdapter productAdapter;
	private List<Newproduct> productList;
	private PullRefreshListLayout voucherListHelper;// 代金券列表
	private XListView voucherListView;
	private NewProductVoucherAdapter voucherAdapter;
	private List<Newproduct> voucherList;
	private PullRefreshListLayout couponListHelper;// 优惠券列表
	private XListView couponListView;
	private CouponAdapter2 couponAdapter;
	private List<Coupon> couponList;

	private User user;
	private LoadingDialog loadingDialog;
	private Gson gson = new Gson();

	private RelativeLayout rootLayout;
	/**
	 * Drawables handed out in rotation by list position (position modulo 6), so positions 0 and 6
	 * both get voucher1 and position 7 gets voucher2.
	 */
	private int[] voucherImages = new int[] {
			R.drawable.voucher1,  R.drawable.voucher2,  R.drawable.voucher3,
			R.drawable.voucher4,  R.drawable.voucher5, R.drawable.voucher6
	};


	@Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The user is read once, when the view is created, and its UID is sent with every request
		// built later.
		user = ((MyApplication) getActivity().getApplication()).getCurrentUser();
		View mallLayout = inflater.inflate(R.layout.activity_myactivity_mybook, null);
		bindViews(mallLayout);
        setTitle("广播");
		// Must run before the ViewPager is set up below, because PageChangerListner receives
		// tabGroup, which initTabs assigns.
		initTabs(mallLayout);// 初始化选项卡
		//代金券列表
		voucherListHelper = new PullRefreshListLayout(context);
		// All three helpers share one URL; the "flag" value that applyScrollListeners puts in
		// their parameters selects which list the server returns.
		voucherListHelper.setUri(MyApplication.uris.messageUrl);
		voucherListHelper.setRefreshListeners(voucherRefreshListener, voucherRefreshErrorListener);
		voucherListHelper.setLoadMoreListeners(voucherMoreListener, voucherMoreErrorListener);
		voucherListView = voucherListHelper.getmListView();
		voucherListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Bundle bundle = new Bundle();
				// The clicked row is cast to Newproduct and passed whole to the detail activity as
				// a Serializable extra.
				bundle.putSerializable("newProduct", ((Newproduct) arg0.getItemAtPosition(arg2)));
				Uris.startActivity(context, NewProductActivity2.class, bundle);
			}
		});
		//商品列表
		productListHelper = new PullRefreshListLayout(context);
		productListHelper.setUri(MyApplication.uris.messageUrl);
		productListHelper.setRefreshListeners(productRefreshListener, productRefreshErrorListener);
		productListHelper.setLoadMoreListeners(productMoreListener, productMoreErrorListener);
		productListView = productListHelper.getmListView();
		//优惠券列表
		couponListHelper = new PullRefreshListLayout(context);
		couponListHelper.setUri(MyApplication.uris.messageUrl);
		couponListHelper.setRefreshListeners(couponRefreshListener, couponRefreshErrorListener);
		couponListHelper.setLoadMoreListeners(couponMoreListener, couponMoreErrorListener);
		couponListView = couponListHelper.getmListView();

		couponListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Bundle bundle = new Bundle();
				Coupon coupon = (Coupon) arg0.getItemAtPosition(arg2);
				// 用 flagid 作为活动 id
				coupon.setAID(coupon.getFlagid());
				bundle.putSerializable("coupon", coupon);
				Uris.startActivity(context, CouponActivity2.class, bundle);
			}
		});
		// Page order here (product, coupon, voucher) must match the radio button mapping in
		// initTabs, which sends buttons 1, 2 and 3 to pages 0, 1 and 2.
		List<View> pages = new ArrayList<View>();
		pages.add(productListHelper);//商品
		pages.add(couponListHelper);//活动
		pages.add(voucherListHelper);//代金券
		viewPager = (ViewPager) mallLayout.findViewById(R.id.comment_vPager);
        viewPager.setOnPageChangeListener(new PageChangerListner(tabGroup));
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setCurrentItem(0);

		rootLayout = (RelativeLayout) mallLayout.findViewById(R.id.super_vPager);
		// Nothing is requested without a city name, since every request carries it. Instead the
		// user is sent to CityActivity3, and onHiddenChanged checks again when the fragment is
		// shown later.
		if(MyApplication.hasCityName()) {
			applyScrollListeners();
		} else {
			ToastUtil.showMessageRes(getActivity(), R.string.toast_locate_fail);
			Uris.startActivity(getActivity(), CityActivity3.class, null);
		}
		return mallLayout;
    }
	
	/**
	 * Shows a loading dialog and queues the combined "all" request for page "0". It then stores
	 * the refresh and load-more parameters on each helper. These parameter maps hold the city, UID
	 * and page values read during this call, so they reflect the helpers' current page at this
	 * moment.
	 */
	protected void applyScrollListeners() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				MyApplication.uris.messageUrl, voucherLoadListener,
				voucherLoadErrorListener) {
			// Volley calls getParams when it builds the request body, so the city name is read at
			// send time, not when the request object is created.
			@Override
            protected Map<String, String> getParams() throws AuthFailureError {
				Log.e("devlog", "city -> " + MyApplication.getInstance().getCityName());
				return buildParams(MyApplication.getInstance().getCityName(), user.getUID(), "0", "all");
			}
		};
		
		// requestQueue comes from the base fragment; the response is delivered to
		// voucherLoadListener, which fills all three lists.
		requestQueue.add(stringRequest);
		// Refresh always asks for page "0" and load-more for the helper's current page. The flag
		// values "voucher", "activity" and "product" match the JSON array names that the listeners
		// read.
		voucherListHelper.setRefresh_parameter(buildParams(MyApplication.getInstance().getCityName(), user.getUID(), "0", "voucher"));//代金券
		voucherListHelper.setLoadMore_parameter(buildParams(MyApplication.getInstance().getCityName(), user.getUID(), voucherListHelper.getCurrentPage(), "voucher"));//代金券
		couponListHelper.setRefresh_parameter(buildParams(MyApplication.getInstance().getCityName(), user.getUID(), "0", "activity"));//活动
		couponListHelper.setLoadMore_parameter(buildParams(MyApplication.getInstance().getCityName(), user.getUID(), couponListHelper.getCurrentPage(), "activity"));//活动
		productListHelper.setRefresh_parameter(buildParams(MyApplication.getInstance().getCityName(), user.getUID(), "0", "product"));//商品
		productListHelper.setLoadMore_parameter(buildParams(MyApplication.getInstance().getCityName(), user.getUID(), productListHelper.getCurrentPage(), "product"));//商品
	}

	/**
	 * Each time the fragment becomes visible again, it repeats the city check and the full
	 * combined load, showing a new loading dialog. A null context means no view has been created
	 * yet, so nothing is loaded.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(context != null && !hidden) {
			if(MyApplication.hasCityName()) {
				applyScrollListeners();
			} else {
				ToastUtil.showMessageRes(getActivity(), R.string.toast_locate_fail);
				Uris.startActivity(getActivity(), CityActivity3.class, null);
			}
		}
	}

	private void initTabs(View sampleView) {
		tabGroup = (RadioGroup) sampleView.findViewById(R.id.rg_bar_mall);
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the three buttons fall through the switch and leave the page
				// unchanged.
				switch (checkedId) {
				case R.id.radioButton1:
					viewPager.setCurrentItem(0);
					break;
				case R.id.radioButton2:
					viewPager.setCurrentItem(1);
					break;
				case R.id.radioButton3:
					viewPager.setCurrentItem(2);
					break;

				}
			}
		});
	}
	
	/**
	 * Builds the form body shared by every request; the map is raw and holds exactly four string
	 * entries. For example, ("X", uid, "0", "product") asks for the first product page in city X.
	 */
	private Map buildParams(String city, String uid, String currentpage, String flag) {
		Map map = new HashMap();
		map.put("city", city);
		map.put("UID", uid);
		map.put("currentpage", currentpage);
		map.put("flag", flag);
		return map;
	}

	//广播
	private Response.Listener voucherLoadListener = new Response.Listener() {

		// Handles the combined first load: it logs the body, then parses the "voucher", "product"
		// and "activity" arrays in that order, installing new adapters and empty-state images for
		// each list.
		@Override
		public void onResponse(Object response) {
			// Logs the body in 4000-character slices. For a 9500-character body, count is 2, so it
			// logs [0,4000), then [4000,8000), and then on i=2 (12000 ≥ 9500) the rest from 8000.
			int len = response == null ? 0 : ((String) response).length();
			if(len < 4000) {
				Log.e("devlog", "response -> " + response);
			} else {
				int count = len / 4000;
				for(int i = 0; i <= count; i++) {
					if((i + 1) * 4000 >= len) {
						Log.e("devlog", "response -> " + ((String) response).substring(i * 4000));
					} else {
						Log.e("devlog", "response -> " + ((String) response).substring(i * 4000, (i + 1) * 4000));
					}
				}
			}
			// The dialog is dismissed before parsing, so it closes even when parsing throws.
			LoadingDialog.dismissSafely(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject((String) response);
				//代金券list
				JSONArray voucherJsonArray = jsonObject.getJSONArray("voucher");
                // getJSONArray throws JSONException when the key is missing or not an array, which
                // jumps to the catch block and skips everything below it, including the cache
                // write.
                if (voucherJsonArray != null) {
                    voucherList = gson.fromJson(voucherJsonArray.toString(),
                            new TypeToken<ArrayList<Newproduct>>() {
                            }.getType());
                }
				//to const.voucherImage
				for(int i = 0; i < voucherList.size(); i++) {
					Newproduct newproduct = voucherList.get(i);
					// Images restart from voucher1 on every full load, because the index is the
					// item's position in this fresh list.
					int index = i % voucherImages.length;
					newproduct.setResourceID(voucherImages[index]);
				}

					// Page "1" records that the first page is now shown; load-more handlers later
					// overwrite it with the server's "currentpage".
					voucherListHelper.setCurrentPage("1");
					voucherAdapter = new NewProductVoucherAdapter(context, voucherList);
					voucherListView.setAdapter(voucherAdapter);
					// The list is shown here and checkLoadMoreAfterRefresh then decides from the
					// returned list whether load-more stays available.
					voucherListView.setVisibility(View.VISIBLE);
				//能够加载更多
				PullRefreshListLayout.checkLoadMoreAfterRefresh(voucherList, voucherListView);

				//商品列表
				JSONArray productJsonArray = jsonObject.getJSONArray("product");
				if (productJsonArray != null) {
					productList = gson.fromJson(productJsonArray.toString(),
							new TypeToken<ArrayList<Newproduct>>() {
							}.getType());
				}
				productListHelper.setCurrentPage("1");
				productAdapter = new ProductGridAdapter(context, productList);
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				//能够加载更多
				PullRefreshListLayout.checkLoadMoreAfterRefresh(productList, productListView);

				//优惠券
				JSONArray couponJsonArray = jsonObject.getJSONArray("activity");//返回的是活动
                if (couponJsonArray != null) {
                    couponList = gson.fromJson(couponJsonArray.toString(),
                            new TypeToken<ArrayList<Coupon>>() {
                            }.getType());
                }
				couponListHelper.setCurrentPage("1");
				couponAdapter = new CouponAdapter2(context, couponList, couponListView);
				couponListView.setAdapter(couponAdapter);
				couponListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.checkLoadMoreAfterRefresh(couponList, couponListView);//能够加载更多
				// The empty-state checks run only after all three arrays have parsed, so a failure
				// in any array leaves every list's background unchanged.
				if (couponList.isEmpty()) {
					couponListHelper.setNoDataBackground(R.drawable.no_data_huodong_xiaoxi_bg);
				} else {
					couponListHelper.hideNoDataImage();
				}
				if(productList.isEmpty() ) {
					productListHelper.setNoDataBackground(R.drawable.no_data_shangping_xiaoxi_bg);
				} else {
					productListHelper.hideNoDataImage();
				}
				if(voucherList.isEmpty()) {
					voucherListHelper.setNoDataBackground(R.drawable.no_data_daijinquan_xiaoxi_bg);
				} else {
					voucherListHelper.hideNoDataImage();
				}

				// Caches the raw body under rssMessageKey plus the city name, so each city has its
				// own entry; commit writes synchronously. This is reached only if all three arrays
				// parsed.
				context.getSharedPreferences(SharedKey.mainConfigKey, Context.MODE_PRIVATE)
						.edit().putString(SharedKey.rssMessageKey + MyApplication.getInstance().getCityName(), (String)response).commit();
				// Tells the main activity the messages have loaded; this also runs only after a
				// successful parse.
				MyApplication.getInstance().getMainActivity().onMessagesLoaded();
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	/**
	 * On network failure it shows the error message, closes the dialog and places a NoNetworkView
	 * on rootLayout.
	 */
	private Response.ErrorListener voucherLoadErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismissSafely(loadingDialog);
			final NoNetworkView noNetworkView = new NoNetworkView(context, rootLayout, R.drawable.no_network_bg);
			// Tapping the placeholder removes it and repeats the whole combined load. A new
			// placeholder is created for each failure.
			noNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rootLayout.removeView(noNetworkView);
					applyScrollListeners();
				}
			});
		}
	};



	/**
	 * Voucher pull-to-refresh: replaces voucherList with a new list and a new adapter rather than
	 * updating the old one.
	 */
	private Response.Listener voucherRefreshListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			LoadingDialog.dismissSafely(loadingDialog);
			Log.v("", "======response=====" + response);
			// The refresh spinner is stopped before parsing, so it stops even if the body is
			// malformed.
			voucherListHelper.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject((String) response);
				//代金券list
				JSONArray voucherJsonArray = jsonObject.getJSONArray("voucher");
					// The page is reset to "1" before the array is parsed. If the Gson call
					// throws, the page stays at "1" while the old list is still shown.
					voucherListHelper.setCurrentPage("1");
                voucherList = gson.fromJson(voucherJsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				//to const.voucherImage
				for(int i = 0; i < voucherList.size(); i++) {
					Newproduct newproduct = voucherList.get(i);
					int index = i % voucherImages.length;
					newproduct.setResourceID(voucherImages[index]);
				}

				// A new adapter is created because voucherList now refers to a different list
				// object than the one the old adapter held.
				voucherAdapter = new NewProductVoucherAdapter(context, voucherList);
				voucherListView.setAdapter(voucherAdapter);
				voucherListView.setVisibility(View.VISIBLE);
				//能够加载更多
				PullRefreshListLayout.checkLoadMoreAfterRefresh(voucherList, voucherListView);

			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}

	};


	private Response.ErrorListener voucherRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			voucherListHelper.onRefreshComplete();
			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(error, context));

		}

	};


	
	/**
	 * Voucher load-more: appends the next page to voucherList, and takes the new page number from
	 * the response's "currentpage" field.
	 */
	private Response.Listener voucherMoreListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			LoadingDialog.dismissSafely(loadingDialog);
			voucherListHelper.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject((String) response);
				JSONArray productJsonArray = jsonObject.getJSONArray("voucher");
				// 上拉加载更多时，设置当前页的方法
					voucherListHelper.setCurrentPage(jsonObject.getString("currentpage"));
				Gson gson = new Gson();
				List<Newproduct> list = gson.fromJson(productJsonArray.toString(),
						new TypeToken<ArrayList<Newproduct> >() {
						}.getType());
				// The index follows the position in the whole list. After 10 vouchers, a new page
				// of 3 gets voucher5, voucher6, voucher1.
				for(int i = 0; i < list.size(); i++) {
					Newproduct newproduct = list.get(i);
					// voucherList.size() grows by one on each pass because of the add below, so
					// the rotation continues across pages.
					int index = voucherList.size() % voucherImages.length;
					newproduct.setResourceID(voucherImages[index]);
					voucherList.add(newproduct);
				}
				// The adapter receives the same list object that was just extended, then is told
				// to redraw.
				voucherAdapter.setVouchers(voucherList);
				voucherAdapter.notifyDataSetChanged();
				//能够加载更多
				PullRefreshListLayout.checkLoadMoreAfterLoad(list, voucherListView);


			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}

	};


	/**
	 * Ends the load-more state and shows the network error; the list is left unchanged.
	 */
	private Response.ErrorListener voucherMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			voucherListHelper.onLoadMoreComplete();
			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(error, context));
			voucherListHelper.onLoadMoreComplete();
		}

	};

	// productListHelper
	private Response.Listener productRefreshListener = new Response.Listener() {

		// Product pull-to-refresh: same flow as the voucher refresh, but products get no rotating
		// image.
		@Override
		public void onResponse(Object response) {
			LoadingDialog.dismissSafely(loadingDialog);
			Log.v("", "======response=====" + response);
			JSONArray productJsonArray;
			productListHelper.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject((String) response);
				productJsonArray = jsonObject.getJSONArray("product");
				// As with vouchers, the page becomes "1" before parsing, so a parse failure still
				// resets it.
				productListHelper.setCurrentPage("1");
				productList = gson.fromJson(productJsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				productAdapter = new ProductGridAdapter(context, productList);
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				//能够加载更多
				PullRefreshListLayout.checkLoadMoreAfterRefresh(productList, productListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}

	};
	/**
	 * Stops the refresh spinner and shows the error; the old products stay visible.
	 */
	private Response.ErrorListener productRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			productListHelper.onRefreshComplete();
			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(error, context));

		}

	};
	/**
	 * Product load-more: appends each item of the new page to productList in response order.
	 */
	private Response.Listener productMoreListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			LoadingDialog.dismissSafely(loadingDialog);
			productListHelper.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject((String) response);
				
				JSONArray productJsonArray = jsonObject.getJSONArray("product");
				// 上拉加载更多时，设置当前页的方法
				productListHelper.setCurrentPage(jsonObject.getString("currentpage"));
				Gson gson = new Gson();
				List<Newproduct> list = gson.fromJson(productJsonArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				for(int i = 0; i < list.size(); i++) {
					productList.add(list.get(i));
				}
				// The adapter gets the same, now longer, list back before redrawing.
				productAdapter.setProducts(productList);
				productAdapter.notifyDataSetChanged();

				//能够加载更多
				PullRefreshListLayout.checkLoadMoreAfterLoad(list, productListView);


				
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}

	};
	/**
	 * Ends load-more and reports the error without changing productList.
	 */
	private Response.ErrorListener productMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			productListHelper.onLoadMoreComplete();
			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(error, context));
			productListHelper.onLoadMoreComplete();
		}

	};


	// couponListHelper
	private Response.Listener couponRefreshListener = new Response.Listener() {

		// Activity/coupon pull-to-refresh reads the "activity" array and rebuilds couponAdapter,
		// which also receives the list view.
		@Override
		public void onResponse(Object response) {
			LoadingDialog.dismissSafely(loadingDialog);
			Log.v("", "======response=====" + response);
			JSONArray couponJsonArray;
			couponListHelper.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject((String) response);
				couponJsonArray = jsonObject.getJSONArray("activity");
				couponListHelper.setCurrentPage("1");
				couponList = gson.fromJson(couponJsonArray.toString(),
						new TypeToken<ArrayList<Coupon>>() {
						}.getType());
				couponAdapter = new CouponAdapter2(context, couponList, couponListView);
				couponListView.setAdapter(couponAdapter);
				couponListView.setVisibility(View.VISIBLE);
				// Refresh and load-more availability are checked against the fresh list only.
				PullRefreshListLayout.checkLoadMoreAfterRefresh(couponList, couponListView);//能够加载更多
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}

	};
	/**
	 * Stops the refresh spinner and shows the error while keeping the current coupons.
	 */
	private Response.ErrorListener couponRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			couponListHelper.onRefreshComplete();
			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(error, context));

		}

	};
	/**
	 * Coupon load-more: appends the next "activity" page to couponList and updates the page from
	 * "currentpage".
	 */
	private Response.Listener couponMoreListener = new Response.Listener() {

		@Override
		public void onResponse(Object response) {
			LoadingDialog.dismissSafely(loadingDialog);
			couponListHelper.onLoadMoreComplete();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject((String) response);
				JSONArray couponJsonArray = jsonObject.getJSONArray("activity");
				// 上拉加载更多时，设置当前页的方法
				couponListHelper.setCurrentPage(jsonObject.getString("currentpage"));
				Gson gson = new Gson();
				List<Coupon> list = gson.fromJson(couponJsonArray.toString(),
						new TypeToken<ArrayList<Coupon>>() {
						}.getType());
				// Items are appended in response order, so positions already shown do not move.
				for(int i = 0; i < list.size(); i++) {
					couponList.add(list.get(i));
				}
				couponAdapter.setCoupons(couponList);
				couponAdapter.notifyDataSetChanged();
				//能够加载更多
				PullRefreshListLayout.checkLoadMoreAfterLoad(list, couponListView);

			} catch (JSONException e) {
				// On a parse failure, load-more is ended here as well before the error handler
				// runs.
				couponListHelper.onLoadMoreComplete();
				MyApplication.handleDataException(context, e);
			}
		}

	};
	/**
	 * The error toast is shown first, then the load-more state is cleared; the list is unchanged.
	 */
	private Response.ErrorListener couponMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {

			ToastUtil.showMessage(context, VolleyErrorMessages.getErrorMessage(error, context));
			couponListHelper.onLoadMoreComplete();
		}

	};
}
