/*
 * Lists the current user's delivery addresses and opens the add and edit screens. initViews reads
 * a pick mode from the "falg" extra and builds a one-page ViewPager holding a list with
 * pull-refresh and load-more turned off. It then wires the add button and item clicks. initData
 * POSTs the user's UID with page "0", parses the "result" array into AddressBean objects and moves
 * chosen addresses to the front. If the list is empty it hides the list and offers to create an
 * address. A RESULT_OK from add or edit triggers a reload, and in pick mode 2 leaving the screen
 * hands the list back as JSON.
 */
package com.telvorix.app.ui.mywgo.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.AddressAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.AddressBean;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.AddressDialog;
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
 * 地址管理Activity
 * 
 */
public class AddressManageActivity extends AbsListViewBaseActivity {

	/**
	 * 地址修改请求码
	 */
	private final int editRequestCode = 10;

	/**
	 * 地址新增请求码
	 */
	private final int addRequestCode = 20;;

	/**
	 * A new dialog is created on every initData call, including retries and reloads after add or
	 * edit.
	 */
	private LoadingDialog loadingDialog;// 加载层

	/** 适配器 **/
	private AddressAdapter addressAdapter;

	/**
	 * 地址数据源
	 */
	private List addresses = new ArrayList<AddressBean>();

	/** 用户类 **/
	private User user;

	/**
	 * This container is the only page in viewPager. Its visibility switches between the list and
	 * the empty state.
	 */
	private PullRefreshListLayout listContainer;
	private XListView listView;

	/** ViewPage布局容器 **/
	private RelativeLayout pagerContainer;


	/** ViewPage控件 **/
	private ViewPager viewPager;

	/**
	 * The value 2 makes both exit paths return the address list to the caller. It is 1 when the
	 * extra is absent.
	 */
	private int pickMode;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_address_manage;
	}

	@Override
	protected void initViews() {
		pickMode = getIntent().getIntExtra("falg", 1);
		// 初始化user实例
		user = ((MyApplication) getApplication()).getCurrentUser();
		// 设置标题
		setTitle("收货地址管理");
		// 设置监听
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pickMode == 2){
					// This serialises whatever addresses holds at that moment. Right after a
					// RESULT_OK reset and before the reload answers, that is "[]".
					String string = new Gson().toJson(addresses);
					Intent intent = new Intent();
					intent.putExtra("json", string);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		List<View> listViews = new ArrayList<>();
		listContainer = new PullRefreshListLayout(context);
		listView = listContainer.getmListView();
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		// The adapter starts with the empty initial list. Each successful load later hands it the
		// new list through setAddresses.
		addressAdapter = new AddressAdapter(this, addresses, listView, 2);
		listView.setAdapter(addressAdapter);
		listViews.add(listContainer);
		viewPager = (ViewPager) findViewById(R.id.mall_vPager);
		viewPager.setAdapter(new ViewPagerAdapter(listViews));
		// ViewPage所在布局容器
		pagerContainer = (RelativeLayout) findViewById(R.id.super_vPager);
		//btn_add_address
		Button addbtn = (Button)findViewById(R.id.btn_add_address);
		addbtn.setText("+新建收货地址");
		addbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
				// The result comes back in onActivityResult. That method reloads on RESULT_OK
				// without checking which request code was used.
				startActivityForResult(intent, addRequestCode);
			}
		});
		// 列表项单击事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 单击某个AddressBean对象，打开其修改界面
				AddressBean item = (AddressBean) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("addressBean", item);
				Intent intent = new Intent(AddressManageActivity.this,
						EditAddressActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, editRequestCode);
			}
		});
	}

	@Override
	protected void initData() {
		// 加载层
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// 获取地址的响应回调
		Response.Listener listener = new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				// 获取服务器返回的JSon字符
				handleResponse((String)response);

			}

			private void handleResponse(String response) {

				// 取消加载层
				LoadingDialog.dismissDialog(loadingDialog);

				/**
				 * 获取后台返回的JSonArray的类型
				 */
				try {
					// A response that is not a JSON object, or has no "result" array, throws
					// JSONException here. It is caught below, and addresses keeps its previous
					// value.
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					Gson gson = new Gson();
					// 将JSON字符串转化我List<bean>的类型
					addresses = gson.fromJson(jsonArray.toString(),
							new TypeToken<List<AddressBean>>() {
							}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 对以返回的List<bean>信息进行操作
				if (addresses != null && !addresses.isEmpty()) {
					// 将默认地址放在第一个
					for (int i = 0; i < addresses.size(); i++) {
						AddressBean addressBean = (AddressBean) addresses.get(i);

						if (addressBean.isChoose()) {
							addresses.remove(addressBean);
							addresses.add(0,addressBean);
						}
					}
					listContainer.setVisibility(View.VISIBLE);
					// The field was reassigned by fromJson, so the adapter still holds the old
					// list until it is given the new one here.
					addressAdapter.setAddresses(addresses);
					addressAdapter.notifyDataSetChanged();
				} else {
					listContainer.setVisibility(View.GONE);
					// The dialog's confirm button opens the add screen with addRequestCode.
					showAddAddressDialog();
				}

			}

		};

		// 定义请求失败的响应
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 取消加载层
				LoadingDialog.dismissDialog(loadingDialog);
				ToastUtil.show(context,
						VolleyErrorMessages.getErrorMessage(error, context));
				// 取消加载层
				LoadingDialog.dismissDialog(loadingDialog);

				// Tapping the no-network view removes it and calls initData again, which shows a
				// new loading dialog and sends a fresh request.
				final NoNetworkView noNetworkView = new NoNetworkView(
						context, pagerContainer,
						R.drawable.no_network_bg);
				noNetworkView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pagerContainer.removeView(noNetworkView);
						initData();
					}
				});
			}
		};

		final StringRequest request = new StringRequest(1, MyApplication.uris.addressListUrl,
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the POST body. The UID comes from the user
				// captured in initViews, and the page is always "0".
				return buildParams(user.getUID(), "0");
			};
		};

		requestQueue.add(request);
	}

	// 没有收货地址时，弹窗提示新建地址
	private void showAddAddressDialog() {

		final AddressDialog dialog = new AddressDialog(AddressManageActivity.this,
				R.layout.address_manage_custom_dialog_layout,
				R.style.DialogTheme, "");
		dialog.show();
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
			}

		});
		dialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
				startActivityForResult(intent, addRequestCode);
				dialog.dismiss();
				dialog.cancel();
			}

		});

	}

	/**
	 * 构建参数
	 */
	private Map buildParams(String UID, String currentPage) {
		// The raw map passes as Map<String, String> in getParams through an unchecked conversion.
		// Both values must be strings.
		Map params = new HashMap<String, String>();
		params.put("currentpage", currentPage);
		params.put("UID", UID);
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A fresh empty list replaces the field, but the adapter keeps drawing its own list
			// until handleResponse calls setAddresses.
			addresses = new ArrayList<AddressBean>();
			addressAdapter.notifyDataSetChanged();

			// 刷新列表
			initData();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//监听手机返回键
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This mirrors the title button: in pick mode 2 the list is returned as JSON under
			// "json" before finishing. super.onKeyDown still runs afterwards.
			if(pickMode == 2){
				String string = new Gson().toJson(addresses);
				Intent intent = new Intent();
				intent.putExtra("json", string);
				setResult(RESULT_OK, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
