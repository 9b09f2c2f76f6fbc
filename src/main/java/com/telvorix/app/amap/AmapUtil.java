package com.telvorix.app.amap;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.telvorix.app.R;
import com.telvorix.app.util.ToastUtil;

/** Converts between the AMap map and search point types, and tells the user why a search failed. */
public class AmapUtil {

	public static LatLng convertToLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	/** Shows the message for a search's error code (27 no network, 32 bad key, else the code). */
	public static void showError(Context context, int rCode) {
		if (rCode == 27) {
			ToastUtil.show(context, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(context, R.string.error_key);
		} else {
			ToastUtil.show(context, context.getString(R.string.error_other) + rCode);
		}
	}
}
