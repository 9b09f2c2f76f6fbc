package com.telvorix.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvorix.app.AppLauncher;
import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.home.Lists;
import com.telvorix.app.ui.home.MallActivity;
import com.telvorix.app.ui.home.ShopActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J11 the home feed beyond its products (MainActivityTest): the city's feature modules, the banner, the cached feed. */
public class HomeFragmentTest extends AppTest {

	@Test
	public void theFeatureModuleAndTheBannerOpenWhatTheServerPlacesThereForTheCity() throws Exception {
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ib_benzhoubiguan); // the city's "bzbg" module: a mall
		Activity mall = next(main);
		assertTrue(mall instanceof MallActivity);
		String page = text(mall);
		// the module's name as title, the goods of the mall M1 (not of the city's other mall)
		assertTrue(page, page.startsWith("逛商场") && page.contains("纯棉T恤") && !page.contains("双人火锅套餐"));

		tap(((ViewGroup) main.findViewById(R.id.adv_pager)).getChildAt(0)); // the first home ad: a shop
		Activity shop = next(main);
		assertTrue(shop instanceof ShopActivity);
		assertTrue(text(shop).contains("老济南把子肉"));
	}

	@Test
	public void withoutTheNetworkTheFeedLastLoadedForTheCityIsShown() throws Exception {
		chooseCity("济南");
		start(MainActivity.class, null);
		network(false);
		MainActivity main = start(MainActivity.class, null);
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		ListView feed = Lists.in(main.findViewById(R.id.tabcontent));
		feed.setSelection(feed.getHeaderViewsCount());
		settle();
		String products = AppLauncher.visibleText(feed);
		assertTrue(products, products.contains("双人火锅套餐"));
	}
}
