/*
 * Lazily created singleton that builds PtrPersistence handles and binds each one to its CPPObject.
 */
package com.obrilio.nagrand.core;

public class PtrProvider {

	private static volatile PtrProvider INSTANCE = null;
	
	public static PtrProvider getInstance(){
		if (null == INSTANCE) {
			INSTANCE = new PtrProvider();
		}
		return INSTANCE;
	}
	
	private PtrProvider(){
		
	}
 
	public Ptr createPtr(long ptrAddres,boolean menOwned,CPPObject cppObj){
		Ptr ptr = new PtrPersistence(ptrAddres,menOwned);
		ptr.alloc(cppObj);
		return ptr;
	}
	
	/**
	 * Attaches the new handle to parent and returns its child index rather than the handle.
	 */
	public int createPtr(long ptrAddres,boolean menOwned,CPPObject cppObj,Ptr parent ){
		Ptr ptr = new PtrPersistence(ptrAddres,menOwned);
		ptr.alloc(cppObj);
		return parent.addChild(ptr);
	}
}
