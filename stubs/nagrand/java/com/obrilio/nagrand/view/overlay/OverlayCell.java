// Stand-in for the nagrand indoor-map engine's missing Java class OverlayCell (engine sources not available).
package com.obrilio.nagrand.view.overlay;

/**
 * A view placed on the map by an OverlayController at a geographic coordinate.
 */
public interface OverlayCell {

    /**
     * Sets the geographic coordinate {x, y}; the array is kept as given.
     */
    void init(double[] geoCoordinate);

    double[] getGeoCoordinate();

    /**
     * Places the view at the screen coordinate {x, y} converted from the geographic one.
     */
    void position(double[] screenCoordinate);

    /**
     * The floor the cell belongs to. A cell that names no floor gives -1, the controller's
     * "no floor" value, so it is never shown on a floor.
     */
    default long getFloorId() {
        return -1;
    }
}
