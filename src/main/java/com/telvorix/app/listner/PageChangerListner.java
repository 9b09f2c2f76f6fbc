/*
 * Reacts when a ViewPager selects a page, in one of two modes picked by the constructor used:
 * either it checks the radio button at the selected index in a RadioGroup, or it sets a layout's
 * background to the resource at that index.
 */
package com.telvorix.app.listner;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PageChangerListner implements ViewPager.OnPageChangeListener {
	private final String tag = "PageChangerListner";

	private LinearLayout layout;
	private int[] backgrounds;
	private RadioGroup radioGroup;

	public PageChangerListner(LinearLayout layout, int[] backgrounds) {
		super();
		this.layout = layout;
		this.backgrounds = backgrounds;
	}

	public PageChangerListner(RadioGroup radioGroup) {
		super();
		this.radioGroup = radioGroup;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// A non-null radioGroup selects radio mode. Otherwise layout and backgrounds must both be
		// set, and backgrounds needs an entry for every page index, or the lookup throws
		// ArrayIndexOutOfBoundsException.
		if (radioGroup != null) {
			// The child at the page index must be a RadioButton, and getChildAt returns null past
			// the last child.
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
			radioButton.setChecked(true);
		} else {
			layout.setBackgroundResource(backgrounds[position]);
		}
	}

}
