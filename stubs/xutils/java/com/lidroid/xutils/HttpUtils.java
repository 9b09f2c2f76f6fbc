// Stand-in for xUtils (not served by any registry).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * send() POSTs the params as a multipart/form-data body over HttpURLConnection on a worker thread and calls back
 * on the main thread: onStart, onLoading with the bytes sent, then onSuccess with the answer's text for a 2xx
 * status, or onFailure.
 */
public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;

	private final Handler main = new Handler(Looper.getMainLooper());

	@SuppressWarnings("unchecked")
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		onMain(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ResponseInfo<String> info = execute(method, url, params, callBack);
					onMain(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess((ResponseInfo<T>) (ResponseInfo<?>) info);
						}
					});
				} catch (final HttpException e) {
					onMain(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<?> callBack) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(method.name());
			MultipartEntity entity = (params != null ? params : new RequestParams()).getEntity();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", entity.getContentType());
			conn.setFixedLengthStreamingMode(entity.getContentLength());
			OutputStream out = conn.getOutputStream();
			try {
				entity.writeTo(out, new MultipartEntity.Progress() {
					@Override
					public void written(final long total, final long current) {
						onMain(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, current, true);
							}
						});
					}
				});
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String body = in == null ? "" : read(in);
			if (status < 200 || status >= 300) {
				throw new HttpException(status, body.length() > 0 ? body : conn.getResponseMessage());
			}
			return new ResponseInfo<String>(status, body);
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			main.post(r);
		}
	}
}
