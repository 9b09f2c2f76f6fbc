/*
 * Serializable holder of one ad id string, ADID.
 */
package com.telvorix.app.bean;

import java.io.Serializable;

public class AD implements Serializable {
	private String ADID;

	public String getADID() {
		return ADID;
	}

	public void setADID(String ADID) {
		this.ADID = ADID;
	}
}
