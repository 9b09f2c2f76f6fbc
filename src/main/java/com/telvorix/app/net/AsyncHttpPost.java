package com.telvorix.app.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** A form-encoded POST (application/x-www-form-urlencoded, UTF-8). */
public class AsyncHttpPost extends AsyncBaseRequest {

	public AsyncHttpPost(String url, Map<String, String> params, ResponseParser parser, ResultCallback callback) {
		super(url, params, parser, callback);
	}

	@Override
	protected HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		byte[] body = encodeForm(params).getBytes("UTF-8");
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return conn;
	}
}
