/*
 * Wraps a native point, keeping the given address in its own Ptr and giving Geometry the upcast
 * one.
 */
package com.obrilio.nagrand.geos;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class Point extends Geometry {

	private Ptr ptr = Ptr.NULLPTR;
	
	static public long getPtrAddress(final Point obj) {
	    return obj.ptr.getPtrAddress();
    }
	
	public Point(long ptr, boolean isOwner){
		super(upcast(ptr), isOwner);
		this.ptr = PtrProvider.getInstance().createPtr(ptr, isOwner, this);
	}
	
	public Point(Coordinate coord){
		// Builds a new native point from the coordinate's x and y and wraps it as owner.
		this(new_Point(coord.getX(), coord.getY()),true);
	}
	
	@Override
    public int destructor() {
		super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }
	
	private static native long new_Point(double x, double y);
    
    private static native long upcast(long ptr);
}
