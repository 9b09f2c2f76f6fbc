/*
 * Generic typed native value. getType reads the native type code and maps it to ElementType, and
 * each typed getter reads the value at the raw address through a matching native accessor. The
 * constructor gives Ref the upcast address and keeps the raw address in its own Ptr. The
 * destructor releases the parent first and then clears that Ptr.
 */
package com.obrilio.nagrand.data;

import com.obrilio.nagrand.core.Ptr;
import com.obrilio.nagrand.core.PtrProvider;
import com.obrilio.nagrand.core.Ref;

public class Element extends Ref {
    /**
     * Holds the null pointer until the constructor replaces it; getPtrAddress and every getter
     * read through it.
     */
    private Ptr ptr = Ptr.NULLPTR;

    public static long getPtrAddress(Element obj) {
        return obj.ptr.getPtrAddress();
    }

    public Element(long ptr, boolean autoDestruct) {
        super(upcast(ptr), autoDestruct);
        this.ptr = PtrProvider.getInstance().createPtr(ptr, autoDestruct, this);
    }

    @Override
    public int destructor() {
        super.destructor();
        ptr.reset(Ptr.NULLPTR);
        return 0;
    }

    /**
     * Codes 0 to 10 follow declaration order and name the native storage type. The enum is
     * package-private, so callers outside this package cannot name the type that getType returns.
     */
    enum ElementType {
        /** NIL */
        NIL(0),
        /** int32有符号整数 */
        INT32(1),
        /** int32无符号整数 */
        UINT32(2),
        /** int64有符号整数 */
        INT64(3),
        /** int64无符号整数 */
        UINT64(4),
        /** float 单精度浮点数 */
        FLOAT(5),
        /** double双精度浮点数 */
        DOUBLE(6),
        /** BOOL布尔值 */
        BOOL(7),
        /** std::string字符串 */
        STRING(8),
        /** std::vector数组 */
        ARRAY(9),
        /** std::unordered_map.键值对 */
        MAP(10);

        int state;

        /**
         * Scans all values for a matching code. An unknown code falls back to INT32 rather than
         * NIL: 0 returns NIL, 9 returns ARRAY, and 11 returns INT32.
         */
        public static ElementType getState(int state){
            ElementType types[] = ElementType.values();
            for(ElementType type : types){
                if(type.state == state){
                    return type;
                }
            }
            return INT32;
        }

        private ElementType(int state){
            this.state = state;
        }
    }

    public ElementType getType(){
        return ElementType.getState(nGetType(ptr.getPtrAddress()));
    }

    public int getInt(){
        return nGetInt(ptr.getPtrAddress());
    }

    public long getLong(){
        return nGetLong(ptr.getPtrAddress());
    }

    public float getFloat(){
        return nGetFloat(ptr.getPtrAddress());
    }

    public double getDouble(){
        return nGetDouble(ptr.getPtrAddress());
    }

    public boolean getBoolean(){
        return nGetBoolean(ptr.getPtrAddress());
    }

    public String getString(){
        return nGetString(ptr.getPtrAddress());
    }

    public int getSize(){
        return nGetSize(ptr.getPtrAddress());
    }

    private static native long upcast(long jarg1);

    private static native int nGetType(long ptr);

    private static native int nGetInt(long ptr);

    private static native long nGetLong(long ptr);

    private static native float nGetFloat(long ptr);

    private static native double nGetDouble(long ptr);

    private static native boolean nGetBoolean(long ptr);

    private static native String nGetString(long ptr);

    private static native int nGetSize(long ptr);
}
