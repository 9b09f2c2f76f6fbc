package com.telvorix.app.amap;

import android.view.View;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * When the end field gets the focus, lists the places chosen before as the end (if any); when it loses
 * it, hides that list.
 */
public class EndFocusListener implements View.OnFocusChangeListener {

	/** The preferences file of the places chosen as the end. */
	static final String HISTORY = "end_poi_history";

	private final RouteActivity2 activity;

	public EndFocusListener(RouteActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.endLayout.setVisibility(View.GONE);
			return;
		}
		List<PoiItem> history = activity.loadPoiHistory(HISTORY);
		if (history.isEmpty()) {
			return;
		}
		ArrayList<PoiItem> items = new ArrayList<PoiItem>(history);
		activity.endAdapter = new PoiAdapter(activity, items);
		activity.endListView.setAdapter(activity.endAdapter);
		activity.endListView.setOnItemClickListener(new EndPoiClickListener(activity, items));
		activity.endLayout.setVisibility(View.VISIBLE);
	}
}
