// Stand-in for the nagrand indoor-map engine's missing Java class Coordinate (engine sources not available).
package com.obrilio.nagrand.geos;

/**
 * Map coordinate. It is a JTS coordinate, so GeometryFactory hands it straight to the JTS factory;
 * a 2D coordinate has z = NaN as in JTS.
 */
public class Coordinate extends com.vividsolutions.jts.geom.Coordinate {

    public Coordinate(double x, double y) {
        super(x, y);
    }

    public Coordinate(double x, double y, double z) {
        super(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
