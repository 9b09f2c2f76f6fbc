/*
 * Native location model that adds building keys for zip, phone, opening time and parking, each a
 * typed Param naming a native key and its Java class. The constructor passes the upcast address to
 * LocationModel and keeps the raw address in its own Ptr with the same ownership flag. The
 * destructor releases the parent first and then clears that Ptr.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class BuildingModel extends LocationModel {

    //整型
    public static final Param<Integer> zip = new Param<Integer>("zip",Integer.class);
    public static final Param<String> phone = new Param<String>("phone",String.class);
    public static final Param<String> opening_time = new Param<String>("opening_time",String.class);
    public static final Param<Boolean> parking = new Param<Boolean>("parking",Boolean.class);

    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(BuildingModel obj) {
        return obj.ptr.getPtrAddress();
    }

    public BuildingModel(long ptr, boolean autoDestruct) {
        super(upcast(ptr), autoDestruct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDestruct, this);
    }

    @Override
    public String toString() {
        return display.get(this);
    }
    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native long upcast(long jarg1);


}
