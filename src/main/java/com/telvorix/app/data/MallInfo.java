/*
 * Holds one record of eight strings (mallname, address, city, district, phone, openingTime,
 * introduction and introductionphoto), with plain accessors and no checks.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is derived from the class members and
 * shifts when they change.
 */
public class MallInfo implements Serializable {
	private String mallname;
	private String address;
	private String city;
	private String district;
	/**
	 * phone and openingTime are unchecked free text and null until set.
	 */
	private String phone;
	private String openingTime;
	private String introduction;
	/**
	 * This is a single string here, unlike Newproduct, which keeps a list of IntroductionPhoto
	 * objects with sizes.
	 */
	private String introductionphoto;

	public String getMallname() {
		return mallname;
	}

	public void setMallname(String mallname) {
		this.mallname = mallname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOpeningTime() {
		return openingTime;
	}

	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIntroductionphoto() {
		return introductionphoto;
	}

	public void setIntroductionphoto(String introductionphoto) {
		this.introductionphoto = introductionphoto;
	}
}
