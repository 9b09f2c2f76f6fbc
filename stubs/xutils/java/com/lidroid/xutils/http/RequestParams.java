// Stand-in for xUtils (not served by any registry).
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * The body of a request: a multipart entity set whole, or the fields and files added one by one (sent as a
 * multipart/form-data body).
 */
public class RequestParams {

	private MultipartEntity entity;

	public void setBodyEntity(MultipartEntity entity) {
		this.entity = entity;
	}

	public void addBodyParameter(String name, String value) {
		try {
			entity().addPart(name, new StringBody(value));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addBodyParameter(String name, File file) {
		entity().addPart(name, new FileBody(file));
	}

	/** The body to send; empty when nothing was added. */
	public MultipartEntity getEntity() {
		return entity();
	}

	private MultipartEntity entity() {
		if (entity == null) {
			entity = new MultipartEntity();
		}
		return entity;
	}
}
