/*
 * Handles a tap in the driving-route list by drawing that route on the screen's map. It takes the
 * path at the tapped position from the activity's drive result, swaps the list for the map and
 * draws the route between the result's start and target.
 */
package com.telvorix.app.amap;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.route.DrivePath;

/** Shows the tapped driving route on the map in place of the list (Back returns to the list). */
public class DriveItemClickListener implements AdapterView.OnItemClickListener {

	private final RouteActivity2 activity;

	public DriveItemClickListener(RouteActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position indexes the result's paths directly, so the list must show them in
		// that order.
		DrivePath path = activity.driveResult.getPaths().get(position);
		activity.mapLayout.setVisibility(View.VISIBLE);
		activity.listLayout.setVisibility(View.INVISIBLE);
		activity.showingResultList = true;
		// Clears every earlier overlay, so only the tapped route remains. zoomToSpan then fits the
		// camera to it.
		activity.aMap.clear();
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(activity, activity.aMap, path,
				activity.driveResult.getStartPos(), activity.driveResult.getTargetPos());
		overlay.removeFromMap();
		overlay.addToMap();
		overlay.zoomToSpan();
	}
}
