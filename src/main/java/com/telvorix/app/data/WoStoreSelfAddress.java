/*
 * Serializable holder for one address entry: three package-private String fields with plain
 * getters and setters, so same-package code can also reach the fields directly.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class WoStoreSelfAddress implements Serializable{
	
	String eparchy;
	String self_get_address_id;
	public String getSelf_get_address_id() {
		return self_get_address_id;
	}
	public void setSelf_get_address_id(String self_get_address_id) {
		this.self_get_address_id = self_get_address_id;
	}
	public String getEparchy() {
		return eparchy;
	}
	public void setEparchy(String eparchy) {
		this.eparchy = eparchy;
	}
	public String getSelf_address() {
		return self_address;
	}
	public void setSelf_address(String self_address) {
		this.self_address = self_address;
	}
	/**
	 * Declared after its accessors, which Java allows; this changes nothing about its null
	 * default.
	 */
	String self_address;

}
