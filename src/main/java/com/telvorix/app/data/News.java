/*
 * Holds one record of name, content, date and icon_uri, plus area, distance, collect_ID, lat, lng
 * and two selection flags, all through unchecked accessors. The second group is declared after the
 * first group's accessors, which has no effect on behaviour.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the members, and it changes whenever
 * they do.
 */
public class News implements Serializable, ListItemInterface {
	private String name;
	private String content;
	private String date;
	private String icon_uri;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
	}
	private String area;
	private String distance;
	private String collect_ID;
	/**
	 * lat and lng are text, so parse them before any distance math and expect null when unset.
	 */
	private String lat;
	private String lng;
	/**
	 * Both flags start false, and nothing in this class sets either one besides its own setter.
	 */
	private boolean selected;
	private boolean selectCollect;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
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
