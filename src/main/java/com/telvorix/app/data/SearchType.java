package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A classic search of the indoor map: its name, icon and the map category ids it searches.
 */
public class SearchType implements Serializable {

	private static final long serialVersionUID = 1L;

	private long[] categorys;
	private String name;
	private int resId;

	public SearchType() {
	}

	public SearchType(long[] categorys, String name, int resId) {
		this.categorys = categorys;
		this.name = name;
		this.resId = resId;
	}

	public long[] getCategorys() {
		return categorys;
	}

	public void setCategorys(long[] categorys) {
		this.categorys = categorys;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

}
