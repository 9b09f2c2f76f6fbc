/*
 * Holds a street's id, name and shop count, all as strings.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A street of a district (district[].street) with its shop count.
 */
public class StreetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * shopCount is text, so showing or comparing it numerically needs parsing, and a null or
	 * non-numeric value must be handled by the caller.
	 */
	private String shopCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopCount() {
		return shopCount;
	}

	public void setShopCount(String shopCount) {
		this.shopCount = shopCount;
	}

}
