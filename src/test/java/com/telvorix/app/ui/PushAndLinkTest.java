/*
 * Checks that a tapped push notification and a product link each open the right screen.
 * notificationTapped broadcasts the notification-opened intent with the pushed JSON and takes the
 * next activity started on the application. It builds that activity with Robolectric from the very
 * same intent, or returns null when nothing started. The flag in the JSON picks the screen:
 * subscriptionproduct opens NewProductActivity2, subscriptionactivity opens CouponActivity2, and
 * subscriptioncoupon opens nothing. A VIEW intent carrying a PID sent to MainActivity must lead on
 * to the product.
 */
package com.telvorix.app.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.telvorix.app.AppTest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.ui.home.CouponActivity2;
import com.telvorix.app.ui.home.NewProductActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J09: a tapped JPush notification (JpushReceiver) and a product link (VIEW ?PID= on MainActivity) open their screens. */
public class PushAndLinkTest extends AppTest {

	/** JPush delivers the tap on its notification to the app, with the pushed JSON as EXTRA_EXTRA. */
	private Activity notificationTapped(String extra) throws Exception {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// Category and package are both set to the app's package, so the broadcast goes only to
		// the app's own components for this action.
		opened.addCategory(app().getPackageName());
		opened.setPackage(app().getPackageName());
		opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app().sendBroadcast(opened);
		settle();
		// Robolectric records started activities instead of creating them, so the started intent
		// is read back here and its screen is built by hand below.
		Intent started = shadowOf(app()).getNextStartedActivity();
		if (started == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
		// Built from the started intent so the screen receives the same extras the receiver put
		// into it.
		Activity activity = Robolectric.buildActivity(screen, started).setup().get();
		settle();
		return activity;
	}

	@Test
	public void aPushedProductOpensTheProduct() throws Exception {
		Activity product = notificationTapped("{\"ID\":\"P3\",\"type\":\"1\",\"flag\":\"subscriptionproduct\",\"content\":\"上新\"}");

		assertTrue(product instanceof NewProductActivity2);
		assertTrue(text(product).contains("纯棉T恤"));
	}

	@Test
	public void aPushedPromotionOpensThePromotion() throws Exception {
		Activity promotion = notificationTapped("{\"ID\":\"A2\",\"type\":\"1\",\"flag\":\"subscriptionactivity\",\"content\":\"八折\"}");

		assertTrue(promotion instanceof CouponActivity2);
		assertTrue(text(promotion).contains("火锅八折周"));
	}

	@Test
	public void aPushWithAnotherFlagOpensNothing() throws Exception {
		assertNull(notificationTapped("{\"ID\":\"P3\",\"type\":\"1\",\"flag\":\"subscriptioncoupon\",\"content\":\"券\"}"));
	}

	@Test
	public void aReceivedNotificationWithoutExtrasIsIgnored() throws Exception {
		Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		received.addCategory(app().getPackageName());
		received.setPackage(app().getPackageName());
		received.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		app().sendBroadcast(received);
		settle();

		// A received notification that carries only an id and no extras must start no screen at
		// all.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void aProductLinkOpensTheProductOverTheApp() throws Exception {
		// The link is the share URL with the product id as its PID query parameter; setClass aims
		// it at MainActivity explicitly.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.uris.shareProductUrl + "?PID=P4"));
		link.setClass(app(), MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
		settle();

		Activity product = next(main);
		assertTrue(product instanceof NewProductActivity2);
		assertTrue(text(product).contains("牛仔裤"));
	}
}
