package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A city shown in the city picker; index is the first pinyin letter used for grouping.
 */
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityName;
	private String index;

	public CityInfo() {
	}

	public CityInfo(String cityName, String index) {
		this.cityName = cityName;
		this.index = index;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

}
