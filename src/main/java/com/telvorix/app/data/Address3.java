/*
 * Serializable address bean with string id, name, phone, province, city, district and address,
 * plus the boolean choose. Unlike AddressBean it names the person name rather than uname and has
 * no postalCode.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A delivery address of the MVP address book (address; calculate and preview replies).
 * choose marks the default address.
 */
public class Address3 implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized addresses readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * A primitive boolean, so a new Address3 is not the default address until setChoose(true) is
	 * called.
	 */
	private boolean choose;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

}
