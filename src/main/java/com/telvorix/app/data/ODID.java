/*
 * Holds one ODID string, which is null until set; the class is not Serializable.
 */
package com.telvorix.app.data;

public class ODID {
    private String ODID;

    public String getODID() {
        return ODID;
    }

    public void setODID(String ODID) {
        this.ODID = ODID;
    }
}
