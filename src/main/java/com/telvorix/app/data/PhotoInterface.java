/*
 * Minimal contract for objects that expose an icon URI string.
 */
package com.telvorix.app.data;

public interface PhotoInterface {
    public String getIcon_uri();
    public void setIcon_uri(String icon_uri);
}
