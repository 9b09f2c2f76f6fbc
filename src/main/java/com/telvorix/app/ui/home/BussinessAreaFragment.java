/*
 * Shows the business areas of the current city as a paged, pull-to-refresh list, with an ad
 * carousel and a three-tab bar as its header. createView builds the views and wires the list
 * controller, then sends the first page request. areaSuccessListener replaces businessList and the
 * adapter, and moreSuccessListener appends to that same list, so a first page must load before
 * paging works. The "all areas" and "district" tabs each post a request, and their success
 * handlers place a popup panel under the tab bar. switchTab is the one place that shows or hides
 * that panel and sets the list's dispatch flag. The single loadingDialog field is replaced by each
 * new request.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.BussinessAdapter2;
import com.telvorix.app.adapter.BussinessAreaAdapter;
import com.telvorix.app.adapter.DistrictAdapter;
import com.telvorix.app.adapter.StreetAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.Bussiness;
import com.telvorix.app.data.BussinessAreaAD;
import com.telvorix.app.data.DistrictBean;
import com.telvorix.app.data.StreetBean;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.base.AbsListViewBaseFragment;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ImageCycleView;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.telvorix.app.view.widget.listview.PullRefreshListLayout;
import com.telvorix.app.view.widget.listview.XListView;
import com.stone.use.volley.VolleyErrorMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BussinessAreaFragment extends AbsListViewBaseFragment {
    public Bundle arguments;
    /**
     * Set in createView to the application's latitude as text, with userUid holding the longitude.
     */
    String userId;
    String userUid;
	private Gson gson = new Gson();
    private String city;
    private LoadingDialog loadingDialog;
    private View adView;
    private ImageCycleView adCycleView;
    private LinearLayout areaPopupLayout;
    /**
     * Shared by refresh, which replaces it, and load-more, which appends to it; the adapter is
     * given this list.
     */
    private List businessList;
    private BussinessAdapter2 businessAdapter;
    private XListView listView;
    private List<BussinessAreaAD> adList;
    private View veilView;
    private LinearLayout districtLayout,allAreaLayout;
    private ListView districtListView,streetListView,allAreaListView;
    /**
     * districts is indexed by districtListView positions in its click handler, so it must match
     * the adapter built from it.
     */
    private List districts,allAreas;
    private RelativeLayout rlContainer;
    private RadioGroup tabGroup;
	private PullRefreshListLayout listController;
	private View titleView;
	private ViewPager viewPager;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle arguments) {
    	View view = inflater.inflate(R.layout.activity_bussinessarea, container, false);
    	bindViews(view);
    	setTitle("商圈");
    	titleView=view.findViewById(R.id.app_title_view);
    	// Inflated without a parent because it is added later as the list header; the tab group
    	// lives inside it, so the tabs scroll with the list.
    	adView=inflater.inflate(R.layout.bussiness_area_advertise_layout, null);
    	initTabs(adView);
    	
    	areaPopupLayout=(LinearLayout) view.findViewById(R.id.zongView);
    	veilView=view.findViewById(R.id.veil);
    	// Tapping the dimmed area behind the popup closes it, and checking the first tab keeps the
    	// radio state in step with the hidden panel.
    	veilView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTab(1);
				((RadioButton) tabGroup.findViewById(R.id.rb_mall_conpon)).setChecked(true);
			}
		});
    	districtLayout=(LinearLayout) view.findViewById(R.id.xzqListView);
    	// The panel is half the screen height plus 40 dp; on a 1920-pixel-high screen that is 960
    	// pixels plus the pixel value of 40 dp.
    	districtLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight/2+ScreenUtil.dipToPx(context, 40.0F)));
    	allAreaLayout=(LinearLayout) view.findViewById(R.id.allAreaListView);
    	allAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight/2+ScreenUtil.dipToPx(context, 40.0F)));
    	districtListView=(ListView) view.findViewById(R.id.lvDistrict);
    	streetListView=(ListView) view.findViewById(R.id.lvStreet);
    	allAreaListView=(ListView) view.findViewById(R.id.lvAllArea);
    	allAreaListView.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			Bussiness  business = (Bussiness) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mall",business);
				Uris.openActivity(context, BussinessFragment.class, bundle);
    		}
    	});
    	districtListView.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// selectedPosition is static on DistrictAdapter, so the highlight lives on the
    			// class rather than the instance; notifying the adapter redraws it, and the street
    			// list is rebuilt from the chosen district.
    			DistrictAdapter.selectedPosition = position;
				((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
				StreetAdapter streetAdapter=new StreetAdapter(context,((DistrictBean)districts.get(position)).getStreet());
				streetListView.setAdapter(streetAdapter);
    		}
    	});
    	streetListView.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
    			StreetBean streetBean = (StreetBean) parent.getItemAtPosition(position);
    			Bundle bundle = new Bundle();
    			bundle.putSerializable("streetBean",streetBean);
    			// The tapped street is passed on under "streetBean"; the all-area list above
    			// passes a business under "mall" in the same way.
    			Uris.openActivity(context, BussinessStreeFragment.class, bundle);
    		}
    	});
    	
    	userId = ((MyApplication) ((MyApplication) getActivity().getApplication())).getLatitude() + "";
    	userUid = ((MyApplication) ((MyApplication) getActivity().getApplication())).getLongitude() + "";
    	city = ((MyApplication) (getActivity().getApplication())).getCityName();
    	setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).goBack();
			}
		});
    	listController = new PullRefreshListLayout(getActivity());
		listController.setUri(MyApplication.uris.businessAreaUrl);
		// Pull-to-refresh always asks for page "0"; load-more uses the page number the controller
		// holds when this line runs.
		listController.setRefresh_parameter(buildParams(city, "0"));
		listController.setLoadMore_parameter(buildParams(city, listController.getCurrentPage()));
		listController.setRefreshListeners(areaSuccessListener, areaErrorListener);
		listController.setLoadMoreListeners(moreSuccessListener, moreErrorListener);
		listView = listController.getmListView();
		// The carousel height is half the screen width, e.g. 540 pixels on a 1080-pixel-wide
		// screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(context)*0.5));
		adCycleView = (ImageCycleView) adView.findViewById(R.id.ads_gallery);
		adCycleView.setLayoutParams(params);
		// Added while the list has no adapter yet, since the adapter is only set in
		// areaSuccessListener.
		listView.addHeaderView(adView);
		List<View> pagers=new ArrayList<View>();
		pagers.add(listController);
		viewPager = (ViewPager) view.findViewById(R.id.mall_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(pagers));
		viewPager.setCurrentItem(0);
		rlContainer=(RelativeLayout) view.findViewById(R.id.super_vPager);
		// Sends the first page request once the view hierarchy and controller are ready.
		applyScrollListeners();
		return view;
	}
	
	private void applyScrollListeners() {
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		// Uses the same listeners as pull-to-refresh, so the first load and every refresh share
		// one code path.
		StringRequest request = new StringRequest(Method.POST, MyApplication.uris.businessAreaUrl, areaSuccessListener, areaErrorListener) {
			protected Map<String, String> getParams() {
				return buildParams(city, "0");
			}
		};
		requestQueue.add(request);
	}
	
	/**
	 * Keys are lowercase "currentpage" and "city"; the district request in initTabs uses
	 * different, capitalised keys.
	 */
	private Map buildParams(String city, String currentPage) {
		Map map = new HashMap();
		map.put("currentpage", currentPage);
		map.put("city", city);
		return map;
	}
    
    private Response.Listener areaSuccessListener = new Response.Listener<String>() {

		public void onResponse(String response) {
			Log.v("", "======response====" + response);
			// Both the loading dialog and the refresh indicator are closed, because this handler
			// serves the first load and pull-to-refresh alike.
			LoadingDialog.dismiss(loadingDialog);
			listController.onRefreshComplete();
			try {
				JSONObject json = new JSONObject(response);
				//获取businessareas节点数据
				JSONArray jsonArray_foodlist = json.getJSONArray("businessareas");
				// After a refresh the page is reset to "1", so the next load-more asks for the
				// page after the first.
				listController.setCurrentPage("1");
				businessList = (List) gson.fromJson(jsonArray_foodlist.toString(), new TypeToken<ArrayList<Bussiness>>() {
						}.getType());
				
				Log.v("", "======jsonArray_foodlist.toString()====" +jsonArray_foodlist.toString());
				businessAdapter = new BussinessAdapter2(getActivity(), businessList,listView);
				listView.setAdapter(businessAdapter);
				// Lets the controller set the pull state of an empty or short first page.
				PullRefreshListLayout.applyEmptyListPullState(businessList, listView);
				//获取ads节点数据
				JSONArray jsonArray_ads = new JSONObject(response).getJSONArray("ads");
				adList = (List) gson.fromJson(jsonArray_ads.toString(), new TypeToken<ArrayList<BussinessAreaAD>>() {}.getType());
				// With no ads the carousel is left as it was; it is not cleared.
				if (!adList.isEmpty()) {
					ArrayList<String> imageUrl = new ArrayList<String>();
					ArrayList<String> noteList = new ArrayList<String>();
					for (BussinessAreaAD ad : adList) {
						Log.v("", "====getADPhoto111111111=======" + ad.getADPhoto());
						imageUrl.add(ad.getADPhoto());
						// One empty caption is added per image so both lists stay the same length.
						noteList.add("");
					}
					adCycleView.setImageData(imageUrl, noteList, adClickListener);
				}
				// With no ads and no areas, the header, tabs included, is removed and the no-data
				// background is shown.
				if(adList.isEmpty()&&businessList.isEmpty()){
					listView.removeHeaderView(adView);
					listController.setNoDataBackground(R.drawable.no_data_area_bg);
				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	
	private Response.ErrorListener areaErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismiss(loadingDialog);
			listController.onRefreshComplete();
			
			// Tapping the no-network view removes it and sends the first page request again.
			final NoNetworkView noNetworkView = new NoNetworkView(context,rlContainer, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rlContainer.removeView(noNetworkView);
					applyScrollListeners();
				}
			});
		}
	};
	
	private Response.Listener moreSuccessListener = new Response.Listener<String>() {

		public void onResponse(String response) {
			LoadingDialog.dismiss(loadingDialog);
			listController.onLoadMoreComplete();
			try {
				JSONObject json = new JSONObject(response);
				JSONArray jsonArray_foodlist = json.getJSONArray("businessareas");
				// The server's own page number is stored for the next load-more.
				listController.setCurrentPage(json.getString("currentpage"));
				Gson gson = new Gson();
				List list = (List) gson.fromJson(jsonArray_foodlist.toString(), new TypeToken<ArrayList<Bussiness>>() {
						}.getType());
				// New items are appended to the list the adapter already holds, and the adapter is
				// then refreshed.
				for(int i = 0 ; i < list.size();i++){
					businessList.add(list.get(i));
				}
				businessAdapter.setBussinesses(businessList);
				businessAdapter.notifyDataSetChanged();
				// The pull state is decided from this page's items only, not from the whole list.
				PullRefreshListLayout.applyListPullState(list, listView);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};
	
	private Response.ErrorListener moreErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only the load-more indicator is ended; this failure path does not touch the loading
			// dialog.
			listController.onLoadMoreComplete();
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
	//全部商圈监听
	private Response.Listener allAreaSuccessListener = new Response.Listener<String>() {

		public void onResponse(String response) {
			Log.v("", "======response====" + response);
			LoadingDialog.dismiss(loadingDialog);
			
			int[] location=new int[2];
			titleView.getLocationOnScreen(location);
			int x=location[0];
			int y=location[1];
			int titleHeight=ScreenUtil.dipToPx(context, 45.0F);
			
			int[] location1=new int[2];
			tabGroup.getLocationOnScreen(location1);
			int x1=location1[0];
			int y1=location1[1];
			LayoutParams layoutParams=(LayoutParams) areaPopupLayout.getLayoutParams();
			// The panel's top margin puts it just under the tab bar, measured from the bottom of
			// the title; e.g. title at y=75 with height 135 and tabs at y1=700 with height 120
			// give 701+120-210=611.
			layoutParams.topMargin=(y1+1)+tabGroup.getHeight()-(y+titleView.getHeight());
			areaPopupLayout.setVisibility(View.VISIBLE);
			
			try {
				JSONObject json 	   = new JSONObject(response);
				JSONArray  jsonArray_foodlist = json.getJSONArray("businessareas");
				allAreas = (List) gson.fromJson(jsonArray_foodlist.toString(), new TypeToken<ArrayList<Bussiness>>() {
							}.getType());
				BussinessAreaAdapter  areaAdapter=new BussinessAreaAdapter(context, allAreas);
				allAreaListView.setAdapter(areaAdapter);
				// While the panel is open the list's dispatch flag is set; switchTab(2) then shows
				// the all-area list and hides the districts.
				listView.setDispatch(true);
				switchTab(2);
			} catch (JSONException e) {
				e.printStackTrace();
				// Bad JSON returns to the first tab and hides the panel that was just made visible
				// above.
				switchTab(1);
				((RadioButton) tabGroup.findViewById(R.id.rb_mall_conpon)).setChecked(true);
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener allAreaErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// On a network failure the tapped tab stays checked and the panel is not shown.
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
	
	//区域
	private Response.Listener districtSuccessListener = new Response.Listener<String>() {

		public void onResponse(String response) {
			Log.v("", "======response====" + response);
			LoadingDialog.dismiss(loadingDialog);
			int[] location=new int[2];
			titleView.getLocationOnScreen(location);
			int x=location[0];
			int y=location[1];
			int titleHeight=ScreenUtil.dipToPx(context, 45.0F);
			
			int[] location1=new int[2];
			tabGroup.getLocationOnScreen(location1);
			int x1=location1[0];
			int y1=location1[1];
			LayoutParams layoutParams=(LayoutParams) areaPopupLayout.getLayoutParams();
			layoutParams.topMargin=(y1+1)+tabGroup.getHeight()-(y+titleView.getHeight());
			areaPopupLayout.setVisibility(View.VISIBLE);
			
			try {
				JSONObject json    = new JSONObject(response);
				JSONArray jsonArray_foodlist = json.getJSONArray("district");
				districts = (List) gson.fromJson(jsonArray_foodlist.toString(), new TypeToken<ArrayList<DistrictBean>>() {
							}.getType());
				// An empty district list only shows a toast; the adapters and tab state are left
				// as they were.
				if(districts.size()>0){
					DistrictAdapter districtAdapter=new DistrictAdapter(context, districts);
					districtListView.setAdapter(districtAdapter);
					
					// The streets of the first district are shown until the user picks another.
					StreetAdapter streetAdapter=new StreetAdapter(context,((DistrictBean)districts.get(0)).getStreet());
					streetListView.setAdapter(streetAdapter);
					
					listView.setDispatch(true);
					switchTab(3);
				}else{
					ToastUtil.showToast(context, "暂无数据");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				switchTab(1);
				((RadioButton) tabGroup.findViewById(R.id.rb_mall_conpon)).setChecked(true);
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener districtErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}
	};
    
    private ImageCycleView.ImageCycleCallback adClickListener = new ImageCycleView.ImageCycleCallback() {

		@Override
		public void onItemClick(int position, View imageView) {
			Bundle bundle = new Bundle();
			// Guards against taps on positions outside the current ads, for example before any ads
			// have loaded.
			if (adList == null || position < 0 || position >= adList.size()) {
				return;
			}
			bundle.putSerializable("ad", (Serializable) adList.get(position));
			Uris.openActivity(context, MallAdActivity.class,bundle);
		}

		@Override
		public void loadImage(String imageURL, ImageView imageView) {
			Log.v("", "====couponAdCycleViewListener====");
			Log.v("", "====imageURL====" + imageURL);
			Log.v("", "====imageView====" + imageView);
			// Images load through the shared Universal Image Loader with the application's ad
			// display options.
			ImageLoader.getInstance().displayImage(imageURL, imageView, MyApplication.adOptions);
		}
	};
	
	/**
	 * The first tab only closes the panel; the other two each post a request and show the panel
	 * from their success handlers.
	 */
	private void initTabs(View adView) {
		tabGroup = (RadioGroup) adView.findViewById(R.id.rg_bar_mall);
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mall_conpon:
					switchTab(1);//商圈点击
					break;
					
				case R.id.rb_mall_new_goods://全部商圈
					loadingDialog = new LoadingDialog(getActivity());
					loadingDialog.show();
					// Built once and returned as-is by getParams, so Volley sends exactly these
					// three fields.
					final Map params = new HashMap();
					params.put("currentpage", "0");
					params.put("city", city);
					params.put("flag", "all");
					StringRequest allAreaRequest = new StringRequest(Method.POST, MyApplication.uris.businessAreaUrl, allAreaSuccessListener, allAreaErrorListener) {
						protected Map<String, String> getParams() {
							return params;
						}
					};
					requestQueue.add(allAreaRequest);
					break;
					
				case R.id.rb_mall_shop://选择区域
					loadingDialog = new LoadingDialog(getActivity());
					loadingDialog.show();
					final Map params2 = new HashMap();
					// This request goes to the district URL with capitalised keys, not the area
					// URL's lowercase ones.
					params2.put("City", city);
					params2.put("GetShopCount", "1");
					StringRequest shopRequest = new StringRequest(Method.POST, MyApplication.uris.districtUrl, districtSuccessListener, districtErrorListener) {
						protected Map<String, String> getParams() {
							return params2;
						}
					};
					requestQueue.add(shopRequest);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Takes 1 to hide the panel, 2 for all areas, or 3 for districts; any other value does
	 * nothing. The dispatch flag is true whenever the panel is shown.
	 */
	private void switchTab(int position){
		switch (position) {
		case 1://点击商圈，隐藏全部商圈和区域
			areaPopupLayout.setVisibility(View.GONE);
			listView.setDispatch(false);
			break;
			
		case 2://点击全部商圈，显示列表，隐藏区域
			areaPopupLayout.setVisibility(View.VISIBLE);
			districtLayout.setVisibility(View.GONE);
			allAreaLayout.setVisibility(View.VISIBLE);
			listView.setDispatch(true);
			break;
			
		case 3://点击区域，显示区域数据，隐藏全部列表
			areaPopupLayout.setVisibility(View.VISIBLE);
			districtLayout.setVisibility(View.VISIBLE);
			allAreaLayout.setVisibility(View.GONE);
			listView.setDispatch(true);
			break;

		default:
			break;
		}
	}
}
