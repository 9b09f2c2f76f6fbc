package com.telvorix.app.data;

import java.io.Serializable;

/** One attribute of a Wo Store service package (getPackages reply: packages[].packageAttrs). */
public class WoStorePackageAttr implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attributeName;
	private String attributeValue;

	public String getAttributeName() {
		return attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}
}
