// Stand-in for the Baidu map SDK (not served by any registry): draws nothing; it only keeps the markers, centre and zoom that the screen sets, so the screen runs.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	final List<Marker> markers = new ArrayList<Marker>();
	private LatLng target;
	private float zoom = 12;

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	/** There is no own-location layer to show or hide. */
	public void setMyLocationEnabled(boolean enabled) {
	}
}
