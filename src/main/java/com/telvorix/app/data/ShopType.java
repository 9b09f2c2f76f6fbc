package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * One of a shop's types (the values of Shop.typeName, keyed by type id): its name and the names of its sub-types.
 */
public class ShopType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> child;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getChild() {
		return child;
	}

	public void setChild(List<String> child) {
		this.child = child;
	}
}
