// Stand-in for xUtils (not served by any registry): a text field of a multipart body, in UTF-8.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringBody extends ContentBody {

	private final byte[] bytes;

	public StringBody(String text) throws UnsupportedEncodingException {
		bytes = (text == null ? "" : text).getBytes("UTF-8");
	}

	@Override
	public String getFilename() {
		return null;
	}

	@Override
	public long getContentLength() {
		return bytes.length;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(bytes);
	}
}
