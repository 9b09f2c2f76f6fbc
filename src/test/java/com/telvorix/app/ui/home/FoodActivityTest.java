/*
 * Opens the food screen from Home's ibMeiShi button, with the city set to 济南 and a fixed position,
 * and checks the list on its pager's current page as the tabs rb0 to rb2 and their filter lists
 * are tapped. Each test reads rows through Lists, so headers, footers and hidden or empty texts
 * never count. Each test ends by tapping a row and checking the type of the screen that follows.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;

import org.junit.Test;

/** J16 food and drink: new dishes by cuisine, food vouchers, restaurants by district and street. */
public class FoodActivityTest extends AppTest {

	private Activity openFood() throws Exception {
		chooseCity("济南");
		app().setLatitude(36.6668);
		app().setLongitude(117.0215);
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ibMeiShi);
		return next(main);
	}

	/**
	 * Each call finds the current page again, as the child whose left edge is currentItem × pager
	 * width, so the same call follows tab switches.
	 */
	private static String shown(Activity food) {
		return Lists.rows(Lists.in(Lists.page((ViewPager) food.findViewById(R.id.viewPager))));
	}

	@Test
	public void newDishesByCuisineAndTheFoodVouchersOfTheCity() throws Exception {
		Activity food = openFood();
		String dishes = shown(food);
		assertTrue(dishes, dishes.contains("双人火锅套餐") && dishes.contains("黑森林蛋糕") && !dishes.contains("纯棉T恤"));
		tap(food, R.id.rb0);
		// tapRow matches only a row with a text equal to 火锅, not one merely containing it, and
		// throws with the rows it saw if none does.
		Lists.tapRow((ListView) food.findViewById(R.id.listview_type), "火锅");
		settle();
		dishes = shown(food);
		assertTrue(dishes, dishes.contains("双人火锅套餐") && !dishes.contains("黑森林蛋糕"));

		tap(food, R.id.rb1);
		String vouchers = shown(food);
		assertTrue(vouchers, vouchers.contains("100元代金券") && vouchers.contains("50元代金券") && !vouchers.contains("双人火锅套餐"));
		Lists.tapRow(Lists.in(Lists.page((ViewPager) food.findViewById(R.id.viewPager))), "100元代金券");
		assertTrue(next(food) instanceof NewProductActivity2);
	}

	@Test
	public void aStreetOfADistrictListsItsRestaurantsOnly() throws Exception {
		Activity food = openFood();
		tap(food, R.id.rb2);
		String restaurants = shown(food);
		assertTrue(restaurants, restaurants.contains("老济南把子肉") && restaurants.contains("红火锅")
				&& !restaurants.contains("泉城潮服") && !restaurants.contains("海边渔家"));
		// The street is tapped after its district; tapRow throws if lvStreet has no row reading
		// 经四路 at that point.
		Lists.tapRow((ListView) food.findViewById(R.id.lvDistrict), "市中区");
		Lists.tapRow((ListView) food.findViewById(R.id.lvStreet), "经四路");
		settle();
		restaurants = shown(food);
		assertTrue(restaurants, restaurants.contains("红火锅") && !restaurants.contains("老济南把子肉"));
		Lists.tapRow(Lists.in(Lists.page((ViewPager) food.findViewById(R.id.viewPager))), "红火锅");
		assertTrue(next(food) instanceof ShopActivity);
	}
}
