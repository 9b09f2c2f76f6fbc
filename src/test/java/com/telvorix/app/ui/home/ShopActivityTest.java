/*
 * Opens the shop screen with a Shop holding only an SID and checks its products, vouchers,
 * coupons, contact and comments, and following a shop. A follow made while logged in must still
 * show on a shop screen opened again, so it has to be kept by the server. Replies that are not
 * JSON, a logged-out user, a hidden shop and an unknown shop each leave a button enabled or show a
 * toast instead.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvorix.app.AppTest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Shop;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J29 view a shop, J33 follow a shop, and the rules they rest on. */
public class ShopActivityTest extends AppTest {

	/** The shop screen as lists, ads and the product page start it: a Shop holding only its SID. */
	Activity openShop(String sid) throws Exception {
		// Only the SID is set; the rest must come from the screen's own loading.
		Shop shop = new Shop();
		shop.setSID(sid);
		Bundle extras = new Bundle();
		extras.putSerializable("shop", shop);
		return start(ShopActivity.class, extras);
	}

	@Test
	public void shopShowsItsProductsVouchersCouponsContactDetailsAndComments() throws Exception {
		logIn();
		chooseCity("济南");
		Activity shop = openShop("S4");
		String page = text(shop);
		assertTrue(page, page.contains("红火锅") && page.contains("经四路66号") && page.contains("13800000104"));
		// The voucher shows both its price, 85.00, and its face value, 100.00.
		assertTrue("the voucher's price and value", page.contains("85.00") && page.contains("100.00"));

		// The product list has no id of its own, so it is found inside ll_products_lv, and its
		// first item below the headers is tapped.
		Screens.tapFirstItem(Screens.list(shop.findViewById(R.id.ll_products_lv)));
		assertTrue(text(next(shop)).contains("双人火锅套餐"));

		// The phone button starts ACTION_DIAL with the shop's number as a tel: URI.
		tap(shop, R.id.btn_shop_phone);
		Intent dial = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000104", dial.getDataString());

		tap(shop, R.id.btn_shop_info);
		Activity details = next(shop);
		assertTrue(text(details), text(details).contains("美食(火锅)") && text(details).contains("锅底很香"));
		tap(details, R.id.layoutComment);
		assertTrue(text(next(details)).contains("阿强"));

		// The coupon button adds the coupon's name to the shop screen itself.
		tap(shop, R.id.btn_shop_register_coupon);
		assertTrue(text(shop).contains("火锅八折周"));
	}

	@Test
	public void followingAShopIsKeptByTheServer() throws Exception {
		logIn();
		chooseCity("济南");
		Activity shop = openShop("S2");
		View follow = shop.findViewById(R.id.btn_shop_register_book1);
		assertTrue(follow.isEnabled());
		tap(follow);
		// A successful follow disables the button.
		assertFalse(follow.isEnabled());

		Activity again = openShop("S2");
		// A new screen for the same shop starts with the button disabled, read from the server.
		assertFalse("followed already", again.findViewById(R.id.btn_shop_register_book1).isEnabled());
	}

	@Test
	public void aFollowOrMembershipReplyThatIsNoJsonLeavesItsButtonToTryAgain() throws Exception {
		logIn();
		chooseCity("济南");
		Activity shop = openShop("S2");
		// the server's front page stands in for a reply that is no JSON
		MyApplication.uris.subscribeShopUrl = server.getRootUrl();
		// Both addresses now return a page that is not JSON, so both taps must fail and leave
		// their buttons enabled.
		MyApplication.uris.registerVipUrl = server.getRootUrl();
		tap(shop, R.id.btn_shop_register_book1);
		assertTrue(shop.findViewById(R.id.btn_shop_register_book1).isEnabled());
		tap(shop, R.id.btn_shop_register_vip1);
		assertTrue(shop.findViewById(R.id.btn_shop_register_vip1).isEnabled());
	}

	@Test
	public void followingAShopNeedsLogin() throws Exception {
		chooseCity("济南");
		Activity shop = openShop("S2");
		// Logged out, the follow tap starts the login screen instead.
		tap(shop, R.id.btn_shop_register_book1);
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		logIn();
		// Logging in afterwards shows the follow button enabled again, so nothing was followed.
		assertTrue("nothing was followed", openShop("S2").findViewById(R.id.btn_shop_register_book1).isEnabled());
	}

	@Test
	public void aHiddenShopSaysItIsClosed() throws Exception {
		chooseCity("济南");
		// S6 is hidden: a toast says it is closed and its name is not shown.
		Activity shop = openShop("S6");
		assertEquals("该店铺已关闭", ShadowToast.getTextOfLatestToast());
		assertFalse(text(shop).contains("停业旧店"));
	}

	@Test
	public void anUnknownShopShowsTheServersMessage() throws Exception {
		chooseCity("济南");
		// For an id the server doesn't know, the toast shows the server's own message.
		openShop("S99");
		assertEquals("没有这个店铺", ShadowToast.getTextOfLatestToast());
	}
}
