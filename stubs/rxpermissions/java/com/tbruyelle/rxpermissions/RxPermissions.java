// Stand-in for RxPermissions (not served by any registry), on the served RxJava 1.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * request(...) emits, when subscribed, whether the system grants the app every permission asked
 * (ContextCompat.checkSelfPermission); it shows no dialog.
 */
public class RxPermissions {

	private final Activity activity;

	public RxPermissions(Activity activity) {
		this.activity = activity;
	}

	public Observable<Boolean> request(final String... permissions) {
		return Observable.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String permission : permissions) {
					if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
						return false;
					}
				}
				return true;
			}
		});
	}
}
