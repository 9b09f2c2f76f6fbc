/*
 * Pages SupermarketPoster photos in a ViewPager, creating a new SinglePhotoFragment from the
 * poster's photo for each page; the state-saving base class handles fragment save and restore.
 */
package com.telvorix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvorix.app.data.SupermarketPoster;
import com.telvorix.app.ui.home.SinglePhotoFragment;

import java.util.List;

public class SinglePhotoViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Static, so constructing another adapter replaces this list; each instance pages its own list.
	 */
	public static List<SupermarketPoster> posters;
	private final List<SupermarketPoster> pagePosters;
	private static final String imageKey = "image";

	public SinglePhotoViewPagerAdapter(FragmentManager fm, List posters) {
		super(fm);
		this.posters = posters;
		this.pagePosters = posters;
	}

	@Override
	public Fragment getItem(int position) {

		// Reads the instance list, so pages stay tied to this adapter's posters even after another
		// adapter replaces the static list.
		return SinglePhotoFragment.newInstance(pagePosters.get(position).getPhoto());
	}

	@Override
	public int getCount() {
		return pagePosters.size();
	}

}
