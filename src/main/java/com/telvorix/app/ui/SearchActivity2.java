/*
 * A search screen that posts a keyword or a category to the search endpoint and lists matching
 * products or shops, with pull-to-refresh and load-more on the results. initViews wires the type
 * selector, the hot-keyword panel and the result list. initData then either starts a category
 * product search from the intent extra or opens the hot-keyword panel, and always requests the hot
 * keywords. The search button, the Enter key and hot-keyword taps all route to searchProducts or
 * searchShops. Each of those posts page 0 and reconfigures the shared resultListHelper so its
 * later refresh and load-more requests reuse the same callbacks. First-page callbacks replace the
 * shared products or shops list and adapter, and next-page callbacks append to them.
 */
package com.telvorix.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.KeywordAdapter;
import com.telvorix.app.adapter.ProductGridAdapter2;
import com.telvorix.app.adapter.ShopAdapter2;
import com.telvorix.app.data.KeyWord;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.TypeBean;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.TypeSelectPopup;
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

/**
 * context and requestQueue are not declared here, so they come from AbsListViewBaseActivity;
 * initViews must run before initData, because initData uses keywordEdit, hotView and
 * resultListHelper.
 */
public class SearchActivity2 extends AbsListViewBaseActivity{
	
	private EditText keywordEdit; //搜异栏
	private ImageView searchButton; //搜搜！按钮
	/**
	 * Its visible text doubles as the current search type: the search button compares it literally
	 * against the product and shop labels, so any other text starts no search.
	 */
	private TextView flagText; //搜异类型选择按钮。
	private LinearLayout hotView;	//热门搜异的整个页面的容器
	private LinearLayout searchResultLayout;	//搜索结果页面的整个容器
	
