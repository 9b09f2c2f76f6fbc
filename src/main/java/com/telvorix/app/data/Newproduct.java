/*
 * Carries one product-like record as a wide set of fields, mostly strings, plus three nested lists
 * and a ProductParameter object, all exposed through plain accessors with no checks, conversion or
 * copying. A given record fills only the fields its source sends; the rest stay null, 0 or false,
 * so readers must expect any of them to be unset. It shares with Coupon, Integral and News the
 * accessors for name, content, date, icon_uri, area, distance, collect_ID, lat, lng, selected and
 * selectCollect.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A product, voucher or cart/order line as the server sends it (product, voucher, collect,
 * history, search, reservation and cart lists; productInfoUrl). Field names are the JSON keys.
 * distance, index, resourceID, selected and selectCollect are set by the client.
 */
public class Newproduct implements Serializable, ListItemInterface {

	/**
	 * Fixed so that serialized instances stay readable after compatible member changes.
	 */
	private static final long serialVersionUID = 1L;

	private String PID;
	/**
	 * name and Pname are separate fields with no fallback between them, so a reader must use
	 * whichever one its source fills.
	 */
	private String name;
	private String Pname;
	/**
	 * Photo and icon_uri are also independent image strings; one being null says nothing about the
	 * other.
	 */
	private String Photo;
	private String icon_uri;
	/**
	 * Price, virtualPrice and vipPrice are text, so any comparison or total needs parsing first;
	 * compared as strings, "100" sorts before "99".
	 */
	private String Price;
	private String virtualPrice;
	private String vipPrice;
	private String introduction;
	/**
	 * The three lists and parameter are stored and returned as the same objects, so changes made
	 * through a getter's result alter this instance; each is null until set.
	 */
	private List<IntroductionPhoto> introductionPhoto;
	private List<MealBean> meals;
	/**
	 * When they are non-null, Java serialization of this instance needs every list element and the
	 * parameter object to be serializable, or writing throws NotSerializableException.
	 */
	private List<Img> imgs;
	private ProductParameter parameter;
	private String content;
	private String date;
	private String publishtime;
	private String shopTitle;
	private String shopLogo;
	private String storeName;
	private String mallName;
	private String area;
	private String areaName;
	private String SID;
	private String cartID;
	/**
	 * number is an int starting at 0, so an unset quantity reads the same as an explicit 0; a line
	 * amount such as 3 × parsed Price 12.5 = 37.5 is left to callers.
	 */
	private int number;
	private String size;
	private String color;
	private String remark;
	private String FCID;
	/**
	 * state is a String here, unlike Mallvip's int state, so comparisons must use equals rather
	 * than ==.
	 */
	private String state;
	private String scope;
	private String rule;
	private String usetime;
	private String validity;
	/**
	 * limit, bought and count are independent ints starting at 0. No rule here keeps bought within
	 * limit, so a remainder such as limit 5 − bought 2 = 3 is the caller's to compute, and it can
	 * go negative.
	 */
	private int limit;
	private int bought;
	private int count;
	private String grade;
	private String collect_ID;
	private String UOID;
	private String flagid;
	/**
	 * moneyLimit is text while limit is an int; the two are unrelated, and neither is checked
	 * against a price.
	 */
	private String moneyLimit;
	/**
	 * lat and lng are strings, so distance math needs them parsed; a null or non-numeric value
	 * fails at parse time.
	 */
	private String lat;
	private String lng;
	private String distance;
	/**
	 * index is a string and resourceID an int that reads 0 until set.
	 */
	private String index;
	private int resourceID;
	/**
	 * All seven booleans start false, so an omitted flag cannot be told apart from one sent as
	 * false; nothing here keeps any two of them consistent.
	 */
	private boolean voucher;
	private boolean hide;
	private boolean vip;
	private boolean line;
	/**
	 * iscollect and selectCollect are separate flags; setting one does not update the other, and
	 * collect_ID is likewise kept apart from both.
	 */
	private boolean iscollect;
	private boolean selected;
	private boolean selectCollect;

	public String getPID() {
		return PID;
	}

	public void setPID(String PID) {
		this.PID = PID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPname() {
		return Pname;
	}

	public void setPname(String Pname) {
		this.Pname = Pname;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String Photo) {
		this.Photo = Photo;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String Price) {
		this.Price = Price;
	}

	public String getVirtualPrice() {
		return virtualPrice;
	}

	public void setVirtualPrice(String virtualPrice) {
		this.virtualPrice = virtualPrice;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public List<IntroductionPhoto> getIntroductionPhoto() {
		return introductionPhoto;
	}

	public void setIntroductionPhoto(List<IntroductionPhoto> introductionPhoto) {
		this.introductionPhoto = introductionPhoto;
	}

	public List<MealBean> getMeals() {
		return meals;
	}

	public void setMeals(List<MealBean> meals) {
		this.meals = meals;
	}

	public List<Img> getImgs() {
		return imgs;
	}

	public void setImgs(List<Img> imgs) {
		this.imgs = imgs;
	}

	public ProductParameter getParameter() {
		return parameter;
	}

	public void setParameter(ProductParameter parameter) {
		this.parameter = parameter;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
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

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getCartID() {
		return cartID;
	}

	public void setCartID(String cartID) {
		this.cartID = cartID;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Accepts any int, including 0 or negative values; no bound is enforced.
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFCID() {
		return FCID;
	}

	public void setFCID(String FCID) {
		this.FCID = FCID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getBought() {
		return bought;
	}

	public void setBought(int bought) {
		this.bought = bought;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCollect_ID() {
		return collect_ID;
	}

	public void setCollect_ID(String collect_ID) {
		this.collect_ID = collect_ID;
	}

	public String getUOID() {
		return UOID;
	}

	public void setUOID(String UOID) {
		this.UOID = UOID;
	}

	public String getFlagid() {
		return flagid;
	}

	public void setFlagid(String flagid) {
		this.flagid = flagid;
	}

	public String getMoneyLimit() {
		return moneyLimit;
	}

	public void setMoneyLimit(String moneyLimit) {
		this.moneyLimit = moneyLimit;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public int getResourceID() {
		return resourceID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public boolean isVoucher() {
		return voucher;
	}

	public void setVoucher(boolean voucher) {
		this.voucher = voucher;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isLine() {
		return line;
	}

	public void setLine(boolean line) {
		this.line = line;
	}

	public boolean isIscollect() {
		return iscollect;
	}

	public void setIscollect(boolean iscollect) {
		this.iscollect = iscollect;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelectCollect() {
		return selectCollect;
	}

	/**
	 * Only this field changes; selected, iscollect and collect_ID are left as they were.
	 */
	public void setSelectCollect(boolean selectCollect) {
		this.selectCollect = selectCollect;
	}

}
