package com.stone.use.volley;

import android.content.Context;

/** The user-facing text for a Volley error (see VolleyErrorMessages: 401/404/422 show the body's "error"). */
public class VolleyErrorHelper {

	public static String getMessage(Object error, Context context) {
		return VolleyErrorMessages.getErrorMessage(error, context);
	}

	public static String getErrorMessage(Object error, Context context) {
		return VolleyErrorMessages.getErrorMessage(error, context);
	}
}
