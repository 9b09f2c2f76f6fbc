/*
 * A named container of native elements. addElement stores a value under a name by its raw address,
 * and getElement fetches a value by name. The no-argument constructor allocates a new native map
 * that Java owns, while the protected one wraps an existing pointer.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class MapElement extends Element {
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(MapElement obj) {
        return obj.ptr.getPtrAddress();
    }

    protected MapElement(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    public MapElement() {
        this(new_MapElement(), true);
    }

    private static native long new_MapElement();

    private static native long upcast(long pointer);

    public void addElement(String name, Element value) {
        nAddElement(this.ptr.getPtrAddress(), name, Element.getPtrAddress(value));
        // transferOwner is called on the value's pointer right after the native map receives the
        // value's address.
        value.getPtr().transferOwner();
    }

    private static native void nAddElement(long pointer, String name, long valuePointer);

    public Element getElement(String name) {
        // Each call wraps the returned address in a new Element with the ownership flag false, so
        // the caller's Element does not own the stored value.
        long pointer = nGetElement(this.ptr.getPtrAddress(), name);
        Element element = new Element(pointer, false);
        return element;
    }

    private static native long nGetElement(long pointer, String name);

    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
