package com.telvorix.app.data;

import java.io.Serializable;

/**
 * Holds a poster item's name, photo, price, size and unit as strings, so totals or comparisons
 * need parsing; lacking a serialVersionUID, changed fields break reading earlier serialized
 * instances.
 */
public class SupermarketPoster implements Serializable {
	private String name;
	private String photo;
	private String price;
	private String size;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
