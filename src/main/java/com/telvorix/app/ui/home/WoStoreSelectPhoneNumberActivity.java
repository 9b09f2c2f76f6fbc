/*
 * Lets the user pick a phone number for a goods item by posting a query to the store endpoint,
 * filtered by eparchy, number prefix (section) and optional special digits, and showing the
 * results three to a row. Two popup lists, placed by showPopup above or below their trigger and
 * dismissed through the veil, change the eparchy or section, and each choice re-queries at once.
 * initViews must run before initData, which fills the popup lists, sets the defaults and makes the
 * first request. A tapped number goes back to the caller as a serializable extra, after a
 * duplicate check against the "branchs" extra when an eparchy name was passed in.
 */
package com.telvorix.app.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.BranchPhoneNumberGoods;
import com.telvorix.app.data.PhoneNumberGoods;
import com.telvorix.app.data.WoStoreGoods;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ScreenUtil;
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
 * 选择号码页面
 * 
 * 
 */
public class WoStoreSelectPhoneNumberActivity extends AbsListViewBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout titleLayout;
	LinearLayout eparchySelectLayout;
	private RelativeLayout veilLayout;
	private RelativeLayout eparchyPopupLayout;
	private ListView eparchyListView;
	private RelativeLayout sectionPopupLayout;
	private ListView sectionListView;

	private PullRefreshListLayout listContainer;
	private XListView listView;
	private PhoneNumberAdapter phoneNumberAdapter;

	private TextView eparchyText;
	private TextView sectionText;
	private EditText specialNumEdit;
	private Button confirmButton;
	
	/**
	 * Pairs of code and display name built in initData; TextListAdapter recognises this list by
	 * reference to decide how to render its rows.
	 */
	private List<StringPair> eparchyList = new ArrayList<StringPair>();
	private List<String> sectionList = new ArrayList<String>();
	/**
	 * Its first value is sent as the eparchy parameter of every request.
	 */
	StringPair selectedEparchy;
	private WoStoreGoods woStoreGoods;
	/**
	 * Replaced by each successful response; the positions handed to selectPhoneNumber index into
	 * this list.
	 */
	private List<PhoneNumberGoods> phoneNumberGoodsList;
	private LoadingDialog loadingDialog;
	/**
	 * When non-empty, it locks the eparchy selector and turns on the duplicate check in
	 * selectPhoneNumber.
	 */
	private String eparchyName;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_wo_store_select_phone_number;
	}

	@Override
	protected void initViews() {
		setTitle("选择号码");
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		woStoreGoods = (WoStoreGoods) getIntent().getSerializableExtra("woStoreGoods");
		eparchyName = (String) getIntent().getStringExtra("eparchy_centent");
		LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.view);
		titleLayout = (LinearLayout) findViewById(R.id.app_title_view);
		veilLayout = (RelativeLayout) findViewById(R.id.layout_veil);
		veilLayout.setOnClickListener(this);

		// The list is built in code and appended to the body; pull-refresh and load-more are off
		// because each query returns its whole result at once.
		listContainer = new PullRefreshListLayout(context);
		// 获取listview并设置相关属性
		listView = listContainer.getmListView();
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		bodyLayout.addView(listContainer);

		eparchyListView = (ListView) findViewById(R.id.lv_eparchy);
		eparchyListView.setOnItemClickListener(this);
		sectionListView = (ListView) findViewById(R.id.lv_section);
		sectionListView.setOnItemClickListener(this);

		eparchyPopupLayout = (RelativeLayout) findViewById(R.id.rl_eparchy);
		sectionPopupLayout = (RelativeLayout) findViewById(R.id.rl_section);
		eparchyText = (TextView) findViewById(R.id.tvEparchy);
		sectionText = (TextView) findViewById(R.id.tvSection);
		eparchySelectLayout = (LinearLayout) findViewById(R.id.llEparchy);
		eparchySelectLayout.setOnClickListener(this);
		findViewById(R.id.llSection).setOnClickListener(this);
		specialNumEdit = (EditText) findViewById(R.id.et_special_num);
		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		for (String eparchy : WoStoreActivity.getCityList()) {
			// Each entry is split into a three-character code and a two-character name, the same
			// shape as the default pair below; an entry shorter than five characters throws
			// StringIndexOutOfBoundsException.
			eparchyList.add(new StringPair(eparchy.substring(0, 3), eparchy.substring(3, 5)));
		}
		// The first entry means "all"; buildParams leaves out the section parameter when it is
		// chosen.
		sectionList.add("全部");
		sectionList.add("186");
		sectionList.add("185");
		sectionList.add("156");
		sectionList.add("131");
		sectionList.add("130");
		sectionList.add("155");
		sectionList.add("132");
		sectionList.add("176");
		
		// This default stays in force when no eparchy name was passed or when no entry matches it.
		selectedEparchy = new StringPair("013","济南");
		eparchyText.setText("济南");
		sectionText.setText("全部");
		if(null==eparchyName||eparchyName.equals("")){
			eparchySelectLayout.setEnabled(true);
		}else{
			eparchySelectLayout.setEnabled(false);
			// The loop does not break, so when several names contain eparchyName the last one
			// wins; the disabled selector keeps the user from changing it.
			for(int i=0;i<eparchyList.size();i++){
				if(eparchyList.get(i).getSecond().contains(eparchyName)){
					selectedEparchy = eparchyList.get(i);
				}
			}
		}
		
		TextListAdapter eparchyAdapter = new TextListAdapter(this.context, eparchyList);
		eparchyListView.setAdapter(eparchyAdapter);
		TextListAdapter sectionAdapter = new TextListAdapter(this.context, sectionList);
		sectionListView.setAdapter(sectionAdapter);
		// 拉取手机号码列表
		requestNumbers();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm:
			requestNumbers();
			break;
		case R.id.layout_veil:
			hidePopups();
			break;
		case R.id.llEparchy:
			this.showPopup(v, eparchyListView, eparchyPopupLayout);
			break;
		case R.id.llSection:
			this.showPopup(v, sectionListView, sectionPopupLayout);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		if (l == eparchyListView) {
			// The eparchy list's adapter holds eparchyList, so its items are StringPairs.
			selectedEparchy = (StringPair) l.getItemAtPosition(position);
			eparchyText.setText(selectedEparchy.getSecond());
			
		} else if (l == sectionListView) {
			String section = (String) l.getItemAtPosition(position);
			// The section is kept only as the label text; buildParams reads it back from
			// sectionText, so the label is the filter.
			sectionText.setText(section);
		}
		// 拉取手机号码列表
		requestNumbers();
		hidePopups();
	}

	// callback methods
	private Response.Listener<String> responseListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before parsing, so it closes even when the JSON is
			// malformed.
			LoadingDialog.dismissDialog(loadingDialog);
			Log.v("", "phoneSerListener == " + response);
			try {
				// Expected shape is result.success, with result.errorMsg on failure or
				// result.dataSet.goodsList on success; a missing key raises JSONException, which
				// is handled below.
				JSONObject jResult = new JSONObject(response).getJSONObject("result");
				if (!jResult.getBoolean("success")) {
					ToastUtil.show(context, jResult.getString("errorMsg"));
				} else {
					JSONArray goodsArray = jResult.getJSONObject("dataSet").getJSONArray("goodsList");
					phoneNumberGoodsList = gson.fromJson(goodsArray.toString(),
							new TypeToken<ArrayList<PhoneNumberGoods>>() {
							}.getType());
					// A new adapter per response replaces the old results, including when the list
					// is empty.
					phoneNumberAdapter = new PhoneNumberAdapter(context, phoneNumberGoodsList);
					listView.setAdapter(phoneNumberAdapter);
					listView.setVisibility(View.VISIBLE);
					if(phoneNumberGoodsList.size() <= 0){
						ToastUtil.show(context, "对不起，没有找到相关的信息，请重新搜索");
					}
				}
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError e) {
			ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(e, context));
			LoadingDialog.dismissDialog(loadingDialog);
		}
	};

	// private methods
	/**
	 * requests the phone number list
	 */
	private void requestNumbers() {
		// A new dialog is created on every call and the field is overwritten, so the listeners
		// dismiss the latest one.
		loadingDialog = new LoadingDialog(WoStoreSelectPhoneNumberActivity.this.context);
		loadingDialog.show();

		StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.woStoreRequestUrl, responseListener, errorListener) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it encodes the body, so the section label and
				// special-number text are read at send time, not when the request is built.
				return buildParams(sectionText.getText().toString().trim());
			}
		};
		requestQueue.add(request);
	}

	/**
	 * hides the popup layouts and the veil layout
	 */
	private void hidePopups() {
		// All three views are hidden whichever popup was open.
		veilLayout.setVisibility(View.GONE);
		eparchyPopupLayout.setVisibility(View.GONE);
		sectionPopupLayout.setVisibility(View.GONE);
	}

	/**
	 * selection a phone number
	 * 
	 * @param position
	 */
	public void selectPhoneNumber(int position) {
		// The duplicate check runs only when an eparchy name was passed; the "branchs" extra must
		// then be an array of BranchPhoneNumberGoods, or the cast fails.
		if(null!=eparchyName&&!eparchyName.equals("")){
			Object[] branchs = (Object[]) getIntent().getSerializableExtra("branchs");
			for(Object branchnumber : branchs){
				if(phoneNumberGoodsList.get(position).getTel_num().equals(((BranchPhoneNumberGoods) branchnumber).getNumber())){
					//反馈号码不能重复
					ToastUtil.show(context,"选择的号码不能重复");
					return;
				}
			}
		}
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("phoneNumberGoods", phoneNumberGoodsList.get(position));
		// The result reuses the launching intent with the chosen goods added, so the caller also
		// gets back the extras it sent.
		setResult(RESULT_OK, getIntent().putExtras(bundle));
		finish();
	}

	private void showPopup(View parentView, ListView popupListView, RelativeLayout popupLayout) {
		int[] titleLoction = new int[2];
		titleLayout.getLocationOnScreen(titleLoction);
		int titleX = titleLoction[0];
		int titleY = titleLoction[1];
		// The popup list is as wide as the view that opened it.
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(parentView.getWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		int[] location = new int[2];
		parentView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		int parentHeight = parentView.getHeight();
		// The popup height comes from half the screen width, less the trigger's height and 20 px:
		// with screenWidth 1080 and parentHeight 120 it is 540 - 120 - 20 = 400.
		int listViewHeight = screenWidth / 2 - parentHeight - 20;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				listViewHeight);
		// A trigger whose top lies below half the screen width gets the popup above it,
		// bottom-aligned: with y 800, titleY 60 and height 400 the top margin is 340, so the popup
		// ends at 740, the trigger's top measured from the title. Otherwise the popup opens right
		// under the trigger, at y - titleY + parentHeight.
		if (y > (screenWidth / 2)) {
			params.topMargin = y - titleY - listViewHeight;
			params.leftMargin = x;
			listParams.gravity = Gravity.BOTTOM;
			popupListView.setLayoutParams(listParams);
			
		} else {
			params.topMargin = y - titleY + parentHeight;
			params.leftMargin = x;
			listParams.gravity = Gravity.TOP;
			popupListView.setLayoutParams(listParams);
		}

		popupLayout.setLayoutParams(params);
		popupLayout.setVisibility(View.VISIBLE);
		veilLayout.setVisibility(View.VISIBLE);
		popupListView.setOnItemClickListener(this);
	}

	private Map<String, String> buildParams(String section) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", "http://emarket.example/emarketopen/serviceInterface/invoke/ServiceDispatch.json");
		params.put("service", "phoneSer");
		// woStoreGoods comes from the intent and must be present here.
		params.put("good_id", woStoreGoods.getGoods_id());
		params.put("province", "山东");
		params.put("eparchy", selectedEparchy.getFirst());
		
		// special_num is sent only when the trimmed text is not empty.
		if (!specialNumEdit.getText().toString().trim().equals(""))
			params.put("special_num", specialNumEdit.getText().toString().trim());
		
		if (!section.equals("全部"))
			params.put("section", section);
	     
		return params;
	}

	/**
	 * eparchy and section list adapter
	 * 
	 * 
	 */
	public class TextListAdapter extends BaseAdapter {

		private Context context;
		private List items;

		public TextListAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the popup shows no rows.
			return items != null ? items.size() : 0;
		}

		public List getItems() {
			return items;
		}

		public void setItems(List items) {
			this.items = items;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextHolder holder = null;
			if (convertView == null) {
				holder = new TextHolder();
				holder.textView = new TextView(WoStoreSelectPhoneNumberActivity.this.context);

				// 4 dp is converted to pixels so the padding looks the same at any screen density.
				int textPadding = ScreenUtil.dpToPx(WoStoreSelectPhoneNumberActivity.this.context, 4f);
				holder.textView.setPadding(textPadding, textPadding, textPadding, textPadding);
				holder.textView.setTextColor(WoStoreSelectPhoneNumberActivity.this.context.getResources().getColor(R.color.gray));

				convertView = holder.textView;
				convertView.setTag(holder);
			} else {
				holder = (TextHolder) convertView.getTag();
			}
			// Reference identity, not content, picks the rendering: rows of eparchyList show a
			// pair's name, and any other list is cast to String.
			if (items == eparchyList) {
				holder.textView.setText(((StringPair) getItem(position)).getSecond());
			} else {
				holder.textView.setText((String) getItem(position));
			}
			return convertView;
		}

		class TextHolder {
			TextView textView;
		}
	}

	/**
	 * phone number list adapter
	 * 
	 * 
	 */
	public class PhoneNumberAdapter extends BaseAdapter {

		/**
		 * getItem maps to one goods item, not to a row; row p covers goods 3p to 3p+2.
		 */
		public Object getItem(int position) {
			return getGoodsAt(position);
		}

		private Context context;
		private List<PhoneNumberGoods> goodsList;

		public PhoneNumberAdapter(Context context, List goodsList) {
			this.context = context;
			this.goodsList = goodsList;
		}

		public int getCount() {
			// Row count is size divided by three, rounded up: 7 goods give 2 + 1 = 3 rows, 6 give
			// 2.
			return goodsList != null ? (goodsList.size() % 3 == 0 ? goodsList.size() / 3 : (goodsList.size() / 3 + 1)) : 0;
		}

		public List getGoodsList() {
			return goodsList;
		}

		public void setGoodsList(List goodsList) {
			this.goodsList = goodsList;
		}

		public PhoneNumberGoods getGoodsAt(int index) {
			return goodsList != null ? goodsList.get(index) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			RowHolder holder = null;
			if (convertView == null) {
				holder = new RowHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_wo_store_select_phone_number, null);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
				holder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
				holder.number11 = (TextView) convertView.findViewById(R.id.tvNumber11);
				holder.number12 = (TextView) convertView.findViewById(R.id.tvNumber12);
				holder.number13 = (TextView) convertView.findViewById(R.id.tvNumber13);
				holder.number21 = (TextView) convertView.findViewById(R.id.tvNumber21);
				holder.number22 = (TextView) convertView.findViewById(R.id.tvNumber22);
				holder.number23 = (TextView) convertView.findViewById(R.id.tvNumber23);
				holder.number31 = (TextView) convertView.findViewById(R.id.tvNumber31);
				holder.number32 = (TextView) convertView.findViewById(R.id.tvNumber32);
				holder.number33 = (TextView) convertView.findViewById(R.id.tvNumber33);
				holder.cost1 = (TextView) convertView.findViewById(R.id.tvCost1);
				holder.cost2 = (TextView) convertView.findViewById(R.id.tvCost2);
				holder.cost3 = (TextView) convertView.findViewById(R.id.tvCost3);
				convertView.setTag(holder);
			} else {
				holder = (RowHolder) convertView.getTag();
			}
			// Index of the row's first goods item; row 2 covers goods 6, 7 and 8.
			final int start = position * 3;
			// All three cells are hidden first because a recycled row may still show another row's
			// cells; a last row holding only item 6 of 7 shows just the first cell.
			holder.layout1.setVisibility(View.INVISIBLE);
			holder.layout2.setVisibility(View.INVISIBLE);
			holder.layout3.setVisibility(View.INVISIBLE);

			if (start < goodsList.size()) {
				holder.layout1.setVisibility(View.VISIBLE);
				PhoneNumberGoods goods = this.getGoodsAt(start);
				// The number is shown in 3-4-4 groups, so tel_num must have at least 11
				// characters.
				holder.number11.setText(goods.getTel_num().substring(0, 3));
				holder.number12.setText(goods.getTel_num().substring(3, 7));
				holder.number13.setText(goods.getTel_num().substring(7, 11));
				holder.cost1.setText(goods.getStart_cost() + "元");
				// start is final, so each listener keeps its own index into phoneNumberGoodsList
				// even after the row view is reused.
				holder.layout1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectPhoneNumber(start);
					}
				});
			}
			if (start + 1 < goodsList.size()) {
				holder.layout2.setVisibility(View.VISIBLE);
				PhoneNumberGoods goods = this.getGoodsAt(start + 1);
				holder.number21.setText(goods.getTel_num().substring(0, 3));
				holder.number22.setText(goods.getTel_num().substring(3, 7));
				holder.number23.setText(goods.getTel_num().substring(7, 11));
				holder.cost2.setText(goods.getStart_cost() + "元");
				holder.layout2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectPhoneNumber(start + 1);
					}
				});
			}
			if (start + 2 < goodsList.size()) {
				holder.layout3.setVisibility(View.VISIBLE);
				PhoneNumberGoods goods = this.getGoodsAt(start + 2);
				holder.number31.setText(goods.getTel_num().substring(0, 3));
				holder.number32.setText(goods.getTel_num().substring(3, 7));
				holder.number33.setText(goods.getTel_num().substring(7, 11));
				holder.cost3.setText(goods.getStart_cost() + "元");
				holder.layout3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectPhoneNumber(start + 2);
					}
				});
			}
			return convertView;
		}

		class RowHolder {
			LinearLayout layout1, layout2, layout3;
			TextView number11, number12, number13;
			TextView number21, number22, number23;
			TextView number31, number32, number33;
			TextView cost1, cost2, cost3;
		}
	}
}
