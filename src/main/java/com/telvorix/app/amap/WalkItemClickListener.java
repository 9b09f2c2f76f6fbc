/*
 * Turns a tap on a walking result row into a map view: the WalkPath at the row's position comes
 * from the activity's walkResult, the map layout replaces the list, and that path is drawn and
 * framed. walkResult must hold the reply before any row can be tapped.
 */
package com.telvorix.app.amap;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.route.WalkPath;

/** Shows the tapped walking route on the map in place of the list (Back returns to the list). */
public class WalkItemClickListener implements AdapterView.OnItemClickListener {

	private final RouteActivity2 activity;

	public WalkItemClickListener(RouteActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WalkPath path = activity.walkResult.getPaths().get(position);
		activity.mapLayout.setVisibility(View.VISIBLE);
		activity.listLayout.setVisibility(View.INVISIBLE);
		activity.showingResultList = true;
		// Clears whatever an earlier tap drew, so only this route stays on the map.
		activity.aMap.clear();
		WalkRouteOverlay overlay = new WalkRouteOverlay(activity, activity.aMap, path,
				activity.walkResult.getStartPos(), activity.walkResult.getTargetPos());
		overlay.removeFromMap();
		overlay.addToMap();
		overlay.zoomToSpan();
	}
}
