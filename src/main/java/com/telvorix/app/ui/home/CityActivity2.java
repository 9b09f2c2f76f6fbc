/*
 * Shows a city picker whose first row holds the located city and up to three recent picks,
 * followed by a fixed set of cities grouped by the first letter of their pinyin. A side letter bar
 * jumps the list to the first row of a section and briefly shows that letter in an overlay view
 * added to the WindowManager, which onDestroy removes. Typing in the search box filters the same
 * cities by name or pinyin substring into a separate result list shown over the page. Every pick,
 * whether from search, a list row, the located city or history, goes through selectCity, which
 * hands the name to the application, notifies the main activity, moves the name to the front of
 * the stored history and closes the screen. The adapter shares letterPositions and letterTitles
 * with the letter-bar listener by rebuilding both when it is constructed.
 */
package com.telvorix.app.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.adapter.CitySearchAdapter;
import com.telvorix.app.data.City;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 选择城市
 */
public class CityActivity2 extends AppBaseActivity implements OnClickListener {
	/** 用于存储所有城市,供搜索使用 **/
	private ArrayList<City> allCities;

	private ListView cityListView;
	private MyLetterListView letterListView;// 字母栏ListView
	private BaseAdapter cityAdapter;
	private TextView overlayText;
	/**
	 * Maps a section letter to the list index of the first row in that section; rebuilt by each
	 * CityListAdapter construction and read by LetterChangedListener.
	 */
	private HashMap<String, Integer> letterPositions;
	/**
	 * One slot per list row, holding the section letter only at rows that start a section; every
	 * other slot stays null.
	 */
	private String[] letterTitles;
	private Handler handler;
	/**
	 * A single instance is kept so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private HideOverlayTask hideOverlayTask;
	/**
	 * Row 0 is a placeholder for the current-city and history header; rows from 1 on are the
	 * sorted cities.
	 */
	private ArrayList<City> cityList;
	private EditText searchEditText;
	private TextView cancelSearchButton;
	private LinearLayout searchResultLayout;
	private ListView searchListView;
	/**
	 * Reassigned each time getView builds or recycles row 0.
	 */
	CityListAdapter.HotViewHolder hotViewHolder;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city;
	}

	@Override
	protected void initViews() {
		setTitleText(R.string.location_title);
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cancelSearchButton = (TextView) findViewById(R.id.btn_cancelSearch);
		cancelSearchButton.setVisibility(View.GONE);
		searchResultLayout = (LinearLayout) findViewById(R.id.searchResultView);
		searchListView = (ListView) findViewById(R.id.searchListView);
		searchListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes the search adapter's items are City objects.
				City cityModel = (City) parent.getItemAtPosition(position);
				selectCity(cityModel.getName());
			}
		});

		searchEditText = (EditText) findViewById(R.id.et_search);
		searchEditText.addTextChangedListener(new SearchTextWatcher());
		searchEditText.setOnTouchListener(new OnTouchListener() {
			// 此处为得到焦点时的处理内容
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("", "======OnTouchListener=======");
				// Returning false lets the EditText still handle the touch itself, so the cursor
				// and keyboard work after switching to search mode.
				showSearch();
				return false;
			}
		});
		cancelSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSearchMode();
			}
		});
		cityListView = (ListView) findViewById(R.id.list_view);
		cityList = new ArrayList<City>();
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterChangedListener());
		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();
		// Row clicks are left empty because each row's name text gets its own click listener in
		// getView.
		cityListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
		// cityAdapter has not been created yet at this point; the adapter actually shown is the
		// one bindCityAdapter sets at the end.
		cityListView.setAdapter(cityAdapter);
		// initOverlay adds a view to the window that onDestroy removes, so the two must stay
		// paired.
		initOverlay();
		initCityList();
		// Must run after initCityList, because the adapter builds the letter index from the
		// list contents when it is created.
		bindCityAdapter(cityList);
	}

	/**
	 * Makes the field focusable, shows the result layout and cancel button and hides the title
	 * bar; hideSearchMode undoes each of these steps.
	 */
	private void showSearch() {
		searchEditText.setFocusable(true);
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.requestFocus();
		searchResultLayout.setVisibility(View.VISIBLE);
		cancelSearchButton.setVisibility(View.VISIBLE);
		findViewById(R.id.app_title_view).setVisibility(View.GONE);
	}

	private void hideSearchMode() {
		searchResultLayout.setVisibility(View.GONE);
		cancelSearchButton.setVisibility(View.GONE);
		findViewById(R.id.app_title_view).setVisibility(View.VISIBLE);
		searchEditText.clearFocus();
		// Clearing the text fires afterTextChanged with empty input, which installs an empty
		// result adapter.
		searchEditText.setText("");
		hideKeyboard();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the search UI is visible, Back only leaves search mode; a second Back closes
			// the screen.
			if (cancelSearchButton.isShown()) {
				hideSearchMode();
			} else {
				finish();
			}
			return true;
		}
		// Other key codes are passed on to the default handling.
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void initData() {

	}

	/**
	 * Returns exactly three entries in the order City1, City2, City3, with "" for any slot not yet
	 * saved; key names the SharedPreferences file.
	 */
	private List<String> loadHistory(String key) {
		List<String> historyCitys = new ArrayList<String>();
		SharedPreferences sp = getSharedPreferences(key, MODE_PRIVATE);
		historyCitys.add(sp.getString("City1", ""));
		historyCitys.add(sp.getString("City2", ""));
		historyCitys.add(sp.getString("City3", ""));
		return historyCitys;
	}

	/**
	 * Must run once before bindCityAdapter; a second call would append another header and copy of
	 * the cities. The header's pinyin "-" makes getSectionLetter file it under "#".
	 */
	public void initCityList() {
		cityList.add(new City("当前城市+历史记录", "-"));
		allCities = buildCities();
		cityList.addAll(allCities);
	}

	/**
	 * Constructing the adapter rebuilds letterPositions and letterTitles from this list.
	 */
	private void bindCityAdapter(List<City> list) {
		cityAdapter = new CityListAdapter(this, list);
		cityListView.setAdapter(cityAdapter);
	}

	private void initOverlay() {
		overlayText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.city_overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// The overlay is not touchable or focusable, so touches pass through to the list
		// underneath; it starts invisible.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	@Override
	protected void onDestroy() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlayText);
		super.onDestroy();
	}

	private class LetterChangedListener implements
			MyLetterListView.LetterTouchListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Only strings that are keys in letterPositions (uppercase section letters and "#")
			// move the list; a letter with no cities does nothing.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				cityListView.setSelection(position);
				// letterTitles[position] holds a value here because position is always a section
				// start.
				overlayText.setText(letterTitles[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Cancelling and reposting means the overlay hides 500 ms after the last letter
				// change, not the first.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 500);
			}
		}

	}

	/**
	 * Posted with a delay by LetterChangedListener to hide the overlay letter.
	 */
	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayText.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得汉语拼音首字母
	 */
	private String getSectionLetter(String str) {
		// Returns the first character of the trimmed text in uppercase when it is an ASCII letter,
		// otherwise "#"; for example "jinan" gives "J" and "-" gives "#".
		String sectionText = "#";
		if (str.equals("-")) {
			sectionText = "#";
		} else if (str == null) {
			sectionText = "#";
		} else if (str.trim().length() == 0) {
			sectionText = "#";
		} else {
			String c = str.trim().substring(0, 1);
			// 正则表达式，判断首字母是否是英文字母
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c).matches()) {
				sectionText = c.toUpperCase();
			} else {
				sectionText = "#";
			}
		}
		return sectionText;
	}

	/**
	 * Orders cities by the first character of their pinyin only; Collections.sort is stable, so
	 * cities sharing a letter keep their listed order, such as jinan before jining.
	 */
	Comparator pinyinComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			return compareCities((City) o1, (City) o2);
		}

		public int compareCities(City o1, City o2) {
			String str1 = o1.getPinyi().substring(0, 1);
			String str2 = o2.getPinyi().substring(0, 1);
			int result = str1.compareTo(str2);
			if (result == 0) {
				return str1.compareTo(str2);
			}
			return result;
		}
	};

	

	/**
	 * Row 0 uses view type 1 for the header and every other row uses type 0; the constructor marks
	 * where sections begin.
	 */
	public class CityListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<City> cities;
		/**
		 * getItemViewType returns only 0 or 1, both within this count.
		 */
		final int viewTypeCount = 3;

		public CityListAdapter(Context context, List<City> data) {
			inflater = LayoutInflater.from(context);
			this.cities = data;
			letterPositions = new HashMap<String, Integer>();
			letterTitles = new String[data.size()];
			// A row starts a section when its letter differs from the previous row's, and row 0 is
			// compared with " " so it always starts one. With the sorted data, row 0 is "#", row 1
			// binzhou starts B, row 2 dongying starts D, and row 3 dezhou adds nothing, so D maps
			// to 2.
			for (int i = 0; i < data.size(); i++) {
				String currentStr = getSectionLetter(data.get(i).getPinyi());
				String previewStr = (i - 1) >= 0 ? getSectionLetter(data.get(
						i - 1).getPinyi()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getSectionLetter(data.get(i).getPinyi());
					letterPositions.put(name, i);
					letterTitles[i] = name;
				}
			}
		}

		public int getCount() {
			return cities.size();
		}

		public Object getItem(int position) {
			return cities.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			
			if(getItemViewType(position)==1){
				if (convertView == null) {
					hotViewHolder = new HotViewHolder();
					convertView = inflater.inflate(
							R.layout.city_frist_list_item, null);
					// 使用findViewById取得TextView对象
					hotViewHolder.hotLayout = (LinearLayout)convertView.findViewById(R.id.llHotView);
					hotViewHolder.history1Text = (TextView) convertView.findViewById(R.id.tv_history1);
					hotViewHolder.history2Text = (TextView) convertView.findViewById(R.id.tv_history2);
					hotViewHolder.history3Text = (TextView) convertView.findViewById(R.id.tv_history3);
					hotViewHolder.dingCityText = (TextView) convertView.findViewById(R.id.tv_dingcity);
					hotViewHolder.failText = (TextView) convertView.findViewById(R.id.tv_shibai);
					convertView.setTag(hotViewHolder);
				} else {
					hotViewHolder = (HotViewHolder)convertView.getTag();
				}
				// An empty located city shows the failure text in place of the city button.
				String currentCity = ((MyApplication)getApplication()).getSelectedCity();
				if(TextUtils.isEmpty(currentCity)){
					hotViewHolder.dingCityText.setVisibility(View.GONE);
					hotViewHolder.failText.setVisibility(View.VISIBLE);
				}else{
					hotViewHolder.dingCityText.setVisibility(View.VISIBLE);
					hotViewHolder.failText.setVisibility(View.GONE);
					hotViewHolder.dingCityText.setText("" +currentCity);
					hotViewHolder.dingCityText.setOnClickListener(CityActivity2.this);
				}
				// History is read from preferences each time row 0 is bound, so picks saved by
				// selectCity appear the next time the row is drawn.
				List<String> historyCitys = loadHistory("CityActivity2");
				if (!(historyCitys.get(0).equals(""))) {
					hotViewHolder.history1Text.setText(historyCitys.get(0));
					hotViewHolder.history1Text.setVisibility(View.VISIBLE);
					hotViewHolder.history1Text.setOnClickListener(CityActivity2.this);
				} else {
					hotViewHolder.history1Text.setVisibility(View.INVISIBLE);
					// saveHistory writes each pick into City1, so an empty first slot means no
					// history at all and the whole history area is hidden.
					hotViewHolder.hotLayout.setVisibility(View.GONE);
				}
				if (!(historyCitys.get(1).equals(""))) {
					hotViewHolder.history2Text.setText(historyCitys.get(1));
					hotViewHolder.history2Text.setVisibility(View.VISIBLE);
					hotViewHolder.history2Text.setOnClickListener(CityActivity2.this);
				} else {
					hotViewHolder.history2Text.setVisibility(View.INVISIBLE);
				}
				if (!(historyCitys.get(2).equals(""))) {
					hotViewHolder.history3Text.setText(historyCitys.get(2));
					hotViewHolder.history3Text.setVisibility(View.VISIBLE);
					hotViewHolder.history3Text.setOnClickListener(CityActivity2.this);
				} else {
					hotViewHolder.history3Text.setVisibility(View.INVISIBLE);
				}
			}else{
				ItemViewHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.city_list_item, null);
					holder = new ItemViewHolder();
					holder.alphaText = (TextView)convertView.findViewById(R.id.alpha);
					holder.nameText = (TextView)convertView.findViewById(R.id.name);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder)convertView.getTag();
				}
				// Always true in this branch, because row 0 takes the header branch.
				if(position >=1){
					holder.nameText.setText(cities.get(position).getName());
					String currentStr = getSectionLetter(cities.get(position).getPinyi());
					String previewStr = (position - 1) >= 0 ? getSectionLetter(cities
							.get(position - 1).getPinyi()) : " ";
					// Shows the letter only on the first row of a section, using the same rule as
					// the constructor.
					if (!previewStr.equals(currentStr)) {
						holder.alphaText.setText(currentStr);
					} else {
						holder.alphaText.setText("");
					}
					// Each bind creates a new listener capturing the final position, so a click
					// picks that row's city.
					holder.nameText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectCity(cities.get(position).getName());
						}
					});
				}
				}
		
			return convertView;
		}
		

        private class HotViewHolder {
        	LinearLayout hotLayout;
    		TextView history1Text;
    		TextView history2Text;
    		TextView history3Text;
    		TextView dingCityText;
    		TextView failText;
        }
        private class ItemViewHolder{
        	TextView alphaText;
        	TextView nameText;
        }
	}

	/**
	 * Builds the fixed city list sorted with pinyinComparator; the result also serves as the
	 * search source.
	 */
	ArrayList<City> buildCities() {
		ArrayList<City> allCities = null;
		allCities = new ArrayList<City>();

		allCities.add(new City("青岛", "qingdao"));
		allCities.add(new City("济南", "jinan"));
		allCities.add(new City("临沂", "linyi"));
		allCities.add(new City("潍坊", "weifang"));
		allCities.add(new City("烟台", "yantai"));
		allCities.add(new City("济宁", "jining"));
		allCities.add(new City("淄博", "zibo"));
		allCities.add(new City("威海", "weihai"));
		allCities.add(new City("东营", "dongying"));
		allCities.add(new City("日照", "rizhao"));
		allCities.add(new City("泰安", "taian"));
		allCities.add(new City("滨州", "binzhou"));
		allCities.add(new City("枣庄", "zaozhuang"));
		allCities.add(new City("德州", "dezhou"));
		allCities.add(new City("聊城", "liaocheng"));
		allCities.add(new City("莱芜", "laiwu"));
		allCities.add(new City("菏泽", "heze"));
		Collections.sort(allCities, pinyinComparator);

		return allCities;
	}

	@Override
	public void onClick(View v) {
		// Each of the four header views passes its displayed text to selectCity.
		switch (v.getId()) {
		case R.id.tv_history1:
			selectCity( (String) ((TextView) v).getText() );
			break;
		case R.id.tv_history2:
			selectCity( (String) ((TextView) v).getText() );
			break;
		case R.id.tv_history3:
			selectCity( (String) ((TextView) v).getText() );
			break;
		case R.id.tv_dingcity:
			selectCity( (String) ((TextView) v).getText() );
			break;
		default:
			break;

		}
	}

	/**
	 * Loads the city in the application, tells the main activity it changed, records history, then
	 * closes this screen.
	 */
	private void selectCity(String cityName) {
		Log.v("", "========selectCity======="+cityName);
		((MyApplication)getApplication()).loadCity(cityName);
		((MyApplication)getApplication()).getMainActivity().onCityChanged();
		saveHistory("CityActivity2", cityName);
		finish();
	}

	/**
	 * Puts the pick in City1 and shifts the others down. With history [A, B, C], picking B removes
	 * it to leave [A, C] and writes B, A, C; picking a new D writes D, A, B and drops C; empty
	 * slots shift along like names.
	 */
	private void saveHistory(String key, String citys) {
		SharedPreferences sp = getSharedPreferences(key, MODE_PRIVATE);
		Editor et = sp.edit();
		List<String> list = loadHistory("CityActivity2");
		for (int i = 0; i < list.size(); i++) {
			if (citys.equals(list.get(i))) {
				list.remove(i);
				et.putString("City1", citys);
				et.putString("City2", list.get(0));
				et.putString("City3", list.get(1));
				et.commit();
				return;
			}
		}
		et.putString("City1", citys);
		et.putString("City2", list.get(0));
		et.putString("City3", list.get(1));
		et.commit();

	}

	private void hideKeyboard() {
		// Does nothing when no view currently has focus.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Only afterTextChanged acts; the other two callbacks are empty.
	 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A new list per change, so the list given to the previous adapter is not altered.
			searchResults = new ArrayList<City>();
			Log.v("", "=====输入："+"========" + s.toString());
			String searchText = s.toString().trim();
			// The emptiness test uses the untrimmed text, so input of only spaces gives a
			// searchText of "", which every name contains, and all cities are listed.
			if (!TextUtils.isEmpty(s)) {
				for (int i = 0; i < allCities.size(); i++) {
					City city = allCities.get(i);
					// Both tests are case-sensitive substring matches against lowercase pinyin:
					// "jin" matches jinan and jining through pinyin, while "Jin" matches neither.
					if (city.getName().contains(searchText)) {
						Log.v("", "======名字比对加入========="+city.getName());
						searchResults.add(city);
					}else if (city.getPinyi().contains(searchText)){
						searchResults.add(city);
						Log.v("", "======pingying比对加入========="+city.getName());
					}
				}
				for (int j = 0; j < searchResults.size(); j++) {
					Log.v("", "======结果========="+searchResults.get(j).getName());
				}
			}
			// A new adapter per change replaces the previously shown results.
			CitySearchAdapter adapter = new CitySearchAdapter(context,
					searchResults);
			searchListView.setAdapter(adapter);
		}
	}
	/**
	 * Replaced with a new list on every text change.
	 */
	private List<City> searchResults = new ArrayList<City>();
	
}
