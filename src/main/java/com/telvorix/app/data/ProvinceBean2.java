/*
 * Pairs a province name with its list of CityBean2 entries; setCities keeps the caller's list
 * itself, so later changes to that list show through getCities.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the asset province_city_district.json, with its cities.
 */
public class ProvinceBean2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<CityBean2> cities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityBean2> getCities() {
		return cities;
	}

	public void setCities(List<CityBean2> cities) {
		this.cities = cities;
	}

}
