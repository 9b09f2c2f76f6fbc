// Stand-in for the Baidu map SDK (not served by any registry): how the own-location layer follows the device.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
