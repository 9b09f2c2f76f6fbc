// Stand-in for the AMap map SDK's route overlays (not served by any registry).
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks a route's two ends on the stand-in AMap and centres the camera on them; the stand-in map draws no line.
 */
public class RouteOverlay {

	private final AMap map;
	private final LatLonPoint start;
	private final LatLonPoint end;
	private final List<Marker> markers = new ArrayList<Marker>();

	RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.start = start;
		this.end = end;
	}

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(latLng(start)).title("起点")));
		markers.add(map.addMarker(new MarkerOptions().position(latLng(end)).title("终点")));
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}

	public void zoomToSpan() {
		double span = Math.max(Math.abs(start.getLatitude() - end.getLatitude()),
				Math.abs(start.getLongitude() - end.getLongitude()));
		float zoom = span <= 0 ? 17 : (float) Math.max(3, Math.min(17, Math.log(360 / span) / Math.log(2)));
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.getLatitude() + end.getLatitude()) / 2,
				(start.getLongitude() + end.getLongitude()) / 2), zoom));
	}

	private static LatLng latLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
