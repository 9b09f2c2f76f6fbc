/*
 * Wraps a native line string: the Geometry base holds the upcast address, and this class holds the
 * original one in its own Ptr, both with the same ownership flag.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class LineString extends Geometry {

    private Ptr ptr = Ptr.NULLPTR;

    static public long getPtrAddress(final LineString obj) {
        return obj.ptr.getPtrAddress();
    }

    protected LineString(final long objPtr, final boolean isPtrOwner){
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
