package com.telvorix.app.data;

import java.io.Serializable;

/**
 * The signed-in user (login reply "user"; kept in the prefs "user_info").
 * UID is the identity sent with the user-scoped requests; login tells whether someone is signed in.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String UID;
	private String username;
	private String phoneNumber;
	private String photo;
	private String gender;
	private String email;
	private String age;
	private boolean login;

	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
