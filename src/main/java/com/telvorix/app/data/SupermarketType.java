/*
 * Pairs a shelf category's CID with its name, both strings.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A supermarket shelf category (type).
 */
public class SupermarketType implements Serializable {

	/**
	 * Fixed at 1 so adding fields keeps older serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;

	private String CID;
	private String name;

	public String getCID() {
		return CID;
	}

	public void setCID(String CID) {
		this.CID = CID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
