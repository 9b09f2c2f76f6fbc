/*
 * Plain holder for a shop's SID, title, logo link, mall name, type name and distance, all strings
 * that start null.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's members; any
 * member change alters it, and copies serialized before the change then fail to load.
 */
public class FoodShop implements Serializable {
	private String SID;
	private String shopTitle;
	private String shopLogo;
	private String mallName;
	private String typeName;
	private String distance;

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
