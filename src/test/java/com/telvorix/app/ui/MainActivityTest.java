package com.telvorix.app.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.telvorix.app.AppLauncher;
import com.telvorix.app.AppTest;
import com.telvorix.app.ui.home.Lists;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J01/J11: the app starts from its launcher and the Home tab shows the feed the server computes. */
public class MainActivityTest extends AppTest {

	@Test
	public void homeTabShowsTheFeedOfTheLastChosenCity() throws Exception {
		// A user who chose 济南 before: HomeFragment reloads the last selected city.
		app().getSharedPreferences("Telvorix_User", Context.MODE_PRIVATE)
				.edit().putString("lastSelectedCity", "济南").commit();

		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppLauncher.settle(3000);

		assertTrue(text(activity).contains("济南"));
		// The feed's products stand below the header (banner, menu, modules): scroll to them.
		ListView feed = Lists.in(activity.getWindow().getDecorView());
		feed.setSelection(feed.getHeaderViewsCount());
		AppLauncher.settle(500);
		String text = AppLauncher.visibleText(feed);
		assertTrue(text, text.contains("双人火锅套餐"));
	}
}
