/*
 * Wraps a native coordinate array sequence as a CoordinateSequence, with two Ptr handles: one held
 * by the superclass and one of its own.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class CoordinateArraySequence extends CoordinateSequence {
    private Ptr ptr = Ptr.NULLPTR;

    private static native long upcast(long ptr);

    static public long getPtrAddress(final CoordinateArraySequence obj) {
        return obj.ptr.getPtrAddress();
    }

    public CoordinateArraySequence(final long ptr, final boolean own) {
        super(upcast(ptr), own);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, own, this);
    }

    @Override
    public int destructor() {
        // The superclass deletes the native object first; only then is this class's own handle
        // reset.
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
