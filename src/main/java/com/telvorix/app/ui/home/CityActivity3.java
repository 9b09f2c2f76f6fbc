/*
 * Lets the user pick a city from three sources: the city stored in MyApplication (located on
 * demand when none is set), up to three recent choices, and a province list whose selection fills
 * a two-per-row city list parsed from a bundled plist asset. Location results arrive on
 * LocationListener, which tolerates a limited number of empty results before turning the tip into
 * a retry button, and on success stores city, coordinates and address in MyApplication and redraws
 * the header. Taps on history entries, city cells and provinces without cities all go through
 * selectCity, which loads the city, notifies the main activity, moves the name to the front of the
 * stored history and closes the screen. The selected province index is shared between the province
 * click handler and ProvinceAdapter so the current row is highlighted.
 */
package com.telvorix.app.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.baidu.LocationOptionFactory;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.PlistParser;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CityActivity3 extends AppBaseActivity implements View.OnClickListener {

	/**
	 * A single instance is kept so the same object can be registered in startLocating and
	 * unregistered in onDestroy and inside the listener itself.
	 */
	public LocationListener locationListener = new LocationListener();

	/**
	 * Index of the highlighted province row; updated on each province click and read by
	 * ProvinceAdapter.getView.
	 */
	private int selectedProvince = 0;
	/**
	 * Empty location results still tolerated before giving up; the listener counts it down, and
	 * the retry tap resets it.
	 */
	private int locateRetryCount = 6;

	private TextView locationCityView, tipView;
	private TextView history1, history2, history3;
	private ListView provinceListView, cityListView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city3;
	}

	@Override
	protected void initViews() {
		setTitleText(R.string.location_title);
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		locationCityView = (TextView) findViewById(R.id.tv_location_city);
		tipView = (TextView) findViewById(R.id.tv_tip);
		history1 = (TextView) findViewById(R.id.tv_history1);
		history2 = (TextView) findViewById(R.id.tv_history2);
		history3 = (TextView) findViewById(R.id.tv_history3);

		history3.setOnClickListener(this);
		history2.setOnClickListener(this);
		history1.setOnClickListener(this);
		provinceListView = (ListView) findViewById(R.id.lv_province);
		cityListView = (ListView) findViewById(R.id.lv_city);
		// showLocationCity may start the location client before the asset parse begins on its
		// worker thread; both run independently.
		showLocationCity();
		showHistory();
		loadProvinces();
	}

	@Override
	protected void initData() {

	}

	/**
	 * With no selected city in MyApplication it hides the city label, shows the locating tip and
	 * starts locating; otherwise it shows the stored city. The listener calls it again after a
	 * successful fix, when the city is no longer empty, so the label branch runs.
	 */
	private void showLocationCity() {
		String city = MyApplication.getInstance().getSelectedCity();
		if (TextUtils.isEmpty(city)) {
			locationCityView.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("正在定位城市...");
			// Taps on the tip do nothing while locating; a retry action is attached only after a
			// failure.
			tipView.setOnClickListener(null);
			startLocating();
		} else {
			locationCityView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
			locationCityView.setText(city);
		}
	}

	@Override
	public void onClick(View v) {
		// Each history TextView passes its own text as the city name; empty slots are GONE, so
		// only filled entries can be tapped.
		switch (v.getId()) {
        case R.id.tv_history1:
			selectCity((String) history1.getText());
			break;
        case R.id.tv_history2:
			selectCity((String) history2.getText());
			break;
        case R.id.tv_history3:
			selectCity((String) history3.getText());
			break;
		}
	}

	/**
	 * Uses the app-wide client held by MyApplication, so the listener must be unregistered and the
	 * client stopped when this screen is done, which both onDestroy and the listener do.
	 */
	private void startLocating() {
		MyApplication.locationClient.registerLocationListener(locationListener);
		MyApplication.locationClient.setLocOption(LocationOptionFactory.create(2000));
		MyApplication.locationClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Needed because if locating never produced a usable city, the listener is still
		// registered when the screen closes.
		MyApplication.locationClient.unRegisterLocationListener(locationListener);
		MyApplication.locationClient.stop();
	}

	/**
	 * An empty city counts as a failed attempt: starting at 6, six empty results count
	 * locateRetryCount down to 0 and the seventh stops the client and turns the tip into a retry
	 * button. A non-empty city stops the client and saves the result.
	 */
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			final String city = location.getCity();
			if (city == null || city.length() == 0) {
				if (locateRetryCount == 0) {
					MyApplication.locationClient
							.unRegisterLocationListener(locationListener);
					MyApplication.locationClient.stop();
					tipView.setText("定位失败，请点击重试");
					tipView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A retry tolerates fewer empty results: 2 counts down to 0 and the
							// third empty result gives up again. startLocating re-registers the
							// listener that was removed just above.
							locateRetryCount = 2;
							tipView.setText("正在定位城市...");
							startLocating();
						}
					});
				} else {
					locateRetryCount--;
				}
				// The listener stays registered and the client running, so a later result can
				// still arrive.
				return;
			}
			// Locating ends as soon as one usable city is found.
			MyApplication.locationClient
					.unRegisterLocationListener(locationListener);
			MyApplication.locationClient.stop();
			// strip the trailing suffix character of the city name
			String selected = city.substring(0, city.length() - 1);
			// The trimmed name, coordinates and address go into MyApplication; showLocationCity
			// then re-reads the selected city to update the header.
			MyApplication.getInstance().selectCity(selected);
			MyApplication.getInstance().setLatitude(location.getLatitude());
			MyApplication.getInstance().setLongitude(location.getLongitude());
			MyApplication.getInstance().setAddress(location.getAddrStr());
			showLocationCity();
		}
	}

	/**
	 * Loads the city in MyApplication, tells the main activity to refresh, records the name in
	 * history and closes the screen.
	 */
	private void selectCity(String selected) {
		((MyApplication) getApplication()).loadCity(selected);
		((MyApplication) getApplication()).getMainActivity().onCityChanged();
		// History is kept under the preferences name CityActivity2, the same name showHistory
		// reads.
		saveHistory("CityActivity2", selected);
		finish();
	}

	/**
	 * Has the public void (View) signature that a layout onClick attribute requires. With no city
	 * name in MyApplication it just closes; otherwise it reloads the selected city and notifies
	 * the main activity before closing.
	 */
	public void tvClick(View view) {
		if (((MyApplication) getApplication()).getCityName() == null
				|| ((MyApplication) getApplication()).getCityName().equals("")) {
			finish();
		} else {
			((MyApplication) getApplication())
					.loadCity(((MyApplication) getApplication())
							.getSelectedCity());
			((MyApplication) getApplication()).getMainActivity().onCityChanged();
			finish();
		}
	}

	/**
	 * loadHistory returns exactly three entries, empty when unset, so the three get calls are in
	 * range; each empty slot hides its TextView.
	 */
	private void showHistory() {
		List<String> mHistory = loadHistory("CityActivity2");
		if (!mHistory.get(0).equals("")) {
			history1.setText(mHistory.get(0));
			history1.setVisibility(View.VISIBLE);
		} else {
			history1.setVisibility(View.GONE);
		}

		if (!mHistory.get(1).equals("")) {
			history2.setText(mHistory.get(1));
			history2.setVisibility(View.VISIBLE);
		} else {
			history2.setVisibility(View.GONE);
		}

		if (!mHistory.get(2).equals("")) {
			history3.setText(mHistory.get(2));
			history3.setVisibility(View.VISIBLE);
		} else {
			history3.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads slots City1 to City3 from the named preferences file, each defaulting to an empty
	 * string.
	 */
	private List<String> loadHistory(String keyName) {
		List<String> retrunCity = new ArrayList<String>();
		SharedPreferences sp = getSharedPreferences(keyName, MODE_PRIVATE);
		retrunCity.add(sp.getString("City1", ""));
		retrunCity.add(sp.getString("City2", ""));
		retrunCity.add(sp.getString("City3", ""));
		return retrunCity;
	}

	/**
	 * Puts the city in City1 and shifts older entries down, keeping three. A city already stored
	 * is removed first so it is not duplicated: with [A, B, C], choosing B gives [B, A, C];
	 * choosing D gives [D, A, B] and C drops off.
	 */
	private void saveHistory(String keyName, String city) {
		SharedPreferences.Editor editor = getSharedPreferences(keyName,
				MODE_PRIVATE).edit();
		List<String> mHistory = loadHistory("CityActivity2");
		// The loop returns after the first match, so the index shift caused by remove never
		// affects a later iteration.
		for (int i = 0; i < mHistory.size(); i++) {
			if (city.equals(mHistory.get(i))) {
				mHistory.remove(i);
				editor.putString("City1", city);
				editor.putString("City2", mHistory.get(0));
				editor.putString("City3", mHistory.get(1));
				editor.commit();
				return;
			}
		}
		editor.putString("City1", city);
		editor.putString("City2", mHistory.get(0));
		editor.putString("City3", mHistory.get(1));
		// commit writes synchronously, so the history is on disk before selectCity finishes the
		// activity.
		editor.commit();
	}

	/**
	 * Parses area.plist from assets on a worker thread while a loading dialog is shown, then
	 * builds the province list through a Handler. The result is read as a list of maps, each with
	 * a state name and an optional cities list of maps keyed by city.
	 */
	private void loadProvinces() {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.show();
		final AssetManager assetManager = getAssets();
		// Bound to the thread that calls loadProvinces; the post below uses it so the list views
		// are touched from that thread rather than the worker.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					PlistParser plistParser = new PlistParser();
					SAXParser parser = factory.newSAXParser();
					InputStream inputStream = assetManager.open("area.plist");
					// The stream is closed even when parsing throws.
					try {
						parser.parse(inputStream, plistParser);
					} finally {
						inputStream.close();
					}
					// Province names are taken in list order, so an adapter position is also the
					// index into list used by the click handler.
					final ArrayList list = (ArrayList) plistParser.getResult();
					final List provinceNames = new ArrayList();
					for (int i = 0; i < list.size(); i++) {
						provinceNames.add((String) ((HashMap) list.get(i)).get("state"));
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							LoadingDialog.dismissDialog(dialog);
							final ProvinceAdapter adapter = new ProvinceAdapter(
									context, provinceNames);
							provinceListView.setAdapter(adapter);
							provinceListView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// The choice is recorded before notifyDataSetChanged
											// so the repaint moves the highlight to the new row.
											selectedProvince = position;
											adapter.notifyDataSetChanged();
											List cities = (List) ((HashMap) list
													.get(position))
													.get("cities");
											// A province without cities is treated as a city and
											// selected directly, which closes the screen.
											if (cities == null
													|| cities.size() == 0) {
												selectCity((String) provinceNames
														.get(position));
												return;
											}
											List cityNames = new ArrayList();
											// Each name comes from a city map's city entry;
											// CityGridAdapter lays the names out two per row.
											for (int i2 = 0; i2 < cities.size(); i2++) {
												cityNames
														.add((String) ((HashMap) cities
																.get(i2))
																.get("city"));
												cityListView
														.setAdapter(new CityGridAdapter(
																context,
																cityNames));
											}
										}
									});
							// Clicks row 0 programmatically so the first province is highlighted
							// and its cities shown as soon as the list appears; if that province
							// has no cities, this selects it and closes the screen.
							provinceListView.performItemClick(provinceListView,
									0, 0);
						}
					});
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds each row in code as a TextView inside a LinearLayout, and colours the row white when
	 * its position equals selectedProvince and transparent otherwise.
	 */
	public class ProvinceAdapter extends BaseAdapter {

		private Context context;
		private List provinces;

		public ProvinceAdapter(Context context, List provinces) {
			this.context = context;
			this.provinces = provinces;
		}

		@Override
		public int getCount() {
			return provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProvinceHolder holder;
			// Rows are recycled through the holder stored as the view tag; text and background are
			// set on every bind, so a reused row never keeps an old name or highlight.
			if (convertView == null) {
				holder = new ProvinceHolder();
				holder.nameView = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
				int padding = ScreenUtil.dpToPx(context, 12.0F);
				holder.nameView.setPadding(0, padding, 0, padding);
				holder.nameView.setLayoutParams(lp);
				holder.nameView.setTextSize(17);
				holder.rowLayout = new LinearLayout(context);
				holder.rowLayout.setGravity(17);
				holder.rowLayout.setOrientation(0);
				holder.rowLayout.addView(holder.nameView);
				convertView = holder.rowLayout;
				convertView.setTag(holder);
			} else {
				holder = (ProvinceHolder) convertView.getTag();
			}
			holder.nameView.setText((String) getItem(position));
			if (selectedProvince == position)
				holder.rowLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			else
				holder.rowLayout.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			return convertView;
		}

		class ProvinceHolder {
			TextView nameView;
			LinearLayout rowLayout;
		}

	}

	/**
	 * getItem indexes the flat city list, not rows: row n shows items 2n and 2n+1.
	 */
	public class CityGridAdapter extends BaseAdapter {

		private Context context;
		private List cities;

		public CityGridAdapter(Context context, List cities) {
			this.context = context;
			this.cities = cities;
		}

		// two cities per row
		@Override
		public int getCount() {
			// Rows are rounded up: 5 cities give 5/2 + 5%2 = 2 + 1 = 3 rows.
			return cities.size() / 2 + cities.size() % 2;
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			if (convertView == null) {
				holder = new GridHolder();
				holder.leftCityView = new TextView(context);
				holder.rightCityView = new TextView(context);
				// One weighted params object is shared by both cells, so they take equal shares of
				// the row.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2, 1.0F);
				int padding = ScreenUtil.dpToPx(context, 12.0F);

				holder.leftCityView.setPadding(0, padding, 0, padding);
				holder.leftCityView.setLayoutParams(lp);
				holder.leftCityView.setTextSize(17);
				holder.leftCityView.setGravity(17);

				holder.rightCityView.setLayoutParams(lp);
				holder.rightCityView.setPadding(0, padding, 0, padding);
				holder.rightCityView.setTextSize(17);
				holder.rightCityView.setGravity(17);

				convertView = new LinearLayout(context);
				LinearLayout rowLayout = (LinearLayout) convertView;
				rowLayout.setOrientation(0);
				rowLayout.addView(holder.leftCityView);
				rowLayout.addView(holder.rightCityView);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			// The left item always exists, because a row is counted only when at least index 2n
			// remains; its listener reads the name back from the clicked view's text.
			holder.leftCityView.setText((String) getItem(position * 2));
			holder.leftCityView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View city) {
					selectCity(((TextView) city).getText().toString());
				}
			});
			// With 5 cities, row 2 shows item 4 on the left and a blank right cell; clearing text
			// and listener also wipes what a recycled row left behind.
			if (cities.size() > position * 2 + 1) {
				holder.rightCityView.setText((String) getItem(position * 2 + 1));
				holder.rightCityView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View city) {
								selectCity(((TextView) city).getText()
										.toString());
							}
						});
			} else {
				holder.rightCityView.setText("");
				holder.rightCityView.setOnClickListener(null);
			}
			return convertView;
		}

		class GridHolder {
			TextView leftCityView;
			TextView rightCityView;
		}

	}
}
