/*
 * Holds a native list of LocationModel elements, and subclasses build each element through newPOI.
 * newPOI reads the element's "type" value and returns the matching wrapper, and none of these
 * wrappers owns the native object.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public abstract class LocationList extends DataList<LocationModel> {
    private Ptr ptr;

    public static long getPtrAddress(LocationList obj) {
        return obj.ptr.getPtrAddress();
    }

    protected LocationList(long pointer, boolean isAllocatedByCxx) {
        super(upcast(pointer), isAllocatedByCxx);
        this.ptr = PtrProvider.getInstance().createPtr(pointer, isAllocatedByCxx, this);
    }

    private static native long upcast(long pointer);

    // Wraps the pointer in the model subclass that matches its "type" value
    protected LocationModel newPOI(long pointer) {
        // The plain wrapper exists first only to read the type. For "FLOOR" it is dropped and a
        // FloorModel wraps the same pointer, while null or any unlisted type returns this first
        // wrapper.
        LocationModel locationModel = new LocationModel(pointer, false);
        String type = LocationModel.type.get(locationModel);
        if ("BUILDING".equals(type)) {
            return new BuildingModel(pointer, false);
        } else if ("PLANARGRAPH".equals(type)) {
            return new PlanarGraphModel(pointer, false);
        } else {
            return "FLOOR".equals(type) ? new FloorModel(pointer, false) : locationModel;
        }
    }

    public int destructor() {
        super.destructor();
        this.ptr.reset(Ptr.NULLPTR);
        return 0;
    }
}
