// Stand-in for the nagrand indoor-map engine's missing Java class PositioningUtil (engine sources not available).
package com.obrilio.nagrand.position.util;

import com.obrilio.nagrand.position.Location;
import com.obrilio.nagrand.view.layer.FeatureLayer;

/**
 * Shows a positioning result on the map.
 */
public class PositioningUtil {

    /**
     * Moves the feature whose "id" is featureId in layer to the point of location. Nothing happens
     * while the layer or the location is missing (e.g. before the first floor is drawn).
     */
    public static void positionLocation(long featureId, FeatureLayer layer, Location location) {
        if (layer == null || location == null) {
            return;
        }
        nPositionLocation(FeatureLayer.getPtrAddress(layer), featureId, Location.getPtrAddress(location));
    }

    private static native void nPositionLocation(long layerPtr, long featureId, long locationPtr);
}
