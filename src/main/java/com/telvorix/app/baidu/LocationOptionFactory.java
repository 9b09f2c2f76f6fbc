package com.telvorix.app.baidu;

import com.baidu.location.LocationClientOption;

/**
 * Builds the options of the Baidu LocationClient.
 */
public class LocationOptionFactory {

	/** Options that locate every scanSpanMs milliseconds (0 = a single fix per start). */
	public static LocationClientOption create(int scanSpanMs) {
		LocationClientOption option = new LocationClientOption();
		option.setScanSpan(scanSpanMs);
		return option;
	}
}
