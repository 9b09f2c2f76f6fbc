/*
 * Serializable record for one mall whose values are all Strings. It can be reached through the
 * gallery, photo and photo-wall interfaces it implements as well as through its own accessors.
 * Most getters simply return what the matching setter last stored, and every field is null until
 * it is set. Nothing is derived: distance, for instance, is kept as given rather than computed
 * from lat and lng.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Mall implements AdgalleryInterface,PhotoInterface,PhotoWallInterface,Serializable {
    /**
     * MID and m_id are separate fields, and setMID and setM_id each write only their own, so read
     * the one the data source actually filled.
     */
    private String MID;
    private String MallPhoto;
    /**
     * lat and lng are held as text, so parse them before any distance arithmetic and expect null
     * when they were never set.
     */
    private String lat;
    private String lng;
    private String index;
    private String Floor;
    private String icon_uri;
    /**
     * name, MallName and marketname are three independent fields, and the interface method getName
     * returns only name.
     */
    private String name;
    private String bigPhoto;
    private String distance;
    private String MallName;
    private String MallIntroduction;
    private String Bottom;
    private String sm_id;
    private String m_id;
    private String marketname;


    public String getMallIntroduction() {
        return MallIntroduction;
    }

    public void setMallIntroduction(String mallIntroduction) {
        MallIntroduction = mallIntroduction;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getMallPhoto() {
        return MallPhoto;
    }

    public void setMallPhoto(String mallPhoto) {
        MallPhoto = mallPhoto;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    @Override
    public void setBigPhoto(String bigPhoto) {
        this.bigPhoto=bigPhoto;
    }

    @Override
    public String getDistance() {
        return this.distance;
    }

    @Override
    public void setDistance(String distance) {
        this.distance=distance;
    }

    @Override
    public void setPname(String pname) {

    }

    @Override
    public String getPname() {
        return null;
    }

    @Override
    public String getBigPhoto() {
        return this.bigPhoto;
    }

    public String getMallName() {
        return MallName;
    }

    public void setMallName(String mallName) {
        MallName = mallName;
    }

    public String getBottom() {
        return Bottom;
    }

    public void setBottom(String bottom) {
        Bottom = bottom;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name=name;
    }

    /**
     * One method serves both PhotoInterface and PhotoWallInterface, because the two interfaces
     * declare the same icon_uri signature.
     */
    @Override
    public String getIcon_uri() {

        return this.icon_uri;
    }

    @Override
    public void setIcon_uri(String icon_uri) {
        this.icon_uri=icon_uri;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getSm_id() {
        return sm_id;
    }

    public void setSm_id(String sm_id) {
        this.sm_id = sm_id;
    }

    public String getMarketname() {
        return marketname;
    }

    public void setMarketname(String marketname) {
        this.marketname = marketname;
    }
}
