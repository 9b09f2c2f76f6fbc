/*
 * Lazily filled view over a native list. Size and items are fetched through natives keyed by the
 * type code a subclass returns from getPOIType, and newPOI turns each raw item address into a Java
 * wrapper. getPOI caches wrappers by index in a HashMap, so repeated calls for one index return
 * the same object for as long as this list lives.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图抽象list容器
 **/
public abstract class DataList<T> extends DataElement {
    private Ptr ptr;
    //缓存已经访问过的对象
    private Map<Integer,T> maps;

    //POI
    public static final int POI_TYPE = 1;
    //楼层
    public static final int FLOOR_TYPE = 3;
    //地图
    public static final int MAP_TYPE = 2;
    //商店
    public static final int SHOP_TYPE = 4;
    //分类
    public static final int CATEGORY_TYPE = 5;
    //区域
    public static final int REGION_TYPE = 6;

    protected abstract int getPOIType();
    protected abstract T newPOI(long ptr);

    public static long getPtrAddress(DataList obj) {
        return obj.ptr.getPtrAddress();
    }

    protected DataList(long ptr, boolean autoDestruct) {
        // DataElement's constructor applies its own upcast, so the raw address is passed in
        // unchanged.
        super(ptr, autoDestruct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDestruct, this);
        this.maps = new HashMap<Integer, T>();
    }

    public int getSize() {
        return nGetSize(ptr.getPtrAddress(),getPOIType());
    }

    public T getPOI(int index){
        T object = null;
        // A negative index returns null without a native call, and nothing is cached for it.
        if(index < 0){
            //不做任何处理
        }else if (maps.containsKey(index)) {
            object = maps.get(index);
        } else {
            object = newPOI(nGetPOI(ptr.getPtrAddress(), getPOIType(), index));
            maps.put(index, object);
        }
        return object;
    }

    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    private static native int nGetSize(long ptr,int type);

    private static native long nGetPOI(long ptr,int type,int index);
}
