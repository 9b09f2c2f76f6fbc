/*
 * Plain mutable holder of a city name and its district list; nothing is checked and both fields
 * stay null until set.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the asset province_city_district.json, with its districts.
 */
public class CityBean2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * The getter returns this same list object, not a copy, so edits made through it change this
	 * city.
	 */
	private List<DistrictBean2> districts;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DistrictBean2> getDistricts() {
		return districts;
	}

	public void setDistricts(List<DistrictBean2> districts) {
		this.districts = districts;
	}

}
