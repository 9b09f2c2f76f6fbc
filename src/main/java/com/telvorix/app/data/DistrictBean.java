/*
 * Plain holder for a district name and its street list, both null until set; the getter returns
 * this same list rather than a copy.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A district (district) with its streets.
 */
public class DistrictBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<StreetBean> street;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<StreetBean> getStreet() {
		return street;
	}

	public void setStreet(List<StreetBean> street) {
		this.street = street;
	}

}
