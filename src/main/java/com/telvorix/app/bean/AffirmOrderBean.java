package com.telvorix.app.bean;

import com.telvorix.app.data.CalculateProduct;

/**
 * One shop's order to be in the older confirmation screens ("mycarts" of calculateProductUri and
 * of the legacy calculateCartUrl): a CalculateProduct with the shop's id.
 */
public class AffirmOrderBean extends CalculateProduct {

	private static final long serialVersionUID = 1L;

	private String SID;

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}
}
