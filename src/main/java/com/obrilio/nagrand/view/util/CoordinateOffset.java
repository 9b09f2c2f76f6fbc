/*
 * Wraps a native coordinate-offset object through its pointer. The public constructor builds one
 * from a FeatureCollection's native pointer. The other constructor adopts an existing pointer and
 * passes isMy to both the base Ref and the Ptr. Height-offset and center calls go to native code
 * through the stored address.
 */
package com.obrilio.nagrand.view.util;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;
import com.obrilio.nagrand.data.FeatureCollection;
import com.obrilio.nagrand.geos.Coordinate;

public class CoordinateOffset extends Ref {
    private Ptr ptr = Ptr.NULLPTR;
    private static native long nNew(long nptr);
    private static native void nSetHeightOffset(long nptr,double heightOffset);
    private static native Coordinate nGetCenter(long nptr);
    private static native long upcast(long nptr);

    @Override
    public int destructor() {
        // Base cleanup runs first, then the pointer is reset to NULLPTR, so later calls pass that
        // null pointer's address.
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }
    public static long getPtrAddress(CoordinateOffset coordinateOffset){
        return coordinateOffset.ptr.getPtrAddress();
    }
    public CoordinateOffset(long nptr, boolean isMy){
        // The base receives the upcast address, while ptr keeps the original one for this class's
        // own native calls.
        super(upcast(nptr), isMy);
        ptr = PtrProvider.getInstance().createPtr(nptr, isMy, this);
    }
    public CoordinateOffset(FeatureCollection collection){
        this(CoordinateOffset.nNew(FeatureCollection.getPtrAddress(collection)), true);
    }
    public void setHeightOffset(double heightOffset){
        CoordinateOffset.nSetHeightOffset(ptr.getPtrAddress(), heightOffset);
    }
    public Coordinate getCenter(){
        return nGetCenter(ptr.getPtrAddress());
    }
}
