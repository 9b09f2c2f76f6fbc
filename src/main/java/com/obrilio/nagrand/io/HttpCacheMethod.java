/*
 * Base wrapper for native cache methods; it has no public constructor, so instances come from
 * subclasses such as FileCacheMethod that pass their own upcast pointer.
 */
package com.obrilio.nagrand.io;

import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;

public class HttpCacheMethod extends Ref {
    private int index;

    public static long getPtrAddress(HttpCacheMethod httpCacheMethod) {
        return httpCacheMethod.getPtr().getChild(httpCacheMethod.index).getPtrAddress();
    }

    protected HttpCacheMethod(long ptr, boolean owned) {
        super(upcast(ptr), owned);
        this.index = PtrProvider.getInstance().createPtr(ptr, owned, this, this.getPtr());
    }

    private static native long upcast(long ptr);
}
