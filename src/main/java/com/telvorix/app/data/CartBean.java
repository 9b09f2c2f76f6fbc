/*
 * Serializable, cloneable bean of one seller's cart: type and ids, name, delivery limit, a list of
 * SubCartBean items, and state and select. Getters and setters store and return values unchanged,
 * and clone gives a shallow copy.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * One shop's or supermarket's cart (carts): type is "store" or "market"; state ("normal",
 * "invalid", "out") and select are set by the client.
 */
public class CartBean implements Serializable, Cloneable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized carts readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String SID;
	private String SMID;
	private String name;
	private String moneyLimit;
	private List<SubCartBean> products;
	/**
	 * Null until the client sets it.
	 */
	private String state;
	/**
	 * A primitive boolean, so a new cart starts unselected.
	 */
	private boolean select;

	/**
	 * Object.clone copies each field's reference, so the clone shares the same products list:
	 * adding or removing an item through one cart changes the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getSMID() {
		return SMID;
	}

	public void setSMID(String SMID) {
		this.SMID = SMID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoneyLimit() {
		return moneyLimit;
	}

	public void setMoneyLimit(String moneyLimit) {
		this.moneyLimit = moneyLimit;
	}

	public List<SubCartBean> getProducts() {
		return products;
	}

	public void setProducts(List<SubCartBean> products) {
		this.products = products;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
