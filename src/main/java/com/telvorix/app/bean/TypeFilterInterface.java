/*
 * Declares a readable and writable c_id string property that any implementing class must expose.
 */
package com.telvorix.app.bean;

public interface TypeFilterInterface {
	String getC_id();

	void setC_id(String c_id);
}
