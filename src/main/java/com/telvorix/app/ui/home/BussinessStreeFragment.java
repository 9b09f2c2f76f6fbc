/*
 * Lists the shops of one commercial street, passed in the launching intent as a StreetBean, inside
 * a pull-to-refresh list with a letter index bar. initViews builds the index bar, pull layout and
 * list, wires the refresh and load-more Volley listeners and makes the index bar the single page
 * of the ViewPager. initData then posts the first request for page "0" behind a loading dialog.
 * Each success handler turns the JSON "shops" array into Shop objects, stamps each with its
 * distance from the user, sorts them with ShopListUtils and feeds the result to both the adapter
 * and the index bar. Load-more appends to the shared shops list, so it relies on an earlier
 * initial load or refresh having set shops and shopAdapter.
 */
package com.telvorix.app.ui.home;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ShopAdapter5;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.ListItemInterface;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.StreetBean;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.base.Logger;
import com.telvorix.app.util.ShopListUtils;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商业街商户列表
 */
public class BussinessStreeFragment extends AbsListViewBaseActivity {
    
    /**
     * Device coordinates are read once in initViews and kept as text; calcDistance parses them
     * back, so distances use the position from when the screen opened.
     */
    String userLatitude;
    String userLongitude;
    
    /**
     * Unsorted list of the shops shown; replaced on initial load and on refresh, and appended to
     * on load-more, while the adapter and index bar get sorted copies.
     */
    private List shops;
    private List pendingShops;
    private List unusedList;
    
    private ShopAdapter5 shopAdapter;
    private XListView listView;
    private AlphabetIndexView shopListHelper; // 字母索引控件
    
    private PullRefreshListLayout pullRefreshView;
    
    StreetBean street ;
    private Gson gson = new Gson();
    
    private LoadingDialog loadingDialog;
    private RelativeLayout superPagerLayout;
    
