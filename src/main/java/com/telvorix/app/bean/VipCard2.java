/*
 * Serializable holder for a card entry: the shop's title, address and logo, an int resourceID,
 * SID, id, an int state and a message, each set and read through a plain accessor with no
 * validation.
 */
package com.telvorix.app.bean;

import java.io.Serializable;

public class VipCard2 implements Serializable{

	private String ShopTitle;
	private String Address;
	private String ShopLogo;
	/**
	 * The two int fields, resourceID and state, read as 0 until set, while the String fields start
	 * as null.
	 */
	private int resourceID;
	private String SID;
	private String id;
	private int state;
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
	public void setSID(String sID) {
		SID = sID;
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
