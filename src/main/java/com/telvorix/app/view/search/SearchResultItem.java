package com.telvorix.app.view.search;

import android.text.Spannable;

/**
 * One row of the indoor-map search result list (SearchResultAdapter): the highlighted name and
 * the name of the floor it is on. The map's info markers (view.marker.InfoMarkerView) carry both.
 */
public interface SearchResultItem {

	/** The item's name, with the matched keyword styled. */
	Spannable getSpannable();

	/** The name of the floor the item is on; may be null. */
	String getFloorName();
}
