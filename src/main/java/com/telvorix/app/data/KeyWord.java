package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A hot search keyword (keywords); flag is "shop" or "product".
 */
public class KeyWord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;
	private String flag;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
