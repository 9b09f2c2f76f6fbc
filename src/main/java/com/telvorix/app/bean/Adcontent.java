/*
 * Serializable bean with four string properties: a name, content text, a time and an icon URI.
 * Each has a plain getter and setter, and time is kept as text with no parsing or format check.
 */
package com.telvorix.app.bean;

import java.io.Serializable;

public class Adcontent implements Serializable {
	private String name;
	private String content;
	private String time;
	private String b_icon_uri;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getB_icon_uri() {
		return b_icon_uri;
	}

	public void setB_icon_uri(String b_icon_uri) {
		this.b_icon_uri = b_icon_uri;
	}
}
