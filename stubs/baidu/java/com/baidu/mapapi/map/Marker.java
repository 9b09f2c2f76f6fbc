// Stand-in for the Baidu map SDK (not served by any registry): a marker on a BaiduMap.
package com.baidu.mapapi.map;

public class Marker {

	private final BaiduMap map;

	Marker(BaiduMap map) {
		this.map = map;
	}

	public void remove() {
		map.markers.remove(this);
	}
}
