// Stand-in for the AMap map SDK (not served by any registry): the image of a marker, by drawable resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
