/*
 * Turns a Volley error into a user-facing string resource. It checks the error type in a fixed
 * order: timeout, then auth or server failure, then network failure, then everything else. For
 * auth or server failures with status 401, 404 or 422, it prefers an "error" text from the
 * response's JSON body.
 */
package com.stone.use.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.R;

import java.util.HashMap;
import java.util.Map;

public class VolleyErrorMessages {

	public static String getErrorMessage(Object error, Context context) {
		// Timeout is tested first, so a timeout always gets the server-down text whatever else it
		// might match.
		if (error instanceof TimeoutError)
			return context.getResources().getString(R.string.generic_server_down);
		else if (isAuthOrServerError(error))
			return getServerErrorMessage(error, context);
		else if (isNetworkError(error))
			return context.getResources().getString(R.string.no_internet);
		else
			return context.getResources().getString(R.string.generic_error);
	}

	private static boolean isNetworkError(Object error) {
		return (error instanceof NetworkError || error instanceof NoConnectionError);
	}

	private static boolean isAuthOrServerError(Object error) {
		return (error instanceof ServerError || error instanceof AuthFailureError);
	}

	private static String getServerErrorMessage(Object error, Context context) {
		String message;

		// The cast holds because this is only reached for ServerError or AuthFailureError, both of
		// which are VolleyError subclasses.
		NetworkResponse networkResponse = ((VolleyError) error).networkResponse;

		if (networkResponse != null) {
			switch (networkResponse.statusCode) {
			case 401:
			case 404:
			case 422:
				message = context.getResources().getString(R.string.invalid_request);

				try {
					// A body such as {"error":"Bad token"} yields "Bad token". A body that is not
					// a JSON object of strings throws, and the message then stays invalid_request.
					Map<String, String> result = new Gson().fromJson(new String(networkResponse.data),
							new TypeToken<Map<String, String>>() {
							}.getType());
					if (result != null && result.containsKey("error"))
						message = result.get("error");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				message = context.getResources().getString(R.string.generic_server_down);
				break;
			}
		} else
			message = context.getResources().getString(R.string.generic_error);

		return message;
	}
}
