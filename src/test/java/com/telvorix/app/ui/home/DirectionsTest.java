/*
 * Checks directions from a shop's address menu through either map. deviceAt grants location
 * permission, sets a last known GPS fix and copies the same position into the app. walkTo can
 * therefore compute the expected walk from the same point the app uses. openShop starts
 * ShopActivity with a Shop holding only its SID. One test follows both maps to their route screens
 * and checks the address and walking distance, and the other checks the toast that refuses transit
 * to a shop in another city.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.telvorix.app.AppLauncher;
import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.amap.RouteActivity;
import com.telvorix.app.baidu.RoutePlanDemo;
import com.telvorix.app.data.Shop;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30 directions to a shop from its 导航 menu (高德地图 / 百度地图), and the transit rule. */
public class DirectionsTest extends AppTest {

	/** The device knows where it is, and the app may ask it (location permission). */
	void deviceAt(double lat, double lng) {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// The app's own latitude and longitude are set as well, so walkTo and the app measure from
		// the same starting point.
		app().setLatitude(lat);
		app().setLongitude(lng);
	}

	Activity openShop(String sid) throws Exception {
		Shop shop = new Shop();
		shop.setSID(sid);
		Bundle extras = new Bundle();
		extras.putSerializable("shop", shop);
		return start(ShopActivity.class, extras);
	}

	/** "步行<metres>米": the straight walk from the user to the point the route screen was handed. */
	String walkTo(Activity route) {
		// distanceBetween writes its result, in metres, into the first cell of this array.
		float[] metres = new float[1];
		Location.distanceBetween(app().getLatitude(), app().getLongitude(), route.getIntent().getDoubleExtra("endLat", 0),
				route.getIntent().getDoubleExtra("endLon", 0), metres);
		// Rounded to whole metres to match the route screen's text, e.g. 1234.6 becomes 1235.
		return "步行" + Math.round(metres[0]) + "米";
	}

	@Test
	public void bothMapsFindTheShopAndGiveTheWalkToIt() throws Exception {
		chooseCity("济南");
		deviceAt(36.66, 117.00);
		Activity shop = openShop("S4");

		tap(shop, R.id.btn_shop_addr);
		Screens.tapRow(ShadowDialog.getLatestDialog(), "高德地图");
		Activity amap = next(shop);
		AppLauncher.settle(2500); // the first location fix, then the geocode
		assertEquals("卖家位置已找到！", ShadowToast.getTextOfLatestToast());
		tap(amap, R.id.walk);
		Activity route = next(amap);
		assertEquals(RouteActivity.class, route.getClass());
		assertTrue(text(route), text(route).contains("市中区经四路经四路66号") && text(route).contains(walkTo(route)));

		tap(shop, R.id.btn_shop_addr);
		Screens.tapRow(ShadowDialog.getLatestDialog(), "百度地图");
		Activity baidu = next(shop);
		assertEquals("卖家位置已找到！", ShadowToast.getTextOfLatestToast());
		tap(baidu, R.id.walk);
		Activity plan = next(baidu);
		assertEquals(RoutePlanDemo.class, plan.getClass());
		assertTrue(text(plan), text(plan).contains(walkTo(plan)));
	}

	@Test
	public void transitIsOnlyPlannedWithinTheUsersCity() throws Exception {
		chooseCity("济南");
		deviceAt(36.66, 117.00);
		Activity shop = openShop("S7"); // 青岛
		tap(shop, R.id.btn_shop_addr);
		Screens.tapRow(ShadowDialog.getLatestDialog(), "高德地图");
		Activity amap = next(shop);
		AppLauncher.settle(2500);
		tap(amap, R.id.transit);
		// Here the toast carries the outcome rather than the started screen: a shop in another
		// city gets no transit route.
		next(amap);
		assertEquals("公交仅支持同城路线", ShadowToast.getTextOfLatestToast());
	}
}
