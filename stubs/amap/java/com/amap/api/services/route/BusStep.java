// Stand-in for the AMap route search SDK (not served by any registry): one section of a bus route: the walk in it and the bus line taken in it, if any.
package com.amap.api.services.route;

public class BusStep {

	private RouteBusLineItem busLine;

	private RouteBusWalkItem walk;

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public void setWalk(RouteBusWalkItem walk) {
		this.walk = walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}

	public void setBusLine(RouteBusLineItem busLine) {
		this.busLine = busLine;
	}
}
