package com.telvorix.app.amap;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** Takes the tapped place as the route's end, closes the list and remembers the place for next time. */
public class EndPoiClickListener implements AdapterView.OnItemClickListener {

	private final RouteActivity2 activity;
	private final ArrayList<PoiItem> items;

	public EndPoiClickListener(RouteActivity2 activity, ArrayList<PoiItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PoiItem item = items.get(position);
		activity.endFromShop = false;
		activity.endPoint = item.getLatLonPoint();
		// Marked as the field's current text first, so the text watcher starts no new search.
		activity.endText = item.getTitle();
		activity.endEdit.setText(item.getTitle());
		activity.endLayout.setVisibility(View.GONE);
		activity.savePoiHistory(EndFocusListener.HISTORY, item);
	}
}
