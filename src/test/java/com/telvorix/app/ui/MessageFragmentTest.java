/*
 * Checks the Broadcast tab's three lists for the chosen city: products first, then promotions
 * behind radioButton2 and vouchers behind radioButton3. Each list is read from the page the
 * ViewPager currently shows, and a tapped row must open CouponActivity2 or NewProductActivity2.
 * The second test checks paging: rows past the first page appear only after the footer is tapped.
 * Leaving the tab and coming back starts again from the first page.
 */
package com.telvorix.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.home.CouponActivity2;
import com.telvorix.app.ui.home.Lists;
import com.telvorix.app.ui.home.NewProductActivity2;
import com.telvorix.app.view.widget.listview.XListView;

import org.junit.Test;

/** J18 the Broadcast tab: the city's new products, promotions (activities) and vouchers. */
public class MessageFragmentTest extends AppTest {

	/**
	 * Looked up anew on each call, because the radio buttons move the pager to another page and a
	 * list taken earlier is no longer the one shown.
	 */
	private static ListView shown(Activity main) {
		return Lists.in(Lists.page((ViewPager) main.findViewById(R.id.comment_vPager)));
	}

	@Test
	public void theThreeListsOpenAPromotionAndAVoucher() throws Exception {
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_book);
		assertTrue(Lists.rows(shown(main)).contains("定制生日蛋糕"));

		tap(main, R.id.radioButton2);
		String promotions = Lists.rows(shown(main));
		// The promotions must come in this order, the first checked above the second, and none may
		// belong to another city.
		assertTrue(promotions, promotions.indexOf("火锅八折周") < promotions.indexOf("夏装满200减30"));
		assertFalse("another city's", promotions.contains("海鲜节"));
		Lists.tapRow(shown(main), "火锅八折周");
		Activity promotion = next(main);
		assertTrue(promotion instanceof CouponActivity2 && text(promotion).contains("工作日晚市八折。"));

		tap(main, R.id.radioButton3);
		String vouchers = Lists.rows(shown(main));
		assertTrue(vouchers, vouchers.contains("100元代金券") && vouchers.contains("50元代金券") && !vouchers.contains("定制生日蛋糕"));
		Lists.tapRow(shown(main), "50元代金券");
		assertTrue(next(main) instanceof NewProductActivity2);
	}

	@Test
	public void theProductsBeyondTheFirstTenComeOnLoadMore() throws Exception {
		chooseCity("济南"); // 12 products on sale in the city
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_book);
		XListView products = (XListView) shown(main);
		assertFalse(Lists.rows(products).contains("土鸡蛋"));
		tap(products.footerView);
		String all = Lists.rows(products);
		assertTrue(all, all.contains("土鸡蛋") && all.contains("抽纸") && all.contains("定制生日蛋糕"));
		// After the last page the footer keeps no click listener, so no further load can start
		// from it.
		assertFalse("the last page", products.footerView.hasOnClickListeners());

		tap(main, R.id.ll_home); // away and back: the first page again, and its load-more the second
		tap(main, R.id.ll_book);
		// The list reference taken before is reused, so the tab's list view is expected to survive
		// the round trip while its rows fall back to the first page.
		assertFalse(Lists.rows(products).contains("土鸡蛋"));
		tap(products.footerView);
		assertTrue(Lists.rows(products).contains("土鸡蛋"));
	}
}
