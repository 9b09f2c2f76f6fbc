// Stand-in for the nagrand indoor-map engine's missing Java class OnZoomListener (engine sources not available).
package com.obrilio.nagrand.view.gestures;

import com.obrilio.nagrand.view.MapView;

/**
 * Pinch zoom: preZoom when the second finger goes down, onZoom for each step, postZoom when a
 * finger lifts.
 */
public interface OnZoomListener {

    OnZoomListener DEFAULT = new OnZoomListener() {
        @Override
        public void preZoom(MapView mapView, float x, float y) {
        }

        @Override
        public void onZoom(MapView mapView, boolean zoomIn) {
        }

        @Override
        public void postZoom(MapView mapView, float x, float y) {
        }
    };

    void preZoom(MapView mapView, float x, float y);

    /**
     * @param zoomIn true when the step enlarges the map
     */
    void onZoom(MapView mapView, boolean zoomIn);

    void postZoom(MapView mapView, float x, float y);
}
