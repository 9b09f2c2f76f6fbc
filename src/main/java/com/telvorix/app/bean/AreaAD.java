/*
 * Serializable ad bean with string name, photo, content, ad time, begin time, date and address,
 * plus the Store it belongs to. It has the same fields as MallAD in this package plus date.
 * Setters store values as given, with no checks.
 */
package com.telvorix.app.bean;

import java.io.Serializable;

public class AreaAD implements Serializable {
	private String ADName;
	private String ADPhoto;
	private String ADContent;
	private String ADTime;
	private String beginTime;
	private String date;
	private String address;
	/**
	 * Serializing an AreaAD with a non-null store works only if that Store object is itself
	 * serializable; otherwise writing it throws NotSerializableException.
	 */
	private Store store;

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

	public String getADTime() {
		return ADTime;
	}

	public void setADTime(String ADTime) {
		this.ADTime = ADTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}
}
