/*
 * Serializable holder for an image ID and two image strings, Photo and BigPhoto; all three start
 * null and are set and read back unchanged through accessors.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Img implements Serializable{
	private String IID;
	private String Photo;
	private String BigPhoto;
	public String getIID() {
		return IID;
	}
	public void setIID(String iID) {
		IID = iID;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public String getBigPhoto() {
		return BigPhoto;
	}
	public void setBigPhoto(String bigPhoto) {
		BigPhoto = bigPhoto;
	}
	
	
	

}
