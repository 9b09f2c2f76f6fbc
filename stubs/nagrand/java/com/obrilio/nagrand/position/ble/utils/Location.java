// Stand-in for the nagrand indoor-map engine's missing Java class Location (engine sources not available).
package com.obrilio.nagrand.position.ble.utils;

/**
 * A plain beacon fix: map x, y and floor id.
 */
public class Location {

    public final double x;
    public final double y;
    public final long floorId;

    public Location(double x, double y, long floorId) {
        this.x = x;
        this.y = y;
        this.floorId = floorId;
    }
}
