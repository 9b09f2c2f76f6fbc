package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Groups a shop's identity fields with its flag strings and a list of Newproduct entries. With no
 * serialVersionUID, the JVM derives one from the class shape, so member changes break reading
 * earlier serialized instances, and writing one needs the lists and Newproduct to be serializable.
 */
public class ShopCollectBean implements Serializable {
	private String SID;
	private String name;
	private String icon_uri;
	private List<String> flag;
	private List<Newproduct> products;

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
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

	public List<String> getFlag() {
		return flag;
	}

	public void setFlag(List<String> flag) {
		this.flag = flag;
	}

	public List<Newproduct> getProducts() {
		return products;
	}

	public void setProducts(List<Newproduct> products) {
		this.products = products;
	}
}
