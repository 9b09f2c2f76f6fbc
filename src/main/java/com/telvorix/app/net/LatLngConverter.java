package com.telvorix.app.net;

import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A form POST reported to a Handler (what = the given code, obj = the reply body; the error code on
 * failure), as AsyncRequestSender does; plus the AMap map-point to search-point conversion.
 */
public class LatLngConverter {

	private final AsyncRequestSender sender;

	public LatLngConverter(Executor threadPool, List<AsyncBaseRequest> requests, Handler handler) {
		sender = new AsyncRequestSender(threadPool, requests, handler);
	}

	public void request(String url, Map<String, String> params, int successCode, int errorCode) {
		sender.sendPost(url, params, successCode, errorCode);
	}

	/** The same point as an AMap search coordinate (null for null). */
	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return latLng == null ? null : new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
