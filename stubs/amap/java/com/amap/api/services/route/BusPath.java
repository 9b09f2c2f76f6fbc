// Stand-in for the AMap route search SDK (not served by any registry): a bus route made of BusStep parts.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {

	private List<BusStep> steps = new ArrayList<BusStep>();

	public List<BusStep> getSteps() {
		return steps;
	}

	public void setSteps(List<BusStep> steps) {
		this.steps = steps;
	}
}
