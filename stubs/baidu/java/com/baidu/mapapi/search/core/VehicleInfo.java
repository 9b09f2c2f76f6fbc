// Stand-in for the Baidu route search SDK (not served by any registry): the vehicle (bus, metro line ...) ridden in one transit step.
package com.baidu.mapapi.search.core;

public class VehicleInfo {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
