/*
 * Wraps a native HTTP client created from a URL; the Ref base holds the upcast pointer, and
 * PtrProvider registers the raw pointer under an index.
 */
package com.obrilio.nagrand.io;

import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;

public class AsyncHttpClient extends Ref {
    private int index;

    public static long getPtrAddress(AsyncHttpClient client) {
        return client.getPtr().getChild(client.index).getPtrAddress();
    }

    public AsyncHttpClient(String url) {
        this(nNewByString(url), true);
    }

    protected AsyncHttpClient(long ptr, boolean owned) {
        super(upcast(ptr), owned);
        // getPtrAddress later passes this index to getChild to recover the raw address.
        this.index = PtrProvider.getInstance().createPtr(ptr, owned, this, this.getPtr());
    }

    private static native long nNewByString(String url);

    private static native long upcast(long ptr);
}
