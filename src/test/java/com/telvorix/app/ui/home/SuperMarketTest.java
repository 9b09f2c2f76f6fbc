/*
 * Drives the supermarket screens end to end under Robolectric. The launcher's supermarket button
 * opens a fragment that lists the city's markets, a brand drop-down filters that list, and tapping
 * a row opens the market's own activity. That activity's view pager switches between poster, sales
 * and hot-goods pages. Each test sets a city and coordinates before starting MainActivity, so the
 * order of the list follows from those coordinates. The helpers read the pager's current page as
 * one string and pick rows from the most recent popup window.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;

import org.junit.Test;

/** J27 the supermarkets of the city by brand, J28 a supermarket's posters, shelves and information. */
public class SuperMarketTest extends AppTest {

	/**
	 * Returns the view of the fragment added under the "SuperMarketCityFragment" tag.
	 * findFragmentByTag gives null when no fragment has that tag, so the chained getView would
	 * throw.
	 */
	private View openMarkets(MainActivity main) throws Exception {
		tap(main, R.id.ibChaoShi);
		return main.getSupportFragmentManager().findFragmentByTag("SuperMarketCityFragment").getView();
	}

	/** A row of the latest drop-down (its column-th list). */
	private void pick(int column, String row) throws Exception {
		// The popup's content is a group of lists side by side, and column indexes into it, so
		// pick(1, …) taps in the second list. settle() then lets the filtered rows load before the
		// caller reads them.
		ViewGroup columns = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		Lists.tapRow((ListView) columns.getChildAt(column), row);
		settle();
	}

	private static String page(Activity market) {
		// Lists.page takes the pager's current page and Lists.rows joins its list rows into one
		// string, so the tests can check substrings.
		return Lists.rows(Lists.in(Lists.page((ViewPager) market.findViewById(R.id.viewPager))));
	}

	/**
	 * Uses the same city and coordinates as the first test, so the "银座超市泉城路店" row is listed.
	 * next(main) returns the activity that the row's tap started.
	 */
	private Activity openMarket7() throws Exception {
		chooseCity("济南");
		app().setLatitude(36.6668);
		app().setLongitude(117.0215);
		MainActivity main = start(MainActivity.class, null);
		View markets = openMarkets(main);
		Lists.tap(withText(markets, "银座超市泉城路店"));
		return next(main);
	}

	@Test
	public void theCityMarketsNearestFirstAndByBrand() throws Exception {
		chooseCity("济南");
		app().setLatitude(36.6668);
		app().setLongitude(117.0215);
		MainActivity main = start(MainActivity.class, null);
		View markets = openMarkets(main);
		String all = Lists.rows(Lists.in(markets));
		// Each row's text joins name, address and delivery terms with newlines. The second half
		// requires that the other market is not listed.
		assertTrue(all, all.contains("银座超市泉城路店\n泉城路20号\n30元起送,范围3.0km内") && !all.contains("家家悦香港中路店"));
		// Comparing the two indexes checks the order: the first market must come before the second
		// for these coordinates.
		assertTrue(all, all.indexOf("银座超市泉城路店") < all.indexOf("家家悦经四路店"));
		tap(markets.findViewById(R.id.btnSelecte));
		// Column 0 is the brand list. The same fragment view is read again after the filter has
		// applied.
		pick(0, "家家悦");
		String brand = Lists.rows(Lists.in(markets));
		assertTrue(brand, brand.contains("家家悦经四路店") && !brand.contains("银座超市泉城路店"));
		Lists.tap(withText(markets, "家家悦经四路店"));
		Activity market = next(main);
		assertTrue(market instanceof SuperMarketActivity);
		tap(market, R.id.rb_mall_new_goods);
		assertTrue(page(market).contains("土鸡蛋"));
	}

	@Test
	public void aMarketShowsItsPosterSalesAndHotGoodsByShelf() throws Exception {
		Activity market = openMarket7();
		String posters = page(market);
		// The sale title is looked for in the whole activity's text, while the goods are looked
		// for only in the pager's current page.
		assertTrue(posters, text(market).contains("周末特惠") && posters.contains("鲁花花生油") && posters.contains("崂山矿泉水"));
		tap(market, R.id.rb_mall_new_goods);
		String sales = page(market);
		assertTrue(sales, sales.contains("鲁花花生油") && sales.contains("崂山矿泉水") && !sales.contains("抽纸"));
		tap(market, R.id.rb_mall_shop);
		String hot = page(market);
		// The hot page holds the oil and the tissues but not the water, so each tab shows its own
		// set of goods.
		assertTrue(hot, hot.contains("鲁花花生油") && hot.contains("抽纸") && !hot.contains("崂山矿泉水"));

		tap(market, R.id.btn_three_point);
		pick(1, "饮料"); // a shelf
		tap(market, R.id.rb_mall_new_goods);
		sales = page(market);
		// After the shelf filter, the sales page keeps only the water and drops the oil that it
		// showed before.
		assertTrue(sales, sales.contains("崂山矿泉水") && !sales.contains("鲁花花生油"));
	}

	@Test
	public void aPosterAdProductPutInTheCartShowsInTheMarketCart() throws Exception {
		logIn();
		Activity market = openMarket7();
		ViewPager pager = (ViewPager) market.findViewById(R.id.viewPager);
		// Reaches the ad banner's own pager inside the current page and taps its first child.
		tap(((ViewPager) Lists.page(pager).findViewById(R.id.adv_pager)).getChildAt(0)); // the poster banner's ad
		Activity product = next(market);
		assertTrue(text(product), text(product).contains("鲁花花生油"));
		tap(product, R.id.btn_jiarugouwuche);
		tap(product, R.id.ib_left_title);
		// Hands the product screen's result back to the market. The cart count of 1 on the sales
		// page depends on that result reaching it.
		returnResult(market, product);
		tap(market, R.id.rb_mall_new_goods);
		assertEquals("1", ((TextView) Lists.page(pager).findViewById(R.id.tvNumber)).getText().toString());
	}

	@Test
	public void theMarketInformationGivesItsAddressHoursAndPhone() throws Exception {
		Activity market = openMarket7();
		tap(market, R.id.btn_three_point);
		pick(0, "超市简介");
		Activity info = next(market);
		String page = text(info);
		assertTrue(page, page.contains("生鲜日用一站购齐。") && page.contains("历下区泉城路20号") && page.contains("08:00-22:00")
				&& page.contains("30元起送"));
		Lists.tap(withText(info, "0531-80000070"));
		// The tapped number starts a dial intent. The test checks its action and tel: data instead
		// of placing a call.
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0531-80000070", dial.getDataString());
	}
}
