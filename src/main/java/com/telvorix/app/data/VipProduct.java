/*
 * Serializable value object for one product record; each getter and setter only stores or returns
 * its field, and no method checks, converts or copies any value.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class VipProduct implements Serializable {

     private String id;
     private String Pname;
     private String Photo;
     private String PID;
     /**
      * Price, virtualPrice and vipPrice are all Strings, so any arithmetic or comparison on them
      * needs parsing by callers; this class does none.
      */
     private String Price; 
     private String virtualPrice;
     private String vipPrice;
     private String content; 
     /**
      * Starts false until setIscollect is called; the boolean getter takes the "is" prefix, which
      * gives the name isIscollect.
      */
     private boolean iscollect;
     public boolean isIscollect() {
		return iscollect;
	}
	public void setIscollect(boolean iscollect) {
		this.iscollect = iscollect;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPname() {
		return Pname;
	}
	public void setPname(String pname) {
		Pname = pname;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pid) {
		PID = pid;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getVirtualPrice() {
		return virtualPrice;
	}
	public void setVirtualPrice(String virtualPrice) {
		this.virtualPrice = virtualPrice;
	}
	public String getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(String vipPrice) {
		this.vipPrice = vipPrice;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
