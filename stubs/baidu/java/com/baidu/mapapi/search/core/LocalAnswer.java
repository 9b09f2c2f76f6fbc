// Stand-in for the Baidu search service (not served by any registry; no server can be reached).
package com.baidu.mapapi.search.core;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * The answers the stand-in searches work out from the query itself, delivered later on the main thread as the real
 * SDK does.
 */
public final class LocalAnswer {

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
	 * The point that stands for an address: a city of CITIES (named in the city or in the address) gives its
	 * centre, another city a place inside China picked by its name; the address then a place within about 1 km of it. The
	 * same city and address always give the same point.
	 */
	public static LatLng pointOf(String city, String address) {
		String where = city == null ? "" : city.trim();
		long c = hash(where);
		long a = hash(address == null ? "" : address.trim());
		double lat = 22.0 + fraction(c) * 18.0;
		double lng = 100.0 + fraction(c >>> 21) * 22.0;
		for (int i = 0; i < CITIES.length; i++) {
			if (where.startsWith(CITIES[i]) || where.isEmpty() && address != null && address.contains(CITIES[i])) {
				lat = CENTRES[i][0];
				lng = CENTRES[i][1];
			}
		}
		lat += (fraction(a) - 0.5) * 0.018;
		lng += (fraction(a >>> 21) - 0.5) * 0.022;
		return new LatLng(round6(lat), round6(lng));
	}

	/** Straight-line length in metres between two points. */
	public static int metres(LatLng from, LatLng to) {
		float[] out = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, out);
		return Math.round(out[0]);
	}

	/** "向东北" etc.: the compass direction from one point to the other. */
	public static String heading(LatLng from, LatLng to) {
		float[] out = new float[2];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, out);
		String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
		int i = Math.round(((out[1] % 360 + 360) % 360) / 45f) % 8;
		return "向" + names[i];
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
