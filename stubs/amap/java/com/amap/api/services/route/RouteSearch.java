// Stand-in for the AMap route search SDK (not served by any registry; its server can't be reached).
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each query on the main thread with one path, the straight line between its two points, with that length
 * and the time it takes on foot (4.5 km/h), by bus (walked: no line data is to be had) or by car (30 km/h); no
 * path when the ends coincide, an invalid query when an end is missing.
 */
public class RouteSearch {

	public static final int BusDefault = 0;
	public static final int DrivingDefault = 0;
	public static final int DrivingSaveMoney = 1;
	public static final int WalkDefault = 0;
	public static final int WalkMultipath = 1;

	private static final double WALK_SPEED = 4.5 / 3.6;
	private static final double DRIVE_SPEED = 30 / 3.6;

	public interface OnRouteSearchListener {

		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {

		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class BusRouteQuery {

		final FromAndTo fromAndTo;

		/**
		 * The mode, city and night flag are ignored in this stub, so every bus query gets the same
		 * walked path; AMap's bus search uses them to pick lines and transfers.
		 */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {

		final FromAndTo fromAndTo;

		/**
		 * The mode, passed-by points, avoid polygons and avoided road are ignored in this stub,
		 * which always drives the straight line; AMap plans the route through and around them.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {

		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		final FromAndTo ends = query.fromAndTo;
		WalkPath path = null;
		if (valid(ends) && LocalAnswer.metres(ends.from, ends.to) > 0) {
			path = walk(ends);
		}
		final WalkRouteResult result = valid(ends) ? new WalkRouteResult(ends.from, ends.to, path) : null;
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWalkRouteSearched(result, code(ends));
				}
			}
		});
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		final FromAndTo ends = query.fromAndTo;
		BusPath path = null;
		if (valid(ends) && LocalAnswer.metres(ends.from, ends.to) > 0) {
			RouteBusWalkItem walk = new RouteBusWalkItem();
			WalkPath line = walk(ends);
			walk.setSteps(line.getSteps());
			walk.setDistance(line.getDistance());
			walk.setDuration(line.getDuration());
			BusStep step = new BusStep();
			step.setWalk(walk);
			path = new BusPath();
			path.setSteps(one(step));
			path.setDistance(line.getDistance());
			path.setDuration(line.getDuration());
		}
		final BusRouteResult result = valid(ends) ? new BusRouteResult(ends.from, ends.to, path) : null;
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBusRouteSearched(result, code(ends));
				}
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		final FromAndTo ends = query.fromAndTo;
		DrivePath path = null;
		if (valid(ends) && LocalAnswer.metres(ends.from, ends.to) > 0) {
			float metres = LocalAnswer.metres(ends.from, ends.to);
			DriveStep step = new DriveStep();
			step.setInstruction(LocalAnswer.instruction(ends.from, ends.to, "行驶"));
			path = new DrivePath();
			path.setSteps(one(step));
			path.setDistance(metres);
			path.setDuration(Math.round(metres / DRIVE_SPEED));
		}
		final DriveRouteResult result = valid(ends) ? new DriveRouteResult(ends.from, ends.to, path) : null;
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDriveRouteSearched(result, code(ends));
				}
			}
		});
	}

	private static WalkPath walk(FromAndTo ends) {
		float metres = LocalAnswer.metres(ends.from, ends.to);
		WalkStep step = new WalkStep();
		step.setInstruction(LocalAnswer.instruction(ends.from, ends.to, "步行"));
		WalkPath path = new WalkPath();
		path.setSteps(one(step));
		path.setDistance(metres);
		path.setDuration(Math.round(metres / WALK_SPEED));
		return path;
	}

	private static boolean valid(FromAndTo ends) {
		return ends != null && ends.from != null && ends.to != null;
	}

	private static int code(FromAndTo ends) {
		return valid(ends) ? LocalAnswer.SUCCESS : LocalAnswer.INVALID_PARAMETER;
	}

	private static <T> List<T> one(T item) {
		List<T> list = new ArrayList<T>();
		list.add(item);
		return list;
	}
}
