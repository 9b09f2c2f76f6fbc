/*
 * Builds native geometries from JTS ones. Each builder makes the shape with a shared JTS factory,
 * serialises it to WKB in byteNative, and passes a direct buffer to native code; the address that
 * comes back is wrapped as owner. createMultiPolygon over wrappers skips WKB and passes existing
 * native addresses instead. createGeometryByPtr wraps an address after asking native code for its
 * type code. The linear-ring builders return plain JTS rings, which createPolygon accepts as shell
 * and holes.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.io.WKBWriter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GeometryFactory {
    /**
     * Shared by every builder, so all JTS shapes here come from the same factory settings.
     */
    private static com.vividsolutions.jts.geom.GeometryFactory factory = new com.vividsolutions.jts.geom.GeometryFactory();

    public static Point createPoint(Coordinate coordinate) {
        return new Point(byteNative(factory.createPoint(coordinate)), true);
    }

    public static LinearRing createLinearRing(Coordinate[] coordinateContainer ){
        // A null array is passed on as a null sequence rather than rejected here.
        return createLinearRing(coordinateContainer != null ? factory
                .getCoordinateSequenceFactory()
                .create(coordinateContainer) : null);
    }

    public static com.vividsolutions.jts.geom.LinearRing createLinearRing(com.vividsolutions.jts.geom.CoordinateSequence coordinateContainer) {
        return new LinearRing(coordinateContainer, factory);
    }

    public static Polygon createPolygon(LinearRing shell,LinearRing[] holePntrArray) {
        return new Polygon(
                    byteNative(factory.createPolygon(shell, holePntrArray)), true);
    }

    public static LineString createLineString(Coordinate[] coordinateContainer ){
        // Unlike the sequence overload, a null array returns null instead of reaching the JTS
        // factory.
        return coordinateContainer == null ? null :
                new LineString(
                        byteNative(factory.createLineString(coordinateContainer)), true);
    }

    public static LineString createLineString(com.vividsolutions.jts.geom.CoordinateSequence coordinateContainer){
        return new LineString(byteNative(factory.createLineString(coordinateContainer)), true);
    }

    public static MultiPolygon createMultiPolygon(com.vividsolutions.jts.geom.Polygon[] polygonArray){
        return new MultiPolygon(byteNative(factory.createMultiPolygon(polygonArray)), true);
    }

    public static MultiPolygon createMultiPolygon(Polygon[] polygonArray){
        MultiPolygon multiPolygon = null;
        // A null array yields null; an empty one sends a zero-length address array to native code.
        if(null != polygonArray){
            long[] ptrArray = new long[polygonArray.length];
            int index = 0;
            for (Polygon polygon : polygonArray) {
                // Uses each polygon's own Ptr address, not the upcast base address; for example,
                // two polygons give a two-element array in the same order. A null element throws
                // NullPointerException here.
                ptrArray[index] = Polygon.getPtrAddress(polygon);
                index++;
            }

            multiPolygon = new MultiPolygon(nCreateMultiPolygon(ptrArray), true);
        }

        return multiPolygon;
    }

    private native static long nCreateMultiPolygon(long[] polygons);

    public static MultiPoint createMultiPoint(Coordinate[] coords) {
        return new MultiPoint(byteNative(factory.createMultiPoint(coords)), true);
    }

    public static Geometry createEmptyGeometry(){
        return new GeometryCollection(byteNative(
                new com.vividsolutions.jts.geom.GeometryCollection(null, factory)), true);
    }

    private native static long nGetGeometryPtrByPtr(long geomPtr);

    private native static int nGetGeometryTypeByPtr(long geomPtr);

    private native static long nCreateGeometryByObjct(ByteBuffer buffer);

    public static long castGeometyPtr(long geoPtr){
        return nGetGeometryPtrByPtr(geoPtr);
    }

    public static Geometry createGeometryByPtr(long geoPtr, boolean isOwner){
        Geometry geometry = null;

        if(geoPtr == 0) return null;

        // Zero has already returned null before this native call. Codes 0, 1, 3, 6 and 7 map to
        // Point, LineString, Polygon, MultiPolygon and GeometryCollection; any other code leaves
        // geometry null.
        int type = nGetGeometryTypeByPtr(geoPtr);
        switch (type){
            case 0:
                geometry = new Point(geoPtr, isOwner);
                break;
            case 1:
                geometry = new LineString(geoPtr, isOwner);
                break;
            case 3:
                geometry = new Polygon(geoPtr, isOwner);
                break;
            case 6:
                geometry = new MultiPolygon(geoPtr, isOwner);
                break;
            case 7:
                geometry = new GeometryCollection(geoPtr, isOwner);
                break;
            default:
                break;
        }

        return geometry;
    }

    protected static long byteNative(com.vividsolutions.jts.geom.Geometry geometry) {
        if(geometry == null){
            return Ptr.NULLPTR.getPtrAddress();
        }
        WKBWriter wkbWriter = new WKBWriter();
        byte[] bytesArray = wkbWriter.write(geometry);

        // After put, the position equals the array length, and flip resets it to 0 with the limit
        // at that length. For example, a 21-byte WKB for a 2-D point gives position 0 and limit
        // 21. The cast to Buffer binds the call to Buffer's own flip method.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytesArray.length);
        byteBuffer.put(bytesArray);
        ((Buffer) byteBuffer).flip();

        return nCreateGeometryByObjct(byteBuffer);
    }
}
