/*
 * Shows one VIP card and its points history in a pull-to-refresh list. initData posts the card's
 * VID with page "0" to vipCardUrl. The refresh listener, shared with pull-to-refresh, fills the
 * header from the "Vip" object and replaces the list with the "logs" array. Load-more posts to the
 * same address, appends each further batch of logs, and stores the reply's "currentpage" as the
 * list's current page. Tapping the shop name opens that shop; this is wired only once a reply has
 * been parsed.
 */
package com.telvorix.app.ui.mywgo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.IntegralAdapter;
import com.telvorix.app.data.Integral;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.User;
import com.telvorix.app.data.Vip;
import com.telvorix.app.data.VipCard;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.util.ToastUtil;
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
 * 
 *
 * 程序名称：会员卡详情页面
 */
public class VipCardDetailsActivity extends AbsListViewBaseActivity implements View.OnClickListener {

	private User user;
	private Vip vip;
	private VipCard vipCard;
	private ImageView cardImage;
	private TextView registerDateText;
	private TextView integralText;
	private TextView shopNameText;
	
	private View headView;

	private PullRefreshListLayout listController;
	private XListView listView;

	private List integralList;
	private IntegralAdapter integralAdapter;
	private Gson gson=new Gson();
	private LoadingDialog loadingDialog;
	private LinearLayout container;
	
	private final int PAGE_INVALID = -1;
	private final int PAGE_FIRST = 0;
	private final int PAGE_SECOND = 1;
	private final int PAGE_THIRD = 2;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_card_details;
	}

	@Override
	protected void initViews() {
		// The card comes from the intent extra "vipCard". Its VID keys every request, and its
		// resource id picks the header image.
		vipCard=(VipCard) getIntent().getSerializableExtra("vipCard");
		setTitle("会员卡详情");
		setLeftTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		user = ((MyApplication) getApplication()).getCurrentUser();
		
		headView = (View)this.getLayoutInflater().inflate(R.layout.activity_vip_card_details_head, null);
		cardImage=(ImageView) headView.findViewById(R.id.iv_vipcard);
		cardImage.setImageResource(vipCard.getResourceID());
		
		registerDateText=(TextView) headView.findViewById(R.id.tv_registerdate);
		
		integralText=(TextView) headView.findViewById(R.id.tv_jifen);
		
		shopNameText=(TextView) headView.findViewById(R.id.tv_shopname);
		container = (LinearLayout) findViewById(R.id.layout1);
		
		listController=new PullRefreshListLayout(context);
		// A refresh restarts at page "0", with the same parameters that initData sends.
		listController.setRefresh_parameter(buildParams(vipCard.getVID(), "0"));
		// getCurrentPage() is read once here, so this map holds the page value as it is at setup.
		listController.setLoadMore_parameter(buildParams(vipCard.getVID(), listController.getCurrentPage()));
		listController.setRefreshListeners(successListener, errorListener);
		// Load-more has its own listeners, so its replies are appended to the list instead of
		// replacing it.
		listController.setLoadMoreListeners(moreSuccessListener, moreErrorListener);
		listController.setUri(MyApplication.uris.vipCardUrl);
		listView = listController.getmListView();
		
		/**
		 * 要先添加HeaderView，再设置Adapter才能显示出来
		 */
		listView.addHeaderView(headView);
		container.addView(listController);
	}
	
	/**
	 * Builds the two form fields, currentpage and VID, that every request from this screen sends.
	 */
	private Map buildParams(String vid,String currentPage){
		Map map=new HashMap();
		map.put("currentpage", currentPage);
		map.put("VID", vid);
		return map;
	}
	@Override
	protected void initData() {
		// The loading dialog is shown only for this first load; the refresh listener and
		// errorListener dismiss it.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		// 1 为 POST 请求
		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(
				1, MyApplication.uris.vipCardUrl, successListener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildParams(vipCard.getVID(), "0");
			}
		};
		requestQueue.add(request);
	}

	private Response.Listener successListener=new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			parseRefreshResponse((String)arg0);
		}
		public void parseRefreshResponse(String result){
			LoadingDialog.dismiss(loadingDialog);
			listController.onRefreshComplete();
			Log.v("", "=============="+result);
			try{
				JSONObject jsonObject=new JSONObject(result);
				String vip_str=jsonObject.getString("Vip");
				vip=gson.fromJson(vip_str, Vip.class);
				registerDateText.setText("注册会员时间："+vip.getDate());
				integralText.setText(vip.getMyIntegral());
				shopNameText.setText(vip.getStore().getShopTitle());
				// The click listener is attached only after vip is set, so onClick finds vip
				// already filled.
				shopNameText.setOnClickListener(VipCardDetailsActivity.this);
				// If "logs" is missing, the exception comes after the header is filled, so the
				// page number and the list stay as they were.
				JSONArray jsonArray=jsonObject.getJSONArray("logs");
				// After page "0" the current page becomes "1".
				listController.setCurrentPage("1");
				integralList=gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Integral>>() {}.getType());
				
				// A new adapter is built on each refresh, which drops any pages that load-more
				// appended.
				integralAdapter=new IntegralAdapter(VipCardDetailsActivity.this, integralList, listView);
				listView.setAdapter(integralAdapter);
				// Passes the whole list here, while load-more passes only its new batch to
				// applyListPullState.
				PullRefreshListLayout.applyEmptyListPullState(integralList, listView);
			}catch(JSONException e){
				MyApplication.handleDataException(context, e);
			}
			
		}
	};

	private Response.ErrorListener errorListener=new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(arg0, context));
			listController.onRefreshComplete();
		}
	};
	private Response.Listener moreSuccessListener=new Response.Listener() {
		@Override
		public void onResponse(Object arg0) {
			parseLoadMoreResponse((String)arg0);
		}
		public void parseLoadMoreResponse(String result){
			LoadingDialog.dismiss(loadingDialog);
			listController.onLoadMoreComplete();
			try{
				JSONObject jsonObject=new JSONObject(result);
				JSONArray jsonArray=jsonObject.getJSONArray("logs");
				// The server's "currentpage" becomes the page for the next load-more.
				listController.setCurrentPage(jsonObject.getString("currentpage"));
				List integralList_more=new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<Integral>>() {}.getType());
				for(int i=0;i<integralList_more.size();i++){
					Object obj=integralList_more.get(i);
					// Relies on a refresh having run first, since integralList and integralAdapter
					// are created only in successListener.
					integralList.add(obj);
				}
				integralAdapter.setItems(integralList);
				integralAdapter.notifyDataSetChanged();
				PullRefreshListLayout.applyListPullState(integralList_more, listView);
			}catch(JSONException e){
				MyApplication.handleDataException(context, e);
			}
		}
	};
	private Response.ErrorListener moreErrorListener=new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// Unlike errorListener, this does not touch loadingDialog; it only ends the load-more
			// state.
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(arg0, context));
			listController.onLoadMoreComplete();
		}
	};
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.tv_shopname:
			Bundle bundle=new Bundle();
			Shop shop=new Shop();
			// The Shop passed on carries only the SID of the card's store.
			shop.setSID(vip.getStore().getSID());
			bundle.putSerializable("shop", shop);
			Uris.launchActivity(this, ShopActivity.class, bundle);
			break;
		}
	}
}
