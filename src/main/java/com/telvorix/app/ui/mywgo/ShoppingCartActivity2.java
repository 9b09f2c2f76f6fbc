/*
 * Shows the current user's shopping cart as a pull-to-refresh list inside a one-page ViewPager,
 * with a bottom bar that switches between paying and deleting. Data arrives as a "mycarts" JSON
 * array of CartBean, where each CartBean has a shop ID and a list of SubCartBean products.
 * initData and a pull refresh fetch page "0" and rebuild the adapter over a new shoppingcarts
 * list, while load more appends to that same list. delCart and payfor both gather every product
 * whose isSelect is true: delete posts their cart IDs and then reloads, and pay hands them to
 * AffirmOrderFormActivity. Returning from the order screen with RESULT_OK reloads the list, and
 * returning from a product page reloads it whatever the result.
 */
package com.telvorix.app.ui.mywgo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.CartAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.CartBean;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.SubCartBean;
import com.telvorix.app.data.User;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.net.LatLngConverter;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullListView;
import com.telvorix.app.view.widget.pull.PullRefreshView;
import com.stone.use.volley.VolleyErrorHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 购物车界面
 * 
 */
public class ShoppingCartActivity2 extends AbsListViewBaseActivity {

	ViewPager viewPager;
	PullRefreshView shoppingcartView;
	PullListView couponListView;
	CartAdapter newsAdapter;

	ImageView ivNodata;

	Gson gson = new Gson();
	LoadingDialog progressDialog;

	User user;
	RelativeLayout super_vPager;

	private List<Newproduct> list_true;
	private float mTotalPrice;
	/**
	 * Raw list of CartBean shared by all the response handlers and by delCart and payfor. It stays
	 * null until the first successful load, which is why the two selection loops check for null.
	 */
	List shoppingcarts;

	Button tvBianJi;

	private ImageView btn_del;

	private ImageView btn_payfor;

	private final int ORDER_RETURN = 100;// 订单提交成功后返回购物车界面的请求码
	/**
	 * Request code for product pages opened from the list; onActivityResult reloads on any result
	 * code for it.
	 */
	private final int GoProductActivity = 1000;
	private final int FAILED = -1;

	private Handler handler;

	public int payforRequestCode = 100;

	LatLngConverter request;

	LinearLayout ll_del, ll_payfor;
	
