/*
 * Wraps a native multi-polygon directly under Geometry, not GeometryCollection, so only one upcast
 * is applied. Its own Ptr keeps the given address, which GeometryFactory's createMultiPolygon and
 * createGeometryByPtr pass in.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class MultiPolygon extends Geometry {

    private Ptr ptr = Ptr.NULLPTR;

    static public long getPtrAddress(final MultiPolygon obj) {
        return obj.ptr.getPtrAddress();
    }

    protected MultiPolygon(final long objPtr, final boolean isPtrOwner){
        super(upcast(objPtr), isPtrOwner);
        this.ptr = PtrProvider.getInstance().createPtr(objPtr, isPtrOwner, this);
    }
    
    @Override
    public int destructor() {
    	super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }
    
    private static native long upcast(long ptr);    
}
