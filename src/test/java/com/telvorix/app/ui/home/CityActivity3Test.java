package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.AppLauncher;
import com.telvorix.app.AppTest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J10 choosing the city: located by the device, picked from the province/city lists or the recent picks. */
public class CityActivity3Test extends AppTest {

	/** The device knows where it is (in the city named), and the app may ask it. */
	static void deviceAt(MyApplication app, double lat, double lng, String city) throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setAddressLine(0, city + "泉城路1号");
		java.lang.reflect.Field geocoder = MyApplication.locationClient.getClass().getDeclaredField("geocoder");
		geocoder.setAccessible(true); // the platform geocoder the location service names its fixes with
		shadowOf((Geocoder) geocoder.get(MyApplication.locationClient)).setFromLocation(Collections.singletonList(address));
		app.setLatitude(lat);
		app.setLongitude(lng);
	}

	/** The text of the home feed's products (they stand below the header). */
	static String feed(Activity main) throws InterruptedException {
		ListView feed = Screens.all(main.findViewById(R.id.tabcontent), ListView.class).get(0);
		feed.setSelection(feed.getHeaderViewsCount());
		AppLauncher.settle(300);
		return AppLauncher.visibleText(feed);
	}

	/** The located city the screen shows (null while it shows none). */
	static String located(Activity city) {
		TextView label = (TextView) city.findViewById(R.id.tv_location_city);
		return label.isShown() ? label.getText().toString() : null;
	}

	@Test
	public void aHomeModuleWithoutACityLocatesItAndTheFeedFollowsThePickedCity() throws Exception {
		deviceAt(app(), 36.6668, 117.0215, "济南市");
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ibShangChang);
		assertEquals(main.getString(R.string.toast_locate_fail), ShadowToast.getTextOfLatestToast());
		Activity city = next(main);
		assertTrue(city instanceof CityActivity3);
		assertEquals("济南", located(city));
		String located = feed(main);
		assertTrue(located, located.contains("双人火锅套餐"));

		tap(withText(city.findViewById(R.id.lv_city), "青岛"));
		assertTrue(city.isFinishing());
		assertTrue(text(main).startsWith("青岛"));
		String feed = feed(main);
		assertTrue(feed, feed.contains("海鲜大咖") && !feed.contains("双人火锅套餐"));
	}

	@Test
	public void theBroadcastTabWithoutACityOpensForTheCityPickedThen() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_book);
		assertEquals(main.getString(R.string.toast_locate_fail), ShadowToast.getTextOfLatestToast());
		Activity city = next(main);
		tap(withText(city.findViewById(R.id.lv_city), "青岛"));
		returnResult(main, city);
		String broadcast = text(main);
		assertTrue(broadcast, broadcast.contains("海鲜节") && !broadcast.contains("火锅八折周"));
	}

	@Test
	public void theRecentPicksComeNewestFirstWithoutRepeats() throws Exception {
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);
		for (String pick : new String[] {"青岛", "济南", "青岛"}) {
			Activity city = start(CityActivity3.class, null);
			tap(withText(city.findViewById(R.id.lv_city), pick));
		}
		Activity city = start(CityActivity3.class, null);
		assertEquals("青岛", ((TextView) city.findViewById(R.id.tv_history1)).getText().toString());
		assertEquals("济南", ((TextView) city.findViewById(R.id.tv_history2)).getText().toString());
		assertTrue(!city.findViewById(R.id.tv_history3).isShown());
		tap(city, R.id.tv_history2);
		assertEquals("济南", app().getCityName());
		assertTrue(text(main).startsWith("济南"));
	}

	@Test
	public void withoutAFixLocatingGivesUpAndATapTriesAgain() throws Exception {
		start(MainActivity.class, null);
		// The first locating also answers the app's own one-shot listener, which stops the shared
		// client; from the second visit on the screen keeps locating by itself.
		org.robolectric.Robolectric.buildActivity(CityActivity3.class).setup().pause().stop().destroy();
		settle();
		Activity city = start(CityActivity3.class, null);
		for (int i = 0; i < 7; i++) { // every 2 s a fix without a city, until the seventh
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			AppLauncher.settle(500);
		}
		assertNotNull(withText(city, "定位失败，请点击重试"));
		deviceAt(app(), 36.0671, 120.3826, "青岛市");
		tap(city, R.id.tv_tip);
		assertEquals("青岛", located(city));
		assertEquals("青岛", app().getCityName());
		assertNull(withText(city, "定位失败，请点击重试"));
	}
}
