/*
 * Shows one shop's VIP page as a three-page ViewPager: a message list, a product list and a
 * membership card. initViews builds the pages, ties the radio tabs to the pager, and gives each
 * PullRefreshListLayout its request parameters and its refresh and load-more listeners. initData
 * sends a single POST of type "all", and its reply fills all three pages at once. Later
 * pull-to-refresh replaces the messages or products list and its adapter, while load-more appends
 * to the same list. toggleCollect flips a product's collected state through the collect or cancel
 * endpoint and updates the row at selectedPosition.
 */
package com.telvorix.app.ui.vip;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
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
import com.telvorix.app.adapter.VipMessageAdapter;
import com.telvorix.app.adapter.VipProductAdapter;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.ShopCard;
import com.telvorix.app.data.User;
import com.telvorix.app.data.VipCard2;
import com.telvorix.app.data.VipMessage;
import com.telvorix.app.data.VipProduct;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.NoNetworkView;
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

/**
 * Holds the fields that the anonymous listeners below share: the two data lists, their adapters,
 * the loading dialog and the card views.
 */
public class VipShopActivity extends AbsListViewBaseActivity {

	private ViewPager viewPager;// 页卡内容
	private RadioGroup tabGroup;

	/**
	 * Read from the "vipCard" intent extra in initViews, which calls getShopTitle() and getSID()
	 * on it at once, so the activity needs this extra.
	 */
	VipCard2 vipCard;
	User user;

	private RelativeLayout vipContainer;

	private PullRefreshListLayout messageList;
	private XListView messageListView;
	private List<VipMessage> messages;
	private VipMessageAdapter messageAdapter;

	private PullRefreshListLayout productList;
	private XListView productListView;
	private List<VipProduct> products;
	private VipProductAdapter productAdapter;
	/**
	 * Index into products that the collect and cancel responses update; it is only meaningful
	 * while products still has the same order as when the toggle happened.
	 */
	private int selectedPosition;

	// 会员卡
	private View cardView;
	private LinearLayout cardLayout;// 会员卡bg
	private TextView shopNameView;// 店名
	private TextView cardNumberView;// 卡号
	private TextView cardTitleView;// 卡 标题
	private TextView cardMessageView;// 卡内容
	private ImageView logoView;// logo
	private ShopCard shopCard;// 店铺会员卡

	// 会员卡背景图 id
	private int[] cardBackgrounds = {
			R.drawable.supermarket_darunfacard_chengse,
			R.drawable.supermarket_darunfacard_huangse,
			R.drawable.supermarket_darunfacard_lvse,
			R.drawable.supermarket_darunfacard_meihongse,
			R.drawable.supermarket_darunfacard_molvse };

