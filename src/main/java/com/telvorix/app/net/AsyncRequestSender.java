package com.telvorix.app.net;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Sends a request on the pool and reports to a Handler: on success a message whose what is the
 * success code and whose obj is the reply body (String); on failure a message whose what is the
 * error code. The request is kept in the caller's list so the screen can cancel it.
 */
public class AsyncRequestSender {

	private final Executor executor;
	private final List<AsyncBaseRequest> requests;
	private final Handler handler;

	public AsyncRequestSender(Executor executor, List<AsyncBaseRequest> requests, Handler handler) {
		this.executor = executor;
		this.requests = requests;
		this.handler = handler;
	}

	/** POST with form fields. */
	public void send(String url, Map<String, String> params, int successCode, int errorCode) {
		sendPost(url, params, successCode, errorCode);
	}

	/** POST with form fields. */
	public void sendRequest(String url, Map<String, String> params, int successCode, int errorCode) {
		sendPost(url, params, successCode, errorCode);
	}

	public void sendPost(String url, Map<String, String> params, int successCode, int errorCode) {
		start(new AsyncHttpPost(url, params, null, callback(successCode, errorCode)));
	}

	/** GET with the parameters in the query string. */
	public void sendGet(String url, Map<String, String> params, int successCode, int errorCode) {
		start(new AsyncHttpGet(url, params, null, callback(successCode, errorCode)));
	}

	private void start(AsyncBaseRequest request) {
		if (requests != null) {
			requests.add(request);
		}
		executor.execute(request);
	}

	private AsyncBaseRequest.ResultCallback callback(final int successCode, final int errorCode) {
		return new AsyncBaseRequest.ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				Message msg = handler.obtainMessage(successCode, result);
				handler.sendMessage(msg);
			}

			@Override
			public void onFail() {
				handler.sendEmptyMessage(errorCode);
			}
		};
	}

	/** A GET whose parameters are URL-encoded into the query string. */
	private static class AsyncHttpGet extends AsyncBaseRequest {

		AsyncHttpGet(String url, Map<String, String> params, ResponseParser parser, ResultCallback callback) {
			super(url, params, parser, callback);
		}

		@Override
		protected HttpURLConnection openConnection() throws IOException {
			String query = encodeForm(params);
			String full = query.length() == 0 ? url : url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
			HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("GET");
			return conn;
		}
	}
}
