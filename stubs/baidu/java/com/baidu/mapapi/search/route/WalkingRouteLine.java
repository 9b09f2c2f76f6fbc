// Stand-in for the Baidu route search SDK (not served by any registry): a walking route line made of WalkingStep parts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	/** One section of the route, with the instruction read when leaving it. */
	public static class WalkingStep {

		private String exitInstructions;

		public String getExitInstructions() {
			return exitInstructions;
		}

		public void setExitInstructions(String exitInstructions) {
			this.exitInstructions = exitInstructions;
		}
	}
}
