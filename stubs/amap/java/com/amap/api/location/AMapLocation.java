// Stand-in for the AMap location SDK (not served by any registry): one fix of the device; error code 0 means a good fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private final int errorCode;
	private final String errorInfo;

	/** A good fix taken from a platform fix. */
	public AMapLocation(Location fix) {
		super(fix);
		errorCode = 0;
		errorInfo = "success";
	}

	/** A failed fix. */
	public AMapLocation(int errorCode, String errorInfo) {
		super("amap");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
