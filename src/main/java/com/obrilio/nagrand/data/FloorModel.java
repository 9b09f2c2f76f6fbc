/*
 * Wraps a native floor model as a PlanarGraphModel subclass, with a boolean Param for the
 * "default" key. It uses the shared upcast-and-register construction, and newPOI in the location
 * lists returns it when the "type" value is "FLOOR".
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class FloorModel extends PlanarGraphModel {
    public static final Param<Boolean> default_ = new Param<>("default", Boolean.class);
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(FloorModel obj) {
        return obj.ptr.getPtrAddress();
    }

    public FloorModel(long pointer, boolean isAllocatedByCxx) {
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
