// Stand-in for the AMap location SDK (not served by any registry).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

/**
 * Every 2 s from startLocation() until stopLocation(), it hands its listener, on the main thread, the device's
 * newest last known position from the platform LocationManager, or a failed fix (code 12 without a location
 * permission, 4 when the device knows no position).
 */
public class AMapLocationClient {

	private static final long INTERVAL_MS = 2000;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			if (listener != null) {
				listener.onLocationChanged(currentFix());
			}
			if (started) {
				mainHandler.postDelayed(this, INTERVAL_MS);
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/** Every mode is answered alike. */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		if (!started) {
			started = true;
			mainHandler.post(tick);
		}
	}

	public void stopLocation() {
		started = false;
		mainHandler.removeCallbacks(tick);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation currentFix() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return new AMapLocation(12, "缺少定位权限");
		}
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getProviders(false)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return new AMapLocation(12, "缺少定位权限");
		}
		return best != null ? new AMapLocation(best) : new AMapLocation(4, "设备没有可用的位置");
	}
}
