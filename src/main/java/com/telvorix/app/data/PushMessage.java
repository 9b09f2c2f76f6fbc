/*
 * Carries one pushed message's content, timestamp and read marker, all as strings; nothing here
 * checks or converts look, so comparing it with "1" is left to the reader.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A pushed system message; look is "1" once read.
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String timestamp;
	private String look;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getLook() {
		return look;
	}

	public void setLook(String look) {
		this.look = look;
	}

}
