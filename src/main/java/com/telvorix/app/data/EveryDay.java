/*
 * Holds one entry's display fields as strings, set and read through plain accessors without
 * checks.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A daily pick (home product, dailychoiceness); flagid is the id of the product it opens.
 */
public class EveryDay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String icon_uri;
	/**
	 * All three prices are text and are never compared here, so any difference shown between price
	 * and vipPrice needs both parsed first; an unset one stays null.
	 */
	private String price;
	private String virtualPrice;
	private String vipPrice;
	/**
	 * Stored as text without validation; it is null until set.
	 */
	private String flagid;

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

	public String getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}

	public String getFlagid() {
		return flagid;
	}

	public void setFlagid(String flagid) {
		this.flagid = flagid;
	}

}
