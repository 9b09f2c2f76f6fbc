/*
 * Turns a tap on a transit result row into a map view: the BusPath at the row's position comes
 * from the activity's busResult, the map layout replaces the list, and that path is drawn and
 * framed. busResult must hold the reply before any row can be tapped.
 */
package com.telvorix.app.amap;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.route.BusPath;

/** Shows the tapped transit route on the map in place of the list (Back returns to the list). */
public class TransitItemClickListener implements AdapterView.OnItemClickListener {

	private final RouteActivity2 activity;

	public TransitItemClickListener(RouteActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BusPath path = activity.busResult.getPaths().get(position);
		activity.mapLayout.setVisibility(View.VISIBLE);
		activity.listLayout.setVisibility(View.INVISIBLE);
		activity.showingResultList = true;
		// Clears whatever an earlier tap drew, so only this route stays on the map.
		activity.aMap.clear();
		BusRouteOverlay overlay = new BusRouteOverlay(activity, activity.aMap, path,
				activity.busResult.getStartPos(), activity.busResult.getTargetPos());
		overlay.removeFromMap();
		overlay.addToMap();
		overlay.zoomToSpan();
	}
}
