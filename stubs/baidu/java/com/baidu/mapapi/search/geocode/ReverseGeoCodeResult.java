// Stand-in for the Baidu geocoding SDK (not served by any registry): the answer to a reverse lookup (the stand-in GeoCoder makes none, as nothing asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
