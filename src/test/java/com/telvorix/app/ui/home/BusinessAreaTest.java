/*
 * Checks the business-district screens for the chosen city. openAreas picks the city, taps the
 * districts button on MainActivity and returns the view of the fragment tagged
 * BussinessAreaFragment. page reads the rows shown on a screen's ViewPager. The tests walk from
 * the district list to a district's goods and shops and its info screen. They also cover the
 * index-letter scroll, a street chosen by district, the list of all districts, and a popup closed
 * by its veil and opened again.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;

import org.junit.Test;

/** J25 business districts (商圈): the city's districts, a district's page and info, the shops of a street. */
public class BusinessAreaTest extends AppTest {

	private View openAreas(MainActivity main) throws Exception {
		chooseCity("济南");
		tap(main, R.id.ibShangQuan);
		// The tag must match the one the fragment was added under, spelled as it stands; with any
		// other tag findFragmentByTag returns null and getView throws.
		return main.getSupportFragmentManager().findFragmentByTag("BussinessAreaFragment").getView();
	}

	private static String page(Activity screen) {
		// Reads only the page the pager shows, so after a radio tap it reads the newly chosen
		// page.
		return Lists.rows(Lists.in(Lists.page((ViewPager) screen.findViewById(R.id.viewPager))));
	}

	@Test
	public void aDistrictOfTheCityShowsItsShopsFromAToZAndItsInformation() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		View areas = openAreas(main);
		String list = Lists.rows(Lists.in(areas));
		// Each district row joins name, description and shop count with newlines; a district of
		// another city must not appear.
		assertTrue(list, list.contains("泉城路商圈\n老城核心商圈，步行街与百货云集。\n4商铺") && list.contains("经四路商圈")
				&& !list.contains("香港中路商圈"));
		Lists.tap(withText(areas, "泉城路商圈"));
		Activity district = next(main);
		assertTrue(text(district).startsWith("泉城路商圈"));
		String goods = page(district);
		assertTrue(goods, goods.contains("蓝牙耳机") && goods.contains("纯棉T恤") && !goods.contains("双人火锅套餐"));
		tap(district, R.id.rb_mall_shop);
		String shops = page(district);
		// The (?s) flag lets .* cross newlines; each shop is followed by its index letter, so the
		// shops must come in the order L, Q, S, T.
		assertTrue(shops, shops.matches("(?s)老济南把子肉.*L\n泉城潮服.*Q\n数码前线.*S\n甜心烘焙.*T\n"));

		tap(district, R.id.rl_go_mallinfo);
		assertTrue(text(next(district)).contains("老城核心商圈，步行街与百货云集。"));
	}

	@Test
	public void anIndexLetterScrollsTheDistrictShopsToItsFirstShop() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		Lists.tap(withText(openAreas(main), "泉城路商圈"));
		Activity district = next(main);
		tap(district, R.id.rb_mall_shop);
		// On the shop tab the pager's page is the AlphabetIndexView itself, holding both the
		// letter bar and the list.
		AlphabetIndexView index = (AlphabetIndexView) Lists.page((ViewPager) district.findViewById(R.id.viewPager));
		// Touching Q must scroll the list so that its first row is the first shop filed under Q.
		Lists.touch(index.getAlphabetLayout(), "Q");
		settle();
		assertNotNull(withText(Lists.in(index).getChildAt(0), "泉城潮服")); // the top row, not the banner
	}

	@Test
	public void aStreetChosenByDistrictListsItsShops() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		View areas = openAreas(main);
		tap(areas.findViewById(R.id.rb_mall_shop)); // 选择区域
		// The district is picked first, then the street, since the street list is filled from the
		// chosen district.
		Lists.tapRow((ListView) areas.findViewById(R.id.lvDistrict), "历下区");
		Lists.tapRow((ListView) areas.findViewById(R.id.lvStreet), "泉城路");
		Activity street = next(main);
		assertTrue(text(street).startsWith("泉城路"));
		String shops = page(street);
		// Only the street's shops appear, in this order; a shop of another street and a second
		// excluded shop must be absent.
		assertTrue(shops, shops.matches("(?s)老济南把子肉.*泉城潮服.*甜心烘焙.*") && !shops.contains("数码前线")
				&& !shops.contains("停业旧店"));
		Lists.tapRow(Lists.in(Lists.page((ViewPager) street.findViewById(R.id.viewPager))), "甜心烘焙");
		assertTrue(text(next(street)).contains("甜心烘焙"));
	}

	@Test
	public void allDistrictsOfTheCityOpenTheChosenOne() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		View areas = openAreas(main);
		tap(areas.findViewById(R.id.rb_mall_new_goods)); // 全部商圈
		Lists.tapRow((ListView) areas.findViewById(R.id.lvAllArea), "经四路商圈");
		Activity district = next(main);
		assertTrue(text(district).startsWith("经四路商圈"));
		tap(district, R.id.rb_mall_shop);
		assertTrue(page(district).startsWith("红火锅"));
	}

	@Test
	public void aPopupClosedByItsVeilOpensAgainFromTheSameTab() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		View areas = openAreas(main);
		tap(areas.findViewById(R.id.rb_mall_new_goods)); // 全部商圈
		tap(areas.findViewById(R.id.veil));
		// Tapping the veil hides the container zongView; a second tap on the same tab must show it
		// again with its rows.
		assertFalse(areas.findViewById(R.id.zongView).isShown());
		tap(areas.findViewById(R.id.rb_mall_new_goods));
		assertTrue(areas.findViewById(R.id.zongView).isShown());
		assertNotNull(withText(areas, "经四路商圈"));
	}
}
