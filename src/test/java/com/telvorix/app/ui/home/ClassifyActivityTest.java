/*
 * Checks the category screen opened from the home title bar, and its offline path. Tapping a
 * category opens SearchActivity2 with only that category's products from the chosen city. Without
 * the network the screen shows a toast and a NoNetworkView. Once the network is back, tapping that
 * view removes it and loads the four categories.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.SearchActivity2;
import com.telvorix.app.view.NoNetworkView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J13 browsing by category: the category grid, and a category's products of the city. */
public class ClassifyActivityTest extends AppTest {

	@Test
	public void aCategoryShowsTheCityProductsOfThatCategory() throws Exception {
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.iv_titleview_right);
		Activity classify = next(main);
		// The categories must appear in this order, one per line of the screen text.
		assertTrue(text(classify).contains("美食\n服饰\n数码\n生鲜"));
		Lists.tap(withText(classify, "服饰"));
		Activity search = next(classify);
		assertTrue(search instanceof SearchActivity2);
		String found = Lists.rows(Lists.in(search.findViewById(R.id.llSearchResultView)));
		assertTrue(found, found.contains("纯棉T恤") && found.contains("牛仔裤") && !found.contains("把子肉套餐"));
		assertFalse("not another city's", found.contains("跑步鞋"));
	}

	@Test
	public void withoutTheNetworkATapOnTheNoticeLoadsTheCategoriesAgain() throws Exception {
		network(false);
		Activity classify = start(ClassifyActivity.class, null);
		// A toast with any text is enough here; the categories themselves must not have loaded.
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		assertFalse(text(classify).contains("服饰"));
		network(true);
		NoNetworkView notice = Screens.all(classify.getWindow().getDecorView(), NoNetworkView.class).get(0);
		tap(notice);
		// The notice must be gone from the view tree, not merely hidden, because it is looked up
		// again and counted.
		assertEquals(0, Screens.all(classify.getWindow().getDecorView(), NoNetworkView.class).size());
		assertTrue(text(classify).contains("美食\n服饰\n数码\n生鲜"));
	}
}
