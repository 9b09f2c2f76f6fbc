/*
 * Wraps a native feature collection and reads it through static native calls that take the raw
 * pointer address. The constructor hands the parent the upcast address and registers the original
 * pointer with the shared pointer provider. Lookups by id, by index, first and end each build a
 * new Feature with the ownership flag false, so those Feature objects do not own the native
 * feature.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class FeatureCollection extends DataElement {
    private Ptr ptr;

    public static long getPtrAddress(FeatureCollection obj) {
        return obj.ptr.getPtrAddress();
    }

    public FeatureCollection(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    private static native long upcast(long pointer);

    /**
     * Overloads pick the native call by argument type: a long looks up by id and an int by index,
     * so getFeature(3) goes by index while getFeature(3L) goes by id.
     */
    public Feature getFeature(long id) {
        return new Feature(nGetFeature(this.ptr.getPtrAddress(), id), false);
    }

    public Feature getFeature(int index) {
        return new Feature(nGetFeatureByIndex(this.ptr.getPtrAddress(), index), false);
    }

    private static native long nGetFeatureByIndex(long pointer, int index);

    private static native long nGetFeature(long pointer, long id);

    public int getSize() {
        return nSize(this.ptr.getPtrAddress());
    }

    private static native int nSize(long pointer);

    public Feature getFirstFeature() {
        return new Feature(nGetFirstFeature(this.ptr.getPtrAddress()), false);
    }

    private static native long nGetFirstFeature(long pointer);

    public Feature getEedFeature() {
        return new Feature(nGetEndFeature(this.ptr.getPtrAddress()), false);
    }

    private static native long nGetEndFeature(long pointer);

    public String getName() {
        return nGetName(this.ptr.getPtrAddress());
    }

    private static native String nGetName(long pointer);

    /**
     * The base element is released first, then this class's ptr. The call always returns 0.
     */
    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
