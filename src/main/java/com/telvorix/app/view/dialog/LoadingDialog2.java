package com.telvorix.app.view.dialog;

import android.content.Context;

/**
 * The loading box shown while a cart quantity or cart add request runs; the back key does not
 * close it (the request's answer does). The static close helpers are LoadingDialog's.
 */
public class LoadingDialog2 extends LoadingDialog {

	public LoadingDialog2(Context context) {
		super(context, false);
	}
}
