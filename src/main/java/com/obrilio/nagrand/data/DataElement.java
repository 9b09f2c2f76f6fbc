/*
 * Base for keyed native records. The constructor hands Ref the upcast address and keeps the raw
 * address in its own Ptr, which destructor clears after Ref's release. nGetElement takes a raw
 * address and a key and returns a native address.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;

public class DataElement extends Ref {

    private Ptr ptr;

    public static long getPtrAddress(DataElement obj) {
        return obj.ptr.getPtrAddress();
    }

    public DataElement(long ptr, boolean autoDestruct) {
        super(upcast(ptr), autoDestruct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDestruct, this);
    }

    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native long upcast(long ptr);

    public static native long nGetElement(long ptr, String key);
}
