// Stand-in for the Baidu route search SDK (not served by any registry): the two ends of a transit route query.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	String city;

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	PlanNode from;
	PlanNode to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
