// Stand-in for the UnionPay SDK (not served by any registry; no payment service can be reached).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * startPayByJAR opens the given pay screen for a result, which answers "cancel": nothing is ever paid.
 */
public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
