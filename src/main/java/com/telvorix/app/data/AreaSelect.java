package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A province, city or district row of the legacy area picker (local database); pcode is its code.
 */
public class AreaSelect implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

}
