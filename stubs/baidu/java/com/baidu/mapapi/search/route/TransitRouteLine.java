// Stand-in for the Baidu route search SDK (not served by any registry): a transit route line made of TransitStep parts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	/** One section of the route; the vehicle ridden in it, or null for a walk. */
	public static class TransitStep {

		private VehicleInfo vehicleInfo;

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		public void setVehicleInfo(VehicleInfo vehicleInfo) {
			this.vehicleInfo = vehicleInfo;
		}
	}
}
