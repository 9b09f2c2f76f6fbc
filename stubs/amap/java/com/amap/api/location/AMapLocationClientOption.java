// Stand-in for the AMap location SDK (not served by any registry).
package com.amap.api.location;

/**
 * The accuracy asked of an AMapLocationClient (the stand-in answers every mode alike, from the device's last known
 * position).
 */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}
}
