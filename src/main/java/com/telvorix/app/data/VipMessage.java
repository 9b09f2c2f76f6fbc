/*
 * Read-only holder of one member message: title, text, date and image address. Only getters are
 * shown, and nothing in this class assigns the four fields.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/** A shop's message to its members (vipShopUrl reply: Messages). */
public class VipMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String message;
	private String date;
	private String imageURL;

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return date;
	}

	public String getImageURL() {
		return imageURL;
	}
}
