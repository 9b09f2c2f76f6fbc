// Stand-in for the Baidu route search SDK (not served by any registry): common part of a walking, transit or driving route line: its steps, length in metres and time in seconds.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {

	private List<T> allStep = new ArrayList<T>();

	private int distance;

	private int duration;

	public List<T> getAllStep() {
		return allStep;
	}

	public void setAllStep(List<T> allStep) {
		this.allStep = allStep;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
