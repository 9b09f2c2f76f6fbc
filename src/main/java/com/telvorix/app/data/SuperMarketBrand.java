package com.telvorix.app.data;

import java.io.Serializable;

/**
 * Pairs a brand id with a name; with no serialVersionUID, any change to its members makes earlier
 * serialized forms unreadable.
 */
public class SuperMarketBrand implements Serializable {
	private String brandId;
	private String name;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
