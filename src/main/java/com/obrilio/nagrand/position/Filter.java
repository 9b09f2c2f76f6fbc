/*
 * Decides whether a location, given the location after it, is dropped; the default instance
 * returns false, so it drops nothing.
 */
package com.obrilio.nagrand.position;

public interface Filter {

	Filter DEFAULT = new Filter() {

		@Override
		public boolean filter(Location location, Location afterLocation) {
			return false;
		}

	};

	/**
	 * 是否需要过滤掉当前的点
	 * @param location
	 * @return
	 */
	boolean filter(Location location, Location afterLocation);

}
