/*
 * Holder for one advertisement's String values, each with a getter and setter that store and
 * return the value unchanged.
 */
package com.telvorix.app.data;

/**
 * Fields are package-private, so any class in com.telvorix.app.data can read or write them without
 * the accessors. Not Serializable, unlike Store.
 */
public class SuperMarketAD {
    /**
     * Every field starts null, so each getter returns null until its setter or other same-package
     * code assigns the field.
     */
    String ADID;
    String ADPhoto;
    String ADName;
    /**
     * date is raw text; no format is parsed or checked here.
     */
    String date;
    String ADContent;
    String address;
    /**
     * PID and pname are stored separately, and setting one never updates the other.
     */
    String PID;
    String pname;

    public String getADPhoto() {
        return ADPhoto;
    }

    public void setADPhoto(String ADPhoto) {
        this.ADPhoto = ADPhoto;
    }

    public String getADName() {
        return ADName;
    }

    public void setADName(String ADName) {
        this.ADName = ADName;
    }

    public String getADContent() {
        return ADContent;
    }

    public void setADContent(String ADContent) {
        this.ADContent = ADContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getADID() {
        return ADID;
    }

    public void setADID(String ADID) {
        this.ADID = ADID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
