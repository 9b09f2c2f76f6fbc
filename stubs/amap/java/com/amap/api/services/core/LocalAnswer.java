// Stand-in for the AMap search service (not served by any registry; no server can be reached).
package com.amap.api.services.core;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * The answers the stand-in searches work out from the query itself, delivered later on the main thread as the real
 * SDK does.
 */
public final class LocalAnswer {

	/** The result code of a search that was answered. */
	public static final int SUCCESS = 1000;
	/** The result code of a query that can't be answered (an end or the name missing). */
	public static final int INVALID_PARAMETER = 1901;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private LocalAnswer() {
	}

	public static void post(Runnable answer) {
		MAIN.post(answer);
	}

	/** The centres of the cities the app serves, as a gazetteer gives them. */
	private static final String[] CITIES = { "济南", "青岛" };
	private static final double[][] CENTRES = { { 36.6683, 117.0204 }, { 36.0671, 120.3826 } };

	/**
	 * The point that stands for a place name: a city of CITIES (named in the city or in the name) gives its
	 * centre, another city a place inside China picked by its name; the name then a place within about 1 km of it. The
	 * same city and name always give the same point.
	 */
	public static LatLonPoint pointOf(String city, String name) {
		String where = city == null ? "" : city.trim();
		long c = hash(where);
		long a = hash(name == null ? "" : name.trim());
		double lat = 22.0 + fraction(c) * 18.0;
		double lng = 100.0 + fraction(c >>> 21) * 22.0;
		for (int i = 0; i < CITIES.length; i++) {
			if (where.startsWith(CITIES[i]) || where.isEmpty() && name != null && name.contains(CITIES[i])) {
				lat = CENTRES[i][0];
				lng = CENTRES[i][1];
			}
		}
		lat += (fraction(a) - 0.5) * 0.018;
		lng += (fraction(a >>> 21) - 0.5) * 0.022;
		return new LatLonPoint(round6(lat), round6(lng));
	}

	/** Straight-line length in metres between two points. */
	public static float metres(LatLonPoint from, LatLonPoint to) {
		float[] out = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), out);
		return Math.round(out[0]);
	}

	/** "向东北步行1234米到达终点" etc.: the compass direction, the verb and the length of the straight line. */
	public static String instruction(LatLonPoint from, LatLonPoint to, String verb) {
		float[] out = new float[2];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), out);
		String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		int i = Math.round(((out[1] % 360 + 360) % 360) / 45f) % 8;
		return "向" + names[i] + verb + Math.round(out[0]) + "米到达终点";
	}

	private static long hash(String s) {
		long h = 1125899906842597L;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + s.charAt(i);
		}
		h ^= h >>> 33;
		h *= 0xff51afd7ed558ccdL;
		h ^= h >>> 33;
		return h;
	}

	private static double fraction(long h) {
		return (h & 0xFFFFF) / (double) 0x100000;
	}

	private static double round6(double v) {
		return Math.round(v * 1e6) / 1e6;
	}
}
