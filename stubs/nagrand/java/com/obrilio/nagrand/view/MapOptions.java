// Stand-in for the nagrand indoor-map engine's missing Java class MapOptions (engine sources not available).
package com.obrilio.nagrand.view;

/**
 * Which gestures MapView acts on. A new MapOptions enables all of them.
 */
public class MapOptions {

	private final boolean sigleTapEnabled = true;
	private final boolean doubleTapEnabled = true;
	private final boolean longPressEnabled = true;
	private final boolean moveEnabled = true;
	private final boolean zoomEnabled = true;
	private final boolean rotateEnabled = true;
	private final boolean skewEnabled = true;

	public boolean isSigleTapEnabled() {
		return sigleTapEnabled;
	}

	public boolean isDoubleTapEnabled() {
		return doubleTapEnabled;
	}

	public boolean isLongPressEnabled() {
		return longPressEnabled;
	}

	public boolean isMoveEnabled() {
		return moveEnabled;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public boolean isRotateEnabled() {
		return rotateEnabled;
	}

	public boolean isSkewEnabled() {
		return skewEnabled;
	}
}
