/*
 * Serializable holder of one ad photo string, ADPhoto, with getter and setter.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class AreaAD implements Serializable {
	private String ADPhoto;

	public String getADPhoto() {
		return ADPhoto;
	}

	public void setADPhoto(String ADPhoto) {
		this.ADPhoto = ADPhoto;
	}
}
