/*
 * Checks the nearby screen, whose radius tabs each list the shops within that distance of the set
 * position, nearest first, with the distance under each shop. Rows are read from the pager's
 * current page, so each tab tap changes what shown returns.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J15 shops near me, by the radius tabs 500 m / 1 km / 2 km / 3 km. */
public class NearbyActivityTest extends AppTest {

	/** The shops listed on the tab now shown. */
	private static String shown(Activity nearby) {
		return Lists.rows(Lists.in(Lists.page((ViewPager) nearby.findViewById(R.id.viewPager))));
	}

	@Test
	public void eachRadiusTabListsTheShopsWithinItNearestFirst() throws Exception {
		chooseCity("济南");
		app().setLatitude(36.6668); // where 老济南把子肉 is
		app().setLongitude(117.0215);
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ibFuJin);
		Activity nearby = next(main);
		String within500 = shown(nearby);
		// startsWith fixes both the order and the format: whole metres below a kilometre, 0m for
		// the shop at the position, 71m for the next.
		assertTrue(within500, within500.startsWith("老济南把子肉\n传统鲁菜小馆。\n0m\n泉城潮服\n时尚男女装。\n71m\n甜心烘焙"));
		assertTrue(!within500.contains("数码前线") && !within500.contains("停业旧店"));

		tap(nearby, R.id.rb_mall_shop3); // 2 km
		String within2k = shown(nearby);
		// From a kilometre up, the distance has one decimal and km, as in 1.7km.
		assertTrue(within2k, within2k.contains("数码前线\n手机电脑配件。\n1.7km") && !within2k.contains("红火锅"));
		tap(nearby, R.id.rb_mall_shop4); // 3 km
		assertTrue(shown(nearby).contains("红火锅"));

		Lists.tapRow(Lists.in(Lists.page((ViewPager) nearby.findViewById(R.id.viewPager))), "红火锅");
		Activity shop = next(nearby);
		assertTrue(shop instanceof ShopActivity && text(shop).contains("红火锅"));
	}

	@Test
	public void whereNoShopIsWithinTheRadiusThereIsNone() throws Exception {
		chooseCity("济南");
		app().setLatitude(36.695); // 2.8 km north of 数码前线, farther from the others
		app().setLongitude(117.04);
		// With no shop inside the first radius, opening the screen shows the toast 无数据 and an
		// empty list.
		Activity nearby = start(NearbyActivity.class, null);
		assertEquals("无数据", ShadowToast.getTextOfLatestToast());
		assertEquals("", shown(nearby));
		tap(nearby, R.id.rb_mall_shop4); // 3 km
		// The description line may be anything, but the row must be the only one and end with
		// 2.8km.
		assertTrue(shown(nearby).matches("数码前线\n.*\n2.8km\n"));
	}
}
