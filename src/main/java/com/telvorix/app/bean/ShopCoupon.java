/*
 * Plain serializable bean: each field has one getter and one setter that store and return the
 * value unchanged. The coupon's id, text fields, phone and shop fields are strings, and only
 * istake is a primitive.
 */
package com.telvorix.app.bean;

import java.io.Serializable;

/**
 * A shop coupon's details (legacy couponDetailUrl reply; also the "shopCoupon" extra). Field names are the JSON keys; istake tells whether the user has taken it.
 */
public class ShopCoupon implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized coupons readable after compatible changes
	 * to the class, such as an added field.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The existing comment says field names are the JSON keys, so renaming a field such as CouID
	 * changes the key it maps to.
	 */
	private String CouID;
	private String name;
	private String introduction;
	private String time;
	private String tel;
	private String SID;
	private String shopTitle;
	private String address;
	private String address2;
	private String b_icon_uri;
	/**
	 * Being a primitive, istake is false on a new object and stays false when no value is set.
	 */
	private boolean istake;

	public String getCouID() {
		return CouID;
	}

	public void setCouID(String CouID) {
		this.CouID = CouID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getB_icon_uri() {
		return b_icon_uri;
	}

	public void setB_icon_uri(String b_icon_uri) {
		this.b_icon_uri = b_icon_uri;
	}

	/**
	 * Follows the is-prefix for a boolean getter, so the method is isIstake and not getIstake.
	 */
	public boolean isIstake() {
		return istake;
	}

	public void setIstake(boolean istake) {
		this.istake = istake;
	}
}
