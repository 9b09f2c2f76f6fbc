/*
 * Serializable holder for one product: id, name, photo, PID, three price strings, content text and
 * an iscollect flag, each set and read through a plain accessor.
 */
package com.telvorix.app.bean;

import java.io.Serializable;

public class VipProduct implements Serializable{
private String id;
private String Pname;
private String Photo;
private String PID;
/**
 * Price, virtualPrice and vipPrice are kept as text exactly as set, and nothing here parses them
 * or enforces any relation between them.
 */
private String Price;
private String  virtualPrice;
private String  vipPrice;
private String content;
private boolean iscollect;
/**
 * The getter name isIscollect follows the bean rule for a boolean named iscollect, and the value
 * is false until set.
 */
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
public void setPID(String pID) {
	PID = pID;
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
