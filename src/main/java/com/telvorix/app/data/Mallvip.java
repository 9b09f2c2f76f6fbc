/*
 * Holds an MID string and an int state; an unset state reads as 0, the same as a state sent as 0.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Mallvip implements Serializable {
	private String MID;
	private int state;

	public String getMID() {
		return MID;
	}

	public void setMID(String MID) {
		this.MID = MID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
