/*
 * Holder for one service package entry with four private String fields, each reached only through
 * its getter and setter; this class does not implement Serializable.
 */
package com.telvorix.app.data;

public class WoStoreServicePackage {

	private String servicePackageName;
	private String showName;
	public String getServicePackageName() {
		return servicePackageName;
	}
	public void setServicePackageName(String servicePackageName) {
		this.servicePackageName = servicePackageName;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	/**
	 * servicePackageVal and servicePackageId sit among and after the accessors; where they are
	 * declared does not change their null default or how the accessors behave.
	 */
	private String servicePackageVal;
	public String getServicePackageVal() {
		return servicePackageVal;
	}
	public void setServicePackageVal(String servicePackageVal) {
		this.servicePackageVal = servicePackageVal;
	}
	public String getServicePackageId() {
		return servicePackageId;
	}
	public void setServicePackageId(String servicePackageId) {
		this.servicePackageId = servicePackageId;
	}
	private String servicePackageId;
	
	
}
