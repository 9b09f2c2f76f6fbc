/*
 * A DataList that also reports the position of one page. start, count and total each come from a
 * native call that takes the raw pointer and the list's POI type from getPOIType.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public abstract class PagingList<T> extends DataList<T> {
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(PagingList obj) {
        return obj.ptr.getPtrAddress();
    }

    protected PagingList(long pointer, boolean isAllocatedByCxx) {
        // Unlike the other wrappers, the pointer goes to the parent unchanged, with no upcast, and
        // the same address is also registered here.
        super(pointer, isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    public int getStart() {
        return nGetStart(this.ptr.getPtrAddress(), this.getPOIType());
    }

    private static native int nGetStart(long pointer, int poiType);

    public int getCount() {
        return nGetCount(this.ptr.getPtrAddress(), this.getPOIType());
    }

    private static native int nGetCount(long pointer, int poiType);

    public int getTotal() {
        return nGetTotal(this.ptr.getPtrAddress(), this.getPOIType());
    }

    private static native int nGetTotal(long pointer, int poiType);

    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
