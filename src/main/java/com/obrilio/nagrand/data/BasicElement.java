/*
 * Wraps a native element built from one Java scalar or string. Each public constructor passes its
 * value to a matching native factory, then hands the returned address to the protected
 * constructor. That constructor gives Element the upcast address and keeps the raw address in this
 * class's own Ptr. Every public constructor sets autoDestruct to true.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class BasicElement extends Element {
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(BasicElement obj) {
        return obj.ptr.getPtrAddress();
    }

    protected BasicElement(long ptr, boolean autoDestruct) {
        super(upcast(ptr), autoDestruct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDestruct, this);
    }

    public BasicElement(int value) {
        this(nNewByInt(value), true);
    }

    public BasicElement(boolean value) {
        this(nNewByBoolean(value), true);
    }

    public BasicElement(long value) {
        this(nNewByLong(value), true);
    }

    public BasicElement(float value) {
        this(nNewByFloat(value), true);
    }

    public BasicElement(double value) {
        this(nNewByDouble(value), true);
    }

    public BasicElement(String value) {
        this(nNewByString(value), true);
    }

    /**
     * Element releases its part first, then this class's own Ptr is reset to the null pointer; the
     * result is always 0.
     */
    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native long upcast(long jarg1);


    private static native long nNewByInt(int value);

    private static native long nNewByBoolean(boolean value);

    private static native long nNewByLong(long value);

    private static native long nNewByFloat(float value);

    private static native long nNewByDouble(double value);

    private static native long nNewByString(String value);

    private static native long nNewByValue(long value);
}