	private String city;	
	private User user;
	/**
	 * Each first-page callback replaces these lists wholesale, and each next-page callback appends
	 * to the same list object the adapter was built with.
	 */
	private List shops = null;
	private List products = null;
	private ShopAdapter2 shopAdapter;
	private ProductGridAdapter2 productAdapter;
	/**
	 * Set from the "type" intent extra; when non-null, initData runs a category search instead of
	 * showing the hot-keyword panel.
	 */
	TypeBean typeBean;
	private Gson gson = new Gson();
	private PullRefreshListLayout hotListHelper;
	/**
	 * Shared by product and shop searches; each search overwrites its URI, parameters and
	 * listeners, so the last search started decides what refresh and load-more fetch.
	 */
	private PullRefreshListLayout resultListHelper;
	private XListView hotList;
	private XListView resultList;
	private TypeSelectPopup typeSelectPopup;
	/**
	 * A new dialog is created for each search; every callback dismisses whichever instance this
	 * field holds when the response arrives.
	 */
	private LoadingDialog loadingDialog;

	
	/**
	 * 刷新、请求第一页商品数据的回调
	 */
	private Response.Listener productFirstPageListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			parseFirstProductPage((String) arg0);
		}
		// Ends the loading and refresh states before parsing, so a malformed response still leaves
		// the list out of its refreshing state.
		public void parseFirstProductPage(String json) {
			Logger.e("", "=========" + json);
			LoadingDialog.dismissDialog(loadingDialog);
			resultListHelper.onRefreshComplete();
			searchResultLayout.setVisibility(View.VISIBLE);
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray productsArray = jsonObject
						.getJSONArray("products");
				// A first page always resets the helper's page to "1", whatever page number the
				// response carries.
				resultListHelper
						.setCurrentPage("1");

				products = gson.fromJson(productsArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
						}.getType());

				// A fresh adapter is built over the new list each time, so later appends in
				// parseNextProductPage go through this adapter.
				productAdapter = new ProductGridAdapter2(
						context, products, resultList);
				resultList.setAdapter(productAdapter);
				resultList.setVisibility(View.VISIBLE);
			
				PullRefreshListLayout.applyEmptyListPullState(products, resultList);
			} catch (JSONException e) {
				// The layout has already been made visible at this point, so a parse failure shows
				// whatever the result list held before.
				MyApplication.handleDataException(context, e);
			}

		}
	};
	
	/**
	 * 刷新、请求第一页商品数据的回调错误
	 */
	private Response.ErrorListener productFirstPageErrorListener = new Response.ErrorListener() {
		// This callback ends the refresh state, as the load-more error callbacks call
		// onLoadMoreComplete.
		@Override
		public void onErrorResponse(VolleyError arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			resultListHelper.onRefreshComplete();
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
		}
	};
	
	/**
	 * 加载更多商品数据的回调
	 */
	private Response.Listener productNextPageListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			parseNextProductPage((String) arg0);
		}
		
		// products must already be non-null from an earlier first-page response, because new items
		// are added to it in place.
		public void parseNextProductPage(String json) {
			Logger.e("", "=========" + json);
			LoadingDialog.dismissDialog(loadingDialog);
			resultListHelper.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray productsArray = jsonObject
						.getJSONArray("products");
				// Unlike the first page, the page number here is taken from the response's
				// "currentpage" field.
				resultListHelper.setCurrentPage(jsonObject
						.getString("currentpage"));
				
				List product_data =new Gson().fromJson(productsArray.toString(),
						new TypeToken<ArrayList<Newproduct>>() {
					}.getType());
				for (int i = 0; i < product_data.size(); i++) {
					products.add(product_data.get(i));
				}
				productAdapter.setProducts(products);
				productAdapter.notifyDataSetChanged();
				
				// The pull state is computed from only the newly received page, not the
				// accumulated list, so a short or empty page can decide whether more loading is
				// offered.
				PullRefreshListLayout.applyListPullState(product_data, resultList);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}
	};
	
	/**
	 * 加载更多商品数据的回调错误
	 */
	private Response.ErrorListener productNextPageErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
			// Calling onLoadMoreComplete lets the user try load-more again after the toast.
			resultListHelper.onLoadMoreComplete();
		}
	};
	
	
	/**
	 * 刷新、请求第一页店铺数据的回调
	 */
	private Response.Listener shopFirstPageListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			parseFirstShopPage((String) arg0);
		}
		// Mirrors parseFirstProductPage for the "shops" array: it resets the page to "1", replaces
		// shops and installs a new ShopAdapter2.
		public void parseFirstShopPage(String json) {
			Logger.e("", "=========" + json);
			LoadingDialog.dismissDialog(loadingDialog);
			resultListHelper.onRefreshComplete();
			searchResultLayout.setVisibility(View.VISIBLE);
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray shopsArray = jsonObject
						.getJSONArray("shops");
				resultListHelper
						.setCurrentPage("1");

				shops = gson.fromJson(shopsArray.toString(),
						new TypeToken<ArrayList<Shop>>() {
						}.getType());
				shopAdapter = new ShopAdapter2(context, shops);
				resultList.setAdapter(shopAdapter);
				resultList.setVisibility(View.VISIBLE);
				
				PullRefreshListLayout.applyEmptyListPullState(shops, resultList);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}
	};
	
	/**
	 * 刷新、请求第一页店铺数据的回调错误
	 */
	private Response.ErrorListener shopFirstPageErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			resultListHelper.onRefreshComplete();
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
		}
	};
	
	/**
	 * 加载更多店铺数据的回调
	 */
	private Response.Listener shopNextPageListener = new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			parseNextShopPage((String) arg0);
		}
		
		// Mirrors parseNextProductPage: it reads the server's "currentpage", appends to shops and
		// refreshes the existing shopAdapter.
		public void parseNextShopPage(String json) {
			Logger.e("", "=========" + json);
			LoadingDialog.dismissDialog(loadingDialog);
			resultListHelper.onLoadMoreComplete();
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray shopsArray = jsonObject
						.getJSONArray("shops");
				resultListHelper.setCurrentPage(jsonObject
						.getString("currentpage"));
				
				List shop_data=new Gson().fromJson(shopsArray.toString(),
						new TypeToken<ArrayList<Shop>>() {
					}.getType());
				for (int i = 0; i < shop_data.size(); i++) {
					shops.add(shop_data.get(i));
				}
				shopAdapter.setShops(shops);
				shopAdapter.notifyDataSetChanged();
				
				PullRefreshListLayout.applyListPullState(shop_data, resultList);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}

		}
	};
	
	/**
	 * 记载更多店铺数据的回调错误
	 */
	private Response.ErrorListener shopNextPageErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError arg0) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
			resultListHelper.onLoadMoreComplete();
		}
	};

	
	
	/**
	 * 用作热门搜索列表项的数据来源。
	 */
	private Response.Listener hotKeywordListener = new Response.Listener() {

		@Override
		public void onResponse(Object arg0) {
			parseHotKeywords((String) arg0);
		}

		/**
		 * 搜索关键字数据的第一页的解析 
		 */
		public void parseHotKeywords(String json) {
			Logger.e("", "======热门搜索关键词====" + json);
			
			Gson gson = new Gson();
			List keywords = null;
			JSONArray keywordsArray = null;
			// A JSON failure is only printed; keywordsArray then stays null, no list is parsed and
			// the hot list keeps its previous adapter.
			try {
				JSONObject jsonObject = new JSONObject(json);
				keywordsArray = jsonObject
						.getJSONArray("keywords");
				
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			if (keywordsArray != null) {
				keywords = gson.fromJson(keywordsArray.toString(),
						new TypeToken<ArrayList<KeyWord>>() {
						}.getType());
			}
			
			// An empty keyword array also leaves any earlier adapter in place rather than clearing
			// the list.
			if (keywords != null && !keywords.isEmpty()) {
				KeywordAdapter keywordAdapter = new KeywordAdapter(keywords,
						context);
				hotList.setAdapter(keywordAdapter);
			}
		}
	};
	
	/**
	 * 表示搜索关键字数据的第一页请求错误。  
	 */
	private Response.ErrorListener hotKeywordErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(arg0, context));
		}
	};
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_search2;
	}

	@Override
	public void initViews() {
		
		// Null when the screen is opened without a category; see initData.
		typeBean = (TypeBean) getIntent().getSerializableExtra("type");
		Log.v("", "======typeBean=======" + typeBean);
		
		//设置搜索框中的类型下拉
		typeSelectPopup = new TypeSelectPopup(this);
		// The order matters: typeSelectListener maps position 0 to the product label and 1 to the
		// shop label.
		typeSelectPopup.setItems(new String[] {"商品", "商铺"});
		typeSelectPopup.setOnItemClickListener(typeSelectListener);

		user = ((MyApplication) getApplication()).getCurrentUser();
		MyApplication app = (MyApplication)getApplication();
		// Read once here; every search request later sends this value as "city".
		city=app.getCityName();
		
		hotView = (LinearLayout) findViewById(R.id.llHotView);
		searchResultLayout = (LinearLayout) findViewById(R.id.llSearchResultView);
		searchButton = (ImageView) findViewById(R.id.tv_go_search);
		flagText = (TextView) findViewById(R.id.tvFlag);
		new ArrayList<KeyWord>();
		
		//左上角返回按钮的点击监听器
		setLeftTitleListener(new View.OnClickListener (){

			@Override
			public void onClick(View arg0) {
				SearchActivity2.this.finish();
			}
			
		});
		
		findViewById(R.id.llFlag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeSelectPopup.showAt(v);
			}
		});

		keywordEdit = (EditText) findViewById(R.id.et_keyword_search);
		keywordEdit.addTextChangedListener(new SearchTextWatcher());
		// Any touch on the search box reopens the hot-keyword panel over the results.
		keywordEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("", "======OnTouchListener=======");
				hotView.setVisibility(View.VISIBLE);
				keywordEdit.setFocusable(true);
				keywordEdit.setFocusableInTouchMode(true);  
				keywordEdit.requestFocus();
				// Returning false lets the EditText still handle the touch itself, placing the
				// cursor and opening the keyboard.
				return false;
			}
			
		});		
		
		//热门列表的XListView及其刷新容器初始化
		hotListHelper = new PullRefreshListLayout(this);
		hotList = hotListHelper.getmListView();
		// The hot-keyword list is a plain list; both pull gestures are disabled, so it only
		// changes when hotKeywordListener sets a new adapter.
		hotList.setPullLoadEnable(false);
		hotList.setPullRefreshEnable(false);
		hotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hotView.setVisibility(View.GONE);
				hideKeyboard();
				loadingDialog=new LoadingDialog(context);
				loadingDialog.show();
				KeyWord data = (KeyWord) parent.getItemAtPosition(position);
				
				// A keyword's flag picks both the search and the label shown, so a later tap on
				// the search button repeats the same search type.
				if (data.getFlag().equals("shop")) //指定为搜店铺
				{
					flagText.setText("商铺");
					searchShops(data.getKeyword());
				}
				else if (data.getFlag().equals("product")) //指定为搜商品
				{
					flagText.setText("商品");
					searchProducts(data.getKeyword());
				}
				// The keyword is copied into the box after the search starts, and the cursor is
				// placed at its end.
				keywordEdit.setText(data.getKeyword().toString());	
				keywordEdit.setSelection(data.getKeyword().toString().length());
				keywordEdit.clearFocus();
			}

		});

		//添加热门列表到它的显示容器里面
		hotView.addView(hotListHelper);
		
		
		//搜索结果列表的XListView及其刷新容器初始化
		resultListHelper = new PullRefreshListLayout(context);
		resultList = resultListHelper.getmListView();
		// The result list starts empty and gets its adapter from the first search response.
		searchResultLayout.addView(resultListHelper);
		
		//搜搜！按钮的点击事件
		searchButton.setOnClickListener(new View.OnClickListener() {
							
								@Override
								public void onClick(View v) {
									// Example: if the label reads the shop text, the box text
									// "tea" is trimmed and searchShops("tea") is called; the box
									// text itself is trimmed before it is sent.
									final String flag = flagText.getText().toString().trim();
									loadingDialog = new LoadingDialog(context);
									loadingDialog.show();
									hotView.setVisibility(View.GONE);
									hideKeyboard();
									
									User user=((MyApplication) getApplication()).getCurrentUser();
									if (flag.equals("商铺")) { //指定为搜店铺
												searchShops(keywordEdit.getText().toString().trim());
									} else if (flag.equals("商品")) { //指定为搜商品
												searchProducts(keywordEdit.getText().toString().trim());												
									} 
								}
							});
	}

	/**
	 * 执行搜索商品
	 */
	private void searchProducts(final String keyword)
	{
		keywordEdit.setHint("输入你要搜索的商品");
		
		//设置 商品的刷新、加载更多的URL及参数
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, MyApplication.uris.searchUri,
				productFirstPageListener, productFirstPageErrorListener) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls getParams when it builds the POST body, so the keyword captured
				// here is sent with page "0", flag "product", flag2 "name" and an empty CID.
				Map<String, String> map = buildParams(city, keyword, "0",
						"product", user.getUID(), "name", "");
				return map;
			}
		};
		// Refresh reuses exactly the first request's parameters, so pulling down repeats page 0
		// for the same keyword.
		resultListHelper.setRefresh_parameter(buildParams(city, keyword,
				"0", "product", user.getUID(), "name", ""));
		// This map is built once, right now, with whatever page resultListHelper reports before
		// the new results arrive.
		resultListHelper.setLoadMore_parameter(buildParams(city,
				keyword, resultListHelper.getCurrentPage(), "product", user
						.getUID(), "name", ""));
		
		// Binding these listeners means refresh and load-more responses flow through the same
		// parsing as this first request.
		resultListHelper.setRefreshListeners(
				productFirstPageListener,
				productFirstPageErrorListener);
		resultListHelper.setLoadMoreListeners(productNextPageListener,
				productNextPageErrorListener);
		resultListHelper.setUri(MyApplication.uris.searchUri);
		
		//执行商品请求
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 执行搜索店铺
	 */
	private void searchShops(final String keyword)
	{
		// Same flow as searchProducts, with flag "shop" and the shop callbacks.
		keywordEdit.setHint("输入你要搜索的商铺");
		
		//设置 店铺的刷新、加载更多的URL及参数
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, MyApplication.uris.searchUri,
				shopFirstPageListener, shopFirstPageErrorListener) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = buildParams(city, keyword, "0",
						"shop", user.getUID(), "name", "");
				return map;
			}
		};
		// These helper parameters use the same keyword argument as the request above.
		resultListHelper.setRefresh_parameter(buildParams(city,
				keyword, "0", "shop", user
						.getUID(), "name", ""));
		resultListHelper.setLoadMore_parameter(buildParams(city,
				keyword, resultListHelper
						.getCurrentPage(), "shop", user.getUID(), "name", ""));
		
		resultListHelper.setRefreshListeners(shopFirstPageListener,
				shopFirstPageErrorListener);
		resultListHelper.setLoadMoreListeners(shopNextPageListener,
				shopNextPageErrorListener);
		resultListHelper.setUri(MyApplication.uris.searchUri);
		
		//执行店铺请求
			requestQueue.add(stringRequest);
	}
	
	@Override
	protected void initData() {
		// Category mode sends an empty name with flag2 "type" and the category's CID, so the
		// results are filtered by category rather than by keyword.
		if (typeBean!=null) {
			Log.v("", "======getCID===="+typeBean.getCID());
			loadingDialog=new LoadingDialog(context);
			loadingDialog.show();
			keywordEdit.setHint(typeBean.getName());
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					MyApplication.uris.searchUri, productFirstPageListener, productFirstPageErrorListener) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = buildParams(city,
									"", "0", "product", user.getUID(), "type",
									typeBean.getCID());
							return params;
						}
					};
			resultListHelper.setRefresh_parameter(buildParams(city,
					"", "0", "product", user.getUID(), "type",
					typeBean.getCID()));
			resultListHelper.setLoadMore_parameter(buildParams(city,
					"", resultListHelper.getCurrentPage(), "product",
					user.getUID(), "type", typeBean.getCID()));
			
			resultListHelper.setRefreshListeners(
					productFirstPageListener, productFirstPageErrorListener);
			resultListHelper.setLoadMoreListeners(
					productNextPageListener, productNextPageErrorListener);
			resultListHelper.setUri(MyApplication.uris.searchUri);
			requestQueue.add(stringRequest);
			// In category mode the hot-keyword panel stays hidden, although its keywords are still
			// requested below.
			hotView.setVisibility(View.GONE);
		}else {
			// With no category, the screen opens on the hot-keyword panel with the search box
			// focused.
			hotView.setVisibility(View.VISIBLE);
			keywordEdit.setFocusable(true);
			keywordEdit.setFocusableInTouchMode(true);  
			keywordEdit.requestFocus();
		}
		
		//请求热门搜索关键词
		StringRequest srequest = new StringRequest(Request.Method.POST,
				MyApplication.uris.hotKeywordsUri, hotKeywordListener, hotKeywordErrorListener);
		// The hot-keyword request has no parameters and is sent in both modes.
		requestQueue.add(srequest);
	}
	
	/**
	 * Each search sends all seven fields; a null argument, such as a null city, is stored as a
	 * null value, because HashMap accepts nulls.
	 */
	private Map buildParams(String city, String name, String currentpage,
			String flag, String UID, String flag2, String CID) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("city", city);
		map.put("name", name);
		map.put("currentpage", currentpage);
		map.put("flag", flag);
		map.put("UID", UID);
		map.put("flag2", flag2);
		map.put("CID", CID);
		
		return map;
	}
	
	//关闭手机键盘
	private void hideKeyboard() {
		// The keyboard is hidden only when some view has focus, because the window token is taken
		// from the focused view.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * EditText输IN框改变事件
	 *
	 */
	private class SearchTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit is only logged; the watcher starts no search and changes no other view.
			Log.v("", "============="+ s.toString());
			if(TextUtils.isEmpty(s)){
			}
		}
	}
	
	/**
	 * 类型选择器的点击监听器，需要相应修改hint
	 */
	AdapterView.OnItemClickListener typeSelectListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			typeSelectPopup.hide();
			// Positions follow the item order set in initViews; any other position changes nothing
			// beyond closing the popup.
			if (position == 0)
			{
				flagText.setText("商品");
				keywordEdit.setHint("输入你要搜索的商品");
			}
			else if (position == 1)
			{
				flagText.setText("商铺");
				keywordEdit.setHint("输入你要搜索的商铺");				
			}		
		}
	};
	
	// 物理按键，搜索键监听器
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Checking ACTION_UP makes one Enter press run one search, since the key-down event does
		// not trigger it.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))	//关闭软键盘，同时触发搜索
			searchButton.performClick();
		// The event is still passed on, so the focused view handles Enter as well.
		return super.dispatchKeyEvent(event);
	}
	
}
