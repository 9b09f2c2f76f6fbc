// Stand-in for the Baidu route search SDK (not served by any registry): the walking routes found for a query.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {

	private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

	WalkingRouteResult(WalkingRouteLine line) {
		if (line == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
		} else {
			routeLines.add(line);
		}
	}

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
