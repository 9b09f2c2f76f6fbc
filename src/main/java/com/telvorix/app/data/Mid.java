/*
 * Serializable pair of an MID string and a distance string. MID starts as an empty string rather
 * than null, so getMID returns non-null until setMID(null) is called.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Mid implements Serializable {
	private String MID = "";
    private String distance;

	public String getMID() {
		return MID;
	}

	public void setMID(String MID) {
		this.MID = MID;
	}

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
