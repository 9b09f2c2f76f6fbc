/*
 * Holds a single string identifier, set by the constructor or the setter and read back unchanged.
 */
package com.telvorix.app.data;

public class CollectPID {
	private String PID;

	public CollectPID(String pID) {
		super();
		PID = pID;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	
}
