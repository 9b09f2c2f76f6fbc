// Stand-in for the nagrand indoor-map engine's missing Java class OnLongPressListener (engine sources not available).
package com.obrilio.nagrand.view.gestures;

import com.obrilio.nagrand.view.MapView;

/**
 * Long press on the map, at view coordinates x, y.
 */
public interface OnLongPressListener {

    OnLongPressListener DEFAULT = new OnLongPressListener() {
        @Override
        public void onLongPress(MapView mapView, float x, float y) {
        }
    };

    void onLongPress(MapView mapView, float x, float y);
}
