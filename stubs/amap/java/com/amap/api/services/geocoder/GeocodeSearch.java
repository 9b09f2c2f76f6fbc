// Stand-in for the AMap geocoding SDK (not served by any registry; its server can't be reached).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LocalAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each forward lookup on the main thread with the point LocalAnswer derives from the city and name (an
 * empty list for an empty name).
 */
public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		if (query.locationName != null && query.locationName.trim().length() > 0) {
			found.add(new GeocodeAddress(LocalAnswer.pointOf(query.city, query.locationName)));
		}
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(found), LocalAnswer.SUCCESS);
				}
			}
		});
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LocalAnswer.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(),
							query.point != null ? LocalAnswer.SUCCESS : LocalAnswer.INVALID_PARAMETER);
				}
			}
		});
	}
}