    private ViewPager viewPager;
    private int currentIndex = 0;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_stree_mall;
    }

    @Override
    protected void initViews() {
        // The launching intent must carry a StreetBean under "streetBean"; without it setTitle and
        // every buildParams call fail with a NullPointerException.
        street = (StreetBean) getIntent().getSerializableExtra("streetBean");
        
        userLatitude = "" + ((MyApplication) getApplication()).getLatitude();
        userLongitude = "" + ((MyApplication) getApplication()).getLongitude();
        
        setLeftTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });
        
        setTitle(street.getName());
        List<View> pageViews = new ArrayList<View>();
        
        // The index view wraps the pull layout, and the list view is taken back out of it so that
        // item clicks, adapters and scrolling all act on the list inside the index view.
        shopListHelper = new AlphabetIndexView(context, shops);
        pullRefreshView = new PullRefreshListLayout(context);
        shopListHelper.setmListView(pullRefreshView);
        pullRefreshView = shopListHelper.getmListView();
        listView = pullRefreshView.getmListView();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Bundle bundle = new Bundle();
                // getItemAtPosition goes through the list's adapter to give the Shop of the tapped
                // row, which ShopActivity receives under "shop".
                Shop shop = (Shop) parent.getItemAtPosition(position);

                bundle.putSerializable("shop", shop);
                Uris.openActivity(context, ShopActivity.class, bundle);
            }

        });
        pullRefreshView.setRequestState(2);
        
        // Refresh always asks for page "0", while the load-more parameters take whatever page the
        // layout reports at this point.
        pullRefreshView.setRefresh_parameter(buildParams(street.getId(), "0"));
        pullRefreshView.setLoadMore_parameter(buildParams(street.getId(), pullRefreshView.getCurrentPage() ));
       
        pullRefreshView.setRefreshListeners(refreshShopsListener,refreshShopsErrorListener);
        pullRefreshView.setLoadMoreListeners(moreShopsListener, moreShopsErrorListener);
        // Refresh and load-more post to the same street shops URL as the first load in initData.
        pullRefreshView.setUri(MyApplication.uris.streetShopsUrl);
        pageViews.add(shopListHelper);
    
        viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		
		this.superPagerLayout = (RelativeLayout)this.findViewById(R.id.super_vPager);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(context);
        // The dialog stays up until loadShopsListener or loadShopsErrorListener dismisses it.
        loadingDialog.show();

        // Volley sends a POST request's form fields from getParams, so it is overridden here to
        // send this street's id with page "0".
        StringRequest stringRequest = new StringRequest(Method.POST, MyApplication.uris.streetShopsUrl, 
                loadShopsListener, loadShopsErrorListener) {         
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                    return BussinessStreeFragment.this.buildParams(street.getId(), "0");
             }
        };
        requestQueue.add(stringRequest);
    }


    /***************************APP 行为********************************/

    private AlphabetIndexView.PositionListener indexSelectListener = new AlphabetIndexView.PositionListener() {
        // Scans the shops from the front and scrolls to the first one whose index letter matches,
        // ignoring case; for example, tapping "b" lands on the first shop indexed "B". With no
        // match it returns -1 and leaves the list where it is.
        @Override
        public int positionOf(final String index, List shops) {
            int datePostion = -1;

            for (int j = 0; j < shops.size(); j++) {
                Shop shop = (Shop) shops.get(j);
                if (shop.getIndex().equalsIgnoreCase(index)) {
                    datePostion = j;
                    listView.setSelection(datePostion);// ListView滚动到该索引对应的位置
                    break;
                }
            }
            return datePostion;
        }
    };

    /**
     * Items are read through ListItemInterface, and each item's distance is overwritten in place
     * before the list is sorted and displayed.
     */
    private void setShopDistances(List shops) {
        for (int i = 0; i < shops.size(); i++) {
            ListItemInterface shop = (ListItemInterface) shops.get(i);
            shop.setDistance(calcDistance(shop.getLng(), shop.getLat()));
        }
    }

    /**
     * Returns the straight-line distance in whole metres as text, truncating the float from
     * Location.distanceBetween, so 1234.8 m becomes "1234". A shop with a null or empty coordinate
     * gets "0". A shop whose coordinates are set but with no user position also gets "0", because
     * results[0] keeps its initial 0. Coordinates must be numeric text, or parseDouble throws
     * NumberFormatException.
     */
    private String calcDistance(String lng, String lat) {
        String distance = "0";
        if (lng != null && !lng.equals("") && lat != null && !lat.equals("")) {
            double sLatitude = Double.parseDouble(lat);
            double sLongitude = Double.parseDouble(lng);
            float[] results = new float[1];
            if (userLatitude != null && !userLatitude.equals("")
                    && userLongitude != null && !userLongitude.equals("")) {
                Location.distanceBetween(Double.parseDouble(userLatitude),
                        Double.parseDouble(userLongitude), sLatitude,
                        sLongitude, results);
            }
            distance = (int) results[0] + "";
        }
        return distance;
    }

    /**************************** APP 行为 响应 **********************************/

    private Listener loadShopsListener = new Listener() {
        @Override
        public void onResponse(Object response) {
           handleShops(response);
        }
        public void handleShops(Object response){	
	        // The dialog is dismissed before parsing so that it also closes when the JSON is
	        // malformed.
	        LoadingDialog.dismiss(loadingDialog);
	        try {	        	
	        	JSONObject jsonObject = new JSONObject((String) response);
	        	
				JSONArray jsonArray = new JSONObject((String) response).getJSONArray("shops");
				// Replaces the shared list with a new ArrayList from Gson; load-more later appends
				// to this same list.
				shops = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Shop>>(){}.getType());
				
				setShopDistances(shops);
				List<Shop> shopList = ShopListUtils.sortShops(shops);
				shopAdapter = new ShopAdapter5(context, shopList, listView, shopListHelper);
				listView.setAdapter(shopAdapter);
				
				// The index bar is detached before its list is swapped and then attached again
				// with indexSelectListener, so letter taps search the new sorted list.
				shopListHelper.detach();
				shopListHelper.setList(shopList);
				// 绑定事件
				shopListHelper.attach(indexSelectListener);
	            //判断是否是空集合
	            PullRefreshListLayout.applyEmptyListPullState(shops, listView);
	            if (shops.isEmpty()) {
	            }
			} catch (JSONException e) {
				// Malformed JSON or a missing "shops" key ends up here, and any earlier adapter
				// stays in place.
				MyApplication.handleDataException(context, e);
			}			
        }
    };
    private ErrorListener loadShopsErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context,
                    VolleyErrorMessages.getErrorMessage(error, context));
            LoadingDialog.dismiss(loadingDialog);
            // The no-network view offers a retry: tapping it removes the view and calls initData,
            // which shows a new loading dialog and posts the page "0" request again.
            final NoNetworkView networkView = new NoNetworkView(context, superPagerLayout,R.drawable.no_network_bg);
            networkView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
            	   superPagerLayout.removeView(networkView);
            	   initData();
               }
           });

        }
    };

    private Listener refreshShopsListener = new Listener() {
        @Override
        public void onResponse(Object response) {
         handleShops(response);
        }
        
        public void handleShops(Object response){
			Logger.e("", "===shopRefreshListener====="+response);
            LoadingDialog.dismiss(loadingDialog);
            // The pull animation is ended and the refresh time stamped before the try, so both
            // happen even when parsing fails.
            pullRefreshView.onRefreshComplete();
            pullRefreshView.getmListView().setRefreshTime(new Date().toLocaleString());
            try {
            	JSONObject jSonObject = new JSONObject((String) response);
            	
				JSONArray jsonArray = jSonObject.getJSONArray("shops");
			
				// Sets the layout's page counter to "1" once the refreshed first page has arrived.
				pullRefreshView.setCurrentPage("1");
				
				shops = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Shop>>(){}.getType());
				
				setShopDistances(shops);
				List<Shop> shopList = ShopListUtils.sortShops(shops);
				shopAdapter = new ShopAdapter5(context, shopList, listView, shopListHelper);
				listView.setAdapter(shopAdapter);
				
				shopListHelper.detach();
				shopListHelper.setList(shopList);
				// 绑定事件
				shopListHelper.attach(indexSelectListener);
			
				PullRefreshListLayout.applyEmptyListPullState(shops, listView);
            } catch (JSONException e) {
            	MyApplication.handleDataException(context, e);
            }			
        }
    };

    private ErrorListener refreshShopsErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context,
                    VolleyErrorMessages.getErrorMessage(error, context));
            // A failed refresh only stops the pull animation; the shown shops and adapter stay as
            // they were.
            pullRefreshView.onRefreshComplete();
        }
    };

    private Listener moreShopsListener = new Listener() {
        @Override
        public void onResponse(Object o) {
           handleShops(o);
        }
        
        public void handleShops(Object response){
            LoadingDialog.dismiss(loadingDialog);
			pullRefreshView.onLoadMoreComplete();
			try {
				JSONObject object = new JSONObject((String) response);
				
				JSONArray jsonArray = object.getJSONArray("shops");		
				// Stores the page number reported in the server's "currentpage" field as the
				// layout's page counter.
				pullRefreshView.setCurrentPage(object.getString("currentpage"));
				
				Gson gson = new Gson();
				List newFindedShops = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Shop>>() {
				}.getType());
				setShopDistances(newFindedShops);
				
	            // New shops are appended to the shared unsorted list, and the whole list is sorted
	            // again, so shops from a later page can mix in among earlier ones. This needs the
	            // shops list and shopAdapter set by an earlier initial load or refresh.
	            for (int i = 0; i < newFindedShops.size(); i++) {
					shops.add(newFindedShops.get(i));
				}
	            
				List<Shop> shopss = ShopListUtils.sortShops(shops);
				shopListHelper.setList(shopss);
				shopAdapter.setShops(shopss);
				shopAdapter.notifyDataSetChanged();
	        	// This is judged on the newly fetched page only, not on the merged list: an empty page
	        	// ends paging under the shops shown (no "暂无数据", refresh kept).
	        	PullRefreshListLayout.applyListPullState(newFindedShops, listView);
            } catch (JSONException e) {
            	MyApplication.handleDataException(context, e);
            }
        }
    };
    private ErrorListener moreShopsErrorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(context,
                    VolleyErrorMessages.getErrorMessage(error, context));
            // A failed page only ends the load-more spinner; the shops already shown stay.
            pullRefreshView.onLoadMoreComplete();
        }
    };
    
    /**
     * Builds the form fields for every street-shops request: the street id under "StreetID" and
     * the page under "currentpage", both as strings. For example, buildParams("12", "0") posts
     * StreetID=12 and currentpage=0.
     */
    private Map buildParams(String Areaid,String page){
    	Map map = new HashMap();	
    	map.put("StreetID", Areaid);
    	map.put("currentpage", page);
        return map;
    }

}
