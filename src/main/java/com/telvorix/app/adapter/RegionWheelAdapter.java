/*
 * Feeds province, city or district names to a wheel picker from one list that may hold any of the
 * three bean types. The text for a slot is the name of whichever bean type sits at that index.
 */
package com.telvorix.app.adapter;

import android.content.Context;

import com.telvorix.app.data.CityBean2;
import com.telvorix.app.data.DistrictBean2;
import com.telvorix.app.data.ProvinceBean2;
import com.telvorix.app.view.wheel.adapter.AbstractWheelAdapter;

import java.util.List;

public class RegionWheelAdapter extends AbstractWheelAdapter {

	private List items;

	public RegionWheelAdapter(Context context, List items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An index outside the list, or an element of none of the three types, yields null text.
		if (index >= 0 && index < items.size()) {
			Object bean = items.get(index);
			if (bean instanceof ProvinceBean2) {
				return ((ProvinceBean2) bean).getName();
			} else if (bean instanceof CityBean2) {
				return ((CityBean2) bean).getName();
			} else if (bean instanceof DistrictBean2) {
				return ((DistrictBean2) bean).getName();
			}
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
