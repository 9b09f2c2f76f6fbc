/*
 * Wraps a native planar graph divided into layers. getLayerCount returns the number of layers, and
 * getFeatures returns a non-owning FeatureCollection for one layer index.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class PlanarGraph extends DataElement {
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(PlanarGraph obj) {
        return obj.ptr.getPtrAddress();
    }

    protected PlanarGraph(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    private static native long upcast(long pointer);

    public int getLayerCount() {
        return nGetLayerCount(this.ptr.getPtrAddress());
    }

    private static native int nGetLayerCount(long pointer);

    public FeatureCollection getFeatures(int index) {
        // Each call wraps the returned address anew, so two calls for the same index give separate
        // Java objects over one native collection.
        return new FeatureCollection(nGetFeatures(this.ptr.getPtrAddress(), index), false);
    }

    private static native long nGetFeatures(long pointer, int index);

    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
