/*
 * Checks the message-center entry on the Me tab, for a logged-in user and a logged-out one. When
 * logged in, the center opens behind a loading dialog that one second of main-looper time must
 * close, and the empty list shows the textView notice. When logged out, the same tap shows a toast
 * and opens the login screen instead.
 */
package com.telvorix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.ui.mywgo.MyMessageCenterActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J39 the message center, from the Me tab. */
public class MywgoFragmentTest extends AppTest {

	@Test
	public void theMessageCenterOpensFromTheMeTab() throws Exception {
		logIn();
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_mywgo);
		tap(main, R.id.tv_my_message);
		Activity messages = next(main);

		assertTrue(messages instanceof MyMessageCenterActivity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading
		// Advances the main looper by one second so the delayed load finishes and the dialog
		// closes before the screen text is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(text(messages).startsWith("系统消息"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.textView).getVisibility()); // no messages yet
	}

	@Test
	public void theMessageCenterAsksALoggedOutUserToLogIn() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_mywgo);
		tap(main, R.id.tv_my_message);

		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(next(main) instanceof UserLoginActivity);
	}
}
