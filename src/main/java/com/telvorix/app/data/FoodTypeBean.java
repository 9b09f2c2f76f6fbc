package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A food type (type); selected is 1 for the chosen type, 0 otherwise (set by the client).
 */
public class FoodTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CID;
	private String name;
	private String typeName;
	private int selected;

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
