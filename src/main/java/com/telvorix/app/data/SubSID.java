/*
 * Wraps one SID string; the constructor requires it, because there is no no-argument constructor.
 */
package com.telvorix.app.data;

public class SubSID {
    private String SID;
    public SubSID(String SID)
    {
        this.SID=SID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }
}
