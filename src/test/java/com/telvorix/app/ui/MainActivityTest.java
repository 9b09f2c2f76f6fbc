package com.telvorix.app.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvorix.app.AppLauncher;
import com.telvorix.app.MyApplication;
import com.telvorix.app.Uris;
import com.telvorix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J01/J11: the app starts from its launcher and the Home tab shows the feed the server computes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		Uris.rootUrl = server.getRootUrl();
		MyApplication.uris = new Uris();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void homeTabShowsTheFeedOfTheLastChosenCity() throws Exception {
		// A user who chose 济南 before: HomeFragment reloads the last selected city.
		RuntimeEnvironment.getApplication().getSharedPreferences("Telvorix_User", Context.MODE_PRIVATE)
				.edit().putString("lastSelectedCity", "济南").commit();

		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppLauncher.settle(3000);

		assertTrue(AppLauncher.visibleText(activity.getWindow().getDecorView()).contains("济南"));
		// The feed's products stand below the header (banner, menu, modules): scroll to them.
		ListView feed = firstList(activity.getWindow().getDecorView());
		feed.setSelection(feed.getHeaderViewsCount());
		AppLauncher.settle(500);
		String text = AppLauncher.visibleText(feed);
		assertTrue(text, text.contains("双人火锅套餐"));
	}

	private static ListView firstList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = firstList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
