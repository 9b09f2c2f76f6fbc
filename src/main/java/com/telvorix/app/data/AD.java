/*
 * Serializable ad bean with eight string properties, each with a plain getter and setter. A second
 * class named AD exists in com.telvorix.app.bean with only ADID, so an import decides which one a
 * caller gets.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class AD implements Serializable {
	private String ADID;
	private String ID;
	private String type;
	private String ADName;
	private String ADPhoto;
	/**
	 * ADPhoto and ADBigPhoto are separate strings; setting one never changes the other.
	 */
	private String ADBigPhoto;
	private String ADContent;
	private String SMID;

	public String getADID() {
		return ADID;
	}

	public void setADID(String ADID) {
		this.ADID = ADID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getADName() {
		return ADName;
	}

	public void setADName(String ADName) {
		this.ADName = ADName;
	}

	public String getADPhoto() {
		return ADPhoto;
	}

	public void setADPhoto(String ADPhoto) {
		this.ADPhoto = ADPhoto;
	}

	public String getADBigPhoto() {
		return ADBigPhoto;
	}

	public void setADBigPhoto(String ADBigPhoto) {
		this.ADBigPhoto = ADBigPhoto;
	}

	public String getADContent() {
		return ADContent;
	}

	public void setADContent(String ADContent) {
		this.ADContent = ADContent;
	}

	public String getSMID() {
		return SMID;
	}

	public void setSMID(String SMID) {
		this.SMID = SMID;
	}
}
