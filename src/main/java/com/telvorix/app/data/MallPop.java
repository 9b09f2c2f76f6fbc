package com.telvorix.app.data;

import java.io.Serializable;

/**
 * An entry of the mall more-menu: id is the drawable resource shown as its icon.
 */
public class MallPop implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
