/*
 * Lists the comments on one product for the current user. The product arrives as a serializable
 * Newproduct under the "coupon" extra. initViews reads the product and user, then builds a
 * one-page ViewPager around a PullRefreshListLayout with refresh and load-more parameters, a URI
 * and listeners. initData then POSTs page "0" behind a loading dialog. Responses carry
 * "mycomments" and "othercomments" arrays. The first load and refresh place the user's comments
 * ahead of everyone else's and rebuild the adapter, while load-more appends only "othercomments".
 * onResume reloads the list when the user's UID no longer matches the one saved in initViews.
 */
package com.telvorix.app.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.CommentAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Newproduct;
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

/**
 * @description ： 商品评论展示界面
 */
public class ProductCommentsActivity extends AbsListViewBaseActivity{
	/**
	 * Taken from refreshHelper; each full load replaces its adapter.
	 */
	private XListView commentListView;
	private PullRefreshListLayout refreshHelper;
	private List<ShopComment> myComments; // 存放用户自己的评论
	private Newproduct product;
	private User user;
	/**
	 * After a full load this list holds the user's own comments first, then everyone else's;
	 * load-more appends to it.
	 */
	private List<ShopComment> otherComments;// 其他人的评论
	private CommentAdapter commentAdapter;
	private RelativeLayout networkContainer;
	private LoadingDialog loadingDialog;
	private ViewPager viewPager;
	private Gson gson = new Gson();
	// 保存初始化时的uid，用于判断是否需要刷新该界面
	private String uid;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_comments;
	}

	@Override
	protected void initViews() {
		// Callers must supply the product under "coupon"; if it is missing, product is null and
		// the parameter building below throws.
		product = (Newproduct) getIntent()
				.getSerializableExtra("coupon");
		// The user object is fetched once and kept, so later UID checks read this same object.
		user = ((MyApplication) getApplication()).getCurrentUser();
		// 保存初始化时的uid
		uid = user.getUID();

		setTitle("商品评价");
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		List<View> views = new ArrayList<View>();

		refreshHelper = new PullRefreshListLayout(context);
		// Refresh always asks for page "0" with this product and the UID as it is at this moment.
		refreshHelper.setRefresh_parameter(buildParams("0", product.getPID(),
				user.getUID()));
		// The map captures the page value as it is now, and later setCurrentPage calls do not
		// change this map's entry.
		refreshHelper.setLoadMore_parameter(buildParams(refreshHelper.getCurrentPage(), product.getPID(),
				user.getUID()));
		refreshHelper.setRefreshListeners(refreshSuccessListener, refreshErrorListener);
		refreshHelper.setLoadMoreListeners(moreSuccessListener, moreErrorListener);
		refreshHelper.setUri(MyApplication.uris.productCommentsUri);
		commentListView = refreshHelper.getmListView();

		views.add(refreshHelper);
		viewPager = (ViewPager) findViewById(R.id.mall_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(0);// 显示第一个
		// 网络断开时的界面
		networkContainer = (RelativeLayout)findViewById(R.id.super_vPager);

	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		// 1 = POST
		StringRequest request = new StringRequest(1, MyApplication.uris.productCommentsUri, loadSuccessListener, loadErrorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Evaluated when Volley sends the request, so each call to initData posts the UID
				// current at that moment.
				return buildParams("0", product.getPID(),
						user.getUID());
			}
		};
		requestQueue.add(request);
	}

	private Response.Listener loadSuccessListener = new Response.Listener()
	{

		@Override
		public void onResponse(Object response) {
			handleLoad((String) response);
		}

		public void handleLoad(String result) {
			LoadingDialog.dismiss(loadingDialog);
			e.d("", "=====" + result);
			JSONObject jo;
			try {
				jo = new JSONObject(result);
				// getJSONArray throws if either key is missing, which leads to the retry view in
				// the catch block.
				JSONArray myCommentsArray = jo.getJSONArray("mycomments");
				JSONArray otherCommentsArray = jo.getJSONArray("othercomments");
				// 重新设置当前页
				refreshHelper.setCurrentPage("1");

				myComments = gson.fromJson(myCommentsArray.toString(),
						new TypeToken<ArrayList<ShopComment>>() {
						}.getType());
				otherComments = gson.fromJson(otherCommentsArray.toString(),
						new TypeToken<ArrayList<ShopComment>>() {
						}.getType());
				// Inserts the user's comments at the front. Example: mine [A] and others [B, C]
				// give [A, B, C].
				otherComments.addAll(0, myComments);
				commentAdapter = new CommentAdapter(context, otherComments);
				commentListView.setAdapter(commentAdapter);
				// The list is empty only when both arrays were empty.
				if (otherComments.isEmpty()) {
					ToastUtil.show(context, "无数据");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Unlike refresh, a parse failure on the first load also shows the retry view,
				// whose click removes it and runs initData again.
				final NoNetworkView noNetworkView = new NoNetworkView(context, networkContainer, R.drawable.no_network_bg);
				noNetworkView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						networkContainer.removeView(noNetworkView);
						initData();
					}
				});
			}
		}
	};

	private Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError e) {

			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(
					e, context));
			LoadingDialog.dismiss(loadingDialog);
			// A network failure offers the same retry: the click removes the view and re-posts
			// page "0".
			final NoNetworkView noNetworkView = new NoNetworkView(context, networkContainer, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					networkContainer.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	private Response.Listener refreshSuccessListener = new Response.Listener()
	{

		@Override
		public void onResponse(Object response) {
			handleRefresh((String) response);
		}

		// Rebuilds the merged list exactly as the first load does, but a parse failure here is
		// only logged.
		public void handleRefresh(String result) {
			LoadingDialog.dismiss(loadingDialog);
			JSONObject jo;
			try {
				jo = new JSONObject(result);
				JSONArray myCommentsArray = jo.getJSONArray("mycomments");
				JSONArray otherCommentsArray = jo.getJSONArray("othercomments");
				// 重新设置当前页
				refreshHelper.setCurrentPage("1");

				myComments = gson.fromJson(myCommentsArray.toString(),
						new TypeToken<ArrayList<ShopComment>>() {
						}.getType());
				otherComments = gson.fromJson(otherCommentsArray.toString(),
						new TypeToken<ArrayList<ShopComment>>() {
						}.getType());
				otherComments.addAll(0, myComments);

				commentAdapter = new CommentAdapter(context, otherComments);
				commentListView.setAdapter(commentAdapter);
				if (otherComments.isEmpty()) {
					ToastUtil.show(context, "无数据");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stops the pull indicator after both parse success and parse failure.
			refreshHelper.onRefreshComplete();
		}
	};

	private Response.ErrorListener refreshErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError e) {
			LoadingDialog.dismiss(loadingDialog);

			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(
					e, context));
			refreshHelper.onRefreshComplete();
		}
	};


	private Response.Listener moreSuccessListener = new Response.Listener()
	{

		@Override
		public void onResponse(Object response) {
			handleMore((String) response);
		}

		public void handleMore(String result) {
			LoadingDialog.dismiss(loadingDialog);

			JSONObject jo;
			try {
				jo = new JSONObject(result);
				// Load-more reads only "othercomments", so any "mycomments" in later pages are
				// ignored.
				JSONArray addArray = jo.getJSONArray("othercomments");
				String currentpage = jo.getString("currentpage");
				refreshHelper.setCurrentPage(currentpage);

				Gson g = new Gson();
				// Appends to otherComments, which must already exist from a successful first load
				// or refresh.
				List testList = g.fromJson(addArray.toString(),
						new TypeToken<ArrayList<ShopComment>>() {
						}.getType());
				for (int i = 0; i < testList.size(); i++) {
					otherComments.add((ShopComment) testList.get(i));
				}

				// Hands the adapter the same list again before asking it to redraw.
				commentAdapter.setComments(otherComments);
				commentAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
			refreshHelper.onLoadMoreComplete();
		}
	};

	private Response.ErrorListener moreErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError e) {
			// A failed load-more stops the footer and shows a toast, and leaves the list
			// unchanged.
			refreshHelper.onLoadMoreComplete();
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(
					e, context));
		}
	};


	/**
	 * Builds the three-key POST form. Example: buildParams("0", pid, uid) gives {currentpage=0,
	 * PID=pid, UID=uid}.
	 */
	private Map buildParams(String currentpage, String pid, String uid) {
		Map<String, String> params = new HashMap<String, String>();
		// 这里是为了设置评论的页码
		params.put("currentpage", currentpage);
		params.put("PID", pid);
		params.put("UID", uid);

		return params;
	}

	/*
	* 用户变化后重新加载评论
	* */
	@Override
	public void onResume() {
		super.onResume();
		// When the kept user object's UID differs from the one saved earlier, the list reloads and
		// the new UID is saved. The next resume with the same user then does nothing.
		if(!(uid.equals(user.getUID()))){
			initData();
			uid = user.getUID();
		}


	}
}
