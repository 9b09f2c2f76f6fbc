/*
 * Shows the current user's saved shops and saved products on two swipeable pages, each a
 * pull-to-refresh list, and lets the user pick entries to remove. initData sends one POST with
 * flag "all", and its reply fills both lists. After that, each page's loader refreshes from page
 * "0" and appends further pages through its own listener pair, storing the page number the reply
 * reports. The edit button flips a shared editing flag that both adapters and both lists follow,
 * while the public addProductId and addShopId collect picks. Submitting the picks posts them as
 * JSON, and a success reply clears them and leaves edit mode.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.MyLifeProductAdapter;
import com.telvorix.app.adapter.MyLifeStoreAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.CollectPID;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.ShopCollectBean;
import com.telvorix.app.data.SubSID;
import com.telvorix.app.data.User;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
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

public class MyLifeActivity2 extends AbsListViewBaseActivity{

	/**
	 * Saved shops behind the shop list; replaced by the initial load and by each refresh, and
	 * extended in place by each load-more reply.
	 */
	private List<ShopCollectBean> shopCollects;
	/**
	 * Read once in initViews; its UID goes into the loaders' parameters and the removal request,
	 * so initViews must run before any of them is used.
	 */
	private User user;
	/**
	 * Progress dialog, replaced by a new instance before each request that shows it; the response
	 * listeners dismiss whichever instance is current.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Container for the pager; the no-network view is built on it when the initial load fails.
	 */
	private RelativeLayout superPagerLayout;


	
/**
 * One pull-to-refresh list per page; each holds the collects URL, its refresh and load-more
 * parameters and its own listener pairs.
 */
private PullRefreshListLayout productLoader,shopLoader;
private XListView productListView,shopListView;
private MyLifeProductAdapter productAdapter;
private MyLifeStoreAdapter shopAdapter;
/**
 * Saved products behind the product list; load-more appends into this same list, so it must stay
 * mutable, which the ArrayList that Gson builds here is.
 */
private List products;

private Gson gson = new Gson();

Button editButton;
/**
 * Pager pages in insertion order: index 0 is the shop list and index 1 the product list.
 */
List<View> pages = new ArrayList<View>();


private ViewPager viewPager;

private RadioGroup tabGroup;


/**
 * Maps tab checks to pager pages: the first radio button selects page 0 (shops) and the second
 * selects page 1 (products). It runs before the pager is set up because the pager's page listener
 * needs tabGroup; viewPager is only read when a check happens, after initViews has assigned it.
 */
