/*
 * Native feature that pairs a geometry with an attribute element. It is built either from an
 * existing address or from a Geometry plus an Element, in which case both wrappers call
 * transferOwner once the feature exists. getGeometry returns a wrapper with autoDestruct false
 * over the feature's geometry, and getCentroid returns a Coordinate produced by native code.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.geos.Coordinate;
import com.obrilio.nagrand.geos.Geometry;
import com.obrilio.nagrand.geos.GeometryFactory;

public class Feature extends DataElement {

    public static final Param<Long> planar_graph = new Param<Long>("planar_graph",Long.class);

    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(Feature obj) {
        return obj.ptr.getPtrAddress();
    }

    /**
     * The upcast address goes to DataElement, and the own Ptr keeps the raw
     * address.
     */
    public Feature(long ptr,boolean autoDesturct){
        super(upcast(ptr),autoDesturct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDesturct, this);
    }

    public Feature(Geometry geometry,Element element){
        this(new_FeaturebyGeometry(Geometry.getPtrAddress(geometry),Element.getPtrAddress(element)),true);
        // Runs only after the native feature has received both addresses; geometry and element
        // must be non-null, since both are dereferenced earlier.
        geometry.getPtr().transferOwner();
        element.getPtr().transferOwner();
    }

    public com.obrilio.nagrand.geos.Coordinate getCentroid() {
        return nGetCentroid(ptr.getPtrAddress());
    }

    public com.obrilio.nagrand.geos.Geometry getGeometry() {
        // GeometryFactory casts the raw geometry address before wrapping it, and the wrapper is
        // created with autoDestruct false.
        return GeometryFactory.createGeometryByPtr(GeometryFactory.castGeometyPtr(nGetGeometry(ptr.getPtrAddress())),false);
    }

    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native long new_FeaturebyGeometry(long ptr0, long ptr1);

    private static native long nGetGeometry(long ptr);

    private static native long upcast(long jarg1);

    private static native com.obrilio.nagrand.geos.Coordinate nGetCentroid(long ptr);
}
