// Stand-in for the Baidu location SDK (not served by any registry).
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Takes the device's last known position from the platform LocationManager (when the app holds a location
 * permission) and names its city and address with the platform Geocoder; calls its listeners back on the main
 * thread after start(), once or every scan span until stop().
 */
public class LocationClient {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;
	private int round;
	/** The platform geocoder that names the fixes, one for the client's lifetime. */
	private final Geocoder geocoder;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.geocoder = new Geocoder(this.context, Locale.CHINA);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		locate(++round);
	}

	public void stop() {
		started = false;
		round++;
	}

	/** Looks the fix up on a worker thread (the geocoder may block) and delivers it on the main thread. */
	private void locate(final int forRound) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation fix = currentFix();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!started || forRound != round) {
							return;
						}
						for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
							l.onReceiveLocation(fix);
						}
						int span = option.getScanSpan();
						if (started && forRound == round && span >= 1000) {
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (started && forRound == round) {
										locate(forRound);
									}
								}
							}, span);
						} else if (forRound == round) {
							started = false;
						}
					}
				});
			}
		}, "LocationClient").start();
	}

	private BDLocation currentFix() {
		Location best = null;
		boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
		if (fine || granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				try {
					for (String provider : manager.getProviders(false)) {
						Location l = manager.getLastKnownLocation(provider);
						if (l != null && (best == null || l.getTime() > best.getTime())) {
							best = l;
						}
					}
				} catch (SecurityException e) {
					best = null;
				}
			}
		}
		if (best == null) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null);
		}
		String city = null;
		String addr = null;
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
					addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
				}
			} catch (Exception e) {
				city = null;
			}
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), city, addr);
	}

	private boolean granted(String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
