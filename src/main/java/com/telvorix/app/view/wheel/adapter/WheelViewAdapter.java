package com.telvorix.app.view.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a {@link com.telvorix.app.view.wheel.WheelView}.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * The view of the row at index (0 <= index < getItemsCount()).
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
