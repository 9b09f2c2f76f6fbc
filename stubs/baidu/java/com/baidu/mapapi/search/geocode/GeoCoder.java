// Stand-in for the Baidu geocoding SDK (not served by any registry; its server can't be reached).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LocalAnswer;

/**
 * Answers each lookup on the main thread with the point LocalAnswer derives from the city and address (not found
 * for an empty address).
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(option.address == null || option.address.trim().length() == 0
				? null : LocalAnswer.pointOf(option.city, option.address));
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
