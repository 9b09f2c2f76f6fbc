package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A floor entry of the mall floor menu (floor number as text).
 */
public class MallFloor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String floor;

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

}
