// Stand-in for the nagrand indoor-map engine's missing Java class OnDoubleTapListener (engine sources not available).
package com.obrilio.nagrand.view.gestures;

import com.obrilio.nagrand.view.MapView;

/**
 * Double tap on the map, at view coordinates x, y. Returning true lets the map zoom in.
 */
public interface OnDoubleTapListener {

    /**
     * Keeps the map's own double-tap zoom.
     */
    OnDoubleTapListener DEFAULT = new OnDoubleTapListener() {
        @Override
        public boolean onDoubleTap(MapView mapView, float x, float y) {
            return true;
        }
    };

    boolean onDoubleTap(MapView mapView, float x, float y);
}
