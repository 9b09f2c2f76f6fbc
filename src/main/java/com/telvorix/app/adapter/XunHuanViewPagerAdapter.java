package com.telvorix.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows count pages by cycling through views with position % views.size().
 */
public class XunHuanViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	// 总共需要展示的item个数
	private int count;

	// 每个view当前所属的position
	private final Map<View, Integer> owners = new HashMap<View, Integer>();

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
		// Uses the same modulo as instantiateItem; the view is removed only if no newer page has taken it.
		View view = views.get(position % views.size());
		Integer owner = owners.get(view);
		if (owner == null || owner == position) {
			container.removeView(view);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.v("", "===addPosition======" + position);
		ViewPager viewPager = (ViewPager) container;
		// A View can have only one parent, so a view still attached for another page is detached
		// first. An empty views list makes % divide by zero.
		View view = views.get(position % views.size());
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		owners.put(view, position);
		viewPager.addView(view, 0);
		return view;
	}
}
