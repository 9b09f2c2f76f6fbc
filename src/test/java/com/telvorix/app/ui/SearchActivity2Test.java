/*
 * Checks the search screen reached from the home search box, for the products and shops of the
 * chosen city. openSearch starts MainActivity and sends a touch-down to the search box. search
 * types a keyword and taps the go button, and results reads the rows of the result list. The tests
 * cover a hot keyword, a refresh of the same keyword, the product/shop switch in a popup, a name
 * that matches nothing, and paging past ten results.
 */
package com.telvorix.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.home.Lists;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.view.widget.listview.XListView;

import org.junit.Test;

/** J12 searching products or shops of the city, from the home search box. */
public class SearchActivity2Test extends AppTest {

	private Activity openSearch() throws Exception {
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);
		long now = SystemClock.uptimeMillis();
		// A raw ACTION_DOWN is dispatched rather than a click, so the search box must open the
		// search screen on touch-down alone.
		main.findViewById(R.id.llSearchKuangView).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return next(main);
	}

	private void search(Activity search, String keyword) throws InterruptedException {
		((EditText) search.findViewById(R.id.et_keyword_search)).setText(keyword);
		tap(search, R.id.tv_go_search);
	}

	private static String results(Activity search) {
		return Lists.rows(Lists.in(search.findViewById(R.id.llSearchResultView)));
	}

	@Test
	public void aHotKeywordFindsTheCityShopsThatBearIt() throws Exception {
		Activity search = openSearch();
		assertTrue(search instanceof SearchActivity2);
		assertTrue(text(search).contains("火锅") && text(search).contains("T恤")); // the hot keywords
		Lists.tapRow(Lists.in(search.findViewById(R.id.llHotView)), "火锅"); // a shop keyword
		settle();
		// Tapping a shop keyword must also set the type label to shops before the results are
		// read.
		assertTrue(withText(search, "商铺") != null);
		String found = results(search);
		assertTrue(found, found.contains("红火锅") && !found.contains("老济南把子肉"));
		Lists.pull(Lists.in(search.findViewById(R.id.llSearchResultView))); // refresh the same keyword
		settle();
		found = results(search);
		// The pull-refresh must keep both the keyword and the shop type, so the same rows come
		// back.
		assertTrue(found, found.contains("红火锅") && !found.contains("老济南把子肉"));
		Lists.tap(withText(search, "红火锅"));
		assertTrue(next(search) instanceof ShopActivity);
	}

	@Test
	public void theTypeSwitchSearchesShopsAndANameNobodyBearsFindsNothing() throws Exception {
		Activity search = openSearch();
		tap(search, R.id.llFlag);
		// The type choices sit in the latest popup window, whose content view is taken to be a
		// ListView.
		ListView types = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
		types.performItemClick(null, 1, 1); // 商铺
		search(search, "数码");
		String found = results(search);
		assertTrue(found, found.contains("数码前线") && !found.contains("蓝牙耳机"));

		search(search, "潜水艇");
		// A keyword that matches nothing must leave the list empty and show the empty-data notice
		// instead.
		assertTrue(results(search).isEmpty() && text(search).contains("暂无数据"));
	}

	@Test
	public void moreResultsThanAPageComeOnLoadMore() throws Exception {
		Activity search = openSearch();
		search(search, ""); // every product of the city: 14, 10 a page
		assertFalse(results(search).contains("土鸡蛋"));
		XListView list = (XListView) Lists.in(search.findViewById(R.id.llSearchResultView));
		// The footer tap loads the second page, which holds the rows beyond the first ten.
		tap(list.footerView);
		String all = results(search);
		assertTrue(all, all.contains("土鸡蛋"));
		assertFalse("no page after the last", list.footerView.hasOnClickListeners());
	}
}
