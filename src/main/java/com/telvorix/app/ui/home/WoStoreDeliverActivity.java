/*
 * Collects how an order is received: pickup at a store address fetched from the server, or
 * delivery to a city, district and street address chosen from a fixed table. initViews builds one
 * or two pager pages and fills them from static fields, so values entered earlier come back when
 * the screen reopens. initData builds the city-to-district table, then posts a request whose
 * response fills the pickup address list. The tab and button click handlers validate input, and
 * submit copies it back into the static fields and returns it to the caller as result extras
 * before finishing.
 */
package com.telvorix.app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.WoStoreSelfAddress;
import com.telvorix.app.other.listner.PageChangerListner;
import com.telvorix.app.other.popup.DualListPopup;
import com.stone.use.volley.VolleyErrorMessages;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.CommonUtils;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoStoreDeliverActivity extends AbsListViewBaseActivity implements View.OnClickListener {

	/**
	 * Shown by initData before the request is queued and dismissed by both the response and the
	 * error listener, so it closes whichever way the request ends.
	 */
	private LoadingDialog loadingDialog;

	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private TextView selfAddressView;
	private EditText selfTelEdit;
	private Button nextButton1;
	private TextView receiverNameView;
	private EditText deliveryTelEdit;
	private TextView eparchyView, areaView;
	private EditText addressEdit;
	private Button nextButton2;

	/**
	 * Static, so these values outlive this activity instance and are shared by every instance in
	 * the process; submit writes them and initViews reads them back into the views.
	 */
	private static WoStoreSelfAddress selfAddress;
	private static String selfTelNum = "";
	private static String receiverName = "";
	private static String deliveryTelNum = "";
	private static String eparchy = "";
	private static String area = "";
	private static String address = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_wo_store_deliver;
	}

	@Override
	protected void initViews() {
		setTitle("配送方式");

		final String payType = getIntent().getStringExtra("pay_type");
		// Kept in a field because initData matches it against the city list to find the code sent
		// with the address request.
		eparchyContent = getIntent().getStringExtra("eparchy_centent");

		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Must run before the page listener below is created, because PageChangerListner is handed
		// radioGroup and initTabs is what assigns it.
		initTabs();

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new PageChangerListner(radioGroup));
		View page1 = getLayoutInflater().inflate(R.layout.activity_wo_store_deliver_ziti, null);
		View page2 = getLayoutInflater().inflate(R.layout.activity_wo_store_deliver_peisong, null);
		List<View> views = new ArrayList<View>();
		// The caller must pass pay_type. With "al" both pages are shown: index 0 is pickup and
		// index 1 is delivery, and delivery is shown first. Otherwise only the delivery page is
		// added at index 0, the second tab is hidden and the first tab is relabelled for delivery.
		// This keeps initTabs' tab-to-index mapping valid.
		if (payType.equals("al")) {
			views.add(page1);
			views.add(page2);
			viewPager.setAdapter(new ViewPagerAdapter(views));
			viewPager.setCurrentItem(1);
		} else {
			views.add(page2);
			findViewById(R.id.rb_mall_new_goods).setVisibility(View.INVISIBLE);
			((RadioButton) findViewById(R.id.rb_mall_conpon)).setText("物流配送");
			viewPager.setAdapter(new ViewPagerAdapter(views));
			viewPager.setCurrentItem(0);
		}

		// page1's views are looked up and wired even when page1 is not added to the pager, so
		// these fields are never null when submit and onClick read them.
		selfAddressView = (TextView) page1.findViewById(R.id.tv_self_address);
		selfAddressView.setOnClickListener(this);
		selfTelEdit = (EditText) page1.findViewById(R.id.et_rec_tel_num1);
		nextButton1 = (Button) page1.findViewById(R.id.btnNext1);
		nextButton1.setOnClickListener(this);

		receiverNameView = (TextView) page2.findViewById(R.id.tv_receive_name);
		deliveryTelEdit = (EditText) page2.findViewById(R.id.et_rec_tel_num2);
		eparchyView = (TextView) page2.findViewById(R.id.tv_eparchy);
		eparchyView.setOnClickListener(this);
		areaView = (TextView) page2.findViewById(R.id.tv_area);
		areaView.setOnClickListener(this);
		addressEdit = (EditText) page2.findViewById(R.id.et_address);
		nextButton2 = (Button) page2.findViewById(R.id.btnNext2);
		nextButton2.setOnClickListener(this);

		receiverNameView.setText(getIntent().getStringExtra("receive_name"));
		deliveryTelEdit.setText(deliveryTelNum);
		eparchyView.setText(eparchy);
		areaView.setText(area);
		addressEdit.setText(address);

		// The pickup phone is restored only together with a pickup address; until an address
		// exists the phone field keeps whatever its layout sets.
		if (selfAddress != null) {
			selfAddressView.setText(selfAddress.getSelf_address());
			selfTelEdit.setText(selfTelNum);
		}
	}

	/**
	 * Called only after onClick has validated the page whose button was pressed. Every field of
	 * both pages is saved to the static fields first, so a later visit shows the same input
	 * whichever page was used.
	 */
	private void submit(View view) {
		// 提交信息
		selfTelNum = selfTelEdit.getText().toString().trim();
		receiverName = receiverNameView.getText().toString().trim();
		deliveryTelNum = deliveryTelEdit.getText().toString().trim();
		eparchy = eparchyView.getText().toString().trim();
		area = areaView.getText().toString().trim();
		address = addressEdit.getText().toString().trim();

		Bundle bundle = new Bundle();
		bundle.putSerializable("self_address", selfAddress == null ? "" : selfAddress.getSelf_address()); // delivery (btnNext2) needs no pickup address
		bundle.putSerializable("self_get_address_id", selfAddress == null ? "" : selfAddress.getSelf_get_address_id());
		bundle.putSerializable("eparchy", eparchy);
		bundle.putSerializable("area", area);
		bundle.putSerializable("address", address);
		// The button decides the delivery type and which phone number is returned. For example,
		// btnNext1 returns "DT02" with the number from selfTelEdit, and btnNext2 returns "DT00"
		// with the number from deliveryTelEdit. City, area and address are sent in both cases.
		if (view.getId() == R.id.btnNext1) {
			bundle.putSerializable("deliver_type", "DT02");
			bundle.putSerializable("rec_tel_num", selfTelNum);
		} else {
			bundle.putSerializable("rec_tel_num", deliveryTelNum);
			bundle.putSerializable("deliver_type", "DT00");
		}

		Intent i = new Intent();
		i.putExtras(bundle);
		// The caller gets everything through the result Intent; nothing is sent to the server from
		// here.
		this.setResult(RESULT_OK, i);
		finish();
	}

	@Override
	protected void initData() {
		// Built first so the city and area popups have data even if the request below fails.
		initAreaMap();

		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();

		String eparchyCode = "";
		List<String> eparchys = WoStoreActivity.getCityList();
		// Scans every entry and keeps the last one that contains the intent's city text. The code
		// is the two characters at indices 3 and 4, so an entry "abcdefg" would give "de". If
		// nothing matches, an empty code is sent.
		for (String str : eparchys) {
			if (str.contains(eparchyContent)) {
				eparchyCode = str.substring(3, 5);
			}
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("url", MyApplication.uris.cqcitys);
		params.put("service", "qryShelfPkAdd");
		params.put("province", "山东");
		params.put("eparchy", eparchyCode);

		// Posts form parameters; the target address is passed both as the request URL and as the
		// "url" parameter.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, MyApplication.uris.imageLoadingListener,
				responseListener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};

		requestQueue.add(stringRequest);
	}

	/**
	 * Field initializers run when the activity is constructed, so both listeners exist before
	 * initData refers to them.
	 */
	private Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			parseAddressResponse(response);
		}
	};

	/**
	 * Expects a "result" object holding a "success" flag. On success the addresses are read from
	 * dataSet.addressList, and on failure errorMsg is shown. Malformed JSON goes to
	 * handleDataException, and the dialog is dismissed first in every case.
	 */
	public void parseAddressResponse(String json) {
		LoadingDialog.dismiss(loadingDialog);
		try {
			JSONObject obj = new JSONObject(json);
			JSONObject result = obj.getJSONObject("result");
			if (result.getBoolean("success")) {
				JSONObject dataSet = result.getJSONObject("dataSet");
				JSONArray arr = dataSet.getJSONArray("addressList");
				List addressList = gson.fromJson(arr.toString(), new TypeToken<ArrayList<WoStoreSelfAddress>>() {
				}.getType());
				// Stored so the pickup-address popup can list these entries; until this runs the
				// list is null and the popup shows no rows.
				selfAddressList = addressList;
				// An address already chosen, possibly kept in the static field from an earlier
				// visit, is preserved; only when none exists is the first returned entry
				// preselected.
				if (selfAddress == null && !addressList.isEmpty()) {
					selfAddress = (WoStoreSelfAddress) addressList.get(0);
				}
				if (selfAddress != null) {
					selfAddressView.setText(selfAddress.getSelf_address());
				}
			} else {
				ToastUtil.show(context, result.getString("errorMsg"));
			}
		} catch (JSONException e) {
			MyApplication.handleDataException(context, e);
		}
	}

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
			LoadingDialog.dismiss(loadingDialog);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_self_address:
			// 选择自提地址
			DualListPopup.show(this, v, new SelfAddressAdapter(context, selfAddressList),
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							selfAddress = (WoStoreSelfAddress) parent.getItemAtPosition(position);
							selfAddressView.setText(selfAddress.getSelf_address());
						}
					});
			break;

		case R.id.tv_eparchy:
			// 选择城市
			eparchyNames = new ArrayList<String>();
			for (String nameKey : areaMap.keySet()) {
				eparchyNames.add(nameKey);
			}
			DualListPopup.show(this, v, eparchyNames, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					eparchyView.setText((String) parent.getItemAtPosition(position));
					// The area is cleared because an area picked for the previous city is not
					// valid for the new one.
					areaView.setText("");
				}
			});
			break;

		case R.id.tv_area:
			// 选择区域
			String eparchyName = eparchyView.getText().toString().trim();
			if (eparchyName.length() == 0) {
				ToastUtil.show(context, "请先选择城市");
			} else {
				// The lookup uses the displayed city text as the key, so it works only when that
				// text matches an areaMap key exactly.
				areaNames = areaMap.get(eparchyName);
				DualListPopup.show(this, v, areaNames, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						areaView.setText((String) parent.getItemAtPosition(position));
					}
				});
			}
			break;

		case R.id.btnNext1:
			// 到店自提
			String num = selfTelEdit.getText().toString().trim();
			// The pickup address is checked before the phone, so with both missing only the
			// address message is shown.
			if (selfAddress == null) {
				ToastUtil.show(context, "自提地址不能为空！");
			} else if (CommonUtils.isPhoneNumber(num)) {
				submit(v);
			} else {
				ToastUtil.show(context, "联系电话格式错误！");
			}
			break;

		case R.id.btnNext2:
			// 物流配送
			String dnum = deliveryTelEdit.getText().toString().trim();
			// Checks run in order (phone, city, area, detailed address), and only the first
			// failing one is reported.
			boolean isNumber = CommonUtils.isPhoneNumber(dnum);
			if (!isNumber) {
				ToastUtil.show(context, "联系电话格式错误！");
			} else if (eparchyView.getText().toString().trim().length() == 0) {
				ToastUtil.show(context, "城市不能为空！");
			} else if (areaView.getText().toString().trim().length() == 0) {
				ToastUtil.show(context, "县区不能为空！");
			} else if (addressEdit.getText().toString().trim().length() == 0) {
				ToastUtil.show(context, "详细地址不能为空！");
			} else {
				submit(v);
			}
			break;
		}
	}

	private void switchPage(final int index) {
		viewPager.setCurrentItem(index);
	}

	/**
	 * rb_mall_conpon selects page 0 and rb_mall_new_goods selects page 1; the listener only moves
	 * the pager, and the pager-to-tab direction is handled by PageChangerListner.
	 */
	private void initTabs() {
		radioGroup = (RadioGroup) findViewById(R.id.rg_bar_mall);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mall_conpon:
					switchPage(0);
					break;
				case R.id.rb_mall_new_goods:
					switchPage(1);
					break;
				}
			}
		});
	}

	/**
	 * Raw list of WoStoreSelfAddress filled by parseAddressResponse and shown by
	 * SelfAddressAdapter.
	 */
	private List selfAddressList;
	private List<String> eparchyNames, areaNames; // “配送城市”、“城市区/县”
	/**
	 * Keys are city names offered in the city popup, and each value is that city's list of
	 * districts offered in the area popup.
	 */
	private Map<String, List<String>> areaMap;
	private String eparchyContent;

	private void initAreaMap() {
		// A fixed table held in memory that the code never changes once built; the same district
		// name can appear under several cities because the lists are looked up per city.
		areaMap = new HashMap<String, List<String>>();
		List<String> jinanList = new ArrayList<String>();
		jinanList.add("历下区");
		jinanList.add("市中区");
		jinanList.add("槐荫区");
		jinanList.add("天桥区");
		jinanList.add("历城区");
		jinanList.add("长清区");
		jinanList.add("平阴县");
		jinanList.add("济阳县");
		jinanList.add("商河县");
		jinanList.add("章丘市");
		jinanList.add("高新区");
		jinanList.add("经济开发区");
		areaMap.put("济南市", jinanList);

		List<String> qingdaoList = new ArrayList<String>();
		qingdaoList.add("市南区");
		qingdaoList.add("市北区");
		qingdaoList.add("四方区");
		qingdaoList.add("黄岛区");
		qingdaoList.add("崂刀区");
		qingdaoList.add("李沧区");
		qingdaoList.add("城阳区");
		qingdaoList.add("胶州市");
		qingdaoList.add("即墨市");
		qingdaoList.add("平度市");
		qingdaoList.add("胶南市");
		qingdaoList.add("莱西市");
		areaMap.put("青岛市", qingdaoList);

		List<String> zibList = new ArrayList<String>();
		zibList.add("淄川区");
		zibList.add("张店区");
		zibList.add("博山区");
		zibList.add("临淄区");
		zibList.add("周村区");
		zibList.add("桓台县");
		zibList.add("高青县");
		zibList.add("沂源县");
		zibList.add("高新区");
		areaMap.put("淄博市", zibList);

		List<String> zaoList = new ArrayList<String>();
		zaoList.add("市中区");
		zaoList.add("薛城区");
		zaoList.add("峰城区");
		zaoList.add("台儿庄区");
		zaoList.add("山亭区");
		zaoList.add("滕州市");
		areaMap.put("枣庄市", zaoList);

		List<String> dongyingList = new ArrayList<String>();
		dongyingList.add("东营区");
		dongyingList.add("河口区");
		dongyingList.add("垦利县");
		dongyingList.add("利津县");
		dongyingList.add("广饶县");
		areaMap.put("东营市", dongyingList);

		List<String> yantaiList = new ArrayList<String>();
		yantaiList.add("芝罘区");
		yantaiList.add("福山区");
		yantaiList.add("牟平区");
		yantaiList.add("莱山区");
		yantaiList.add("长岛县");
		yantaiList.add("龙口市");
		yantaiList.add("莱阳市");
		yantaiList.add("莱州市");
		yantaiList.add("蓬莱市");
		yantaiList.add("招远市");
		yantaiList.add("栖霞市");
		yantaiList.add("海阳市");
		yantaiList.add("高新区");
		areaMap.put("烟台市", yantaiList);

		List<String> weifangList = new ArrayList<String>();
		weifangList.add("潍城区");
		weifangList.add("寒亭区");
		weifangList.add("坊子区");
		weifangList.add("奎文区");
		weifangList.add("临朐县");
		weifangList.add("昌乐县");
		weifangList.add("青州市");
		weifangList.add("诸城市");
		weifangList.add("寿光市");
		weifangList.add("安丘市");
		weifangList.add("高密市");
		weifangList.add("昌邑市");
		weifangList.add("经济开发区");
		weifangList.add("滨海经济开发区");
		weifangList.add("高新技术开发区");
		areaMap.put("潍坊市", weifangList);

		List<String> jiningList = new ArrayList<String>();
		jiningList.add("市中区");
		jiningList.add("任城区");
		jiningList.add("微山区");
		jiningList.add("鱼台县");
		jiningList.add("金乡县");
		jiningList.add("嘉祥县");
		jiningList.add("汶上县");
		jiningList.add("泗水县");
		jiningList.add("梁山县");
		jiningList.add("曲阜市");
		jiningList.add("兖州市");
		jiningList.add("邹城市");
		areaMap.put("济宁市", jiningList);

		List<String> taianList = new ArrayList<String>();
		taianList.add("泰山区");
		taianList.add("岱岳区");
		taianList.add("宁阳县");
		taianList.add("东平县");
		taianList.add("新泰市");
		taianList.add("肥城市");
		areaMap.put("泰安市", taianList);

		List<String> weihaiList = new ArrayList<String>();
		weihaiList.add("环翠区");
		weihaiList.add("文登市");
		weihaiList.add("荣成市");
		weihaiList.add("乳山市");
		weihaiList.add("经济技术开发区");
		weihaiList.add("高新技术开发区");
		areaMap.put("威海市", weihaiList);

		List<String> rizhaoList = new ArrayList<String>();
		rizhaoList.add("东港区");
		rizhaoList.add("岚山区");
		rizhaoList.add("五莲县");
		rizhaoList.add("莒县");
		areaMap.put("日照市", rizhaoList);

		List<String> laiwuList = new ArrayList<String>();
		laiwuList.add("莱城区");
		laiwuList.add("钢城区");
		areaMap.put("莱芜市", laiwuList);

		List<String> linyiList = new ArrayList<String>();
		linyiList.add("兰山区");
		linyiList.add("罗庄区");
		linyiList.add("河东区");
		linyiList.add("沂南县");
		linyiList.add("郯城县");
		linyiList.add("沂水县");
		linyiList.add("苍山县");
		linyiList.add("费县");
		linyiList.add("平邑县");
		linyiList.add("莒南县");
		linyiList.add("蒙阴县");
		linyiList.add("临沭县");
		areaMap.put("临沂市", linyiList);

		List<String> dezhouList = new ArrayList<String>();
		dezhouList.add("德城区");
		dezhouList.add("陵县");
		dezhouList.add("宁津县");
		dezhouList.add("庆云县");
		dezhouList.add("临邑县");
		dezhouList.add("齐河县");
		dezhouList.add("平原县");
		dezhouList.add("夏津县");
		dezhouList.add("武城县");
		dezhouList.add("乐陵市");
		dezhouList.add("禹城市");
		areaMap.put("德州市", dezhouList);

		List<String> liaochengList = new ArrayList<String>();
		liaochengList.add("东昌府区");
		liaochengList.add("阳谷县");
		liaochengList.add("莘县");
		liaochengList.add("茌平县");
		liaochengList.add("东阿县");
		liaochengList.add("冠县");
		liaochengList.add("高唐县");
		liaochengList.add("临清市");
		areaMap.put("聊城市", liaochengList);

		List<String> binzhouList = new ArrayList<String>();
		binzhouList.add("滨城区");
		binzhouList.add("惠民县");
		binzhouList.add("阳信县");
		binzhouList.add("无棣县");
		binzhouList.add("沾化县");
		binzhouList.add("博兴县");
		binzhouList.add("邹平县");
		areaMap.put("滨州市", binzhouList);

		List<String> heziList = new ArrayList<String>();
		heziList.add("牡丹区");
		heziList.add("曹县");
		heziList.add("单县");
		heziList.add("成武县");
		heziList.add("巨野县");
		heziList.add("郓城县");
		heziList.add("鄄城县");
		heziList.add("定陶县");
		heziList.add("东明县");
		areaMap.put("菏泽市", heziList);
	}

	/**
	 * Cached in each row's tag by SelfAddressAdapter.getView so a recycled row reuses its TextView
	 * without another lookup.
	 */
	class ViewHolder {
		TextView textView;
	}

	/**
	 * Feeds the pickup-address popup. A null list yields zero rows, so the popup can open before
	 * the server response arrives.
	 */
	public class SelfAddressAdapter extends BaseAdapter {
		private Context context;
		private List<WoStoreSelfAddress> addresses;

		public SelfAddressAdapter(Context context, List addresses) {
			this.context = context;
			this.addresses = addresses;
		}

		public List getAddressList() {
			return addresses;
		}

		/**
		 * Replaces the list reference only; the adapter is not told to refresh, so a caller would
		 * need to trigger that itself.
		 */
		public void setAddressList(List addresses) {
			this.addresses = addresses;
		}

		public int getCount() {
			return addresses != null ? addresses.size() : 0;
		}

		public WoStoreSelfAddress getAddress(int position) {
			// Returns null for a null list, but getView is only asked for positions below
			// getCount, which is 0 in that case.
			return addresses != null ? addresses.get(position) : null;
		}

		@Override
		public Object getItem(int position) {
			return getAddress(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is the only id, so ids are stable only while the list is not replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is a bare TextView with 4dp padding on every side and gray text. It is
			// built with the activity's context rather than the adapter's own context field, and
			// recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = new TextView(WoStoreDeliverActivity.this.context);
				convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				holder.textView = (TextView) convertView;
				int padding = ScreenUtil.dp2px(WoStoreDeliverActivity.this.context, 4.0F);
				holder.textView.setPadding(padding, padding, padding, padding);
				holder.textView.setTextColor(WoStoreDeliverActivity.this.context.getResources().getColor(R.color.gray));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			WoStoreSelfAddress address = getAddress(position);
			// Each row shows only the address text, the same text shown in selfAddressView after a
			// selection.
			holder.textView.setText(address.getSelf_address());

			return convertView;
		}
	}
}
