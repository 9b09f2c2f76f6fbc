/*
 * Shows a paged list of orders in a pull-to-refresh list that is the single page of a ViewPager.
 * initData posts flag "all" with page "0" and fills a new adapter from the "userOrders" array of
 * the reply. Pull-to-refresh and load-more go through PullRefreshListLayout with flag
 * "userOrders": refresh replaces the list and sets the page marker to "1", while load-more appends
 * rows and stores the server's "currentpage". requestWithParams posts to orderActionUrl, and a
 * "success" result clears the list and refetches it through the refresh listeners. The products
 * field and productAdapter are shared by all these callbacks, so load-more relies on an earlier
 * initial or refresh reply having created them.
 */
package com.telvorix.app.ui.mywgo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.adapter.AppointmentProductAdapter;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.widget.listview.XListView;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.stone.use.volley.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约订单
 */
public class MyAppointmentProductActivity extends AbsListViewBaseActivity {

	private XListView recordListView;
	private RelativeLayout superPagerContainer;
	public static final int STATUS_PENDING = 20;
	public static final int STATUS_DONE = 31;
	public static final int STATUS_ALL = 21;

	/**
	 * Raw list of Newproduct decoded by Gson; replaced on the initial load and on refresh,
	 * appended to on load-more, and cleared after a successful order action.
	 */
	private List products;

	private XListView productListView;

	private AppointmentProductAdapter productAdapter;

	private PullRefreshListLayout xListLoader;

	private ViewPager viewPager;

	private User user;

	public LoadingDialog loadingDialog;
	
	 InputMethodManager inputMethodManager;

