// Stand-in for the AMap map SDK (not served by any registry).
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing; it keeps the markers, camera and listeners that the screen sets, and, as the real map does,
 * activates the LocationSource when own-location is switched on.
 */
public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	public interface InfoWindowAdapter {

		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {

		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng target;
	private float zoom = 10;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	public Marker addMarker(MarkerOptions options) {
		final Marker[] made = new Marker[1];
		made[0] = new Marker(options, new Runnable() {
			@Override
			public void run() {
				markers.remove(made[0]);
			}
		});
		markers.add(made[0]);
		return made[0];
	}

	public void clear() {
		markers.clear();
	}

	/**
	 * The real AMap moves the camera with an animation. This stub only records the target and
	 * zoom, at once.
	 */
	public void animateCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled) {
			activate();
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			activate();
		} else {
			locationSource.deactivate();
		}
	}

	/** The stand-in has only the one own-location mode. */
	public void setMyLocationType(int type) {
	}

	/**
	 * This stub stores the listeners and adapter but never calls them, since it draws nothing and
	 * takes no taps. The real map calls them on map, marker and info-window taps.
	 */
	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	private void activate() {
		locationSource.activate(new LocationSource.OnLocationChangedListener() {
			@Override
			public void onLocationChanged(Location location) {
				myLocation = location;
			}
		});
	}
}
