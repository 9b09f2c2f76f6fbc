package com.telvorix.app.amap;

import android.view.View;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * When the start field gets the focus, lists the places chosen before as the start (if any); when it loses
 * it, hides that list.
 */
public class StartFocusListener implements View.OnFocusChangeListener {

	/** The preferences file of the places chosen as the start. */
	static final String HISTORY = "start_poi_history";

	private final RouteActivity2 activity;

	public StartFocusListener(RouteActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.startLayout.setVisibility(View.GONE);
			return;
		}
		List<PoiItem> history = activity.loadPoiHistory(HISTORY);
		if (history.isEmpty()) {
			return;
		}
		ArrayList<PoiItem> items = new ArrayList<PoiItem>(history);
		activity.startAdapter = new PoiAdapter(activity, items);
		activity.startListView.setAdapter(activity.startAdapter);
		activity.startListView.setOnItemClickListener(new StartPoiClickListener(activity, items));
		activity.startLayout.setVisibility(View.VISIBLE);
	}
}
