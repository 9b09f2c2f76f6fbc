/*
 * Contract of String accessor pairs for photo-wall items. Its icon methods share PhotoInterface's
 * signatures, so a class implementing both interfaces writes them once.
 */
package com.telvorix.app.data;

public interface PhotoWallInterface {
    public String getName();
    public void setName(String name);
    public String getIcon_uri();
    public void setIcon_uri(String icon_uri);
    public String getDistance();
    public void setDistance(String distance);
    public void setPname(String pname);
    public String getPname();
    public void setBigPhoto(String bigPhoto);
    public String getBigPhoto();
}
