/*
 * Pairs a map string with a floor string; both stay null until set, and no serialVersionUID is
 * declared.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Mallmap implements Serializable {
	private String map;
	private String floor;

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
}
