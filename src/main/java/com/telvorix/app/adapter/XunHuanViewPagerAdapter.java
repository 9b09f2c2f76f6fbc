package com.telvorix.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows count pages by cycling through views with position % views.size().
 */
public class XunHuanViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	// 总共需要展示的item个数
	private int count;

	/**
	 * count is independent of views.size(). With 3 views and count 1000, page 4 shows view 1.
	 */
	public XunHuanViewPagerAdapter(List<View> views, int count) {
		super();
		this.views = views;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same modulo as instantiateItem, so the view that was added is the one removed.
		container.removeView(views.get(position % views.size()));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.v("", "===addPosition======" + position);
		ViewPager viewPager = (ViewPager) container;
		// Pages alive at the same time must map to different views, because a View can have only
		// one parent. An empty views list makes % divide by zero.
		viewPager.addView(views.get(position % views.size()), 0);
		return views.get(position % views.size());
	}
}
