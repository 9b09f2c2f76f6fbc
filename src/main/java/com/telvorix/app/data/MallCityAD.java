/*
 * Holds one record of nine strings behind plain accessors. It matches MallAD's members except that
 * ADName and ADContent are replaced by name and content, and ADBigPhoto is added.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * No shared supertype links it to MallAD, so neither can stand in for the other; with no declared
 * serialVersionUID, the id comes from the class shape.
 */
public class MallCityAD implements Serializable {
	private String ADPhoto;
	/**
	 * ADPhoto and ADBigPhoto are separate links, and neither substitutes for the other when null.
	 */
	private String ADBigPhoto;
	private String name;
	private String content;
	private String Sname;
	private String beginTime;
	private String endTime;
	private String address;
	private String SID;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
