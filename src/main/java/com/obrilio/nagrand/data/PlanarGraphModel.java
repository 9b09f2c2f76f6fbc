/*
 * Wraps a native planar graph model as a LocationModel subclass, and FloorModel extends it in
 * turn. Its construction passes the upcast address to the parent and registers the original
 * pointer. destructor releases the parent before resetting its own pointer.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

/**
 * The wrapper that newPOI returns for the "PLANARGRAPH" type.
 */
public class PlanarGraphModel extends LocationModel {
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(PlanarGraphModel obj) {
        return obj.ptr.getPtrAddress();
    }

    public PlanarGraphModel(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    private static native long upcast(long pointer);

    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
