/*
 * Serializable bean pairing a market's id with its name, both strings.
 */
package com.telvorix.app.bean;

import java.io.Serializable;

public class SuperMarkets implements Serializable {
	private String id;
	private String marketName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
}