	private static final int REQUEST_REFRESH = 5;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_product;
	}

	@Override
	protected void initViews() {
		 inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 user = ((MyApplication) getApplication()).getCurrentUser();
		setTitle("预约订单 ");
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<View> views = new ArrayList<View>();
		xListLoader = new PullRefreshListLayout(
				context);
		// Refresh always asks for page "0".
		xListLoader.setRefresh_parameter(buildParams(user.getUID(), "0",
				"userOrders"));
		// getCurrentPage() is read once here, when this map is built.
		xListLoader.setLoadMore_parameter(buildParams(user.getUID(),
				xListLoader.getCurrentPage(), "userOrders"));
		xListLoader.setRefreshListeners(refreshSuccessListener,
				refreshErrorListener);
		xListLoader.setLoadMoreListeners(loadMoreSuccessListener,
				loadMoreErrorListener);
		xListLoader.setUri(MyApplication.uris.myOrdersUrl);
		// The list inside the loader is the view every callback renders into, so initial load,
		// refresh and load-more all share one ListView.
		productListView = xListLoader.getmListView();
		views.add(xListLoader);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		superPagerContainer = (RelativeLayout) findViewById(R.id.super_vPager);

	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		// Volley takes a POST body from getParams, hence the override; this first load sends flag
		// "all" rather than the "userOrders" flag the loader uses.
		StringRequest allOrdersRequest = new StringRequest(Method.POST,
				MyApplication.uris.myOrdersUrl, allOrdersListener,
				allOrdersErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildParams(user.getUID(), "0", "all");
			}
		};
		requestQueue.add(allOrdersRequest);

	}

	private Response.Listener allOrdersListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		void handleResponse(String response) {
			// The dialog is dismissed before parsing, so it closes even when the JSON is
			// malformed.
			LoadingDialog.dismissDialog(loadingDialog);
			try {
				JSONObject json = new JSONObject(response);
				JSONArray productArray = json.getJSONArray("userOrders");
				products = gson.fromJson(productArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				productAdapter = new AppointmentProductAdapter(context,products,
						productListView,0);		
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				// Receives the whole list, so an empty reply puts the list into its empty pull
				// state.
				PullRefreshListLayout.applyEmptyListPullState(products,
						productListView);
				if (products.isEmpty()) {
				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}
	};

	private Response.Listener refreshSuccessListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		void handleResponse(String response) {
			LoadingDialog.dismissDialog(loadingDialog);
			xListLoader.onRefreshComplete();
			try {
				JSONObject json = new JSONObject(response);
				JSONArray productArray = json.getJSONArray("userOrders");
				// Overwrites any page number a load-more stored, so paging restarts from this
				// value.
				xListLoader.setCurrentPage("1");
				products = gson.fromJson(productArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				productAdapter = new AppointmentProductAdapter(context,products,
						productListView,0);		
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.applyEmptyListPullState(products,
						productListView);

			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}
	};

	/**
	 * Listener fields are initialised before this one, but they only read gson when a reply
	 * arrives, after construction has finished.
	 */
	private Gson gson = new Gson();

	private Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context, VolleyErrorHelper.getErrorMessage(
							error, context));
			LoadingDialog.dismissDialog(loadingDialog);
			xListLoader.onRefreshComplete();
		}
	};

	private Response.Listener loadMoreSuccessListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		void handleResponse(String response) {
			LoadingDialog.dismissDialog(loadingDialog);
			xListLoader.onLoadMoreComplete();
			try {
				JSONObject json = new JSONObject(response);
				JSONArray productsArray = json.getJSONArray("userOrders");
				// The server's "currentpage" value becomes the loader's page marker for the next
				// load-more.
				xListLoader.setCurrentPage(json.getString("currentpage"));
				Gson gson = new Gson();
				List list = gson.fromJson(productsArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				// Appends into the shared list, so products must already hold a list from an
				// initial or refresh reply.
				for (int i = 0; i < list.size(); i++) {
					products.add(list.get(i));
				}
				productAdapter.setProducts(products);
				productAdapter.notifyDataSetChanged();
				// Only the newly fetched page is passed, unlike the empty-state calls that pass
				// the full list; a page with zero rows is judged by that zero, not by the total.
				PullRefreshListLayout.applyListPullState(
						list, productListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}
	};

	private Response.ErrorListener allOrdersErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(
					context, VolleyErrorHelper.getErrorMessage(
							error, context), Toast.LENGTH_LONG).show();
			LoadingDialog.dismissDialog(loadingDialog);
			// The placeholder sits in the ViewPager's container; tapping it removes it and runs
			// initData again, which shows a fresh dialog and re-posts the "all" request.
			final NoNetworkView noNetworkView = new NoNetworkView(context,
					superPagerContainer, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					superPagerContainer.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	private Response.ErrorListener loadMoreErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context, VolleyErrorHelper.getErrorMessage(
							error, context));
			xListLoader.onLoadMoreComplete();
		}
	};

	private Response.Listener operationListener = new Response.Listener() {
		@Override
		public void onResponse(Object response) {
			handleResponse((String) response);
		}

		void handleResponse(String response) {
			// r starts as the raw body; when JSON parsing fails it keeps that body and is compared
			// as is below.
			Logger.e("", "===response========" + response);
			String r = response;
			try {
				JSONObject json = new JSONObject(r);
				r = (String) json.get("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (r.equals("success")) {
				ToastUtil.show(context, "操作成功！");
				// This new dialog is dismissed by refreshSuccessListener or refreshErrorListener
				// when the refetch below finishes.
				loadingDialog = new LoadingDialog(context);
				loadingDialog.show();
				// The old rows are dropped from the adapter before the refetch, so the list shows
				// empty while it waits.
				products.clear();
				products = new ArrayList();
				try {
					productAdapter.setProducts(products);
					productAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Mirrors a pull-to-refresh (page "0", flag "userOrders") and reuses the refresh
				// listeners, so the page marker reset and adapter rebuild happen as for a manual
				// pull.
				StringRequest request = new StringRequest(Method.POST,
						MyApplication.uris.myOrdersUrl,
						refreshSuccessListener,
						refreshErrorListener) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						return buildParams(user.getUID(), "0",
								"userOrders");
					}
				};
				requestQueue.add(request);
			} else {
				ToastUtil.show(
						context,"操作异常！");
			}
		}
	};

	private Response.ErrorListener operationErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(
					context, VolleyErrorHelper.getErrorMessage(
							error, context));
		}
	};

	/**
	 * Sends the caller's map unchanged as the POST body; the reply goes to operationListener,
	 * which refreshes the list only on a "success" result.
	 */
	public void requestWithParams(final Map params) {
		StringRequest request = new StringRequest(Method.POST,
				MyApplication.uris.orderActionUrl, operationListener,
				operationErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		requestQueue.add(request);
	}

	/**
	 * Example: buildParams("42", "0", "all") yields currentpage=0, UID=42, flag=all.
	 */
	private Map buildParams(String uid, String currentPage, String flag) {
		Map params = new HashMap();
		params.put("currentpage", currentPage);
		params.put("UID", uid);
		params.put("flag", flag);
		return params;
	}

	private void switchPage(int position) {
		viewPager.setCurrentItem(position);
		
		
	}

	/**
	 * Only request code REQUEST_REFRESH with RESULT_OK reloads, by rerunning initData; every other
	 * result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_REFRESH) {
			if (resultCode == RESULT_OK) {
				initData();
			}
		}
	}

}
