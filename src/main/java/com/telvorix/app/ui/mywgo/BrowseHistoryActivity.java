/*
 * Shows the signed-in user's product browse history in a pull-to-refresh list, which is the only
 * page of a ViewPager, and lets the user clear that history. initViews wires the title-bar actions
 * and sets up the PullRefreshListLayout with the history URL, request parameters and listeners.
 * initData then posts the first-page request behind a loading dialog. Every success listener
 * parses the "myproductbrowses" JSON array into Newproduct items with Gson. First load and refresh
 * replace the shared products list and adapter, while load-more appends to them; errors show a
 * toast.
 */
package com.telvorix.app.ui.mywgo;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.BrowseHistoryAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.data.User;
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

public class BrowseHistoryActivity extends AbsListViewBaseActivity {
	
	private XListView listView;
	private ViewPager viewPager;
	/**
	 * Raw list shared by all success listeners; it is null until a first load or refresh succeeds.
	 */
	private List products;
	private PullRefreshListLayout listLayout;
	private BrowseHistoryAdapter adapter;
	private LoadingDialog loadingDialog;
	private final int requestCode = 0x42;
  User user;
  private RelativeLayout rootLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_history;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void initViews() {
		// Read once here and used by the clear action and the list layout's parameters, so it must
		// be non-null before the views are built.
		user = ((MyApplication)getApplication()).getCurrentUser();
		setTitle("我的足迹");
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The clear action asks for confirmation first; only the positive button sends the
		// request.
		setClearRightListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Builder builder = new Builder(context);
				builder.setMessage("确认清空历史记录？");
				builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The clear request sends the user's UID with flag "all" and no page
						// number.
						final Map<String, String> params = new HashMap<String, String>();
						params.put("UID", user.getUID());
						params.put("flag", "all");

						// getParams is overridden so Volley sends the map as form fields in the
						// POST body.
						StringRequest request = new StringRequest(Method.POST, MyApplication.uris.clearBrowseHistoryUrl, clearSuccessListener, clearErrorListener) {
							@Override
							protected Map<String, String> getParams() throws AuthFailureError {
								return params;
							}
						};
						requestQueue.add(request);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
		
		List viewList=new ArrayList<View>();
		listLayout=new PullRefreshListLayout(context);
		// Refresh always asks for page "0"; the success listener then records page "1" as current.
		listLayout.setRefresh_parameter(buildParams(user.getUID(), "0", "product"));
		// Built once at this point, so the map holds the page value returned by getCurrentPage
		// when the views were created.
		listLayout.setLoadMore_parameter(buildParams(user.getUID(), listLayout.getCurrentPage(), "product"));
		listLayout.setRefreshListeners(refreshSuccessListener, refreshErrorListener);
		listLayout.setLoadMoreListeners(loadMoreSuccessListener, loadMoreErrorListener);
		listLayout.setUri(MyApplication.uris.browseHistoryUrl);
		listView=listLayout.getmListView();
		
		viewList.add(listLayout);
		viewPager=(ViewPager) findViewById(R.id.comment_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(viewList));
		viewPager.setCurrentItem(0);
		rootLayout = (RelativeLayout) findViewById(R.id.super_vPager);
	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
    // Reads the user again and hides the field, so a retry from the no-network view uses the
    // current user.
    final User user = ((MyApplication)getApplication()).getCurrentUser();
		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.browseHistoryUrl,
			firstLoadSuccessListener,
			firstLoadErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildParams(user.getUID(), "0", "product");
			}
		};
		requestQueue.add(request);
	}

  /**
   * Shared builder for both history requests; flag is always "product" in this class.
   */
  private Map buildParams(String uid, String currentpage, String flag) {
    Map params = new HashMap();
    params.put("UID", uid);
    params.put("currentpage", currentpage);
    params.put("flag", flag);
    return params;
  }
  
	private Gson gson=new Gson();
	/**
	 * Handles the first page: dismisses the dialog, replaces products and the adapter, and shows
	 * the empty-data background when nothing came back.
	 */
	private Listener firstLoadSuccessListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			Log.v("", "==========="+response);
			LoadingDialog.dismiss(loadingDialog);
		try{	
		  JSONObject jObject = new JSONObject(response);
	    JSONArray jArray = jObject.getJSONArray("myproductbrowses");
			products=gson.fromJson(jArray.toString(),new TypeToken<ArrayList<Newproduct>>(){}.getType());
			 adapter=new BrowseHistoryAdapter(context, products);
			listView.setAdapter(adapter);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			// Passes the new list, the list view and 20 to the layout's helper, which sets the
			// pull state for the list.
			PullRefreshListLayout.applyEmptyListPullStateWithTotal(products,listView, 20);
			if(products.isEmpty()){
				listLayout.setNoDataBackground(R.drawable.no_data_wodezuji_bg);
			}
		}catch(Exception e){
		MyApplication.handleDataException(context, e);	
		}
		}
	};
	private Listener refreshSuccessListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			listLayout.onRefreshComplete();
			try{
				JSONObject jObject = new JSONObject(response);
					JSONArray jArray = jObject.getJSONArray("myproductbrowses");
					// After a refresh the current page is reset to "1", so the next load-more
					// continues from the first page.
					listLayout.setCurrentPage("1");
				products=gson.fromJson(jArray.toString(),new TypeToken<ArrayList<Newproduct>>(){}.getType());
				adapter=new BrowseHistoryAdapter(context, products);
				listView.setAdapter(adapter);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				PullRefreshListLayout.applyEmptyListPullStateWithTotal(products, listView, 20);
			}catch(JSONException e){
				MyApplication.handleDataException(context, e);
			}
		}
	};
	
	private ErrorListener refreshErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			listLayout.onRefreshComplete();
		}
	};
  private ErrorListener firstLoadErrorListener = new ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
        LoadingDialog.dismiss(loadingDialog);
        // Puts a no-network view over rootLayout. Tapping it removes the view and calls initData
        // again, which shows a new loading dialog and resends the first-page request.
        final NoNetworkView noNetworkView = new NoNetworkView(context, rootLayout, R.drawable.no_network_bg);
        noNetworkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rootLayout.removeView(noNetworkView);
                initData();
            }
        });
    }
  };

	/**
	 * Relies on products and adapter already being set by a first load or refresh; it appends to
	 * that list instead of replacing it.
	 */
	private Listener loadMoreSuccessListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
			Logger.e("", "==response========"+response);
			LoadingDialog.dismiss(loadingDialog);
			listLayout.onLoadMoreComplete();
			try{
				JSONObject jObject = new JSONObject(response);
				JSONArray jArray = jObject.getJSONArray("myproductbrowses");
				// The page number comes from the server's "currentpage" field, not from a local
				// counter.
				listLayout.setCurrentPage(jObject.getString("currentpage"));
				List<Newproduct> moreProducts = new Gson().fromJson(
						jArray.toString(), new TypeToken<ArrayList<Newproduct>>() {
						}.getType());
				
				// Appends in server order. For example, 20 existing items plus 5 new ones give 25,
				// and those 5 go to the pull-state helper.
				for(int i=0;i<moreProducts.size();i++){
					products.add(moreProducts.get(i));
				}
				adapter.setProducts(products);
				adapter.notifyDataSetChanged();
				// Unlike refresh, this passes only the newly fetched items, so the pull state
				// depends on the size of the last page.
				PullRefreshListLayout.applyListPullStateWithTotal(moreProducts, listView, 20);
			}catch(JSONException e){
				MyApplication.handleDataException(context, e);
			}
		}
	};
	
	private ErrorListener loadMoreErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			listLayout.onLoadMoreComplete();
		}
	};

	private Listener clearSuccessListener = new Listener<String>() {
		@Override
		public void onResponse(String response) {
	    // On success the screen closes instead of reloading the list, so no empty state is shown
	    // here.
	    LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, "浏览历史清空成功");
      finish();
		}
	};

	private ErrorListener clearErrorListener = new ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
	    LoadingDialog.dismiss(loadingDialog);
		}
	};
}
