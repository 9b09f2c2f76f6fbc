/*
 * Holds a name, phone and a province, city, district and address breakdown, all as unchecked
 * strings with plain accessors; it has the same fields as UserAddress but is a separate type, so
 * one cannot stand in for the other.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * The shop's address of an order (storeAddress).
 */
public class StoreAddress implements Serializable {

	/**
	 * Fixed at 1 so adding fields keeps older serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private String province;
	private String city;
	private String district;
	private String address;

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

}
