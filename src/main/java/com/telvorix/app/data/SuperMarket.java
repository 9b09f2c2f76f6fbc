package com.telvorix.app.data;

import java.io.Serializable;

/**
 * Holds a supermarket's identity, descriptive texts, contact and opening details, limits and the
 * client's distance, with plain accessors only. No serialVersionUID is declared, so the JVM
 * computes one from the class shape; adding or renaming a member changes it, and instances
 * serialized before then fail to read back with InvalidClassException.
 */
public class SuperMarket implements Serializable {
	/**
	 * SMID is the string key of the market and is null until set.
	 */
	private String SMID;
	private String marketName;
	private String marketPhoto;
	private String marketIntroduction;
	private String introductionPhoto;
	private String address;
	private String city;
	private String district;
	private String openingTime;
	private String csPhone;
	private String sale;
	private String hot;
	/**
	 * moneyLimit and distanceLimit are text, so comparing an order total or a distance with them
	 * needs both sides parsed first; compared as strings, "100" sorts below "20".
	 */
	private String moneyLimit;
	private String distanceLimit;
	/**
	 * importMarketVip defaults to false on a new instance, and its getter follows the isX form
	 * used for boolean bean properties.
	 */
	private boolean importMarketVip;
	/**
	 * distance is text like the limits above, and it is null while never set.
	 */
	private String distance;

	public String getSMID() {
		return SMID;
	}

	public void setSMID(String SMID) {
		this.SMID = SMID;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getMarketPhoto() {
		return marketPhoto;
	}

	public void setMarketPhoto(String marketPhoto) {
		this.marketPhoto = marketPhoto;
	}

	public String getMarketIntroduction() {
		return marketIntroduction;
	}

	public void setMarketIntroduction(String marketIntroduction) {
		this.marketIntroduction = marketIntroduction;
	}

	public String getIntroductionPhoto() {
		return introductionPhoto;
	}

	public void setIntroductionPhoto(String introductionPhoto) {
		this.introductionPhoto = introductionPhoto;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getOpeningTime() {
		return openingTime;
	}

	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}

	public String getCsPhone() {
		return csPhone;
	}

	public void setCsPhone(String csPhone) {
		this.csPhone = csPhone;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getMoneyLimit() {
		return moneyLimit;
	}

	public void setMoneyLimit(String moneyLimit) {
		this.moneyLimit = moneyLimit;
	}

	public String getDistanceLimit() {
		return distanceLimit;
	}

	public void setDistanceLimit(String distanceLimit) {
		this.distanceLimit = distanceLimit;
	}

	public boolean isImportMarketVip() {
		return importMarketVip;
	}

	public void setImportMarketVip(boolean importMarketVip) {
		this.importMarketVip = importMarketVip;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
