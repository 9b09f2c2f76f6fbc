/*
 * Has the same shape as Sid: a Serializable SID string that starts empty plus a distance string
 * that starts null.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Sids implements Serializable {
	private String SID = "";
	private String distance;

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
