// Stand-in for the nagrand indoor-map engine's missing Java class CPPObject (engine sources not available).
package com.obrilio.nagrand.core;

/**
 * A Java object backed by a native (C++) object, reached through its Ptr handle. destructor frees
 * the native side; Ptr.release calls it for an owning handle.
 */
public interface CPPObject {

	/**
	 * Object without a native side: its handle is NULLPTR and there is nothing to free.
	 */
	CPPObject VOID = new CPPObject() {
		@Override
		public Ptr getPtr() {
			return Ptr.NULLPTR;
		}

		@Override
		public int destructor() {
			return 0;
		}
	};

	Ptr getPtr();

	int destructor();
}
