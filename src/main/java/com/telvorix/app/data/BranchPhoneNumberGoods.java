package com.telvorix.app.data;

import java.io.Serializable;

/** A secondary-card number picked for a main number (built locally), with its card type ("0", "1" or "2"). */
public class BranchPhoneNumberGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private String card_type;

	public BranchPhoneNumberGoods(String number, String card_type) {
		this.number = number;
		this.card_type = card_type;
	}

	public String getNumber() {
		return number;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
}
