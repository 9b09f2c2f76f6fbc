// Stand-in for the AMap route search SDK (not served by any registry): the bus line ridden in one BusStep: its name and how many stations it passes.
package com.amap.api.services.route;

public class RouteBusLineItem {

	private String busLineName;

	private int passStationNum;

	public String getBusLineName() {
		return busLineName;
	}

	public void setBusLineName(String busLineName) {
		this.busLineName = busLineName;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public void setPassStationNum(int passStationNum) {
		this.passStationNum = passStationNum;
	}
}
