/*
 * Serializable address bean with string id, uname, phone, province, city, district, address and
 * postalCode, plus the boolean choose. It holds the same address parts as Address3, but with uname
 * for the person's name and an extra postal code.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A delivery address of the older address book (addressListUrl "result"[], addAddressUrl
 * "userAddress"). choose marks the default address.
 */
public class AddressBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized addresses readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Named uname where Address3 uses name, so copying between the two beans must map this field
	 * by hand.
	 */
	private String uname;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * Held as a string, so a code with leading zeros keeps them.
	 */
	private String postalCode;
	/**
	 * A primitive boolean, so a new AddressBean is not the default address until setChoose(true)
	 * is called.
	 */
	private boolean choose;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
