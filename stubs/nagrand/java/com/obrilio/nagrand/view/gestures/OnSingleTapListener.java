// Stand-in for the nagrand indoor-map engine's missing Java class OnSingleTapListener (engine sources not available).
package com.obrilio.nagrand.view.gestures;

import com.obrilio.nagrand.view.MapView;

/**
 * Confirmed single tap on the map, at view coordinates x, y.
 */
public interface OnSingleTapListener {

    OnSingleTapListener DEFAULT = new OnSingleTapListener() {
        @Override
        public void onSingleTap(MapView mapView, float x, float y) {
        }
    };

    void onSingleTap(MapView mapView, float x, float y);
}
