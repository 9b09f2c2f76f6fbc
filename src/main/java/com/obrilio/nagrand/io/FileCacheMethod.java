/*
 * A file-backed cache method: the constructor builds the native object from a directory path and
 * creates that directory if it is missing. The two remove methods forward to native calls using
 * the address registered in this class.
 */
package com.obrilio.nagrand.io;

import com.obrilio.nagrand.core.PtrProvider;

import java.io.File;

public class FileCacheMethod extends HttpCacheMethod {
    private int index;

    public static long getPtrAddress(FileCacheMethod cacheMethod) {
        return cacheMethod.getPtr().getChild(cacheMethod.index).getPtrAddress();
    }

    public FileCacheMethod(String path) {
        this(nNewByString(path), true);
        // The native object is created first; mkdirs then creates the directory along with any
        // missing parent directories.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

    }

    protected FileCacheMethod(long ptr, boolean owned) {
        super(upcast(ptr), owned);
        this.index = PtrProvider.getInstance().createPtr(ptr, owned, this, this.getPtr());
    }

    public void remove(long time) {
        nRemoveByTime((this.getPtr().getChild(this.index)).getPtrAddress(), time);
    }

    public void removeAll() {
        nRemoveAll((this.getPtr().getChild(this.index)).getPtrAddress());
    }

    private static native long nNewByString(String path);

    private static native void nRemoveAll(long ptr);

    private static native void nRemoveByTime(long ptr, long time);

    private static native long upcast(long ptr);
}
