package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A choice in a simple text filter; selected is 1 for the chosen one, 0 otherwise.
 */
public class CheckBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private int selected;

	public CheckBean() {
	}

	public CheckBean(String content, int selected) {
		this.content = content;
		this.selected = selected;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

}
