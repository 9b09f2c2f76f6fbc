/*
 * Drives MainActivity's bottom tab bar under Robolectric and checks which fragment is visible
 * after each tap. The VIP and Cart tabs first meet a login screen. One test logs in there and
 * hands the result back to main, and the other leaves the login screen by its back button and
 * expects Home to stay shown. The third test builds the activity through its own
 * ActivityController so it can pause and resume it, checking that the Broadcast tab's dot goes
 * away and stays gone.
 */
package com.telvorix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.mvpui.shopcart.fragment.ShoppingCartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J01: the five tabs of MainActivity; VIP and Cart by way of the login screen; the Broadcast tab's red dot. */
public class MainTabsTest extends AppTest {

	/** The tab fragment now on screen. */
	private static Fragment shownTab(MainActivity main) {
		// Keeps the last visible fragment in the manager's list, so if more than one were visible
		// the later one wins; with none visible the result stays null and every instanceof check
		// on it fails.
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				shown = f;
			}
		}
		return shown;
	}

	@Test
	public void theFiveTabsOpenTheGatedOnesThroughTheLoginScreen() throws Exception {
		// The city is chosen before main starts, so the tabs load that city's data; the promotion
		// text checked on the Broadcast tab below depends on it.
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);
		assertTrue(shownTab(main) instanceof HomeFragment);

		tap(main, R.id.ll_vip);
		assertEquals("您先登录", ShadowToast.getTextOfLatestToast());
		// The login screen is fetched only after the toast is read, so the toast check sees the
		// prompt raised by this tap.
		Activity login = next(main);
		assertTrue(login instanceof UserLoginActivity);
		((EditText) login.findViewById(R.id.et_name_user_login)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_psw_user_login)).setText("123456");
		tap(login, R.id.btn_login_user_login);
		// A successful login finishes the login screen; returnResult then hands its result to
		// main, and only after that is the VIP tab expected to show.
		assertTrue(login.isFinishing());
		returnResult(main, login);
		assertTrue(shownTab(main) instanceof VipFragment);

		tap(main, R.id.ll_book);
		assertTrue(shownTab(main) instanceof MessageFragment);
		assertTrue(text(main).contains("火锅八折周")); // the city's promotions
		tap(main, R.id.ll_cart);
		assertTrue(shownTab(main) instanceof ShoppingCartFragment);
		tap(main, R.id.ll_mywgo);
		assertTrue(shownTab(main) instanceof MywgoFragment);
		assertTrue(text(main).contains("演示用户"));
		tap(main, R.id.ll_home);
		assertTrue(shownTab(main) instanceof HomeFragment);
	}

	@Test
	public void aGatedTabStaysClosedWhenTheLoginIsLeft() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_cart);
		Activity login = next(main);
		// The title bar's left button leaves without logging in; the finished screen still returns
		// to main, which must then keep Home rather than open Cart.
		tap(login, R.id.ib_left_title); // back, without logging in
		assertTrue(login.isFinishing());
		returnResult(main, login);

		assertTrue(shownTab(main) instanceof HomeFragment);
	}

	@Test
	public void theBroadcastDotShowsNewPromotionsUntilTheTabHasShownThem() throws Exception {
		chooseCity("济南");
		// Built through a controller rather than start so that this same activity can be paused
		// and resumed below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		View dot = controller.get().findViewById(R.id.radio_book_dian);
		assertEquals(View.VISIBLE, dot.getVisibility());

		tap(controller.get(), R.id.ll_book);
		// Showing the tab once is enough to hide the dot; the resume below checks that it does not
		// come back when nothing new has arrived.
		assertEquals(View.GONE, dot.getVisibility());
		controller.pause().resume(); // back to the app later: nothing new since
		settle();
		assertEquals(View.GONE, dot.getVisibility());
	}
}
