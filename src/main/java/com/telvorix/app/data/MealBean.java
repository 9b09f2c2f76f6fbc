/*
 * Holds one entry's name, price and unit as unchecked strings, each null until set.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * One dish of a food product's set meal (Newproduct meals).
 */
public class MealBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * price and unit are separate text, so computing any amount from them means parsing price
	 * first.
	 */
	private String price;
	private String unit;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
