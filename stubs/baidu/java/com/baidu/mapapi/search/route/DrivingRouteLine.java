// Stand-in for the Baidu route search SDK (not served by any registry): a driving route line made of DrivingStep parts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	/** One section of the route, with the instruction read when leaving it. */
	public static class DrivingStep {

		private String exitInstructions;

		public String getExitInstructions() {
			return exitInstructions;
		}

		public void setExitInstructions(String exitInstructions) {
			this.exitInstructions = exitInstructions;
		}
	}
}
