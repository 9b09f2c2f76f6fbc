/*
 * Defines read and write access to a floor value, kept as a string rather than a number.
 */
package com.telvorix.app.data;

public interface FloorFilterInterface {
	String getFloor();
	void setFloor(String floor);
}
