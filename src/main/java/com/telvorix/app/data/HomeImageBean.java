/*
 * Holds one image entry as five strings (type, flag, flagId, name and icon_url), with no checks
 * and no defaults beyond null.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and it changes when
 * members change.
 */
public class HomeImageBean implements Serializable {
	private String type;
	private String flag;
	private String flagId;
	private String name;
	private String icon_url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlagId() {
		return flagId;
	}

	public void setFlagId(String flagId) {
		this.flagId = flagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
}
