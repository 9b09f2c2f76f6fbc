// Stand-in for the AMap route search SDK (not served by any registry): the walk routes found between two points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult {

	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;
	private final List<WalkPath> paths = new ArrayList<WalkPath>();

	WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, WalkPath path) {
		this.startPos = startPos;
		this.targetPos = targetPos;
		if (path != null) {
			paths.add(path);
		}
	}

	public List<WalkPath> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
