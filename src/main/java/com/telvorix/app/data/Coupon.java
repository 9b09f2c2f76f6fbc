/*
 * Carries one coupon or promotion record as a flat set of string fields plus two booleans, all
 * read and written through paired accessors with no checks or conversion. Like Integral, News and
 * Newproduct in this package, it exposes name, content, date, icon_uri, area, distance,
 * collect_ID, lat, lng, selected and selectCollect. Code that handles these types side by side can
 * therefore read the same fields from each.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A shop's coupon / promotion (activity) as the server sends it (coupons, activity, couponDetailUri). Field names are the JSON keys; distance, selected and selectCollect are set by the client.
 */
public class Coupon implements Serializable, ListItemInterface {

	/**
	 * Kept fixed so that serialized instances still match this class when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;

	private String AID;
	private String SID;
	private String name;
	private String introduction;
	private String content;
	/**
	 * The three time fields are plain strings with no parsing or format check, so comparing or
	 * ordering them depends on the format the sender uses.
	 */
	private String date;
	private String publishtime;
	private String beginTime;
	/**
	 * Two separate image links are kept; neither falls back to the other when null or empty.
	 */
	private String b_icon_uri;
	private String icon_uri;
	private String activityPhoto;
	private String activityTitle;
	private String area;
	private String areaName;
	private String shopTitle;
	private String flagid;
	private String collect_ID;
	/**
	 * Coordinates are held as text, so any distance math must parse them first, and a null or
	 * non-numeric value fails at that parse, not here.
	 */
	private String lat;
	private String lng;
	/**
	 * Kept as text with no unit or numeric form; comparing two values as strings puts "10" before
	 * "9", so parse them before sorting.
	 */
	private String distance;
	/**
	 * Both flags default to false on a new instance and are independent of each other; nothing
	 * here keeps them in step.
	 */
	private boolean selected;
	private boolean selectCollect;

	public String getAID() {
		return AID;
	}

	public void setAID(String AID) {
		this.AID = AID;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getB_icon_uri() {
		return b_icon_uri;
	}

	public void setB_icon_uri(String b_icon_uri) {
		this.b_icon_uri = b_icon_uri;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
	}

	public String getActivityPhoto() {
		return activityPhoto;
	}

	public void setActivityPhoto(String activityPhoto) {
		this.activityPhoto = activityPhoto;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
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

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getFlagid() {
		return flagid;
	}

	public void setFlagid(String flagid) {
		this.flagid = flagid;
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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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
