/*
 * Opens the news tab from Home and checks that the city's headlines are listed newest first, that
 * other cities' headlines are left out, and that a headline opens its story. Leaving through the
 * title's back button removes the news fragment again.
 */
package com.telvorix.app.ui.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;

import org.junit.Test;

/** J17 local news: the city's headlines over the Home tab, newest first, and one headline's page. */
public class NewsFragmentTest extends AppTest {

	@Test
	public void theCityHeadlinesNewestFirstOpenTheirStory() throws Exception {
		chooseCity("济南");
		MainActivity main = start(MainActivity.class, null);
		tap(main, R.id.ibTouTiao);
		Fragment news = main.getSupportFragmentManager().findFragmentByTag("NewsFragment");
		// The rows are read from the first shown list inside the fragment's view.
		String headlines = Lists.rows(Lists.in(news.getView()));
		assertTrue(headlines, headlines.indexOf("商场五一客流创新高") < headlines.indexOf("泉城路步行街夜市开放"));
		assertTrue(headlines.contains("泉城路步行街夜市开放") && !headlines.contains("海天广场新店开业"));

		Lists.tapRow(Lists.in(news.getView()), "泉城路步行街夜市开放");
		Activity story = next(main);
		// The story's text and its date must follow each other, one line apart.
		assertTrue(text(story).contains("每周五至周日晚开放夜市。\n2024-05-01"));

		tap(news.getView().findViewById(R.id.ib_left_title)); // back to the Home tab
		// After going back, no fragment is found under the tag NewsFragment.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("NewsFragment"));
	}
}
