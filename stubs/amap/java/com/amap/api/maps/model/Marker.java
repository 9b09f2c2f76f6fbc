// Stand-in for the AMap map SDK (not served by any registry): a marker kept by the stand-in AMap, with its position and whether its info window is open.
package com.amap.api.maps.model;

public class Marker {

	private final Runnable onRemove;
	private LatLng position;
	private boolean infoWindowShown;

	/** Made by the stand-in AMap; onRemove takes the marker off that map. */
	public Marker(MarkerOptions options, Runnable onRemove) {
		this.position = options.position;
		this.onRemove = onRemove;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		infoWindowShown = false;
		onRemove.run();
	}
}
