package com.telvorix.app.data;

import java.io.Serializable;

/**
 * The user's membership card of a shop (vipShopUrl reply: card); result is "success" when the user holds
 * one, "not_card" when not.
 */
public class ShopCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private String shopTitle;
	private String shopLogo;
	private String message;
	private String content;
	private String VID;

	public String getResult() {
		return result;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getMessage() {
		return message;
	}

	public String getContent() {
		return content;
	}

	public String getVID() {
		return VID;
	}
}
