/*
 * Java-side handle to a native object address, carrying ownership, release state, a bound
 * CPPObject and child handles. NULLPTR is an inert handle: address 0, always released, never
 * owner, bound to CPPObject.VOID, and its reset and transferOwner do nothing.
 */
package com.obrilio.nagrand.core;

public interface Ptr {

	Ptr NULLPTR = new Ptr() {
		@Override
		public int addChild(Ptr child) {
			return 0;
		}

		@Override
		public boolean isOwner() {
			return false;
		}

		@Override
		public CPPObject getCPPObject() {
			return CPPObject.VOID;
		}

		@Override
		public int alloc(CPPObject object) {
			return 0;
		}

		@Override
		public boolean isRelase() {
			return true;
		}

		@Override
		public Ptr getChild(int index) {
			return Ptr.NULLPTR;
		}

		@Override
		public void transferOwner() {

		}

		@Override
		public long getPtrAddress() {
			return 0;
		}

		@Override
		public int release() {
			return 0;
		}

		@Override
		public void reset(Ptr ptr) {

		}
	};

	int alloc(CPPObject object);

	long getPtrAddress();

	void transferOwner();

	int release();

	boolean isRelase();

	int addChild(Ptr child);

	Ptr getChild(int index);

	boolean isOwner();

	CPPObject getCPPObject();

	void reset(Ptr ptr);
}
