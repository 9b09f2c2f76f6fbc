/*
 * Wraps a native location record and declares typed Param keys for its fields, such as id, name,
 * parent and type. The type strings that newPOI compares are also kept here as constants.
 * PlanarGraphModel and, through it, FloorModel extend this class.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class LocationModel extends DataElement {
    public static final Param<Long> id = new Param("id", Long.class);
    public static final Param<String> name = new Param("name", String.class);
    public static final Param<String> address = new Param("address", String.class);
    public static final Param<Long> parent = new Param("parent", Long.class);
    public static final Param<String> type = new Param("type", String.class);
    public static final Param<String> display = new Param("display", String.class);
    public static final Param<Long> category = new Param("category", Long.class);
    public static final String BUILDING = "BUILDING";
    public static final String LOCATION = "LOCATION";
    public static final String PLANARGRAPH = "PLANARGRAPH";
    public static final String FLOOR = "FLOOR";
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(LocationModel obj) {
        return obj.ptr.getPtrAddress();
    }

    /**
     * The parent receives the upcast address while this class registers the original pointer, so
     * each level keeps a handle of its own type.
     */
    protected LocationModel(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    private static native long upcast(long pointer);

    /**
     * Returns the "name" value read through the Param, so a model prints as its location name.
     */
    public String toString() {
        return name.get(this);
    }

    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
