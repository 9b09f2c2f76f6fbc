// Stand-in for the Baidu route search SDK (not served by any registry; its server can't be reached).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalAnswer;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each query on the main thread with one route, the straight line between its two points, with that length
 * and the time it takes on foot (4.5 km/h), by bus (walked: no line data is to be had) or by car (30 km/h); not
 * found when an end is missing or the ends coincide.
 */
public class RoutePlanSearch {

	private static final double WALK_SPEED = 4.5 / 3.6;
	private static final double DRIVE_SPEED = 30 / 3.6;

	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteLine line = new WalkingRouteLine();
		if (fill(line, option.from, option.to, WALK_SPEED)) {
			WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep();
			step.setExitInstructions(instruction(option.from, option.to, "步行"));
			line.setAllStep(list(step));
		} else {
			line = null;
		}
		final WalkingRouteResult result = new WalkingRouteResult(line);
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		TransitRouteLine line = new TransitRouteLine();
		if (fill(line, option.from, option.to, WALK_SPEED)) {
			line.setAllStep(list(new TransitRouteLine.TransitStep()));
		} else {
			line = null;
		}
		final TransitRouteResult result = new TransitRouteResult(line);
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteLine line = new DrivingRouteLine();
		if (fill(line, option.from, option.to, DRIVE_SPEED)) {
			DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
			step.setExitInstructions(instruction(option.from, option.to, "行驶"));
			line.setAllStep(list(step));
		} else {
			line = null;
		}
		final DrivingRouteResult result = new DrivingRouteResult(line);
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static boolean fill(RouteLine<?> line, PlanNode from, PlanNode to, double speed) {
		if (from == null || to == null || from.location == null || to.location == null) {
			return false;
		}
		int metres = LocalAnswer.metres(from.location, to.location);
		if (metres == 0) {
			return false;
		}
		line.setDistance(metres);
		line.setDuration((int) Math.round(metres / speed));
		return true;
	}

	private static String instruction(PlanNode from, PlanNode to, String verb) {
		LatLng a = from.location;
		LatLng b = to.location;
		return LocalAnswer.heading(a, b) + verb + LocalAnswer.metres(a, b) + "米到达终点";
	}

	private static <T> List<T> list(T item) {
		List<T> steps = new ArrayList<T>();
		steps.add(item);
		return steps;
	}

	private void answer(final Runnable deliver) {
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					deliver.run();
				}
			}
		});
	}
}
