/*
 * Native category record that exposes an id and four name keys as typed Params. The constructor
 * gives DataElement the upcast address, while its own Ptr keeps the raw address. The destructor
 * runs the parent release before resetting that Ptr.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

public class CategoryModel extends DataElement {

    public static final Param<Long> id = new Param<Long>("id", Long.class);
    public static final Param<String> NAME1 = new Param<String>("name1", String.class);
    public static final Param<String> NAME2 = new Param<String>("name2", String.class);
    public static final Param<String> NAME3 = new Param<String>("name3", String.class);
    public static final Param<String> NAME4 = new Param<String>("name4", String.class);

    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(CategoryModel obj) {
        return obj.ptr.getPtrAddress();
    }

    /**
     * DataSource passes false for category items read from a DataList and true for a single
     * category returned by requestCategory.
     */
    public CategoryModel(long ptr, boolean autoDestruct) {
        super(upcast(ptr), autoDestruct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDestruct, this);
    }

    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native long upcast(long jarg1);
}
