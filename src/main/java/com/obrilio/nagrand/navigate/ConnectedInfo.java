/*
 * Serializable value holding a POI's identity, floor, coordinate and descriptive details in public
 * fields, with getters and setters for some of them. Equality and hashing use only the POI id,
 * floor id and coordinate, so two instances that differ in name, category, altitude or index count
 * as equal.
 */
package com.obrilio.nagrand.navigate;

import com.obrilio.nagrand.geos.Coordinate;

import java.io.Serializable;

public class ConnectedInfo implements Serializable {
    public long mPoiId;
    public long mFloorId;
    public Coordinate coordinate;
    public long categoryId;
    public float altitude;
    public String floorName;
    public int mIndex;
    public String mCategoryName;
    public String mName;

    /**
     * Leaves mIndex, categoryId and altitude at zero and the name fields null.
     */
    public ConnectedInfo(long mPoiId, long mFloorId, Coordinate coordinate) {
        this.mPoiId = mPoiId;
        this.mFloorId = mFloorId;
        this.coordinate = coordinate;
    }

    /**
     * Builds a new Coordinate from the three values; the detail fields stay at their defaults.
     */
    public ConnectedInfo(long mPoiId, long mFloorId, double x, double y, double z) {
        this.mPoiId = mPoiId;
        this.mFloorId = mFloorId;
        this.coordinate = new Coordinate(x, y, z);
    }

    public ConnectedInfo(int mIndex, long mPoiId, long mFloorId, Coordinate coordinate, long categoryId, float altitude, String floorName) {
        this.mIndex = mIndex;
        this.mPoiId = mPoiId;
        this.mFloorId = mFloorId;
        this.coordinate = coordinate;
        this.categoryId = categoryId;
        this.altitude = altitude;
        this.floorName = floorName;
    }

    /**
     * Only constructor that fills every field; the coordinate is built from x, y and z here rather
     * than passed in.
     */
    public ConnectedInfo(int mIndex, long mPoiId, long mFloorId, long categoryId, float altitude, String floorName, String categoryName, String name, double x, double y, double z) {
        this.mIndex = mIndex;
        this.mPoiId = mPoiId;
        this.mFloorId = mFloorId;
        this.coordinate = new Coordinate(x, y, z);
        this.categoryId = categoryId;
        this.altitude = altitude;
        this.floorName = floorName;
        this.mCategoryName = categoryName;
        this.mName = name;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public String getFloorName() {
        return this.floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public long getPoiId() {
        return this.mPoiId;
    }

    public void setPoiId(long poiId) {
        this.mPoiId = poiId;
    }

    public long getFloorId() {
        return this.mFloorId;
    }

    public void setFloorId(long floorId) {
        this.mFloorId = floorId;
    }

    public Coordinate getCoordinate() {
        return this.coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * A null coordinate equals only another null coordinate; any object that is not a
     * ConnectedInfo, including null, gives false.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj instanceof ConnectedInfo) {
            ConnectedInfo other = (ConnectedInfo) obj;
            if (this.mPoiId == other.mPoiId && this.mFloorId == other.mFloorId) {
                if (this.coordinate != null) {
                    result = this.coordinate.equals(other.coordinate);
                } else {
                    result = other.coordinate == null;
                }
            }
        }

        return result;
    }

    /**
     * Mixes the same three fields as equals. Example: poiId 5, floorId 2 and a null coordinate
     * give 5, then 31*5+2 = 157, then 31*157+0 = 4867.
     */
    public int hashCode() {
        // The unsigned shift binds tighter than XOR, so the high 32 bits fold into the low ones
        // before the int cast.
        int result = (int) (this.mPoiId ^ this.mPoiId >>> 32);
        result = 31 * result + (int) (this.mFloorId ^ this.mFloorId >>> 32);
        result = 31 * result + (this.coordinate != null ? this.coordinate.hashCode() : 0);
        return result;
    }
}
