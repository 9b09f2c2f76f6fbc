/*
 * Serializable record of one store's values, almost all held as Strings, with plain getter/setter
 * pairs and a toString that prints every field. Numeric-looking values such as counts, limits,
 * prices and coordinates stay as text, so code that does arithmetic must parse them and handle
 * null or non-numeric input itself. Only RSSLimit and application are primitives, so they read 0
 * and false until set instead of null. There is no equals or hashCode override, so two Store
 * objects compare by identity.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Every field is a String, a String array, an int or a boolean, all of which Java serialization
 * handles, so an instance serializes without custom code.
 */
public class Store implements Serializable {

	private String BID;
	private String CID;
	private String MID;
	/**
	 * RSSLimit is the only int field; an unset value reads as 0, which callers cannot tell apart
	 * from a real zero.
	 */
	private int RSSLimit;
	private String SID;
	/**
	 * SMID, SID, MID, BID, CID and SOID are separate identifier fields, and each setter writes
	 * only its own field.
	 */
	private String SMID;
	private String SOID;
	/**
	 * activityCount and productCount are counts held as Strings, so compare them only after
	 * parsing; as text, "10" sorts before "9".
	 */
	private String activityCount;
	private String activityLimit;
	private String address;
	/**
	 * application defaults to false, and its getter is named isApplication rather than
	 * getApplication.
	 */
	private boolean application;
	private String averagePrice;
	/**
	 * The base_ limits sit beside activityLimit, newProductLimit and productLimit as separate
	 * values, and nothing here keeps them in step.
	 */
	private String base_ActivityLimit;
	private String base_NewProductLimit;
	private String base_ProductLimit;
	/**
	 * browseDate, buildTime, openingTime and timestamp are kept as unparsed text, and no format is
	 * checked here.
	 */
	private String browseDate;
	private String browseTimes;
	private String buildTime;
	private String collect;
	private String fixPhone;
	private String floor;
	private String fristChar;
	/**
	 * hide is a String, not a boolean, so any check on it must compare text.
	 */
	private String hide;
	private String id;
	private String introduction;
	/**
	 * lat and lng are text, so parse them before computing a distance and expect null when the
	 * source gave none.
	 */
	private String lat;
	private String lng;
	/**
	 * maturity, maturityDays and storeMaturity are three independent Strings; setting one leaves
	 * the others unchanged.
	 */
	private String maturity;
	private String maturityDays;
	private String newProductLimit;
	private String openingTime;
	private String p;
	private String praise;
	private String productCount;
	private String productLimit;
	/**
	 * scope is the only array field. The setter keeps the caller's array and the getter hands back
	 * that same array, so edits through either reference change this Store.
	 */
	private String[] scope;
	private String shopLogo;
	private String shopTitle;
	private String storeMaturity;
	private String timestamp;

	public String[] getScope() {
		return scope;
	}

	public void setScope(String[] scope) {
		this.scope = scope;
	}

	public String getBID() {
		return BID;
	}

	public void setBID(String bID) {
		this.BID = bID;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		this.CID = cID;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String mID) {
		this.MID = mID;
	}

	public int getRSSLimit() {
		return RSSLimit;
	}

	public void setRSSLimit(int rSSLimit) {
		this.RSSLimit = rSSLimit;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String sID) {
		this.SID = sID;
	}

	public String getSMID() {
		return SMID;
	}

	public void setSMID(String sMID) {
		this.SMID = sMID;
	}

	public String getSOID() {
		return SOID;
	}

	public void setSOID(String sOID) {
		this.SOID = sOID;
	}

	public String getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(String activityCount) {
		this.activityCount = activityCount;
	}

	public String getActivityLimit() {
		return activityLimit;
	}

