package com.telvorix.app.data;

import java.io.Serializable;

/**
 * Carries a title, message and onlineID as strings; with no serialVersionUID declared, changing
 * the fields alters the computed one and breaks reading older serialized instances.
 */
public class SuperMarketVip implements Serializable {
	private String title;
	private String message;
	private String onlineID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOnlineID() {
		return onlineID;
	}

	public void setOnlineID(String onlineID) {
		this.onlineID = onlineID;
	}
}
