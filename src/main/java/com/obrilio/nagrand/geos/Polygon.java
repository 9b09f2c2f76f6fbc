/*
 * Wraps a native polygon: Geometry keeps the upcast address, while this class's Ptr keeps the
 * given one, which GeometryFactory reads through getPtrAddress when assembling multi-polygons.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class Polygon extends Geometry{

    private Ptr ptr = Ptr.NULLPTR;
    
    static public long getPtrAddress(final Polygon obj) {
        return obj.ptr.getPtrAddress();
    }

    protected Polygon(final long objPtr, final boolean isPtrOwner){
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
