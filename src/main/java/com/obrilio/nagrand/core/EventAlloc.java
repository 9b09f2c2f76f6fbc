/*
 * Callback hook whose calls do nothing and which declares no parameter names.
 */
package com.obrilio.nagrand.core;

public class EventAlloc {
	public void call(Object[] objects){
		
	}
	
	public void call(){
		
	}
	
	public String[] params(){
		return null;
	}
}
