/*
 * Wraps a natively held location record behind a Ptr handle, exposing its point and its properties
 * and letting it be reset from a point and element or from an element alone. Construction
 * registers the native address with PtrProvider, every native call goes through that handle's
 * address, and destructor releases the base reference before pointing the handle at Ptr.NULLPTR.
 */
package com.obrilio.nagrand.position;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;
import com.obrilio.nagrand.data.DataElement;
import com.obrilio.nagrand.data.Element;
import com.obrilio.nagrand.data.Param;
import com.obrilio.nagrand.geos.Point;

public class Location extends Ref {

    public static final Param<Long> floorId = new Param<Long>("floor_id", Long.class);
    public static final Param<Long> sceneId = new Param<Long>("scene_id", Long.class);

    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(Location location) {
        return location.ptr.getPtrAddress();
    }

    public Location(long nativeRef, boolean owner) {
        // The base Ref gets the address converted by upcast, while the Ptr keeps the unconverted
        // nativeRef that every native call here uses.
        super(upcast(nativeRef), owner);
        ptr = PtrProvider.getInstance().createPtr(nativeRef, owner, this);
    }

    public Location() {
        // The no-argument form allocates a new native location and passes true as the owner flag.
        this(new_LocationByCustom('0'), true);
    }

    public void reset(Point point, Element element) {
        nResetBygGeometryElement(ptr.getPtrAddress(), Point.getPtrAddress(point), Element.getPtrAddress(element));
        // transferOwner is called on both arguments' handles only after the native reset has used
        // their addresses.
        point.getPtr().transferOwner();
        element.getPtr().transferOwner();
    }

    public void reset(Element element) {
        nResetByElement(ptr.getPtrAddress(), Element.getPtrAddress(element));
        element.getPtr().transferOwner();
    }

    public boolean checkLocation() {
        return nCheckLocation(ptr.getPtrAddress());
    }

    public Point getPoint() {
        // Point and DataElement wrappers are created with false as their owner flag on each call.
        return new Point(nGetPoint(ptr.getPtrAddress()), false);
    }

    public DataElement getProperties() {
        return new DataElement(nGetProperties(ptr.getPtrAddress()), false);
    }

    @Override
    public int destructor() {
        super.destructor();
        // The handle goes back to Ptr.NULLPTR, its value before construction, once the base
        // destructor has run.
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native void nResetBygGeometryElement(long refPtr, long pointPtr, long elementPtr);

    private static native void nResetByElement(long refPtr, long elementPtr);

    private static native boolean nCheckLocation(long refPtr);

    private static native long nGetPoint(long refPtr);

    private static native long nGetProperties(long refPtr);

    private static native long upcast(long refPtr);

    private static native long new_LocationByCustom(char shit);
}
