/*
 * Holds one points-log record (content, remark and time) plus the list-item field set it shares
 * with Coupon, News and Newproduct, all set and read through unchecked accessors.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A points log entry of a VIP card (logs). The other list-item fields are kept for the list
 * interface; selected is set by the client.
 */
public class Integral implements Serializable, ListItemInterface {

	/**
	 * A fixed id keeps serialized copies readable after compatible member changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * remark and time are separate free-text strings; nothing here parses time, so ordering
	 * entries by it compares text.
	 */
	private String content;
	private String remark;
	private String time;
	private String name;
	private String area;
	private String date;
	/**
	 * distance is text with no unit attached here, so it holds whatever format the setter
	 * receives.
	 */
	private String distance;
	private String icon_uri;
	private String collect_ID;
	/**
	 * Coordinates are text and must be parsed before any distance math; an unset one is null.
	 */
	private String lat;
	private String lng;
	/**
	 * Both flags begin false; setting one leaves the other as it was.
	 */
	private boolean selected;
	private boolean selectCollect;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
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
