package com.telvorix.app.amap;

import android.app.Activity;
import android.view.View;

/** Closes the screen from its title bar's back button. */
public class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
