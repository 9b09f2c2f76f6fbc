/*
 * Plain serializable holder for one card entry: eight private fields, each read and written only
 * through its own getter and setter, with no validation, copying or derived values.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class VipCard2 implements Serializable {
private String id;
	private String ShopTitle;
	private String ShopLogo;
	/**
	 * resourceID and state are primitive ints, so a fresh object reports 0 for both, while every
	 * String field starts as null.
	 */
	private int resourceID;
	private String SID;
	/**
	 * Returned exactly as set; nothing in this class limits its range.
	 */
	private int state;
	private String Address;
	private String Message;
	public String getShopTitle() {
		return ShopTitle;
	}
	public void setShopTitle(String shopTitle) {
		ShopTitle = shopTitle;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getShopLogo() {
		return ShopLogo;
	}
	public void setShopLogo(String shopLogo) {
		ShopLogo = shopLogo;
	}
	public int getResourceID() {
		return resourceID;
	}
	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}
	public String getSID() {
		return SID;
	}
	public void setSID(String sid) {
		SID = sid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}

}
