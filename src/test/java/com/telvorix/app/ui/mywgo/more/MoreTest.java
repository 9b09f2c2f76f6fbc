/*
 * Covers the More screen reached from the Me tab: help pages, the push switch, cache clearing, the
 * traffic page, the about screen and its links, feedback, and the field that points the app at
 * another server. more starts the main screen, opens the Me tab and taps its title button, then
 * returns the screen that started. Received is a Robolectric shadow whose static byte count a test
 * sets before each traffic visit, so the figures the page shows can be predicted. trafficLogs
 * finds the threads a traffic screen started by their class name, and one test joins them to check
 * that they end once the screen is destroyed.
 */
package com.telvorix.app.ui.mywgo.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.TrafficStats;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telvorix.app.AppTest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;
import com.telvorix.app.ui.WelComeActivity;
import com.telvorix.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

/** Me → 更多: J02 help, J04 push switch, J05 cache and traffic, J06 about, J07 feedback, J08 the test server field. */
public class MoreTest extends AppTest {

	/** The Me tab's title bar button opens More. */
	private Activity more() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ll_mywgo);
		tap(main, R.id.ib_right_title);
		return next(main);
	}

	@Test
	public void helpPagesOpenAndTheLastOneClosesThem() throws Exception {
		Activity more = more();
		tap(more, R.id.tv_heple_center_more);
		Activity help = next(more);
		assertTrue(help instanceof WelComeActivity);

		ViewPager pages = (ViewPager) help.findViewById(R.id.wp_welcome);
		// There are four help pages; item 3 is the last one, and its button closes the guide.
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		// The pager must reach page 3 before the button on that page is tapped.
		settle();
		tap(help, R.id.goto_tiyan);
		assertTrue(help.isFinishing());
		assertNull(shadowOf(help).getNextStartedActivity()); // back to More, not to a new start
	}

	@Test
	public void thePushSwitchStopsAndResumesPushAndIsKept() throws Exception {
		Activity more = more();
		CheckBox push = (CheckBox) more.findViewById(R.id.cb_Xiaoxi);
		// The switch starts checked, with push running.
		assertTrue(push.isChecked());

		tap(push);
		assertTrue(JPushInterface.isPushStopped(app()));
		// A new MoreActivity must read the saved switch state, so it shows the switch unchecked.
		more = start(MoreActivity.class, null);
		push = (CheckBox) more.findViewById(R.id.cb_Xiaoxi);
		assertFalse(push.isChecked());
		tap(push);
		assertFalse(JPushInterface.isPushStopped(app()));
	}

	@Test
	public void clearingTheCacheEmptiesTheAppsCacheAndFiles() throws Exception {
		// One file is placed in a subdirectory of the cache directory and one in the files
		// directory; clearing must remove both, nested entries included.
		File cached = new File(app().getCacheDir(), "img/a.jpg");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		File kept = new File(app().getFilesDir(), "note.txt");
		new FileOutputStream(kept).close();
		Activity more = more();

		tap(more, R.id.tv_clear_cache_more);
		// The files are already gone right after the tap; only the toast waits for the progress to
		// end.
		assertFalse(cached.exists());
		assertFalse(kept.exists());
		settle();
		settle(); // the progress shows for 3 s
		assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTrafficPageShowsTodayThisMonthAndTheTotal() throws Exception {
		Activity more = more();
		tap(more, R.id.tv_check_traffic_more);
		Activity traffic = next(more);

		String shown = text(traffic);
		// (?s) lets .* span newlines; each label is followed, on its own line, by a whole number
		// of kilobytes.
		assertTrue(shown, shown.matches("(?s).*今日流量（KB）\n\\d+\n本月流量（KB）\n\\d+\n累计流量（KB）\n\\d+\n.*"));
		assertTrue(new File(app().getFilesDir(), "note_file_today").exists()); // today's base is kept
	}

	@Test
	public void theTrafficPageStopsItsLogWhenClosed() throws Exception {
		java.util.Set<Thread> earlier = trafficLogs(); // of the screens the other cases left open
		org.robolectric.android.controller.ActivityController<TrafficAcitvity> traffic =
				org.robolectric.Robolectric.buildActivity(TrafficAcitvity.class).setup();
		java.util.Set<Thread> log = trafficLogs();
		log.removeAll(earlier);
		// Exactly one new thread must belong to this screen; nested classes of TrafficAcitvity
		// have names that start with its name followed by a dollar sign.
		assertEquals(1, log.size());
		traffic.pause().stop().destroy();
		// join waits up to 2 seconds for the thread to end after destroy, and isAlive then shows
		// whether it did.
		log.iterator().next().join(2000);
		assertFalse(log.iterator().next().isAlive());
	}

	/** The running threads that a TrafficAcitvity started. */
	static java.util.Set<Thread> trafficLogs() {
		// getAllStackTraces lists only live threads, so logs that have finished drop out of the
		// set.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().startsWith(TrafficAcitvity.class.getName() + "$"))
				.collect(java.util.stream.Collectors.toSet());
	}

	/** The device's count of what was received (in all and by the app), which Robolectric leaves unsupported. */
	@Implements(TrafficStats.class)
	public static class Received extends ShadowTrafficStats {
		/**
		 * Static and shared by both methods, so it holds across the screens opened in one test;
		 * tests set it in bytes, at 1024 bytes to the kilobyte.
		 */
		static long bytes;

		@Implementation
		protected static long getTotalRxBytes() {
			// The total count and the per-uid count return the same value, so whichever one the
			// page reads gives the same figures.
			return bytes;
		}

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return bytes;
		}
	}

	@Test
	@Config(shadows = Received.class)
	public void aLaterVisitOfTheDayCountsFromTheDaysBaseAndTheTotalOutlastsARestart() throws Exception {
		Activity more = more();
		// 2500 × 1024 bytes reads as 2500 KB, which the first visit shows for today and for the
		// month.
		Received.bytes = 2500 * 1024;
		tap(more, R.id.tv_check_traffic_more);
		String first = text(next(more));
		assertTrue(first, first.contains("今日流量（KB）\n2500\n本月流量（KB）\n2500\n"));
		// After the count rises to 3500 KB, today and the month show 3500.
		Received.bytes = 3500 * 1024;
		tap(more, R.id.tv_check_traffic_more);
		String shown = text(next(more));
		assertTrue(shown, shown.contains("今日流量（KB）\n3500\n本月流量（KB）\n3500\n"));
		Received.bytes = 1000 * 1024; // the phone restarted, and its count began again
		tap(more, R.id.tv_check_traffic_more);
		// The count has dropped to 1000 KB; the 3500 already counted plus the new 1000 gives 4500
		// for today, the month and the total.
		shown = text(next(more));
		// today, this month and the total keep what came before
		assertTrue(shown, shown.contains("今日流量（KB）\n4500\n本月流量（KB）\n4500\n累计流量（KB）\n4500\n"));
	}

	@Test
	public void aboutShowsTheVersionTheAgreementAndTheHotline() throws Exception {
		Activity more = more();
		// The More screen itself shows both the current version and the latest one.
		assertTrue(text(more).contains("当前版本:1.0.0(最新版本:1.1.0)"));
		tap(more, R.id.tv_about_more);
		Activity about = next(more);
		assertTrue(text(about).contains("1.0.0"));
		assertEquals("当前版本:1.0.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

		tap(about, R.id.tvZhuCeXieYi);
		Activity agreement = next(about);
		// The agreement screen's WebView loaded the register agreement URL from
		// MyApplication.uris.
		assertEquals(MyApplication.uris.registerAgreementUrl,
				shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
		tap(about, R.id.tvPhone);
		// The hotline tap opens the dialer with the number filled in, rather than placing a call.
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());

		// The rating row and the weibo row start outside activities, so only their data URIs are
		// checked.
		tap(more, R.id.tv_pingjia_more);
		assertEquals("market://details?id=com.telvorix.app", shadowOf(more).getNextStartedActivity().getDataString());
		tap(more, R.id.tv_weibo_more);
		assertEquals("http://weibo.com/u/0000000000", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackIsSentAndServiceCanBeCalled() throws Exception {
		logIn();
		Activity more = more();
		tap(more, R.id.tv_call_back_more);
		Activity feedback = next(more);
		// Submit stays disabled while the content field is empty.
		assertFalse(feedback.findViewById(R.id.btn_Submit).isEnabled());

		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加夜间模式");
		tap(feedback, R.id.btn_Submit);
		assertEquals("反馈成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The right title button on the feedback screen dials the same hotline.
		tap(feedback, R.id.ib_right_title);
		assertEquals("tel:000-00000000", shadowOf(feedback).getNextStartedActivity().getDataString());
	}

	@Test
	public void theTestFieldPointsTheAppAtAnotherServer() throws Exception {
		// Port 0 lets the system pick a free port, so the second server cannot clash with the
		// first.
		StubServer other = StubServer.start(0);
		Activity more = more();
		EditText field = (EditText) more.findViewById(R.id.et_ceshi_more);
		// The field shows the root of the server the app uses now.
		assertEquals(server.getRootUrl(), field.getText().toString());

		field.setText(other.getRootUrl());
		tap(more, R.id.btnQueDing);
		server.stop(); // the first server goes away: the app now talks to the other one
		// server is reassigned so that later steps talk to the server that is still running.
		server = other;
		more = start(MoreActivity.class, null);
		assertEquals(other.getRootUrl(), ((EditText) more.findViewById(R.id.et_ceshi_more)).getText().toString());
		// The version line still shows both versions after the switch, with the first server
		// already stopped.
		assertEquals("当前版本:1.0.0(最新版本:1.1.0)",
				((TextView) more.findViewById(R.id.tv_check_update_more)).getText().toString());
	}
}
