/*
 * Serializable holder of one PID string, which starts empty rather than null.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Pid implements Serializable {
	private String PID = "";

	public String getPID() {
		return PID;
	}

	public void setPID(String PID) {
		this.PID = PID;
	}
}
