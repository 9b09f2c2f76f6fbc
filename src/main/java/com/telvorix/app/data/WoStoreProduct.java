package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A Wo Store plan the user picks (built locally): goods type (e.g. "GT00"), product attribute id (sent as
 * prod_id) and the label shown.
 */
public class WoStoreProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String attr;
	private String label;

	public WoStoreProduct(String type, String attr, String label) {
		this.type = type;
		this.attr = attr;
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public String getAttr() {
		return attr;
	}
}
