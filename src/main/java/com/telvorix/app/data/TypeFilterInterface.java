/*
 * Contract for objects that expose one c_id string through a getter and setter.
 */
package com.telvorix.app.data;

public interface TypeFilterInterface {
    public String getC_id();
    public void setC_id(String c_id);
}
