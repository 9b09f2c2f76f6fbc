/*
 * Pages a fixed list of prebuilt Views: each page is the list's View, added to the container when
 * shown and removed by position when destroyed.
 */
package com.telvorix.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SearchViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public SearchViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Added at index 0, and isViewFromObject compares by identity because the View itself is
		// the page key.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(views.get(position));
	}
}
