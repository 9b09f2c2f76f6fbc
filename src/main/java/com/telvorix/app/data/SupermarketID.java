/*
 * Serializable pair of an MID string and a distance string, laid out like Mid; MID starts empty
 * and distance starts null.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class SupermarketID implements Serializable {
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
