// Stand-in for the AMap map SDK (not served by any registry): makes marker images from drawable resources.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
