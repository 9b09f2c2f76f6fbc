/*
 * Serializable bean of ten string properties, each with a getter and setter that store and return
 * the value unchanged. The ids, area name, photo and introduction, shop count, names, icon URI and
 * distance all stay text.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A business area (businessareas). Field names are the JSON keys.
 */
public class Bussiness implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized objects readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String BID;
	private String MID;
	private String areaName;
	private String areaPhoto;
	private String areaIntroduction;
	/**
	 * Kept as a string, so any count arithmetic needs a parse first, and that parse fails on text
	 * that is not a number.
	 */
	private String shopCount;
	private String name;
	private String mallName;
	private String icon_uri;
	/**
	 * Kept as a string, so comparing or sorting by distance needs a numeric parse first; comparing
	 * the strings themselves would put "10" before "9".
	 */
	private String distance;

	public String getBID() {
		return BID;
	}

	public void setBID(String BID) {
		this.BID = BID;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String MID) {
		this.MID = MID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaPhoto() {
		return areaPhoto;
	}

	public void setAreaPhoto(String areaPhoto) {
		this.areaPhoto = areaPhoto;
	}

	public String getAreaIntroduction() {
		return areaIntroduction;
	}

	public void setAreaIntroduction(String areaIntroduction) {
		this.areaIntroduction = areaIntroduction;
	}

	public String getShopCount() {
		return shopCount;
	}

	public void setShopCount(String shopCount) {
		this.shopCount = shopCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
