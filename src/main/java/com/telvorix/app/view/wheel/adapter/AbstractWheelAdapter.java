/*
 * Turns each wheel row into a centred single-line TextView, reusing a TextView passed in for
 * recycling or building a new one, with the row text coming from the subclass.
 */
package com.telvorix.app.view.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are single centred lines of text; subclasses give the text.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	private static final int TEXT_SIZE_SP = 16;
	private static final int PADDING_DP = 8;

	protected final Context context;

	protected AbstractWheelAdapter(Context context) {
		this.context = context;
	}

	/** The text of the row at index, or null for none. */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Only a TextView is reused; any other convertView is dropped and a new view is built.
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		CharSequence text = getItemText(index);
		// A null text shows as empty, so a reused view never keeps an earlier row's text.
		view.setText(text == null ? "" : text);
		return view;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextColor(Color.DKGRAY);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		// Converts dp to whole pixels with rounding; at density 1.5 that is 8*1.5+0.5=12.5, cast
		// to 12.
		int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}
}
