/*
 * Wraps a native multi-point in three Ptr handles. Its own keeps the given address.
 * GeometryCollection's keeps this class's upcast result. Geometry's keeps that result passed
 * through GeometryCollection's upcast.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class MultiPoint extends GeometryCollection {

    private Ptr ptr = Ptr.NULLPTR;

    static public long getPtrAddress(final MultiPoint obj) {
        return obj.ptr.getPtrAddress();
    }

    protected MultiPoint(final long objPtr, final boolean isPtrOwner){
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
