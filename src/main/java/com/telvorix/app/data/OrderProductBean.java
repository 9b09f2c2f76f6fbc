/*
 * Holds one product line of an order as plain getter and setter pairs with no logic; each setter
 * stores its argument as given, so all checking and formatting happen in callers.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A product line of an order (OrderBean.orderDetails).
 */
public class OrderProductBean implements Serializable {

	/**
	 * Fixed at 1 so that adding fields keeps previously serialized instances readable, with the
	 * new fields coming back as null, 0 or false.
	 */
	private static final long serialVersionUID = 1L;

	private String PID;
	private String name;
	private String icon_uri;
	/**
	 * price and virtualPrice are text, so a line total needs parsing before multiplying by number,
	 * which defaults to 0 when never set.
	 */
	private String price;
	private String virtualPrice;
	private int number;
	private String size;
	private String color;

	public String getPID() {
		return PID;
	}

	public void setPID(String PID) {
		this.PID = PID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVirtualPrice() {
		return virtualPrice;
	}

	public void setVirtualPrice(String virtualPrice) {
		this.virtualPrice = virtualPrice;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