	public void setActivityLimit(String activityLimit) {
		this.activityLimit = activityLimit;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isApplication() {
		return application;
	}

	public void setApplication(boolean application) {
		this.application = application;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getBase_ActivityLimit() {
		return base_ActivityLimit;
	}

	public void setBase_ActivityLimit(String base_ActivityLimit) {
		this.base_ActivityLimit = base_ActivityLimit;
	}

	public String getBase_NewProductLimit() {
		return base_NewProductLimit;
	}

	public void setBase_NewProductLimit(String base_NewProductLimit) {
		this.base_NewProductLimit = base_NewProductLimit;
	}

	public String getBase_ProductLimit() {
		return base_ProductLimit;
	}

	public void setBase_ProductLimit(String base_ProductLimit) {
		this.base_ProductLimit = base_ProductLimit;
	}

	public String getBrowseDate() {
		return browseDate;
	}

	public void setBrowseDate(String browseDate) {
		this.browseDate = browseDate;
	}

	public String getBrowseTimes() {
		return browseTimes;
	}

	public void setBrowseTimes(String browseTimes) {
		this.browseTimes = browseTimes;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getFixPhone() {
		return fixPhone;
	}

	public void setFixPhone(String fixPhone) {
		this.fixPhone = fixPhone;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getFristChar() {
		return fristChar;
	}

	public void setFristChar(String fristChar) {
		this.fristChar = fristChar;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getMaturity() {
		return maturity;
	}

	public void setMaturity(String maturity) {
		this.maturity = maturity;
	}

	public String getMaturityDays() {
		return maturityDays;
	}

	public void setMaturityDays(String maturityDays) {
		this.maturityDays = maturityDays;
	}

	public String getNewProductLimit() {
		return newProductLimit;
	}

	public void setNewProductLimit(String newProductLimit) {
		this.newProductLimit = newProductLimit;
	}

	public String getOpeningTime() {
		return openingTime;
	}

	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getProductLimit() {
		return productLimit;
	}

	public void setProductLimit(String productLimit) {
		this.productLimit = productLimit;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getStoreMaturity() {
		return storeMaturity;
	}

	public void setStoreMaturity(String storeMaturity) {
		this.storeMaturity = storeMaturity;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Builds one line naming every field in declaration order. scope is expanded by
	 * Arrays.toString so its elements show, and a null scope prints as null. With only SID set to
	 * s1, the output begins "Store [BID=null, CID=null, MID=null, RSSLimit=0, SID=s1". A new field
	 * must be added here by hand to appear.
	 */
	@Override
	public String toString() {
		return "Store [BID=" + BID + ", CID=" + CID + ", MID=" + MID
				+ ", RSSLimit=" + RSSLimit + ", SID=" + SID + ", SMID=" + SMID
				+ ", SOID=" + SOID + ", activityCount=" + activityCount
				+ ", activityLimit=" + activityLimit + ", address=" + address
				+ ", application=" + application + ", averagePrice="
				+ averagePrice + ", base_ActivityLimit=" + base_ActivityLimit
				+ ", base_NewProductLimit=" + base_NewProductLimit
				+ ", base_ProductLimit=" + base_ProductLimit + ", browseDate="
				+ browseDate + ", browseTimes=" + browseTimes + ", buildTime="
				+ buildTime + ", collect=" + collect + ", fixPhone="
				+ fixPhone + ", floor=" + floor + ", fristChar=" + fristChar
				+ ", hide=" + hide + ", id=" + id + ", introduction="
				+ introduction + ", lat=" + lat + ", lng=" + lng + ", maturity="
				+ maturity + ", maturityDays=" + maturityDays
				+ ", newProductLimit=" + newProductLimit + ", openingTime="
				+ openingTime + ", p=" + p + ", praise=" + praise
				+ ", productCount=" + productCount + ", productLimit="
				+ productLimit + ", scope=" + Arrays.toString(scope)
				+ ", shopLogo=" + shopLogo + ", shopTitle=" + shopTitle
				+ ", storeMaturity=" + storeMaturity + ", timestamp="
				+ timestamp + "]";
	}

}
