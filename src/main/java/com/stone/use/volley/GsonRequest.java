/*
 * Sends a Volley POST whose form fields come from the given map, then decodes the response body
 * into a T with Gson. The constructor picks the target: a Class for plain types or a reflective
 * Type for generics such as lists. A successful parse reaches the success listener on delivery,
 * and any decoding failure becomes a ParseError for the error listener.
 */
package com.stone.use.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Package-private, so only code in this package can build it.
 */
class GsonRequest<T> extends Request<T> {
	private final Gson gson = new Gson();
	/**
	 * While null, getHeaders falls back to Volley's default headers.
	 */
	private Map<String, String> headers;
	private Map<String, String> params;
	private final Response.Listener<T> listener;
	/**
	 * Exactly one of typeOfT and clazz is set, according to the constructor used;
	 * parseNetworkResponse checks clazz first.
	 */
	private Type typeOfT;
	private Class<T> clazz;

	public GsonRequest(String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.clazz = clazz;
		this.params = params;
		this.listener = listener;
	}
	
	public GsonRequest(String url, Type typeOfT, Map<String, String> params, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.typeOfT = typeOfT;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Both overrides return the same map, which Volley form-encodes into the POST body; a null
		// map sends no body.
		return params;
	}

	@Override
	protected Map<String, String> getPostParams() throws AuthFailureError {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers != null ? headers : super.getHeaders();
	}

	private static final String CONTENT_TYPE;
	static {
		StringBuilder builder = new StringBuilder();
		builder.append("application/json; charset=");
		builder.append("UTF-8");
		CONTENT_TYPE = builder.toString();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		T mObject;
		try {
			// The charset comes from the Content-Type header, and Volley's parser falls back to
			// ISO-8859-1 when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (clazz != null) {
				mObject = gson.fromJson(json, clazz);
				return Response.success(mObject, HttpHeaderParser.parseCacheHeaders(response));
			} else if (typeOfT != null) {
				mObject = gson.fromJson(json, typeOfT);
				return Response.success(mObject, HttpHeaderParser.parseCacheHeaders(response));
			}else{
				// Thrown inside the try, so it is caught below and reported as a ParseError,
				// exactly like a Gson failure.
				throw new RuntimeException("clazz and typeOfT are null");
			}
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// Volley calls this on the main thread by default, so the listener can touch views
		// directly.
		listener.onResponse(response);
	}
}
