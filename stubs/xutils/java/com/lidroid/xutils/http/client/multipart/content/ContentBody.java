// Stand-in for xUtils (not served by any registry): one part of a multipart body.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentBody {

	/** The filename the part is sent under, or null for a plain field. */
	public abstract String getFilename();

	public abstract long getContentLength();

	public abstract void writeTo(OutputStream out) throws IOException;
}
