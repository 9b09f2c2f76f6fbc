/*
 * Holds one record of eight strings (ADName, ADPhoto, ADContent, Sname, beginTime, endTime,
 * address, SID), each read and written through an unchecked accessor pair.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives the id from the class members, so any member
 * change alters it.
 */
public class MallAD implements Serializable {
	private String ADName;
	private String ADPhoto;
	private String ADContent;
	private String Sname;
	/**
	 * beginTime and endTime are unparsed text; nothing here checks that one precedes the other or
	 * that either is present.
	 */
	private String beginTime;
	private String endTime;
	private String address;
	private String SID;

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

	public String getADContent() {
		return ADContent;
	}

	public void setADContent(String ADContent) {
		this.ADContent = ADContent;
	}

	public String getSname() {
		return Sname;
	}

	public void setSname(String Sname) {
		this.Sname = Sname;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}
}
