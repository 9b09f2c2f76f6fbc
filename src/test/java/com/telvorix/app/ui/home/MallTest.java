/*
 * Drives the city's mall list from Home and the mall screen, whose pager pages (shipping goods,
 * new goods, shops behind an A–Z index) are read through Lists. Most tests start the mall screen
 * directly with a Mall holding only an id, a name and its lowest and highest floor. A popup opened
 * from the title's more button picks a menu entry, a category or a floor, and the floor then
 * limits both the goods and the shops, also after a pull to refresh. The index tests touch the
 * letter column at computed heights and check the letter bubble and the list's scroll position.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Mall;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.view.widget.listview.AlphabetIndexView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J20 the malls of the city, J21 a mall's goods and shops (A–Z index, floors), J22 its information and floor plans. */
public class MallTest extends AppTest {

	/** Home 商场: the city's malls, nearest first. */
	private Fragment openMalls(MainActivity main) throws Exception {
		tap(main, R.id.ibShangChang);
		// The fragment is looked up by the tag MallCityActivity; if none is found under it, the
		// caller's getView() fails.
		return main.getSupportFragmentManager().findFragmentByTag("MallCityActivity");
	}

	/** The mall screen as the city's mall list opens it. */
	private Activity openMall(String mid, String name) throws Exception {
		// Only these four fields are set; the rest of the Mall keeps its defaults.
		Mall mall = new Mall();
		mall.setMID(mid);
		mall.setMallName(name);
		mall.setBottom("-2");
		mall.setFloor("5");
		Bundle extras = new Bundle();
		extras.putSerializable("mall", mall);
		return start(MallActivity.class, extras);
	}


	private static String page(Activity mall) {
		return Lists.rows(Lists.in(Lists.page((ViewPager) mall.findViewById(R.id.viewPager))));
	}

	/** A row of the popup the title's more button opens (column 0 menu, 1 categories, 2 floors). */
	private void pick(Activity mall, int column, String row) throws Exception {
		// The popup is read as the latest popup window shown, so the tap must open it first; the
		// content view's children are the columns, taken by index.
		tap(mall, R.id.btn_three_point);
		ViewGroup columns = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
		Lists.tapRow((ListView) columns.getChildAt(column), row);
		settle();
	}

	@Test
	public void theCityMallsOpenTheirGoodsAndShops() throws Exception {
		chooseCity("济南");
		app().setLatitude(36.6668);
		app().setLongitude(117.0215);
		MainActivity main = start(MainActivity.class, null);
		View malls = openMalls(main).getView();
		String list = Lists.rows(Lists.in(malls));
		// With the position set above, the nearer 泉城广场购物中心 must come before 经四路百货, and the mall of
		// another city must be missing.
		assertTrue(list, list.indexOf("泉城广场购物中心") < list.indexOf("经四路百货") && !list.contains("海天广场"));
		assertTrue(list, list.contains("B2-F5") && list.contains("B1-F4"));
		// The name's parent holds the ll_nav button, so the lookup starts there rather than at the
		// name itself.
		View row = withText(malls, "泉城广场购物中心");
		tap(((View) row.getParent()).findViewById(R.id.ll_nav));
		assertEquals("该商场未开放室内地图", ShadowToast.getTextOfLatestToast());

		// Lists.tap climbs from the name to the first view with a click listener or to its list
		// row, so this taps the row as a finger would.
		Lists.tap(withText(malls, "泉城广场购物中心"));
		Activity mall = next(main);
		assertTrue(text(mall).startsWith("泉城广场购物中心"));
		String shipping = page(mall);
		assertTrue(shipping, shipping.contains("纯棉T恤") && shipping.contains("牛仔裤") && !shipping.contains("把子肉套餐"));
		tap(mall, R.id.rb_mall_new_goods);
		String fresh = page(mall);
		assertTrue(fresh, fresh.contains("把子肉套餐") && fresh.contains("纯棉T恤") && !fresh.contains("50元代金券"));
		tap(mall, R.id.rb_mall_shop);
		// The shop rows read name, description, floor and index letter, so the exact string also
		// fixes the order: the L shop before the Q shop.
		assertEquals("老济南把子肉\n传统鲁菜小馆。\n1层\nL\n泉城潮服\n时尚男女装。\n2层\nQ\n", page(mall));
		Lists.tapRow(Lists.in(Lists.page((ViewPager) mall.findViewById(R.id.viewPager))), "泉城潮服");
		assertTrue(text(next(mall)).contains("泉城潮服"));
	}

	@Test
	public void theIndexLetterOfAShopShowsAndOneWithoutShopsDoesNot() throws Exception {
		Activity mall = openMall("M1", "泉城广场购物中心");
		tap(mall, R.id.rb_mall_shop);
		// The shops page itself is the AlphabetIndexView, so the cast holds only after
		// rb_mall_shop has made it current.
		AlphabetIndexView index = (AlphabetIndexView) Lists.page((ViewPager) mall.findViewById(R.id.viewPager));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the letter shown on opening goes
		// X has no shop, so touching it leaves the letter bubble hidden; Q, the letter of 泉城潮服,
		// shows it.
		Lists.touch(index.getAlphabetLayout(), "X");
		assertFalse(index.getmTextView().isShown());
		Lists.touch(index.getAlphabetLayout(), "Q");
		assertTrue(index.getmTextView().isShown());
		assertEquals("Q", index.getmTextView().getText().toString());
	}

