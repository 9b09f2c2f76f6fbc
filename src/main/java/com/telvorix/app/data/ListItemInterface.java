package com.telvorix.app.data;

/**
 * Defines a list row: name, content, area, date, distance, icon URI, collect ID and coordinates,
 * all as strings, plus two flags for selection state. Because latitude, longitude and distance are
 * strings, callers must parse them before doing arithmetic.
 */
public interface ListItemInterface {
	String getName();
	String getContent();
	String getArea();
	String getDate();
	String getDistance();
	String getIcon_uri();
	String getCollect_ID();
	String getLat();
	String getLng();
	boolean isSelected();
	boolean isSelectCollect();
	void setName(String name);
	public void setContent(String comment);
	void setArea(String area);
	void setDate(String date);
	void setDistance(String distance);
	void setIcon_uri(String icon_uri);
	void setCollect_ID(String collect_ID);
	void setLat(String lat);
	void setLng(String lng);
	void setSelected(boolean selected);
	void setSelectCollect(boolean selectCollect);
}
