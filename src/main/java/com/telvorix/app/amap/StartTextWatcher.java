package com.telvorix.app.amap;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches places matching what the user types into the start field. Text set by the screen itself
 * (while the field has no focus, or a place just chosen from the list) starts no search.
 */
public class StartTextWatcher implements TextWatcher {

	private final RouteActivity2 activity;

	public StartTextWatcher(RouteActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (text.length() > 0 && activity.startEdit.hasFocus() && !text.equals(activity.startText)) {
			activity.searchStartPoi();
		}
	}
}
