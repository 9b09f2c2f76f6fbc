/*
 * Checks the promotion detail screen in two ways. From shop S4's coupon list, the first item opens
 * the detail with its title, time and text, and tapping its picture opens
 * DisplaySingleImageActivity with the image URL. Started with a Coupon that holds only an AID the
 * server does not know, the screen shows the server's message as a toast.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.Shop;
import com.telvorix.app.util.DisplaySingleImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J19 a promotion's detail, from a shop's coupon list, and its error path. */
public class CouponActivity2Test extends AppTest {

	@Test
	public void aShopsCouponShowsItsDetailAndItsPictureZooms() throws Exception {
		chooseCity("济南");
		Shop shop = new Shop();
		shop.setSID("S4");
		Bundle extras = new Bundle();
		extras.putSerializable("shop", shop);
		Activity shopScreen = start(ShopActivity.class, extras);
		tap(shopScreen, R.id.btn_shop_register_coupon);
		// The coupon list appears after the register-coupon button is tapped; its first item is
		// the promotion checked below.
		Screens.tapFirstItem(Screens.list(shopScreen.findViewById(R.id.ll_juans_lv)));

		Activity coupon = next(shopScreen);
		String page = text(coupon);
		assertTrue(page, page.contains("火锅八折周") && page.contains("活动时间：2024-05-06") && page.contains("工作日晚市八折"));
		tap(coupon, R.id.image);
		Activity picture = next(coupon);
		assertEquals(DisplaySingleImageActivity.class, picture.getClass());
		// Only the end of the URL is checked, so the assertion does not depend on the server's
		// host.
		assertTrue(picture.getIntent().getStringExtra("image_url").endsWith("/img/a2.png"));
	}

	@Test
	public void aPromotionThatIsGoneShowsTheServersMessage() throws Exception {
		// as a push or a banner hands it: only the AID
		Coupon coupon = new Coupon();
		coupon.setAID("A99");
		Bundle extras = new Bundle();
		extras.putSerializable("coupon", coupon);
		start(CouponActivity2.class, extras);
		assertEquals("没有这个活动", ShadowToast.getTextOfLatestToast());
	}
}
