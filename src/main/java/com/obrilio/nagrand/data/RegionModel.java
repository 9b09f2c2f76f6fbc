/*
 * Wraps a native region record whose numeric "code" and text "name" fields are read through its
 * two Param keys. It follows the shared pattern: the parent gets the upcast address, this class
 * registers the raw pointer, and destructor releases the parent before its own handle.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class RegionModel extends DataElement {
    public static final Param<Long> code = new Param("code", Long.class);
    public static final Param<String> name = new Param("name", String.class);
    private Ptr ptr;

    public static long getPtrAddress(RegionModel obj) {
        return obj.ptr.getPtrAddress();
    }

    public RegionModel(long pointer, boolean isAllocatedByCxx) {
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
