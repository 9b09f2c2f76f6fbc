/*
 * Wraps a native geometry collection: the Geometry base gets the upcast address, while this class
 * keeps the original address in its own Ptr, exposed through getPtrAddress.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class GeometryCollection extends Geometry {

    private static native long upcast(long ptr);
    
    private Ptr ptr = Ptr.NULLPTR;

    static public long getPtrAddress(final GeometryCollection obj) {
        return obj.ptr.getPtrAddress();
    }
    
    protected GeometryCollection(final long objPtr, final boolean isPtrOwner){
        super(upcast(objPtr), isPtrOwner);
        this.ptr = PtrProvider.getInstance().createPtr(objPtr, isPtrOwner, this);
    }
    
    @Override
    public int destructor() {
        // The native delete happens in the base before this handle is reset.
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
