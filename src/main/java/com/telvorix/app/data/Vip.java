/*
 * Groups a date string and a myIntegral string with one Store. setStore keeps the given reference,
 * so later changes to that Store show here; unlike Store, Vip is not Serializable.
 */
package com.telvorix.app.data;

public class Vip {
    private String date;
    private String myIntegral;
    private Store store;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMyIntegral() {
        return myIntegral;
    }

    public void setMyIntegral(String myIntegral) {
        this.myIntegral = myIntegral;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }
}
