/*
 * Pages a list of prebuilt Views, adding each to the container when shown and removing it by
 * position when destroyed; a null list reports zero pages.
 */
package com.telvorix.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A null entry is not added and null is returned as the page key, so isViewFromObject
		// matches no View for that page.
		if (views.get(position) != null) {
			container.addView(views.get(position), 0);
		}
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
