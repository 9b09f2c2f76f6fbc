/*
 * Shows a city picker made of five ViewPager pages of cities grouped by initial letter, a radio
 * bar that switches pages, the GPS city, and up to three recently chosen cities. initViews wires
 * the widgets, shows the stored history and fills the letter-to-cities map. initData then builds
 * the five pages on a worker thread and posts SUCCESS to the handler, which installs the pages and
 * scrolls to the currently selected city. Picking a city from a page or from the history goes
 * through selectCity, which updates the application, notifies the main activity, moves the city to
 * the front of the history and closes the screen.
 */
package com.telvorix.app.ui.home;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.CityListAdapter;
import com.telvorix.app.adapter.ViewPagerAdapter;
import com.telvorix.app.data.City;
import com.telvorix.app.data.CityInfo;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.listner.PageChangerListner;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends AppBaseActivity implements View.OnClickListener {
	LayoutInflater inflater;
	private CityListAdapter mAdapter;
	RadioGroup mRadioGroup;

	ViewPager viewPager;

	private RadioButton select_1;
	private RadioButton select_2;
	private RadioButton select_3;
	private RadioButton select_4;
	private RadioButton select_5;

	ScrollView mScrollView;
	private TextView tv_history1;
	private TextView tv_history2;
	private TextView tv_history3;
	/**
	 * The worker thread writes vPageNumber, scrollDistance and mScrollView in createView1 when it
	 * meets the selected city, and the handler reads them. If no cell matches, they stay 0, 0 and
	 * null, so page 0 is shown without scrolling.
	 */
	int vPageNumber;
	int scrollDistance;
	private ListView mListView;
	private TextView mTvGpsLocation;
	/**
	 * This is the only message code sent to the handler.
	 */
	private final int SUCCESS = 0;
	List<View> views = new ArrayList<View>();
	/**
	 * Maps a letter key to its city array and is filled by getContent. Letters with no entry
	 * produce no section on their page.
	 */
	Map<String, String[]> map;
	LoadingDialog progressDialog;
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_location_new;
	}

	@Override
	protected void initViews() {
		setTitleStr(R.string.location_title);
		setUpRadioBar();
		viewPager = (ViewPager) findViewById(R.id.food_vPager);
		viewPager.setOnPageChangeListener(new PageChangerListner(mRadioGroup));
		addBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTvGpsLocation = (TextView) findViewById(R.id.tv_location_city);
		// The label is set only for a non-empty city name; otherwise the layout's own text stays.
		String curCity = ((MyApplication) getApplication()).getCityName();
		if(!TextUtils.isEmpty(curCity)){
			mTvGpsLocation.setText("当前定位城市为 ： "+curCity);
		}
		List<City> cityinfos = new ArrayList<City>();
		mAdapter = new CityListAdapter(CityActivity.this, cityinfos); 
		mListView = (ListView) findViewById(R.id.lv_city);
		mListView.setAdapter(mAdapter);
		tv_history1 = (TextView) findViewById(R.id.tv_history1);
		tv_history2 = (TextView) findViewById(R.id.tv_history2);
		tv_history3 = (TextView) findViewById(R.id.tv_history3);
		tv_history3.setOnClickListener(this);
		tv_history2.setOnClickListener(this);
		tv_history1.setOnClickListener(this);

		setupHistory();
		
		// This must run before initData's worker thread calls createView1, which calls map.get.
		// With a null map, that call would throw a NullPointerException.
		getContent();
	}

	private void setupHistory() {
		// readHistory always returns exactly three entries, using "" for an unused slot, so get(0)
		// through get(2) stay in range. An empty slot hides its TextView.
		final List<String> historyTv = readHistory("CityActivity2");
		if (!historyTv.get(0).equals("")) {
			tv_history1.setText(historyTv.get(0));
			tv_history1.setVisibility(View.VISIBLE);
		} else {
			tv_history1.setVisibility(View.GONE);
		}
		if (!historyTv.get(1).equals("")) {
			tv_history2.setText(historyTv.get(1));
			tv_history2.setVisibility(View.VISIBLE);
		} else {
			tv_history2.setVisibility(View.GONE);
		}
		if (!historyTv.get(2).equals("")) {
			tv_history3.setText(historyTv.get(2));
			tv_history3.setVisibility(View.VISIBLE);
		} else {
			tv_history3.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		progressDialog = new LoadingDialog(this);
		// The dialog can be cancelled by back or an outside touch, but the worker thread keeps
		// running and the handler still calls dismissDialog.
		progressDialog.show();
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(true);
		new Thread(new Runnable() {
			public void run() {
				// The order of these adds sets the page index (0 to 4) that the radio buttons
				// select and that vPageNumber refers to. Each page holds five letter keys laid out
				// three cities per row.
				views.add(createView1(0,
						new String[] { "A", "B", "C", "D", "E" }, 3));
				views.add(createView1(1,
						new String[] { "F", "G", "H", "J", "K" }, 3));
				views.add(createView1(2,
						new String[] { "L", "M", "N", "O", "P" }, 3));
				views.add(createView1(3,
						new String[] { "Q", "R", "S", "T", "U" }, 3));
				views.add(createView1(4,
						new String[] { "V", "W", "X", "Y", "Z" }, 3));
				// The message is sent only after all five views are in the list, so the adapter
				// built in the handler sees them all.
				Message msg = handler.obtainMessage();
				msg.what = SUCCESS;
				handler.sendMessage(msg);
			}
		}).start();
	}

    
	/**
	 * Stores the choice in the application, tells the main activity to refresh, records the city
	 * as the newest history entry, then closes this screen.
	 */
	final void selectCity(String cityName) {
		((MyApplication) getApplication()).selectCity(cityName);
		((MyApplication)getApplication()).getMainActivity().onCityChanged();
		writeHistory("CityActivity2", cityName);
		finish();
	}

    
	/**
	 * If the application has no selected city, this only closes the screen. Otherwise it
	 * re-selects the name returned by getCityName, the same value shown as the located city, and
	 * notifies the main activity before closing.
	 */
	public void tvClick(View view) {
		if (((MyApplication) getApplication()).getSelectedCity() == null
				|| "".equals(((MyApplication) getApplication()).getSelectedCity())) {
			finish();
		} else {
			((MyApplication) getApplication())
					.selectCity(((MyApplication) getApplication())
							.getCityName());
			((MyApplication) getApplication()).getMainActivity()
					.onCityChanged();
			finish();
		}

	}
  
	/**
	 * Keys City1 to City3 hold the history from newest to oldest, and a missing key reads as "".
	 */
	private List<String> readHistory(String CITY_PREFERENCES) {
		List<String> historyTv = new ArrayList<String>();
		SharedPreferences sp = getSharedPreferences(CITY_PREFERENCES, MODE_PRIVATE);
		historyTv.add(sp.getString("City1", ""));
		historyTv.add(sp.getString("City2", ""));
		historyTv.add(sp.getString("City3", ""));
		return historyTv;
	}

	private void writeHistory(String CITY_PREFERENCES, String city) {
		SharedPreferences sp = getSharedPreferences(CITY_PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// The current history is always read from "CityActivity2", the name that every caller in
		// this class passes as CITY_PREFERENCES.
		List<String> historyTv1 = readHistory("CityActivity2");
		boolean isexit = false;
		for (int i = 0; i < historyTv1.size(); i++) {
			// For a city already in the history, it is removed and put in front, keeping the other
			// two in order. For example, with [A, B, C], choosing B removes index 1 to give [A,
			// C], then writes B, A, C. The loop breaks right after the removal, so the shortened
			// list is never indexed past its end.
			if (city.equals(historyTv1.get(i))) {
				historyTv1.remove(i);
				editor.putString("City1", city);
				editor.putString("City2", historyTv1.get(0));
				editor.putString("City3", historyTv1.get(1));
				editor.commit();
				isexit = true;
				break;
			}
		}
		// For a new city, it goes first and the oldest entry drops out. For example, with [A, B,
		// C], choosing D writes D, A, B.
		if (!isexit) {
			editor.putString("City1", city);
			editor.putString("City2", historyTv1.get(0));
			editor.putString("City3", historyTv1.get(1));
			editor.commit();
		}
	}

	/**
	 * Runs on the thread that created the handler, the one building this activity, so the pager
	 * and radio bar are updated there after the worker finishes.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			LoadingDialog.dismissDialog(progressDialog);
			switch (msg.what) {
			case SUCCESS:

				viewPager.setAdapter(new ViewPagerAdapter(views));
				// This shows the page that holds the selected city, or page 0 when none matched.
				viewPager.setCurrentItem(vPageNumber);
				if (mScrollView != null) {

					// The scroll is posted so that it runs after the page has been laid out. The
					// radio bar and pager become visible only then, which hides the jump.
					mScrollView.post(new Runnable() {

						@Override
						public void run() {
							// 此方法在UI线程中运行
							mScrollView.scrollTo(0, scrollDistance);
							mRadioGroup.setVisibility(View.VISIBLE);
							viewPager.setVisibility(View.VISIBLE);
						}
					});
				} else {
					mRadioGroup.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);
				}

				break;
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_history1:
			// The cast relies on getText returning a String, which holds for text set from a
			// String without spans.
			selectCity((String) tv_history1.getText());
			break;
		case R.id.tv_history2:
			selectCity((String) tv_history2.getText());
			break;
		case R.id.tv_history3:
			selectCity((String) tv_history3.getText());
			break;

		default:
			break;
		}
	}

	/**
	 * Builds one page by adding a section to layoutzong for each key with cities. Each section has
	 * a letter header and a grid of rows with eachCount cells of equal weight. Clicking a cell
	 * selects that city. The cell matching the selected city is highlighted and recorded for the
	 * handler's scroll.
	 */
	final View createView1(int position, String[] keys, int eachCount) {
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.city_viewpager_view, null);
		ScrollView fl_slidingdraw = (ScrollView) view
				.findViewById(R.id.fl_slidingdraw);
		LinearLayout layoutzong = (LinearLayout) view
				.findViewById(R.id.layoutzong);
		String[] citys = null;
		int countColom = 0;
		for (int k = 0; k < keys.length; k++) {
			final List<CityInfo> list = new ArrayList<CityInfo>();
			// A key with no entry in map, such as O, U or V, gives null here and adds nothing.
			citys = map.get(keys[k]);
			if (citys != null && citys.length > 0) {
				for (int i = 0; i < citys.length; i++) {
					list.add(new CityInfo(citys[i], ""));
				}
				LinearLayout layoutpinyin = new LinearLayout(this);
				layoutpinyin.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams layOutpinYinParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// A coloured letter header is added for every key except the literal "热门".
				if (!keys[k].equals("热门")) {
					TextView pinyinTv = new TextView(this);
					pinyinTv.setTextColor(getResources().getColor(R.color.white));
					pinyinTv.setIncludeFontPadding(false);
					pinyinTv.setPadding(DensityUtil.dip2px(this, 12), 0,
							DensityUtil.dip2px(this, 12), 0);
					pinyinTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					pinyinTv.setText(keys[k]);
					pinyinTv.setBackgroundResource(R.color.radio_true);
					LinearLayout.LayoutParams pinyinparam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					pinyinparam.setMargins(0, DensityUtil.dip2px(this, 12),
							0, DensityUtil.dip2px(this, 12));

					layoutpinyin.addView(pinyinTv, pinyinparam);
				}

				if (list != null && list.size() != 0) {
					LinearLayout layoutcolom = new LinearLayout(this);
					layoutcolom.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams ly1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ly1.weight = 1;

					int colum = 0;
					boolean iseachCount = false;
					// iseachCount is true when the last row would be short, which tells the
					// padding branch to fill that row with blank cells.
					if (list.size() % eachCount == 0) {
						colum = list.size() / eachCount;
					} else {
						colum = list.size() / eachCount + 1;
						iseachCount = true;
					}
					int tv = 1;
					// tv is the 1-based index of the next city, and each pass builds one row. For
					// example, F has 7 cities with eachCount 3, giving rows of 3, 3, and then 1
					// city plus 2 blanks. The blanks also advance tv, which is what ends the loop.
					// countColom counts rows across every section on this page.
					while (tv <= list.size()) {
						countColom++;
						LinearLayout layoutrow = new LinearLayout(this);
						layoutrow.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams ly2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ly2.weight = 1;
						for (int i = 0; i < eachCount; i++) {
							if (tv <= list.size()) {
								TextView tv1 = new TextView(this);
								tv1.setIncludeFontPadding(false);
								tv1.setPadding(10, DensityUtil.dip2px(this, 12),
										10, DensityUtil.dip2px(this, 12));
								tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
								tv1.setGravity(Gravity.CENTER);
								// tv keeps changing, so the listener captures this cell's index in
								// a final copy.
								final int tvPostion = tv;
								tv1.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										CityInfo cityinfo = (CityInfo) list
												.get(tvPostion - 1);
										selectCity(cityinfo.getCityName());
									}
								});
								tv1.setText(((CityInfo) list.get(tv - 1))
										.getCityName());
								String seletCity = ((MyApplication) getApplication())
										.getSelectedCity();
								// If the selected name appears more than once on a page or across
								// pages, every copy is highlighted, and the last one built sets
								// the scroll target.
								if (tv1.getText().equals(seletCity)) {
									tv1.setBackgroundResource(R.drawable.radio_bg_checked2);
									tv1.setTextColor(getResources().getColor(
											R.color.radio_true));
									mScrollView = fl_slidingdraw;
									vPageNumber = position;
									// This puts the matching row about three rows below the top,
									// assuming 40dp per row. For example, a match in the 5th row
									// of the page gives (5 - 3) * 40dp, or 80dp, in pixels. A
									// match in the first two rows gives a negative distance.
									scrollDistance = (countColom - 3)
											* DensityUtil.dip2px(this, 40);
								}
								LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);

								tvlp.weight = 1;
								layoutrow.addView(tv1, tvlp);
								tv++;
							} else {
								// Blank cells keep the same padding and weight as real cells, so a
								// short last row keeps its columns aligned with the rows above.
								if (iseachCount) {
									TextView tv1 = new TextView(this);
									tv1.setIncludeFontPadding(false);
									tv1.setPadding(10, DensityUtil.dip2px(this,
											12), 10, DensityUtil.dip2px(this,
											12));
									tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,
											16);
									tv1.setGravity(Gravity.CENTER);

									LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);

									tvlp.weight = 1;
									layoutrow.addView(tv1, tvlp);
									tv++;
								}
							}
						}
						// The row is added only after all its cells, real or blank, are in place.
						layoutcolom.addView(layoutrow, ly2);
					}
					layoutpinyin.addView(layoutcolom, ly1);
					layoutzong.addView(layoutpinyin);
				}
			}
		}
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

    
	/**
	 * Keys must be the exact single letters used in initData; a letter listed there but not here
	 * simply has no section.
	 */
	private void getContent() {
		map = new HashMap<String, String[]>();
		map.put("A", citys_A);
		map.put("B", citys_B);
		map.put("C", citys_C);
		map.put("D", citys_D);
		map.put("E", citys_E);
		map.put("F", citys_F);
		map.put("G", citys_G);
		map.put("H", citys_H);
		map.put("J", citys_J);
		map.put("K", citys_K);
		map.put("L", citys_L);
		map.put("M", citys_M);
		map.put("N", citys_N);
		map.put("P", citys_P);
		map.put("Q", citys_Q);
		map.put("R", citys_R);
		map.put("S", citys_S);
		map.put("T", citys_T);
		map.put("W", citys_W);
		map.put("X", citys_X);
		map.put("Y", citys_Y);
		map.put("Z", citys_Z);
	}

	/**
	 * These arrays are field initialisers, so they are filled at construction, before getContent
	 * runs from initViews.
	 */
	private String[] citys_A = { "\u963f\u57bb", "阿克苏", "阿勒泰", "阿里", "安康", "安庆",
			"鞍山", "安顺", "安阳", "澳门" };

	private String[] citys_B = { "白城", "白色", "白沙", "白山", "白银", "保定", "宝鸡",
			"保山", "保亭", "包头", "巴彦淖尔", "巴中", "北海", "北京", "蚌埠", "本溪", "毕节",
			"滨州", "毫州" };

	private String[] citys_C = { "昌江", "沧州", "长春", "常德", "昌都", "长沙", "长治",
			"常州", "朝阳", "潮州", "承德", "成都", "澄迈", "郴州", "赤峰", "池州", "重庆",
			"崇左", "滁州" };

	private String[] citys_D = { "大理市", "大连", "丹东", "儋州", "大庆", "大同",
			"大兴安岭", "达州", "德阳", "德州", "定安", "定西", "东方", "东莞", "东营" };

	private String[] citys_E = { "鄂尔多斯", "恩施", "鄂州" };

	private String[] citys_F = { "防城港", "佛山", "抚顺", "阜新", "阜阳", "抚州",
			"福州" };

	private String[] citys_G = { "甘南", "赣州", "甘孜", "广安", "广元", "广州",
			"贵港", "桂林", "贵阳", "固原" };

	private String[] citys_H = { "哈尔滨", "海北", "海东", "海口", "海南", "邯郸",
			"杭州", "汉中", "鹤壁", "河池", "合肥", "鹤岗", "黑河", "衡水", "衡阳", "河源",
			"菏泽", "贺州", "香港", "红河", "淮安", "淮北", "怀化", "淮南", "黄冈", "黄南",
			"黄山", "黄石", "呼和浩特", "惠州", "葫芦岛", "呼伦贝尔", "湖州" };

	private String[] citys_J = { "佳木斯", "吉安", "江门", "焦作", "嘉兴", "嘉峪关",
			"揭阳", "吉林", "济南", "金昌", "晋城", "景德镇", "荆门", "荆州", "金华", "济宁",
			"晋中", "锦州", "九州", "酒泉", "鸡西", "济源" };

	private String[] citys_K = { "开封", "喀什", "克拉玛依", "昆明" };

	private String[] citys_L = { "来宾", "莱芜", "廊坊", "兰州", "拉萨", "乐东",
			"乐山", "凉山", "连云港", "聊城", "辽阳", "辽源", "丽江", "临沧", "临高", "临夏",
			"临沂", "林芝", "丽水", "六盘水", "柳州", "陇西", "龙岩", "娄底", "六安", "漯河",
			"洛阳", "泸州", "吕梁" };

	private String[] citys_M = { "马鞍山", "澳门", "茂名", "眉山", "梅州", "绵阳",
			"牡丹江" };

	private String[] citys_N = { "南昌", "南充", "南京", "南宁", "南平", "南通",
			"南阳", "那曲", "内江", "宁波", "宁德", "怒江" };

	private String[] citys_P = { "盘锦", "攀枝花", "澎湃", "平顶山", "平凉", "屏东",
			"萍乡", "普洱", "莆田", "濮阳" };

	private String[] citys_Q = { "青岛", "庆阳", "清远", "秦皇岛", "钦州", "琼海",
			"琼中", "齐齐哈尔", "七台河", "泉州", "曲靖", "衢州" };

	private String[] citys_R = { "日喀则", "日照" };

	private String[] citys_S = { "三门峡", "三盟", "三亚", "上海", "商洛", "商丘",
			"上饶", "山南", "汕头", "汕尾", "韶关", "绍兴", "邵阳", "沈阳", "深圳", "石家庄",
			"十堰", "石嘴山", "双鸭山", "朔州", "四平", "松原", "绥化", "遂宁", "随州", "宿迁",
			"宿州", "苏州" };

	private String[] citys_T = { "塔城", "泰安", "台州", "太原", "台州", "泰州",
			"唐山", "天津", "天水", "铁岭", "铜山", "通化", "通辽", "铜陵", "铜仁", "屯昌" };

	private String[] citys_W = { "万宁", "潍坊", "威海", "渭南", "文昌", "文山",
			"温州", "乌海", "武汉", "芜湖", "乌兰察布", "乌鲁木齐", "武威", "无锡", "五指山",
			"吴忠", "梧州" };

	private String[] citys_X = { "厦门", "西安", "香港", "湘潭", "湘西", "襄阳",
			"咸宁", "咸阳", "孝感", "邢台", "西宁", "新乡", "信阳", "新余", "忻州", "西双版纳",
			"宣城", "许昌", "徐州" };

	private String[] citys_Y = { "雅安", "延安", "盐城", "阳江", "阳泉", "扬州",
			"烟台", "宜宾", "宜昌", "宜春", "伊春", "伊犁", "银川", "营口", "鹰潭", "益阳",
			"永州", "岳阳", "榆林", "玉林", "运城", "云浮", "云林", "玉树", "玉溪" };

	private String[] citys_Z = { "枣庄", "张家界", "张家口", "张掖", "漳州", "湛江",
			"肇庆", "昭通", "郑州", "镇江", "中山", "中卫", "周口", "舟山", "珠海", "驻马店",
			"株洲", "淄博", "自贡", "资阳", "遵义" };

	/**
	 * Labels the five radio buttons and maps each checked id to pager page 0 to 4, matching the
	 * order in which initData adds the views.
	 */
	@SuppressWarnings("deprecation")
	private void setUpRadioBar() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_bar_food);
		select_1 = (RadioButton) mRadioGroup.findViewById(R.id.select_1);
		select_1.setText("ABC\r\nDE");
		select_2 = (RadioButton) mRadioGroup.findViewById(R.id.select_2);
		select_2.setText("FGHI\r\nJK");
		select_3 = (RadioButton) mRadioGroup.findViewById(R.id.select_3);
		select_3.setText("LMN\r\nOP");
		select_4 = (RadioButton) mRadioGroup.findViewById(R.id.select_4);
		select_4.setText("QRS\r\nTU");
		select_5 = (RadioButton) mRadioGroup.findViewById(R.id.select_5);
		select_5.setText("VWX\r\nYZ");

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.select_1:
							setViewpagerPage(0);
							break;
						case R.id.select_2:
							setViewpagerPage(1);
							break;
						case R.id.select_3:
							setViewpagerPage(2);
							break;
						case R.id.select_4:
							setViewpagerPage(3);
							break;
						case R.id.select_5:
							setViewpagerPage(4);
							break;
						default:
							break;
						}

					}
				});

	}

	/**
	 * The index must be in 0 to 4, the five pages added in initData.
	 */
	final void setViewpagerPage(int id) {
		viewPager.setCurrentItem(id);
	}
}
