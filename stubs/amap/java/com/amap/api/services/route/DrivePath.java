// Stand-in for the AMap route search SDK (not served by any registry): a drive route made of DriveStep parts.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath extends Path {

	private List<DriveStep> steps = new ArrayList<DriveStep>();

	public List<DriveStep> getSteps() {
		return steps;
	}

	public void setSteps(List<DriveStep> steps) {
		this.steps = steps;
	}
}
