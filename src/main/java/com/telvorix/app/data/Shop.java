/*
 * Holds every attribute of a shop as a flat bean: server text fields, a type map, coordinates and
 * flags, plus list state kept by the client. No method does more than read or write its one field,
 * so values are stored exactly as given and any parsing or validation happens in callers. One
 * object carries both the server data and the list's selection state.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.Map;

/**
 * A shop as the server sends it (shops, Stores, shop). Field names are the JSON keys;
 * distance, index, selected and selectCollect are set by the client.
 */
public class Shop implements Serializable, ListItemInterface {

	/**
	 * Kept at 1 so serialized shops stay readable after fields are added; fields missing from the
	 * stream come back as null, 0 or false.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * SID is a string key; nothing here makes it set or unique, so it is null on a fresh instance.
	 */
	private String SID;
	private String shopname;
	private String shopTitle;
	private String shopLogo;
	private String name;
	private String icon_uri;
	private String ownermobile;
	private String address;
	private String city;
	private String district;
	private String street;
	private String floor;
	private String openingTime;
	private String introduction;
	private String content;
	private String date;
	private String comment;
	private String mallName;
	private String areaName;
	/**
	 * Maps a type id to its ShopType; it is null until set, and the getter returns the stored map
	 * itself, so edits through it change this shop.
	 */
	private Map<String, ShopType> typeName;
	private String area;
	private String collect_ID;
	/**
	 * lat and lng are text, so any distance calculation must parse them and handle null or
	 * malformed values first.
	 */
	private String lat;
	private String lng;
	/**
	 * isVip is an int rather than a boolean and defaults to 0; no value of it is interpreted here.
	 */
	private int isVip;
	/**
	 * hide and subscription default to false, so an instance built without them reads false for
	 * both.
	 */
	private boolean hide;
	private boolean subscription;
	/**
	 * distance is text, so sorting shops by it needs parsing first; compared as strings, "10"
	 * sorts before "9".
	 */
	private String distance;
	/**
	 * index is also held as text, and nothing here ties it to the shop's position in any list.
	 */
	private String index;
	/**
	 * selected and selectCollect are independent flags, so a shop can carry one without the other;
	 * both start false on a new instance.
	 */
	private boolean selected;
	private boolean selectCollect;

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
	}

	public String getOwnermobile() {
		return ownermobile;
	}

	public void setOwnermobile(String ownermobile) {
		this.ownermobile = ownermobile;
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

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getOpeningTime() {
		return openingTime;
	}

	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Map<String, ShopType> getTypeName() {
		return typeName;
	}

	public void setTypeName(Map<String, ShopType> typeName) {
		this.typeName = typeName;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCollect_ID() {
		return collect_ID;
	}

	public void setCollect_ID(String collect_ID) {
		this.collect_ID = collect_ID;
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

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public boolean isSubscription() {
		return subscription;
	}

	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelectCollect() {
		return selectCollect;
	}

	public void setSelectCollect(boolean selectCollect) {
		this.selectCollect = selectCollect;
	}

}