	/**
	 * Created and shown by initData, then dismissed by whichever response or error listener runs
	 * first; dismissIfShowing makes the later calls harmless.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_shop;
	}

	@Override
	protected void initViews() {
		user = MyApplication.getInstance().getCurrentUser();
		// A missing extra leaves vipCard null, and setTitle on the next line then throws.
		vipCard = (VipCard2) getIntent().getSerializableExtra("vipCard");
		setTitle(vipCard.getShopTitle() + "");
		// Must run before the ViewPager setup below, because PageChangerListner is given tabGroup
		// and would otherwise get null.
		initTabs();
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightTitleListener("进店", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Shop shop = new Shop();
				shop.setSID(vipCard.getSID());
				bundle.putSerializable("shop", shop);
				Uris.startActivity(context, ShopActivity.class, bundle);
			}
		});

		List<View> views = new ArrayList<View>();

		messageList = new PullRefreshListLayout(context);
		messageList.setUri(MyApplication.uris.vipShopUrl);
		// Refresh always asks for page "0" with type "message"; the load-more map is built once
		// here from whatever getCurrentPage() returns at setup.
		messageList
				.setRefresh_parameter(buildMessageParams(user.getUID(),
						vipCard.getSID(), "0", "message"));
		messageList.setLoadMore_parameter(buildMessageParams(user.getUID(),
				vipCard.getSID(), messageList.getCurrentPage(), "message"));
		messageList.setRefreshListeners(refreshMessagesResponseListener,
				refreshMessagesErrorListener);
		messageList.setLoadMoreListeners(loadMoreMessagesResponseListener,
				loadMoreMessagesErrorListener);
		messageListView = messageList.getmListView();
		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		productList = new PullRefreshListLayout(context);
		// Same endpoint and shape as the message list, but type "product" makes the server answer
		// with a "products" array instead of "Messages".
		productList.setRefresh_parameter(buildMessageParams(user.getUID(),
				vipCard.getSID(), "0", "product"));
		productList.setLoadMore_parameter(buildMessageParams(user.getUID(),
				vipCard.getSID(), productList.getCurrentPage(), "product"));
		productList.setRefreshListeners(refreshProductsResponseListener,
				refreshProductsErrorListener);
		productList.setLoadMoreListeners(loadMoreProductsResponseListener,
				loadMoreProductsErrorListener);
		productList.setUri(MyApplication.uris.vipShopUrl);
		productListView = productList.getmListView();

		// Inflated with no parent and hidden until the first load returns a card whose result is
		// "success".
		cardView = getLayoutInflater().inflate(
				R.layout.activity_shop_vip_details, null);
		cardView.setVisibility(View.GONE);
		cardLayout = (LinearLayout) cardView.findViewById(R.id.ll_vipCard);
		int space = ScreenUtil.dipToPx(context, 10.0F);
		int width = ScreenUtil.getScreenWidth(context) - space * 2;
		// Keeps the card at a 692:382 width-to-height ratio; e.g. a 1080 px screen with a 30 px
		// margin gives width 1020, and 1020 * 382 / 692 truncates to 563.
		int vheight = (int) (1.0 * width * 382 / 692);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, vheight);
		lp.setMargins(space, 0, space, 0);
		cardLayout.setLayoutParams(lp);
		// 随机会员卡背景
		double rand = Math.random();
		// The draw gives 1 to 10 and is halved until it fits the five backgrounds; e.g. 0.73 gives
		// 8, halved once to 4, and 10 goes to 5 then 2, so the index always lands between 1 and 4.
		int size = (int) (rand * 10.0 + 1.0);
		while (size >= cardBackgrounds.length) {
			size /= 2;
		}
		cardLayout.setBackgroundResource(cardBackgrounds[size]);
		shopNameView = (TextView) cardView.findViewById(R.id.tv_name);
		cardNumberView = (TextView) cardView.findViewById(R.id.tv_onlineID);
		cardTitleView = (TextView) cardView.findViewById(R.id.tv_title);
		cardMessageView = (TextView) cardView.findViewById(R.id.tv_message);
		logoView = (ImageView) cardView.findViewById(R.id.iv_logo);

		// Page order 0, 1, 2 must match the indices that selectTab receives for rb1, rb2 and rb3.
		views.add(messageList);
		views.add(productList);
		views.add(cardView);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new PageChangerListner(tabGroup));
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// Parent that loadErrorListener uses for the retry view when the first load fails.
		vipContainer = (RelativeLayout) findViewById(R.id.super_vPager);
	}

	/**
	 * Maps each radio button id to a pager index; any other checked id is ignored.
	 */
	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb1:
					selectTab(0);
					break;
				case R.id.rb2:
					selectTab(1);
					break;
				case R.id.rb3:
					selectTab(2);
					break;
				default:
					break;
				}
			}
		});
	}

	private void selectTab(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void initData() {
		// The dialog stays up until loadResponseListener or loadErrorListener dismisses it.
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		// 1 = POST
		StringRequest request = new StringRequest(1,
				MyApplication.uris.vipShopUrl, loadResponseListener,
				loadErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the POST body, so UID and SID are read then;
				// type "all" asks for messages, products and card in one reply.
				return buildMessageParams(user.getUID(), vipCard.getSID(), "0",
						"all");
			}
		};
		requestQueue.add(request);
	}

	// ===============================================================
	// 收藏/取消收藏
	// ===============================================================
	public void toggleCollect(final int position) {
		// The collect and cancel responses update the row that was toggled. Each request sets
		// this field back to its own position just before its reply is handled.
		this.selectedPosition = position;
		final VipProduct product = products.get(position);
		// An uncollected product goes to the collect endpoint and a collected one to the cancel
		// endpoint; product and position are captured now, so later list changes do not change
		// which PID is sent.
		if (!product.isIscollect()) {
			StringRequest request = new StringRequest(1,
					MyApplication.uris.collectProductUrl, new Response.Listener() {
						@Override
						public void onResponse(Object arg0) {
							selectedPosition = position;
							collectResponseListener.onResponse(arg0);
						}
					},
					collectErrorListener) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return buildCollectParams(product.getPID(), user.getUID());
				}
			};
			requestQueue.add(request);
		} else {
			StringRequest request = new StringRequest(1,
					MyApplication.uris.cancelCollectProductUrl, new Response.Listener() {
						@Override
						public void onResponse(Object arg0) {
							selectedPosition = position;
							cancelCollectResponseListener.onResponse(arg0);
						}
					},
					cancelCollectErrorListener) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return buildCollectParams(product.getPID(), user.getUID());
				}
			};
			requestQueue.add(request);
		}
	}

	/**
	 * Returns a new HashMap on every call; type is "message", "product" or "all" here, and
	 * currentpage is sent as a string.
	 */
	private Map buildMessageParams(String UID, String SID, String currentpage,
			String type) {
		Map params = new HashMap();
		params.put("UID", UID);
		params.put("SID", SID);
		params.put("currentpage", currentpage);
		params.put("type", type);
		return params;
	}

	private Map buildCollectParams(String PID, String UID) {
		// Logs the product and user ids at verbose level on every collect or cancel.
		Log.v("", "====PID==" + PID + "===UID====" + UID);
		Map params = new HashMap();
		params.put("PID", PID);
		params.put("UID", UID);
		return params;
	}

	// 收藏商品
	private Response.Listener collectResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			handleCollectResponse((String) arg0);
		}

		// A body that is not JSON or has no "result" leaves result null, which falls through to
		// the failure toast; only "success" marks the row collected, while "collected" just
		// reports it was already saved.
		private void handleCollectResponse(String arg0) {
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				result = jsonObject.getString("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("success".equals(result)) {
				products.get(selectedPosition).setIscollect(true);
				productAdapter.notifyDataSetChanged();
				ToastUtil.show(context, "收藏成功");
			} else if ("collected".equals(result)) {
				ToastUtil.show(context, "已经被收藏过");
			} else {
				ToastUtil.show(context, "收藏失败");
			}
		}
	};
	private Response.ErrorListener collectErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// A network failure only shows the Volley error text; the product's collected flag
			// stays as it was.
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
		}
	};

	// 取消收藏商品
	private Response.Listener cancelCollectResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			handleCancelCollectResponse((String) arg0);
		}

		// Only a "success" result clears the flag and redraws; any other result, including
		// unparsable JSON, keeps the row marked collected.
		private void handleCancelCollectResponse(String arg0) {
			String result = null;
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				result = jsonObject.getString("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("success".equals(result)) {
				ToastUtil.show(context, "取消收藏成功");
				products.get(selectedPosition).setIscollect(false);
				productAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(context, "取消收藏失败");
			}
		}
	};
	private Response.ErrorListener cancelCollectErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Like the collect error path, leaves the product's state untouched.
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
		}
	};

	// 首次加载：消息、商品和会员卡
	private Response.Listener loadResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			handleLoadResponse((String) arg0);
		}

		// Fills messages first, then products, then the card, all in one try block; any exception,
		// such as a missing "Messages" key, stops at that point, so later pages stay empty and
		// handleDataException reports it.
		private void handleLoadResponse(String arg0) {
			Logger.e("", "======response=====" + arg0);
			LoadingDialog.dismissIfShowing(loadingDialog);
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray_coupons = jsonObject
						.getJSONArray("Messages");
				Logger.e("", "======jsonArray_coupons.toString()====="
						+ jsonArray_coupons.toString());
				messages = gson.fromJson(jsonArray_coupons.toString(),
						new TypeToken<ArrayList<VipMessage>>() {
						}.getType());
				messageAdapter = new VipMessageAdapter(context, messages,
						messageListView);
				messageListView.setAdapter(messageAdapter);
				PullRefreshListLayout.onRefreshResult(messages, messageListView);

				// Parses the same response string a second time to read "products" and "card".
				JSONObject jsonObject2 = new JSONObject(arg0);
				JSONArray jsonArray_products = jsonObject2
						.getJSONArray("products");
				if (jsonArray_products != null) {
					products = gson.fromJson(jsonArray_products.toString(),
							new TypeToken<ArrayList<VipProduct>>() {
							}.getType());
				}
				productAdapter = new VipProductAdapter(context, products,
						productListView);
				// The product list view is made visible only after its adapter is set.
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.onRefreshResult(products, productListView);

				// "card" is read as a string and parsed by Gson into ShopCard; "success" fills and
				// shows the card page, "not_card" hides it, and any other result leaves its
				// visibility as it was.
				shopCard = gson.fromJson(jsonObject2.getString("card"),
						ShopCard.class);
				if (shopCard.getResult().equals("success")) {
					cardView.setVisibility(View.VISIBLE);
					shopNameView.setText(shopCard.getShopTitle());
					cardTitleView.setText(shopCard.getMessage());
					cardMessageView.setText(shopCard.getContent());
					cardNumberView.setText("卡号:" + shopCard.getVID());
					ImageLoader.getInstance().displayImage(
							shopCard.getShopLogo(),
							logoView,
							MyApplication.defaultOptions);
				}else if (shopCard.getResult().equals("not_card")) {
					cardView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				MyApplication.handleDataException(context, e);
			}
		}

	};
	private Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
			LoadingDialog.dismissIfShowing(loadingDialog);
			final NoNetworkView noNetworkView = new NoNetworkView(context,
					vipContainer, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vipContainer.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	private Response.Listener refreshMessagesResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			handleRefreshMessagesResponse((String) arg0);
		}

		// Ends the pull animation before parsing, so it stops even when parsing fails; a
		// successful reply resets the page counter to "1" and replaces both the list and the
		// adapter.
		private void handleRefreshMessagesResponse(String arg0) {
			LoadingDialog.dismissIfShowing(loadingDialog);
			messageList.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray_coupons = jsonObject
						.getJSONArray("Messages");
				messageList.setCurrentPage("1");
				messages = gson.fromJson(jsonArray_coupons.toString(),
						new TypeToken<ArrayList<VipMessage>>() {
						}.getType());
				messageAdapter = new VipMessageAdapter(context, messages,
						messageListView);
				messageListView.setAdapter(messageAdapter);
				PullRefreshListLayout.onRefreshResult(messages, messageListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener refreshMessagesErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
			// On error only the refresh animation is ended; the old messages stay on screen.
			messageList.onRefreshComplete();
		}
	};
	private Response.Listener loadMoreMessagesResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			handleLoadMoreMessagesResponse((String) arg0);
		}

		// Stores the server's "currentpage" for the next request, appends the new batch to
		// messages and hands the same list back to the adapter; messages must already be non-null
		// from an earlier load or refresh.
		private void handleLoadMoreMessagesResponse(String arg0) {
			LoadingDialog.dismissIfShowing(loadingDialog);
			messageList.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray_coupons = jsonObject.getJSONArray("Messages");
				messageList.setCurrentPage(jsonObject.getString("currentpage"));
				List<VipMessage> messages2 = new Gson().fromJson(
						jsonArray_coupons.toString(),
						new TypeToken<ArrayList<VipMessage>>() {
						}.getType());
				for (int i = 0; i < messages2.size(); i++) {
					messages.add(messages2.get(i));
				}
				messageAdapter.setItems(messages);
				messageAdapter.notifyDataSetChanged();
				// Receives only the new batch rather than the whole list.
				PullRefreshListLayout.onLoadMoreResult(messages2, messageListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener loadMoreMessagesErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
			messageList.onLoadMoreComplete();
		}
	};

	private Response.Listener refreshProductsResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			handleRefreshProductsResponse((String) arg0);
		}

		// Mirrors the message refresh for products: the page counter resets to "1", and a new
		// adapter is created over the newly parsed list.
		private void handleRefreshProductsResponse(String arg0) {
			LoadingDialog.dismissIfShowing(loadingDialog);
			productList.onRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray_coupons = jsonObject
						.getJSONArray("products");
				productList.setCurrentPage("1");
				products = gson.fromJson(jsonArray_coupons.toString(),
						new TypeToken<ArrayList<VipProduct>>() {
						}.getType());
				productAdapter = new VipProductAdapter(context, products,
						productListView);
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.onRefreshResult(products, productListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}

	};
	private Response.ErrorListener refreshProductsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
			// On error the refresh animation ends and the current products list is kept.
			productList.onRefreshComplete();
		}
	};
	private Response.Listener loadMoreProductsResponseListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			handleLoadMoreProductsResponse((String) arg0);
		}

		// Appends to the same products list that toggleCollect indexes, so positions of existing
		// rows do not change during load-more.
		private void handleLoadMoreProductsResponse(String arg0) {
			LoadingDialog.dismissIfShowing(loadingDialog);
			productList.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(arg0);
				JSONArray jsonArray_coupons = jsonObject
						.getJSONArray("products");
				productList.setCurrentPage(jsonObject.getString("currentpage"));
				List<VipProduct> products2 = new Gson().fromJson(
						jsonArray_coupons.toString(),
						new TypeToken<ArrayList<VipProduct>>() {
						}.getType());
				for (int i = 0; i < products2.size(); i++) {
					products.add(products2.get(i));
				}
				productAdapter.setItems(products);
				productAdapter.notifyDataSetChanged();
				PullRefreshListLayout.onLoadMoreResult(products2, productListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener loadMoreProductsErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
			// On error the load-more footer is released and no items are added.
			productList.onLoadMoreComplete();
		}
	};

}
