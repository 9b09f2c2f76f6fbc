package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a shop or product (comments, mycomments, othercomments). Field names are the JSON keys; grade is the star rating, agree the number of agrees, listPhoto the photo URLs.
 */
public class ShopComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comment_ID;
	private String username;
	private String photo;
	private String content;
	private String date;
	private float grade;
	private int agree;
	private List<String> listPhoto;

	public String getComment_ID() {
		return comment_ID;
	}

	public void setComment_ID(String comment_ID) {
		this.comment_ID = comment_ID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public int getAgree() {
		return agree;
	}

	public void setAgree(int agree) {
		this.agree = agree;
	}

	public List<String> getListPhoto() {
		return listPhoto;
	}

	public void setListPhoto(List<String> listPhoto) {
		this.listPhoto = listPhoto;
	}
}
