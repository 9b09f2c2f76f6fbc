/*
 * Wraps a native map record and declares Param keys for its fields. region and coordinate come
 * back as MapElement views, so their nested values are read with further Param lookups on that
 * map.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class MapModel extends DataElement {
    public static final Param<Long> id = new Param("id", Long.class);
    /**
     * The Java name POI reads the native key "poi".
     */
    public static final Param<Long> POI = new Param("poi", Long.class);
    public static final Param<String> display = new Param("display", String.class);
    public static final Param<String> address = new Param("address", String.class);
    public static final Param<String> name = new Param("name", String.class);
    public static final Param<MapElement> region = new Param("region", MapElement.class);
    public static final Param<MapElement> coordinate = new Param("coordinate", MapElement.class);
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(MapModel obj) {
        return obj.ptr.getPtrAddress();
    }

    /**
     * The parent gets the upcast address while this class registers the original pointer.
     */
    public MapModel(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    private static native long upcast(long pointer);

    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
