// Stand-in for the nagrand indoor-map engine's missing Java class Types (engine sources not available).
package com.obrilio.nagrand.core;

/**
 * Small value types shared with native code.
 */
public class Types {

	/**
	 * A 2D point, in screen pixels or map (world) units depending on the call that returns it.
	 */
	public static class Point {
		public double x;
		public double y;

		public Point() {
		}

		public Point(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}
}
