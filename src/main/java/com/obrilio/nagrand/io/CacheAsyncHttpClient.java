/*
 * Extends the native HTTP client with a cache whose storage method can be swapped by reset.
 * Construction upcasts and registers the pointer at each class level in turn.
 */
package com.obrilio.nagrand.io;

import com.obrilio.nagrand.core.PtrProvider;

public class CacheAsyncHttpClient extends AsyncHttpClient {
    /**
     * Separate from the superclass's private index, so this level's getPtrAddress and reset use
     * the pointer registered here rather than the superclass's.
     */
    private int index;

    public static long getPtrAddress(CacheAsyncHttpClient cacheAsyncHttpClient) {
        return cacheAsyncHttpClient.getPtr().getChild(cacheAsyncHttpClient.index).getPtrAddress();
    }

    public CacheAsyncHttpClient(String url) {
        this(nNewByString(url), true);
    }

    protected CacheAsyncHttpClient(long ptr, boolean owned) {
        super(upcast(ptr), owned);
        this.index = PtrProvider.getInstance().createPtr(ptr, owned, this, this.getPtr());
    }

    public void reset(HttpCacheMethod method) {
        nReset((getPtr().getChild(this.index)).getPtrAddress(), HttpCacheMethod.getPtrAddress(method));
    }

    private static native long nNewByString(String url);

    private static native void nReset(long ptr, long methodPtr);

    private static native long upcast(long ptr);
}