private void initTabs() {
	tabGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
	tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radioButton1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.radioButton2:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	});
}








	/**
	 * Besides returning the layout, creates a first loading dialog so the field holds an instance
	 * before any request is sent.
	 */
	@Override
	protected int getLayoutId() {
		loadingDialog = new LoadingDialog(this);
		return R.layout.activity_my_mylife_circle;
	}

	@Override
	protected void initViews() {
		// Read before the loaders are built, because their parameter maps embed this user's UID.
		user = MyApplication.getInstance().getCurrentUser();
		setTitle("我喜欢");
		initTabs();
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		
		
		
		editButton = (Button) findViewById(R.id.tvBianJi);
		editButton.setOnClickListener(new OnClickListener() {
			
			// First tap enters edit mode; the next tap leaves it, or submits the selected items for removal
			@Override
			public void onClick(View v) {
				if(!editing){
					// Sets the flag to true. Both adapters switch to delete mode and
					// pull-to-refresh is turned off on both lists, so a refresh cannot swap in new
					// adapters and lists while picks are being made.
					editing = editing ? false : true;
					
					editButton.setText("完成");
					
					productAdapter.setDeleteMode(editing);
					productAdapter.notifyDataSetChanged();
					
					productListView.setPullRefreshEnable(false);
					
					
					shopAdapter.setDeleteMode(editing);
					shopAdapter.notifyDataSetChanged();
					
					
					shopListView.setPullRefreshEnable(false);
					
				}else if(selectedProducts.isEmpty()&&selectedShops.isEmpty()){
					// Nothing picked, so this branch only leaves edit mode: normal rows and
					// pull-to-refresh come back and no request is sent.
					editing = !editing ? true : false;
					productAdapter.setDeleteMode(editing);
					productAdapter.notifyDataSetChanged();
					
					
					shopAdapter.setDeleteMode(editing);
					shopAdapter.notifyDataSetChanged();
					
					editButton.setText("编辑");
					
					productListView.setPullRefreshEnable(true);
					
					shopListView.setPullRefreshEnable(true);
				}else{
					// Picks are serialized as JSON arrays of CollectPID and SubSID objects; a side
					// with no picks serializes as [].
					final String productJson = gson.toJson(selectedProducts);
					final String shopJson = gson.toJson(selectedShops);
					Log.v("", "======jsonProduct========"+productJson);
					
					Log.v("", "======jsonShop========"+shopJson);
					loadingDialog = new LoadingDialog(context);
					loadingDialog.show();
					
					// Method 1 is Volley's POST; the reply goes to cancelListener, which dismisses
					// the dialog shown just above.
					StringRequest request = new StringRequest(1, MyApplication.uris.cancelCollectsUrl, cancelListener, cancelErrorListener) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String,String> map = new HashMap<String, String>();
							map.put("UID", user.getUID());
							map.put("PIDS", productJson);
							map.put("SIDS", shopJson);
							map.put("type", "all");
							return map;
						}
					};
					requestQueue.add(request);
					
				}
			}
		});
		// Refresh always asks for page "0" with flag product. The load-more map takes the loader's
		// current page as read at this point.
		productLoader = new PullRefreshListLayout(this);
		productLoader.setRefresh_parameter(buildParams(user.getUID(), "0", "product"));
		productLoader.setLoadMore_parameter(buildParams(user.getUID(), productLoader.getCurrentPage(), "product"));
		productLoader.setUri(MyApplication.uris.myCollectsUrl);
		productLoader.setRefreshListeners(productRefreshListener, productRefreshErrorListener);
		productLoader.setLoadMoreListeners(productLoadMoreListener, productLoadMoreErrorListener);

		productListView = productLoader.getmListView();
		productListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Rows hold Newproduct objects. A hidden product shows a toast and opens its shop
				// instead, passing a Shop that carries only the product's SID; otherwise the
				// product page opens with the whole product.
				Newproduct selectProduct = (Newproduct) parent.getItemAtPosition(position);
				if(selectProduct.isHide()){
					ToastUtil.showToastById(MyLifeActivity2.this, R.string.products_have_been_pulled_from_the_shelves);
					Shop _shop = new Shop();
					_shop.setSID(selectProduct.getSID());
					bundle.putSerializable("shop", _shop);
					Uris.openActivity(MyLifeActivity2.this, ShopActivity.class, bundle);
				}else{
					bundle.putSerializable("newProduct", selectProduct);
					Uris.openActivity(MyLifeActivity2.this, NewProductActivity2.class, bundle);
				}
			}
		});

		
		
		
		shopLoader = new PullRefreshListLayout(this);
		shopLoader.setRefresh_parameter(buildParams(user.getUID(), "0", "shop"));
		shopLoader.setLoadMore_parameter(buildParams(user.getUID(),shopLoader.getCurrentPage(), "shop"));
		shopLoader.setUri(MyApplication.uris.myCollectsUrl);		
		shopLoader.setRefreshListeners(shopRefreshListener, shopRefreshErrorListener);
		shopLoader.setLoadMoreListeners(shopLoadMoreListener, shopLoadMoreErrorListener);

		shopListView = shopLoader.getmListView();
		// Every shop row opens ShopActivity with a Shop that holds only the saved entry's SID.
		shopListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				ShopCollectBean shopCollect = (ShopCollectBean) parent.getItemAtPosition(position);
				Shop _shop = new Shop();
				_shop.setSID(shopCollect.getSID());
				bundle.putSerializable("shop", _shop);
				Uris.openActivity(MyLifeActivity2.this, ShopActivity.class, bundle);
			}
		});
		
		// This order fixes the page indices, shops at 0 and products at 1, which matches the tab
		// mapping in initTabs.
		pages.add(shopLoader);
		pages.add(productLoader);
		
		viewPager = (ViewPager) findViewById(R.id.comment_vPager);
		// Swipes are reported to PageChangerListner along with the tab group.
		viewPager.setOnPageChangeListener(new PageChangerListner(tabGroup));
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		
		superPagerLayout = (RelativeLayout) findViewById(R.id.super_vPager);
		
	}

	/**
	 * Runs the request only for a logged-in user; otherwise a toast appears and neither list gets
	 * an adapter. The single POST uses page "0" and flag "all", and the UID is taken from the
	 * application's current user when initData runs.
	 */
	@Override
	protected void initData() {
		if(user.isLogin()){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			final User currentUser = ((MyApplication) getApplication()).getCurrentUser();
			
			StringRequest request = new StringRequest(1, MyApplication.uris.myCollectsUrl,  dataListener, dataErrorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return buildParams(currentUser.getUID(),"0" , "all");
				}
			};
			requestQueue.add(request);
		}else{
			ToastUtil.showToast(context, "您先登录");
		}
	}
	/**
	 * Reads the reply's result field. On success the picks are reset to new empty lists and edit
	 * mode is left, without reloading either list; on fail only a toast appears, so edit mode and
	 * the picks remain for another tap. Any other result only dismisses the dialog, and parse
	 * errors are just printed.
	 */
	private Response.Listener<String> cancelListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissDialog(loadingDialog);
			try {
				Log.v("", "=====response======"+response);
				JSONObject json = new JSONObject(response);
				String result = json.getString("result");
				if(result.equals("success")){
					selectedProducts = new ArrayList();
					selectedShops = new ArrayList();
					ToastUtil.showToast(context, "取消成功");
					// Flips the flag. This is reached only after a submit, which happens in edit
					// mode, so here it turns editing off.
					editing = editing ? false : true;
					
					

					productAdapter.setDeleteMode(editing);
					productAdapter.notifyDataSetChanged();
					
					shopAdapter.setDeleteMode(editing);
					shopAdapter.notifyDataSetChanged();
					
					
					editButton.setText("编辑");
					
					productListView.setPullRefreshEnable(true);
					
					shopListView.setPullRefreshEnable(true);
				}else if(result.equals("fail")){
					ToastUtil.showToast(context, "取消失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	};
	/**
	 * Dismisses the dialog and shows Volley's error text; edit mode and the picks are kept, so
	 * tapping the button again resubmits them.
	 */
	private Response.ErrorListener cancelErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismissDialog(loadingDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));				
		}
	};
	/**
	 * Fills both pages from the initial reply, giving each list a new adapter built on the parsed
	 * list. org.json's getJSONArray throws when a key is missing, so the null checks never see
	 * null; a missing product array also skips the shop part, leaving that page as it was.
	 */
	private Response.Listener<String> dataListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Logger.e("", "======response====="+response);
			LoadingDialog.dismissDialog(loadingDialog);
			try {
				// Made visible before parsing, so the button appears even when parsing then fails.
				editButton.setVisibility(View.VISIBLE);
				JSONObject json = new JSONObject(response);
				JSONArray productArr = json.getJSONArray("myproductcollects");
				if (productArr != null) {
					products = gson.fromJson(productArr.toString(), new TypeToken<ArrayList<Newproduct>>() {
					}.getType());
				}
				
				productAdapter = new MyLifeProductAdapter(context, products, productListView);
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				
				PullRefreshListLayout.applyEmptyListPullState(products, productListView);
				
				
				
				
				
				
				

				JSONArray shopArr = json.getJSONArray("shoplist");
				if (shopArr != null) {
					shopCollects = gson.fromJson(shopArr.toString(), new TypeToken<ArrayList<ShopCollectBean>>() {
					}.getType());
				}
				shopAdapter = new MyLifeStoreAdapter(context, shopCollects, shopListView);
				
				shopListView.setAdapter(shopAdapter);
				shopListView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.applyEmptyListPullState(shopCollects, shopListView);
				
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	/**
	 * Shows Volley's error text and builds a NoNetworkView for the pager container. Tapping that
	 * view removes it and calls initData again, which repeats the login check and the full
	 * request.
	 */
	private Response.ErrorListener dataErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismissDialog(loadingDialog);
			final NoNetworkView noNetworkView = new NoNetworkView(context, superPagerLayout, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					superPagerLayout.removeView(noNetworkView);
					initData();
				}
			});
		}
	};

	/**
	 * Form fields for the collects endpoint: user ID, page number as a string, and a flag, which
	 * this activity sets to product, shop or all. For example, buildParams(uid, "0", "shop") gives
	 * UID=uid, currentpage=0 and flag=shop.
	 */
	private Map buildParams(String UID,String currentPage,String flag){
		Map<String, String> params = new HashMap<String, String>();
		params.put("UID", UID);
		params.put("currentpage", currentPage);
		params.put("flag", flag);
		return params;
	}
	
	/**
	 * Replaces the product list instead of merging into it: after the page-0 refresh the loader's
	 * page is set to "1", and a new adapter is built on the new list. stopRefresh runs before
	 * parsing, so the refresh state ends even when the reply cannot be parsed.
	 */
	private Response.Listener<String> productRefreshListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissDialog(loadingDialog);
			productLoader.stopRefresh();
			try {
				JSONObject json = new JSONObject(response);
				JSONArray productArr = json.getJSONArray("myproductcollects");
				productLoader.setCurrentPage("1");
				products = gson.fromJson(productArr.toString(), new TypeToken<ArrayList<Newproduct>>() {
				}.getType());
				
				productAdapter = new MyLifeProductAdapter(context, products, productListView);
				productListView.setAdapter(productAdapter);
				productListView.setVisibility(View.VISIBLE);
				
				PullRefreshListLayout.applyEmptyListPullState(products, productListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener productRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
	/**
	 * Appends one page. The reply's currentpage becomes the loader's page, the new items are added
	 * in order to products, and the same adapter gets the grown list. applyListPullState is passed
	 * only the new page's items, not the whole list.
	 */
	private Response.Listener<String> productLoadMoreListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissDialog(loadingDialog);
			productLoader.stopLoadMore();
			
			
			try {
				JSONObject json = new JSONObject(response);
				JSONArray productArr = json.getJSONArray("myproductcollects");
				String currentpage = json.getString("currentpage");
				productLoader.setCurrentPage(currentpage);
				Gson gson = new Gson();
				List<Newproduct> productList = gson.fromJson(productArr.toString(), new TypeToken<ArrayList<Newproduct>>() {
				}.getType());
				
				
				for (int i = 0; i < productList.size(); i++) {
					products.add(productList.get(i));
				}
				
				
				productAdapter.setProducts(products);
				productAdapter.notifyDataSetChanged();
				
				PullRefreshListLayout.applyListPullState(productList, productListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	/**
	 * Ends the load-more state after the toast; the loader's page counter is left as it was.
	 */
	private Response.ErrorListener productLoadMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			productLoader.stopLoadMore();
		}
	};
	
	
	
	
	
	
	/**
	 * Shop counterpart of the product refresh: sets the page to "1" and rebuilds the shop adapter
	 * on the newly parsed list.
	 */
	private Response.Listener<String> shopRefreshListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissDialog(loadingDialog);
			shopLoader.stopRefresh();
			try {
				JSONObject json = new JSONObject(response);
				JSONArray shopArr = json.getJSONArray("shoplist");
				shopLoader.setCurrentPage("1");
				shopCollects = gson.fromJson(shopArr.toString(), new TypeToken<ArrayList<ShopCollectBean>>() {
				}.getType());
				
				shopAdapter = new MyLifeStoreAdapter(context, shopCollects, shopListView);
				shopListView.setAdapter(shopAdapter);
				shopListView.setVisibility(View.VISIBLE);
				
				PullRefreshListLayout.applyEmptyListPullState(shopCollects, shopListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener shopRefreshErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
	/**
	 * Shop counterpart of product load-more: stores the reply's page, appends the new entries to
	 * shopCollects in order and passes the grown list to the same adapter through setStores.
	 */
	private Response.Listener<String> shopLoadMoreListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			LoadingDialog.dismissDialog(loadingDialog);
			shopLoader.stopLoadMore();
			
			
			try {
				JSONObject json = new JSONObject(response);
				JSONArray shopArr = json.getJSONArray("shoplist");
				String currentpage = json.getString("currentpage");
				
				shopLoader.setCurrentPage(currentpage);
				
				Gson gson = new Gson();
				List<ShopCollectBean> shopList = gson.fromJson(shopArr.toString(), new TypeToken<ArrayList<ShopCollectBean>>() {
				}.getType());
				
				for (int i = 0; i < shopList.size(); i++) {
					shopCollects.add(shopList.get(i));
				}
				
				shopAdapter.setStores(shopCollects);
				shopAdapter.notifyDataSetChanged();
				
				PullRefreshListLayout.applyListPullState(shopList, shopListView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener shopLoadMoreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			shopLoader.stopLoadMore();
		}
	};
	
	
	/**
	 * Edit-mode flag shared by the edit button and the removal reply; whenever it changes, both
	 * adapters are set to its new value.
	 */
	boolean editing = false;
	
	/**
	 * Records a picked product ID for removal. The same ID can be added more than once, and picks
	 * are sent only when the edit button is tapped while something is picked.
	 */
	public void addProductId(String pid){
		selectedProducts.add(new CollectPID(pid));
	}
	
	public void addShopId(String sid){
		selectedShops.add(new SubSID(sid));
	}
	
	/**
	 * Picks waiting for removal. Whether they are empty decides if the edit button leaves edit
	 * mode or submits, and both are replaced by new empty lists after a successful removal.
	 */
	private List selectedProducts = new ArrayList();
	private List selectedShops = new ArrayList();
}
