package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * One cart group sent (as JSON, "carts") to the price calculation: its type ("store"/"market")
 * and its CartIDs.
 */
public class SubmitCalculateCart implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private List<String> cart;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getCart() {
		return cart;
	}

	public void setCart(List<String> cart) {
		this.cart = cart;
	}
}
