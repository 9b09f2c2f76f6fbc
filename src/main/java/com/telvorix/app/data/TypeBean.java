package com.telvorix.app.data;

import java.io.Serializable;

/**
 * Holds a CID, name and url as strings with no checks; lacking a serialVersionUID, any member
 * change breaks reading earlier serialized instances.
 */
public class TypeBean implements Serializable {
	private String CID;
	private String name;
	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
