// Stand-in for xUtils (not served by any registry): a multipart body (subtype form-data unless set), written part by part.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity {

	/** Hears how many bytes of the body have been written. */
	public interface Progress {

		void written(long total, long current);
	}

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final List<String> names = new ArrayList<String>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();
	private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
	private String subtype = "form-data";

	public void setMultipartSubtype(String subtype) {
		this.subtype = subtype;
	}

	public void addPart(String name, ContentBody body) {
		names.add(name);
		bodies.add(body);
	}

	public String getContentType() {
		return "multipart/" + subtype + "; boundary=" + boundary;
	}

	public long getContentLength() {
		long total = tail().length;
		for (int i = 0; i < bodies.size(); i++) {
			total += head(i).length + bodies.get(i).getContentLength() + 2;
		}
		return total;
	}

	public void writeTo(OutputStream out, Progress progress) throws IOException {
		long total = getContentLength();
		long done = 0;
		for (int i = 0; i < bodies.size(); i++) {
			byte[] head = head(i);
			out.write(head);
			bodies.get(i).writeTo(out);
			out.write(new byte[] { '\r', '\n' });
			done += head.length + bodies.get(i).getContentLength() + 2;
			if (progress != null) {
				progress.written(total, done);
			}
		}
		out.write(tail());
		if (progress != null) {
			progress.written(total, total);
		}
	}

	private byte[] head(int i) {
		ContentBody body = bodies.get(i);
		StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
		if (body.getFilename() != null) {
			sb.append("; filename=\"").append(body.getFilename()).append("\"\r\n")
					.append("Content-Type: application/octet-stream");
		}
		return sb.append("\r\n\r\n").toString().getBytes(UTF8);
	}

	private byte[] tail() {
		return ("--" + boundary + "--\r\n").getBytes(UTF8);
	}
}
