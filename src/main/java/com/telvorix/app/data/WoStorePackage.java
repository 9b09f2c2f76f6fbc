/*
 * Read-only holder of one service package: its id, display name, description and attribute list,
 * each returned by a getter with no setter.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/** A Wo Store service package (getPackages reply: dataSet.packages). */
public class WoStorePackage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String showName;
	private String description;
	private List<WoStorePackageAttr> packageAttrs;

	public String getId() {
		return id;
	}

	public String getShowName() {
		return showName;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the held list itself, not a copy, so changes to it change this package.
	 */
	public List<WoStorePackageAttr> getPackageAttrs() {
		return packageAttrs;
	}
}
