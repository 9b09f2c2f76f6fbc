/*
 * Serializable holder for a string ID and a name, both starting null and changed only through
 * setters.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class DistrictBean2 implements Serializable {
	private String DID;
	private String name;
	public String getDID() {
		return DID;
	}
	public void setDID(String dID) {
		DID = dID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	

}
