/*
 * Contract of String getters and setters that lets callers fill and read a result entry through
 * this type alone. How each value is stored is left to the implementing class.
 */
package com.telvorix.app.data;

public interface MallResultInterface {
    public void setFloor(String floor);
    public void setDate(String Date);

    public String getFloor();
    public String getDate();
    public String getContent();
    public String getIcon_uri();
    public void setIcon_uri(String icon_uri);
    public String getIndex();
    public String getName();
    public void setName(String name);
    public void setSID(String sid);
    public void setContent(String content);
    public String getSID();
    public void setIndex(String index);
    public void setC_id(String c_id);
    public String getC_id();
}
