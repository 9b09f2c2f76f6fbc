/*
 * Holds one shelf product's server data plus a link to a SubCartBean, so one object drives both
 * the product display and its cart quantity; accessors only store and return references.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.Map;

/**
 * A supermarket shelf product (saleproduct, hotproduct). parameter maps each spec to its stock;
 * cart is the matching cart line, set by the client.
 */
public class SupermarketProduct implements Serializable {

	/**
	 * Fixed at 1; because cart is a SubCartBean, which is also Serializable, the linked line is
	 * written out together with the product.
	 */
	private static final long serialVersionUID = 1L;

	private String PID;
	private String Pname;
	private String Photo;
	/**
	 * Price, virtualPrice and vipPrice are three separate texts; nothing here chooses among them
	 * or parses them.
	 */
	private String Price;
	private String virtualPrice;
	private String vipPrice;
	private Map<String,String> parameter;
	private boolean line;
	/**
	 * cart is null until the client links a line, so readers must check it before reading its
	 * number.
	 */
	private SubCartBean cart;

	public String getPID() {
		return PID;
	}

	public void setPID(String PID) {
		this.PID = PID;
	}

	public String getPname() {
		return Pname;
	}

	public void setPname(String Pname) {
		this.Pname = Pname;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String Photo) {
		this.Photo = Photo;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String Price) {
		this.Price = Price;
	}

	public String getVirtualPrice() {
		return virtualPrice;
	}

	public void setVirtualPrice(String virtualPrice) {
		this.virtualPrice = virtualPrice;
	}

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public Map<String,String> getParameter() {
		return parameter;
	}

	public void setParameter(Map<String,String> parameter) {
		this.parameter = parameter;
	}

	public boolean isLine() {
		return line;
	}

	public void setLine(boolean line) {
		this.line = line;
	}

	public SubCartBean getCart() {
		return cart;
	}

	public void setCart(SubCartBean cart) {
		this.cart = cart;
	}

}
