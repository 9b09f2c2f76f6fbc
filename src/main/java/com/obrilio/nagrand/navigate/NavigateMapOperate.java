/*
 * Plain holder for a map operation: a mode, a direction vector, a clip coordinate and an unusual
 * flag; loading the class triggers nRegister.
 */
package com.obrilio.nagrand.navigate;

import com.obrilio.nagrand.geos.Coordinate;

public class NavigateMapOperate {
    public int mMode;
    public double mDirectionX;
    public double mDirectionY;
    public double mDirectionZ;
    public Coordinate mClipCoordinate;
    public boolean mIsUnusual;

    static {
        // Runs once when the class is first initialized, before any instance exists.
        nRegister();
    }

    /**
     * Stores the given Coordinate reference itself and leaves mIsUnusual false.
     */
    public NavigateMapOperate(Coordinate coordinate, int mode, double directionX, double directionY, double directionZ) {
        mMode = mode;
        mClipCoordinate = coordinate;
        mDirectionX = directionX;
        mDirectionY = directionY;
        mDirectionZ = directionZ;
    }

    /**
     * Builds a new Coordinate from x, y and z, and sets the flag that the other constructors leave
     * false.
     */
    public NavigateMapOperate(int mode, double directionX, double directionY, double directionZ, double x, double y, double z, boolean isUnusual) {
        this.mMode = mode;
        this.mDirectionX = directionX;
        this.mDirectionY = directionY;
        this.mDirectionZ = directionZ;
        mClipCoordinate = new Coordinate(x, y, z);
        this.mIsUnusual = isUnusual;
    }

    public NavigateMapOperate() {
    }

    private native static void nRegister();
}
