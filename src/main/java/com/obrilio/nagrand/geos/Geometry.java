/*
 * Base wrapper for a native geometry: each getter forwards the stored address to a static native
 * function and returns what it gives. Subclasses pass in the address produced by their upcast, so
 * this Ptr holds the base view. destructor deletes through it, and finalize releases it only when
 * it is the owner.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.CPPObject;
import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class Geometry implements CPPObject {

    private Ptr ptr = Ptr.NULLPTR;

    private static native void delete_Geometry(long cPtr);

    private static native Coordinate nGetCoordinate(final long ptr);

    private static native long nGetCoordinates(final long ptr);

    private static native String nGetGeometryType(final long ptr);

    static public long getPtrAddress(final Geometry obj) {
        return obj.ptr.getPtrAddress();
    }

    protected Geometry(final long objPtr, final boolean isPtrOwner) {
        this.ptr = PtrProvider.getInstance().createPtr(objPtr, isPtrOwner, this);
    }

    public Coordinate getCoordinate(){
        return nGetCoordinate(ptr.getPtrAddress());
    }

    public String getGeometryType(){
        return nGetGeometryType(ptr.getPtrAddress());
    }

    public CoordinateSequence getCoordinates(){
        // The local ptr shadows the field, so the field is reached through this.ptr. A zero result
        // means there is no sequence and yields null.
        long ptr = nGetCoordinates(this.ptr.getPtrAddress());
        if(ptr == 0){
            return null;
        }else{
            // The returned sequence is marked as owner of the address it receives.
            return new CoordinateSequence(ptr, true);
        }
    }

    @Override
    final public Ptr getPtr() {
        return ptr;
    }

    @Override
    public int destructor() {
        delete_Geometry(ptr.getPtrAddress());
        ptr = Ptr.NULLPTR;
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        if(ptr.isOwner()) {
            getPtr().release();
        }
    }

}
