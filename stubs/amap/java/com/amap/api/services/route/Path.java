// Stand-in for the AMap route search SDK (not served by any registry): common part of a walk, bus or drive route: length in metres and time in seconds.
package com.amap.api.services.route;

public class Path {

	private float distance;

	private long duration;

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
