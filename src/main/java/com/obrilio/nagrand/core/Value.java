/*
 * Wraps a native typed value. Each public constructor creates the native value and owns it, and
 * the getters read it back through the stored address. getType maps the native type code onto
 * ValueType. When an owning Value is released or collected, destructor deletes the native value
 * and resets the handle to address 0.
 */
package com.obrilio.nagrand.core;

public class Value implements CPPObject {

	enum ValueType {
		NIL(0),

		INT32(1),

		UINT32(2),

		INT64(3),

		UINT64(4),

		FLOAT(5),

		DOUBLE(6),
		
		BOOL(7),

		STRING(8),

		ARRAY(9),

		MAP(10);

		int state;

		/**
		 * Linear search by code; any unknown code falls back to INT32, so 42 maps to INT32 rather
		 * than NIL.
		 */
		public static ValueType getState(int value) {
			for (ValueType type : ValueType.values()) {
				if (type.state == value) {
					return type;
				}
			}
			return ValueType.INT32;
		}

		private ValueType(int integer) {
			state = integer;
		}
	}

	private Ptr ptr;

	public static long getPtrAddress(Value value) {
		return value.ptr.getPtrAddress();
	}

	protected Value(long ptrAddres, boolean isNew) {

		ptr = PtrProvider.getInstance().createPtr(ptrAddres, isNew, this);
	}

	public Value(int _int) {
		this(Value.new_int(_int), true);
	}

	private native static long new_int(int _int);

	public Value(long _long) {
		// Passes the sign separately: -5 gives new_long(-5, false), while 0 and positive numbers
		// pass true.
		this(_long < 0 ? Value.new_long(_long, false) : Value.new_long(_long,
				true), true);
	}

	private native static long new_long(long _long, boolean isPositiveNumber);

	public Value(float _float) {
		this(Value.new_float(_float), true);
	}

	private native static long new_float(float _float);

	public Value(double _double) {
		this(Value.new_double(_double), true);
	}

	private native static long new_double(double _double);

	public Value(String _string) {
		this(Value.new_string(_string), true);
	}

	private native static long new_string(String _string);
	
	public Value(boolean _boolean){
		this(Value.new_boolean(_boolean), true);
	}
	private native static long new_boolean(boolean _boolean);

	public int getInt() {
		return Value.nGetInt(this.ptr.getPtrAddress());
	}

	private native static int nGetInt(long ptrAddress);

	public long getLong() {
		return Value.nGetLong(this.ptr.getPtrAddress());
	}

	private native static long nGetLong(long ptrAddress);

	public float getFloat() {
		return Value.nGetFloat(this.ptr.getPtrAddress());
	}

	private native static float nGetFloat(long ptrAddress);

	public double getDouble() {
		return Value.nGetDouble(this.ptr.getPtrAddress());
	}

	private native static double nGetDouble(long ptrAddress);

	public String getString() {
		return Value.nGetString(this.ptr.getPtrAddress());
	}

	private native static String nGetString(long ptrAddress);
	
	public boolean getBoolean(){
		return Value.nGetBoolean(this.ptr.getPtrAddress());
	}
	
	private native static boolean nGetBoolean(long ptrAddres);

	public ValueType getType() {
		return ValueType.getState(Value.nGetType(this.ptr.getPtrAddress()));
	}

	private native static int nGetType(long ptrAddress);

	@Override
	public Ptr getPtr() {
		// A null handle reads as NULLPTR, so address lookups through getPtr yield 0.
		return ptr == null ? Ptr.NULLPTR : ptr;
	}

	@Override
	public int destructor() {
		Value.delete(this.getPtr().getPtrAddress());
		// After the reset the handle's address is 0, so a further release does nothing.
		this.ptr.reset(Ptr.NULLPTR);
		return 0;
	}

	private native static void delete(long ptrAddress);

	@Override
	protected void finalize() throws Throwable {
		// release runs the destructor only while the handle still owns the value.
		if(this.ptr.isOwner()){
			this.getPtr().release();
		}
	}
}