	@Test
	public void slidingAlongTheIndexShowsTheLetterUnderTheFinger() throws Exception {
		Activity mall = openMall("M1", "泉城广场购物中心");
		tap(mall, R.id.rb_mall_shop);
		AlphabetIndexView index = (AlphabetIndexView) Lists.page((ViewPager) mall.findViewById(R.id.viewPager));
		View letters = index.getAlphabetLayout();
		// The letter column has 27 rows of height/27 each (integer division); Q is at index 17 of
		// "#A…Z", so the move lands at y = 17.75 × (height/27), e.g. 355 for a height of 540.
		Lists.finger(letters, MotionEvent.ACTION_DOWN, "L", 0.5f);
		Lists.finger(letters, MotionEvent.ACTION_MOVE, "Q", 0.75f); // slid into the lower half of Q's row
		Lists.finger(letters, MotionEvent.ACTION_UP, "Q", 0.75f);
		assertEquals("Q", index.getmTextView().getText().toString());
	}

	@Test
	public void anIndexLetterScrollsTheShopsToItsFirstShop() throws Exception {
		Activity mall = openMall("M1", "泉城广场购物中心");
		tap(mall, R.id.rb_mall_shop);
		AlphabetIndexView index = (AlphabetIndexView) Lists.page((ViewPager) mall.findViewById(R.id.viewPager));
		// settle lets the scroll to L finish before the list's first child is read.
		Lists.touch(index.getAlphabetLayout(), "L");
		settle();
		assertNotNull(withText(Lists.in(index).getChildAt(0), "老济南把子肉")); // the top row, below the banner
	}

	@Test
	public void aFloorShowsOnlyTheGoodsAndShopsOnIt() throws Exception {
		Activity mall = openMall("M1", "泉城广场购物中心");
		// Column 2 of the popup holds the floors; the row reading 2 keeps only what is on the
		// second floor.
		pick(mall, 2, "2");
		tap(mall, R.id.rb_mall_new_goods);
		String fresh = page(mall);
		assertTrue(fresh, fresh.contains("纯棉T恤") && !fresh.contains("把子肉套餐"));
		tap(mall, R.id.rb_mall_shop);
		assertEquals("泉城潮服\n时尚男女装。\n2层\nQ\n", page(mall));
	}

	@Test
	public void aRefreshAfterPickingAFloorKeepsTheFloor() throws Exception {
		Activity mall = openMall("M1", "泉城广场购物中心");
		pick(mall, 2, "2");
		tap(mall, R.id.rb_mall_shop);
		// The pull runs the finger from 200 to 650 in steps of 50, idling 17 ms after each move;
		// the page afterwards must still show only the second floor.
		Lists.pull(Lists.in(Lists.page((ViewPager) mall.findViewById(R.id.viewPager))));
		settle();
		assertEquals("泉城潮服\n时尚男女装。\n2层\nQ\n", page(mall));
	}

	@Test
	public void theMallInformationShowsItsFloorPlansAndDialsIt() throws Exception {
		Activity mall = openMall("M1", "泉城广场购物中心");
		// Column 0 is the menu, and 商场简介 opens the information screen.
		pick(mall, 0, "商场简介");
		Activity info = next(mall);
		String page = text(info);
		assertTrue(page, page.contains("地下两层、地上五层的综合商场。") && page.contains("历下区泉城路1号")
				&& page.contains("0531-80000001") && page.contains("10:00-22:00"));
		// The number starts ACTION_DIAL with a tel: URI built from it, not a call, and the intent
		// is read back without running it.
		Lists.tap(withText(info, "0531-80000001"));
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0531-80000001", dial.getDataString());
		Lists.tap(withText(info, "楼层图"));
		Activity plans = next(info);
		assertTrue(text(plans).startsWith("1/2F")); // floor 1 of the floors 1 and 2 it has plans of
		((ViewPager) plans.findViewById(R.id.pager)).setCurrentItem(1, false);
		// The switch is made without animation, and settle lets the screen update before its text
		// is read.
		settle();
		assertTrue(text(plans).startsWith("2/2F"));
	}

	@Test
	public void aMallWithoutFloorPlansSaysSo() throws Exception {
		// M2 has no floor plans, so tapping 楼层图 only shows a toast naming the mall.
		Activity mall = openMall("M2", "经四路百货");
		pick(mall, 0, "商场简介");
		Activity info = next(mall);
		Lists.tap(withText(info, "楼层图"));
		assertEquals("暂无经四路百货的楼层图", ShadowToast.getTextOfLatestToast());
	}
}
