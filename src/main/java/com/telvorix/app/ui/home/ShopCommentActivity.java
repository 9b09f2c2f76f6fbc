/*
 * Lists all comments for one shop in a pull-to-refresh list, which is the only page of a
 * ViewPager. initData posts a request for page "0" for the shop, and the init listener builds a
 * fresh adapter. After that, the pull layout drives refresh and load-more requests to the same
 * URI, each with its own listeners. Refresh replaces the comment list and adapter, load-more
 * appends to the existing list, and both report completion back to the pull layout. A network or
 * parse failure on the first load shows a retry view that reruns initData.
 */
package com.telvorix.app.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.telvorix.app.adapter.CommentAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.ShopComment;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;
import com.umeng.socialize.utils.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCommentActivity extends AbsListViewBaseActivity {

	private PullRefreshListLayout listPager;

	private XListView listView;

	private Shop shop;

	private User user;

	private String uid;

	private Gson commentGson = new Gson();
	private RelativeLayout container;
	private LoadingDialog loadingDialog;
	private ViewPager viewPager;
	private List<ShopComment> moreComments;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_comments;
	}

	private List<ShopComment> comments;

	@Override
	protected void initViews() {
		// The intent must carry a serialized Shop under "shop". Its SID is the key for every
		// request on this screen.
		shop = (Shop) getIntent().getSerializableExtra("shop");
		user = ((MyApplication) getApplication()).getCurrentUser();
		// uid records the user's ID at start, so onResume can tell whether a different user has
		// logged in since then.
		uid = user.getUID();
		setTitle("全部评价");
		setLeftTitleListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		List<View> views = new ArrayList<View>();
		listPager = new PullRefreshListLayout(context);
		// Refresh always asks for page "0".
		listPager.setRefresh_parameter(buildParams("0", shop.getSID()));
		// The load-more parameters are built once, here, from the page value the layout holds at
		// this moment.
		listPager.setLoadMore_parameter(buildParams(listPager.getCurrentPage(), shop.getSID()));
		listPager.setRefreshListeners(refreshSuccessListener, refreshErrorListener);
		listPager.setLoadMoreListeners(loadMoreSuccessListener, loadMoreErrorListener);
		listPager.setUri(MyApplication.uris.shopCommentUri);
		listView = listPager.getmListView();

		views.add(listPager);
		viewPager = (ViewPager) findViewById(R.id.mall_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		container = (RelativeLayout) findViewById(R.id.super_vPager);

	}

	private CommentAdapter commentAdapter;

	private Response.Listener<String> initSuccessListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			e.d("", "=====" + response);
			try {
				JSONObject jso = new JSONObject(response);
				JSONArray jsa = jso.getJSONArray("comments");
				// Page "1" is recorded after the first page arrives, so the pull layout knows
				// which page has loaded.
				listPager.setCurrentPage("1");
				comments = commentGson.fromJson(jsa.toString(), new TypeToken<ArrayList<ShopComment>>() {
				}.getType());
				// A new adapter is created over the freshly parsed list. Load-more later appends
				// to this same list object, so comments must be set here or by refresh before
				// load-more can add to it.
				commentAdapter = new CommentAdapter(context, comments);
				listView.setAdapter(commentAdapter);
				// An empty array shows the no-data background instead of a blank list.
				if (comments.isEmpty()) {
					listPager.setNoDataBackground(R.drawable.no_data_mall_bg);
				}
			} catch (JSONException e) {

				e.printStackTrace();
				// A body without a "comments" array is handled like a network failure. The retry
				// view is created over container, and tapping it removes the view and calls
				// initData again, which shows a new loading dialog and resends the request.
				final NoNetworkView noNetworkView = new NoNetworkView(context, container, R.drawable.no_network_bg);
				noNetworkView.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						container.removeView(noNetworkView);
						initData();
					}
				});
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// reload when the logged-in user has changed
		if (!uid.equals(user.getUID())) {
			initData();
			// uid is updated only after the reload is queued, so a later resume with the same user
			// does not reload again.
			uid = user.getUID();
		}
	}

	private Response.ErrorListener initErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismiss(loadingDialog);
			final NoNetworkView noNetworkView = new NoNetworkView(context, container, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					container.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.shopCommentUri, initSuccessListener, initErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so shop's SID is read at
				// send time.
				return buildParams("0", shop.getSID());
			}
		};
		requestQueue.add(request);
	}

	/**
	 * All three keys are sent to the server as POST form fields, and "flag" is always "more"
	 * whatever page is requested. The raw Map is returned where a Map<String, String> is expected.
	 */
	private Map buildParams(String currentPage, String sid) {
		Map map = new HashMap<String, String>();
		map.put("currentpage", currentPage);
		map.put("SID", sid);
		map.put("flag", "more");
		return map;
	}

	private Response.Listener<String> refreshSuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject jso = new JSONObject(response);
				JSONArray jsa = jso.getJSONArray("comments");
				listPager.setCurrentPage("1");
				comments = commentGson.fromJson(jsa.toString(), new TypeToken<ArrayList<ShopComment>>() {
				}.getType());
				commentAdapter = new CommentAdapter(context, comments);
				listView.setAdapter(commentAdapter);
				if (comments.isEmpty()) {
					listPager.setNoDataBackground(R.drawable.no_data_mall_bg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs after the try block, so the pull layout leaves its refreshing state even
			// when parsing fails.
			listPager.onRefreshComplete();
		}
	};

	private Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			listPager.onRefreshComplete();
		}
	};

	private Response.Listener<String> loadMoreSuccessListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			try {
				JSONObject jso = new JSONObject(response);
				JSONArray jsa = jso.getJSONArray("comments");
				// Unlike refresh, load-more takes the next page number from the server's
				// "currentpage" field. If that field is missing, a JSONException is thrown and no
				// items are appended.
				listPager.setCurrentPage(jso.getString("currentpage"));
				List<ShopComment> items = new Gson().fromJson(jsa.toString(),
						new TypeToken<ArrayList<ShopComment>>() {
						}.getType());
				// Items are appended in server order to the end of the existing list; for example,
				// 10 shown plus 10 received gives 20.
				for (int i = 0; i < items.size(); i++) {
					comments.add(items.get(i));
				}
				// The adapter is handed the same list and told to redraw, so the new rows appear
				// below the old ones.
				commentAdapter.setComments(comments);
				commentAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listPager.onLoadMoreComplete();
		}
	};

	private Response.ErrorListener loadMoreErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// A load-more failure only ends the loading state and shows a toast; the comments
			// already on screen stay.
			listPager.onLoadMoreComplete();
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
}
