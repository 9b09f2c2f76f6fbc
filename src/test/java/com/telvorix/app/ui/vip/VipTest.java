/*
 * Drives the membership-card screens under Robolectric with the helpers inherited from AppTest.
 * Each test starts logged in with 济南 chosen. It opens a shop page or the supermarket card form
 * with a serialized model in the extras, taps the apply button, and checks the toast, the button
 * state or whether the form finishes. It then reads user 10001's cards back through post on
 * "vipCardsUri". The first test also accepts the application through admin and follows the card
 * from the VIP tab into its shop page.
 */
package com.telvorix.app.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.home.Lists;
import com.telvorix.app.data.Shop;
import com.telvorix.app.data.SuperMarket;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.home.ShopActivity;
import com.telvorix.app.ui.home.SuperMarketApplicationVipActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J36/J37: applying for a shop's or a supermarket's membership card, and the VIP tab with the card's shop page. */
public class VipTest extends AppTest {

	/**
	 * JUnit runs this before every test, so each test begins from the same logged-in user and
	 * city.
	 */
	@Before
	public void user() {
		logIn();
		chooseCity("济南");
	}

	Activity shop(String sid) throws Exception {
		// Only the SID is set on the Shop passed under "shop"; no other field of the model is
		// given to the page here.
		Shop shop = new Shop();
		shop.setSID(sid);
		Bundle extras = new Bundle();
		extras.putSerializable("shop", shop);
		return start(ShopActivity.class, extras);
	}

	String cardOfUser() throws Exception {
		// This takes the first entry of "Cards" for user 10001, so it needs at least one card. The
		// call comes after the apply tap, which adds one; an empty array makes getJSONObject(0)
		// throw JSONException.
		return new JSONObject(post("vipCardsUri", "UID", "10001")).getJSONArray("Cards").getJSONObject(0).getString("VID");
	}

	@Test
	public void appliesForAShopCardThatTheVipTabShowsOnceAccepted() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		tap(main, R.id.ll_vip); // no card yet: the tab shows no list
		assertNull(Lists.in(main.findViewById(R.id.viewPager)));

		Activity shop = shop("S1");
		tap(shop, R.id.btn_shop_register_vip1);
		assertEquals("申请成功，正在审核中", ShadowToast.getTextOfLatestToast());
		// The disabled button is what stops a second tap on this same page. The next test reopens
		// the page to reach the server-side check.
		assertFalse(shop.findViewById(R.id.btn_shop_register_vip1).isEnabled());
		admin("vip?VID=" + cardOfUser() + "&state=1"); // the shop accepts

		tap(main, R.id.ll_home);
		tap(main, R.id.ll_vip); // back to the tab, which reloads
		String tab = text(main);
		assertTrue(tab, tab.contains("老济南把子肉"));
		assertTrue(tab, tab.contains("积分 0"));
		ListView cards = Lists.in(main.findViewById(R.id.viewPager));
		// performItemClick takes adapter positions, and header views come first, so the first card
		// sits at the header count: with one header it is position 1.
		int pos = cards.getHeaderViewsCount();
		cards.performItemClick(cards.getAdapter().getView(pos, null, cards), pos, pos);
		Activity card = next(main);
		String page = text(card);
		assertTrue(page, page.contains("会员日"));
		assertTrue(page, page.contains("每周三会员双倍积分。"));
	}

	@Test
	public void aPendingApplicationIsNotTakenTwice() throws Exception {
		tap(shop("S1"), R.id.btn_shop_register_vip1);
		// A fresh ShopActivity is used so its button is enabled again. The refusal toast must then
		// come from the application that is already pending.
		Activity again = shop("S1");
		tap(again, R.id.btn_shop_register_vip1);
		assertEquals("请耐心等候，正在审核中", ShadowToast.getTextOfLatestToast());
		String cards = post("vipCardsUri", "UID", "10001");
		assertTrue(cards, cards.contains("审核中"));
	}

	Activity supermarketCardForm() throws Exception {
		SuperMarket market = new SuperMarket(); // as SuperMarketActivity's card area hands it
		market.setSMID("7");
		market.setImportMarketVip(true);
		Bundle extras = new Bundle();
		extras.putSerializable("superMarket", market);
		return start(SuperMarketApplicationVipActivity.class, extras);
	}

	@Test
	public void bindsAnOfflineSupermarketMemberNumberAtOnce() throws Exception {
		Activity form = supermarketCardForm();
		((EditText) form.findViewById(R.id.et_vipNumber)).setText("13900000001");
		tap(form, R.id.btn_queding);
		// Finishing shows that a successful bind closes the form by itself, while the refused
		// number below leaves it open.
		assertTrue(form.isFinishing());
		String cards = post("vipCardsUri", "UID", "10001");
		assertTrue(cards, cards.contains("银座超市泉城路店") && cards.contains("积分 0"));
	}

	@Test
	public void anUnknownOfflineMemberNumberIsRefused() throws Exception {
		Activity form = supermarketCardForm();
		((EditText) form.findViewById(R.id.et_vipNumber)).setText("13900009999");
		tap(form, R.id.btn_queding);
		assertEquals("申请失败，绑定的线下会员号不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}}
