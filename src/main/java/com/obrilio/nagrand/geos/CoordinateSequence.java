/*
 * Gives Java read access to a native coordinate sequence: each accessor passes the stored address,
 * plus an index where needed, to a native call and returns its result. PtrProvider creates the Ptr
 * at construction. destructor clears it after the native delete, and finalize releases it only
 * when it owns the object.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.CPPObject;
import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class CoordinateSequence implements CPPObject {

    private Ptr ptr = Ptr.NULLPTR;

    static public long getPtrAddress(final CoordinateSequence obj) {
        return obj.ptr.getPtrAddress();
    }
    
    /**
     * isPtrOwner decides whether finalize will later release the Ptr.
     */
    public CoordinateSequence(long objPtr, final boolean isPtrOwner){
        this.ptr = PtrProvider.getInstance().createPtr(objPtr, isPtrOwner, this);
    }

    private native void nDelete(long cPtr);

    private native Coordinate nGetCoordinate(final long ptr, final int index);
    
    private native double nGetCoordinateX(final long ptr, final int index);
    
    private native double nGetCoordinateY(final long ptr, final int index);

    private native int nGetSize(final long ptr);

    public Coordinate getCoordinate(final int index){
        return nGetCoordinate(ptr.getPtrAddress(), index);
    }
    
    public double getX(final int index){
        return nGetCoordinateX(ptr.getPtrAddress(), index);
    }
    
    public double getY(final int index){
        return nGetCoordinateY(ptr.getPtrAddress(), index);
    }

    public int size(){
        return nGetSize(ptr.getPtrAddress());
    }
  
    @Override
    public Ptr getPtr() {
        return this.ptr;
    }

    @Override
    public int destructor() {
        nDelete(ptr.getPtrAddress());
        // Pointing at NULLPTR afterwards means later calls pass the NULLPTR address instead of the
        // deleted one.
        this.ptr = Ptr.NULLPTR;
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        if(this.ptr.isOwner() )
        {
            this.getPtr().release();
        }
    }
}
