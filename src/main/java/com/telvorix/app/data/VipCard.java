package com.telvorix.app.data;

import java.io.Serializable;

/** A membership card handed to the card details screen: its id (VID) and the card picture (drawable id). */
public class VipCard implements Serializable {

	private static final long serialVersionUID = 1L;

	private String VID;
	private int resourceID;

	public String getVID() {
		return VID;
	}

	public int getResourceID() {
		return resourceID;
	}
}