	/**
	 * false shows the pay bar with pull refresh on; true shows the delete bar with pull refresh
	 * off. The response handlers re-apply this mapping after every reload, so the mode survives a
	 * refresh.
	 */
	boolean isEditState = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_myshoppingcar;
	}

	@Override
	protected void initViews() {
		user = ((MyApplication) getApplication()).getCurrentUser();

		// Handler given to LatLngConverter; any message it receives just dismisses the current
		// loading dialog.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				LoadingDialog.dismissSafely(progressDialog);
				String results = (String) msg.obj;
				int what = msg.what;
			}
		};
		request = new LatLngConverter(mDefaultThreadPool, mAsyncRequests,
				handler);

		setTitleStr(R.string.my_shopping_cart);

		ll_del = (LinearLayout) findViewById(R.id.ll_del);
		btn_del = (ImageView) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("", "====删除=====");
				delCart();
			}
		});
		addBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving through the back button reports RESULT_OK to the caller, the same as the
				// hardware back key in onKeyDown.
				ShoppingCartActivity2.this.setResult(RESULT_OK);
				finish();
			}
		});
		

		// 编辑
		tvBianJi = (Button) findViewById(R.id.tvBianJi);
		tvBianJi.setVisibility(View.VISIBLE);
		tvBianJi.setText("编辑");
		tvBianJi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the mode and sets the same bar visibility, label and refresh flag that
				// getAllListener and couponRefreshListener apply after loading.
				isEditState = !isEditState;
				if (isEditState) {
					ll_del.setVisibility(View.VISIBLE);
					ll_payfor.setVisibility(View.GONE);
					tvBianJi.setText("完成");
					couponListView.setPullRefreshEnable(false);
				} else {
					ll_del.setVisibility(View.GONE);
					ll_payfor.setVisibility(View.VISIBLE);
					tvBianJi.setText("编辑");
					couponListView.setPullRefreshEnable(true);
				}
			}
		});

		btn_payfor = (ImageView) findViewById(R.id.btn_payfor);
		btn_payfor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payfor();
			}
		});

		List<View> vPagerViewLists = new ArrayList<View>();

		shoppingcartView = new PullRefreshView(mContext, mRequestQueue);
		// A refresh asks for page "0" and load more starts at page "1"; later the refresh and
		// load-more handlers reset or advance the view's current page.
		shoppingcartView.setRefresh_parameter(geneParameter(user.getUID(), "0"));
		shoppingcartView
				.setLoadMore_parameter(geneParameter(user.getUID(), "1"));
		shoppingcartView.setRefreshListener(couponRefreshListener,
				couponRefreshErrorListener);
		shoppingcartView.setLoadMoreListener(couponLoadMoreListener,
				couponLoadMoreErrorListener);
		shoppingcartView.setUri(MyApplication.uris.myCartUrl);
		// The adapter and the list-height fixes are applied to this inner list, not to
		// shoppingcartView itself.
		couponListView = shoppingcartView.getmListView();
		vPagerViewLists.add(shoppingcartView);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new ViewPagerAdapter(vPagerViewLists));
		viewPager.setCurrentItem(0);

		super_vPager = (RelativeLayout) findViewById(R.id.super_vPager);

		ll_payfor = (LinearLayout) findViewById(R.id.ll_payfor);

		ivNodata = (ImageView) findViewById(R.id.ivNodata);
		ivNodata.setImageResource(R.drawable.no_data_shoppingcart_bg);
	}

	public void calculate() {

	}

	@Override
	protected void initData() {
		// Reads the user again so each reload posts the current UID. The method is also called
		// after a successful delete, after returning from other screens and from the no-network
		// retry, and each call shows a new loading dialog.
		user = ((MyApplication) getApplication()).getCurrentUser();
		progressDialog = new LoadingDialog(mContext);
		progressDialog.show();

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				MyApplication.uris.myCartUrl, getAllListener, getAllErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the POST body, so the UID is read at send time.
				return geneParameter(user.getUID(),"0");
			}
		};

		mRequestQueue.add(stringRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled (result RESULT_OK, then finish); other keys return false
		// without calling the superclass.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			result = true;
		}

		return result;
	}

	private Response.Listener<String> DeleteCartProductListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Log.v("", "=====response=====" + response);
			LoadingDialog.dismissSafely(progressDialog);
			try {
				JSONObject jsonObject = new JSONObject(response);
				String result = jsonObject.getString("result");
				// Any value except exactly "fail" counts as success. A response with no "result"
				// key throws JSONException and goes to handleDataException.
				if (!result.equals("fail")) {
					ToastUtil.showToast(mContext, "删除成功");
					// 由于删除了商品，重新加载列表
					initData();
				} else {
					ToastUtil.showToast(mContext, "删除失败");
				}
				Log.v("", "=====result=======" + result);
			} catch (JSONException e) {
				MyApplication.handleDataException(mContext, e);
			}
		}
	};

	private Response.ErrorListener DeleteCartProductErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext),
					Toast.LENGTH_LONG).show();
			LoadingDialog.dismissSafely(progressDialog);
			// The overlay's retry reloads the cart with initData; it does not send the delete
			// request again.
			final NoNetworkView ivNoNetwork = new NoNetworkView(mContext, super_vPager,
					R.drawable.no_network_bg);
			ivNoNetwork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					super_vPager.removeView(ivNoNetwork);
					initData();
				}
			});
		}
	};

	private Response.Listener<String> getAllListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Log.v("", "=====response=====" + response);
			LoadingDialog.dismissSafely(progressDialog);
			try {
				JSONArray array = new JSONObject(response)
						.getJSONArray("mycarts");
				// Replaces the whole list. The TypeToken makes Gson build an ArrayList of
				// CartBean. A missing "mycarts" key throws before any view changes.
				shoppingcarts = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<CartBean>>() {
						}.getType());
				calculate();
				// A new adapter is built on every full load, so load more must come after this has
				// run at least once.
				newsAdapter = new CartAdapter(ShoppingCartActivity2.this, null,
						shoppingcarts);
				couponListView.setAdapter(newsAdapter);

				PullRefreshView.fixListHeight(shoppingcarts, couponListView);

				// An empty cart hides the pager and shows the no-data image instead.
				if (shoppingcarts.isEmpty()) {
					viewPager.setVisibility(View.GONE);
					ivNodata.setVisibility(View.VISIBLE);
				} else {
					viewPager.setVisibility(View.VISIBLE);
					ivNodata.setVisibility(View.GONE);
				}
				
				// With no items both bottom bars hide, whatever the edit mode is.
				if (newsAdapter.getCount() == 0) {
					ll_payfor.setVisibility(View.GONE);
					ll_del.setVisibility(View.GONE);
				} else {
					// 如果购物车有数据，显示底部按钮
					if (isEditState) {
						ll_del.setVisibility(View.VISIBLE);
						ll_payfor.setVisibility(View.GONE);
						tvBianJi.setText("完成");
						couponListView.setPullRefreshEnable(false);
					} else {
						ll_del.setVisibility(View.GONE);
						ll_payfor.setVisibility(View.VISIBLE);
						tvBianJi.setText("编辑");
						couponListView.setPullRefreshEnable(true);
					}
				}

			} catch (JSONException e) {
				MyApplication.handleDataException(mContext, e);
			}
		}
	};

	private Response.ErrorListener getAllErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext),
					Toast.LENGTH_LONG).show();
			LoadingDialog.dismissSafely(progressDialog);
			final NoNetworkView ivNoNetwork = new NoNetworkView(mContext, super_vPager,
					R.drawable.no_network_bg);
			ivNoNetwork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					super_vPager.removeView(ivNoNetwork);
					initData();
				}
			});
		}
	};

	/**
	 * Builds the form fields for the cart request. For example, geneParameter("42", "0") gives
	 * {UID=42, currentpage=0}. The page is passed as text.
	 */
	final Map geneParameter(String id, String currentpage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UID", id);
		map.put("currentpage", currentpage);
		return map;
	}

	private Response.Listener<String> couponRefreshListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissSafely(progressDialog);
			shoppingcartView.onRefreshComplete();

			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray array = jsonObject.getJSONArray("mycarts");
				// After a first-page refresh the view's current page is set back to "1".
				shoppingcartView.setCurrentPage("1");
				shoppingcarts = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<CartBean>>() {
						}.getType());
				calculate();
				newsAdapter = new CartAdapter(ShoppingCartActivity2.this, null,
						shoppingcarts);
				couponListView.setAdapter(newsAdapter);

				PullRefreshView.fixListHeight(shoppingcarts, couponListView);
				
				// Only the bottom bars and the button label are updated here; the pager and
				// no-data image keep whatever visibility they last had.
				if (newsAdapter.getCount() == 0) {
					ll_payfor.setVisibility(View.GONE);
					ll_del.setVisibility(View.GONE);
				} else {
					// 如果购物车有数据，显示底部按钮
					if (isEditState) {
						ll_del.setVisibility(View.VISIBLE);
						ll_payfor.setVisibility(View.GONE);
						tvBianJi.setText("完成");
						couponListView.setPullRefreshEnable(false);
					} else {
						ll_del.setVisibility(View.GONE);
						ll_payfor.setVisibility(View.VISIBLE);
						tvBianJi.setText("编辑");
						couponListView.setPullRefreshEnable(true);
					}
				}
			} catch (JSONException e) {
				MyApplication.handleDataException(mContext, e);
			}
		}
	};

	private Response.ErrorListener couponRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext),
					Toast.LENGTH_LONG).show();
			// On failure the refresh spinner stops and the list already shown is kept.
			shoppingcartView.onRefreshComplete();
		}
	};

	private Response.Listener<String> couponLoadMoreListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissSafely(progressDialog);
			shoppingcartView.onLoadMoreComplete();

			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray array = jsonObject.getJSONArray("mycarts");

				// The next page number comes from the response. A missing "currentpage" key throws
				// JSONException after onLoadMoreComplete has already run, and no items are added.
				shoppingcartView.setCurrentPage(jsonObject
						.getString("currentpage"));

				Gson gson = new Gson();
				List newData = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<CartBean>>() {
						}.getType());
				// Appends to the existing list, so shoppingcarts and newsAdapter must already be
				// set by a first-page load.
				for (int i = 0; i < newData.size(); i++) {
					shoppingcarts.add(newData.get(i));
				}
				calculate();
				newsAdapter.setCartList(shoppingcarts);
				newsAdapter.notifyDataSetChanged();

				// Only the newly loaded items are added to the list height, because the earlier
				// ones were counted when they were first shown.
				PullRefreshView.addListHeight(newData, couponListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(mContext, e);
			}
		}
	};

	private Response.ErrorListener couponLoadMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext),
					Toast.LENGTH_LONG).show();
			shoppingcartView.onLoadMoreComplete();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("", "===onActivityResult=====");
		// A finished order reloads only when it returns RESULT_OK; a product page return reloads
		// even when cancelled.
		if (requestCode == ORDER_RETURN && resultCode == RESULT_OK) {
			initData();
		}
		if (requestCode == GoProductActivity) {
			Log.v("", "从商品信息页面返回");
			initData();
		}
	}

	public void onClickGoProductActivity(SubCartBean item) {
		Bundle bundle = new Bundle();
		Newproduct newproduct = new Newproduct();
		// The product screen gets a Newproduct that carries only the PID taken from the cart item.
		newproduct.setPID(item.getPID());
		bundle.putSerializable("newProduct", newproduct);
		Intent intent = new Intent();
		intent.setClass(this, NewProductActivity2.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, GoProductActivity);
	}

	public void onClickGoShopActivity(CartBean item) {
		Bundle bundle = new Bundle();
		Shop shop = new Shop();
		shop.setSID(item.getSID());
		bundle.putSerializable("shop", shop);
		Intent intent = new Intent();
		intent.setClass(this, ShopActivity.class);
		intent.putExtras(bundle);
		// Started without a request code, so coming back from the shop does not reload the cart.
		startActivity(intent);
	}

	public void delCart() {
		// 只要是选中，不管多少都删除
		List<SubCartBean> payForList = new ArrayList<SubCartBean>();
		// Before the first load shoppingcarts is null, the loop does nothing, and the "select
		// items" toast appears.
		for (int i = 0; shoppingcarts != null && i < shoppingcarts.size(); i++) {
			CartBean cart = (CartBean) shoppingcarts.get(i);
			List<SubCartBean> carts = cart.getProducts();
			for (int j = 0; j < carts.size(); j++) {
				SubCartBean item = carts.get(j);
				if (item.isSelect()) {
					payForList.add(item);
				}
			}
		}
		if (payForList.size() > 0) {
			// Each delete makes and shows a new dialog; the delete listeners dismiss it.
			progressDialog = new LoadingDialog(mContext);
			progressDialog.show();
			String jsonCarts = createCartIDJson(payForList);
			final Map<String, String> map = new HashMap<String, String>();
			Log.v("", "====jsonCarts======" + jsonCarts);
			// Every selected cart ID goes in one form field, "Message". For two selected items the
			// value is {"carts":[{"CartID":…},{"CartID":…}]}.
			map.put("Message", jsonCarts);
			StringRequest request = new StringRequest(
					Request.Method.POST, MyApplication.uris.deleteCartUrl,
					DeleteCartProductListener,
					DeleteCartProductErrorListener) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return map;
				}
			};
			mRequestQueue.add(request);
		} else {
			ToastUtil.showToast(this, "请勾选需要删除的商品");
		}

	}

	/** 收集选中的商品并跳转到确认订单界面 */
	public void payfor() {
		// 只要是选中，不管多少都结算
		// 设置一个结算中间变量
		ArrayList<SubCartBean> payForList = new ArrayList<SubCartBean>();
		for (int i = 0; shoppingcarts != null && i < shoppingcarts.size(); i++) {
			CartBean cart = (CartBean) shoppingcarts.get(i);
			List<SubCartBean> carts = cart.getProducts();
			for (int j = 0; j < carts.size(); j++) {
				SubCartBean item = carts.get(j);
				if (item.isSelect()) {
					payForList.add(item);
				}
			}
		}
		if (payForList.size() > 0) {
			// 如果有选中的商品，就携带到结算界面，否则提示请选择要结算的商品
			// 携带数据到结算界面，用Bundle put
			Bundle bundle = new Bundle();
			// payForList is declared as an ArrayList so the cast to Serializable holds for the
			// list itself.
			bundle.putSerializable("shoppingcarts", (Serializable) payForList);

			Intent intent = new Intent(this, AffirmOrderFormActivity.class);
			intent.putExtras(bundle);
			// The order screen's result comes back under ORDER_RETURN, and RESULT_OK reloads the
			// cart.
			startActivityForResult(intent, ORDER_RETURN);
		} else {
			ToastUtil.showToast(this, "请勾选需要结算的商品");
		}
	}

	/**
	 * Wraps one {"CartID": id} object per item in a "carts" array. If put throws for an item, that
	 * item is left out and the rest are still sent.
	 */
	private String createCartIDJson(List<SubCartBean> newproducts) {
		 ArrayList<String> cartIds = new ArrayList<String>();
		JSONArray mJsonArray = new JSONArray();
		for (int i = 0; i < newproducts.size(); i++) {
			try {
				SubCartBean item = newproducts.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("CartID", item.getCartID());
				mJsonArray.put(jsonObject);
			} catch (Exception e) {

			}
		}
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("carts", mJsonArray);
		} catch (Exception e) {

		}

		return mJsonObject.toString();
	}

	private String createJson(Newproduct newproduct) {

		return "[{'carID':'" + newproduct.getCartID() + "'}]";
	}

	/**
	 * 获取商户订单号
	 */
	private String getOutTradeNo() {
		// Ten characters of month, day, hour, minute and second.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// Keeps the first 15 characters, so the random int adds at most five characters. For
		// example, "0312081530" plus "-123456789" gives "0312081530-1234". A random part shorter
		// than five characters makes substring throw.
		key = key.substring(0, 15);
		return key;
	}

	private String getSignType() {
		// Returns a fixed key=value pair with the value in double quotes.
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}

}
