/*
 * Serializable pair of an SID string, which starts empty, and a distance string, which starts
 * null; equality between instances is by identity.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Sid implements Serializable {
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
