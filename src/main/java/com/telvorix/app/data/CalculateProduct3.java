/*
 * Serializable bean of twelve string properties plus the int sendWay and the product list, each
 * with a getter and setter that store and return the value unchanged. Money, limits and
 * coordinates stay text, so any arithmetic or distance check parses them first.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * One seller's part of a price calculation or buy-now preview ("carts" of calculateCartUrl,
 * affirmShortlyBuyOrderUrl ...): the shop (SID) or supermarket (SMID), its money and delivery
 * limits, and its products. sendWay (0 pick-up, 1 delivery) and remark are chosen on the client.
 */
public class CalculateProduct3 implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized objects readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	/**
	 * SID and SMID are separate fields, and nothing here keeps exactly one of them set.
	 */
	private String SID;
	private String SMID;
	private String name;
	private String photo;
	private String mallName;
	private String money;
	/**
	 * Money values such as "12.50" are strings; adding them as strings would join the text rather
	 * than sum the amounts.
	 */
	private String moneyLimit;
	private String distanceLimit;
	/**
	 * lat and lng are strings; a distance check against distanceLimit needs both parsed to numbers
	 * first.
	 */
	private String lat;
	private String lng;
	private String remark;
	/**
	 * A primitive int, so a new object starts at 0, which the existing class comment maps to
	 * pick-up, until setSendWay changes it.
	 */
	private int sendWay;
	/**
	 * The setter keeps the list it is given rather than a copy, so later changes to that list show
	 * here.
	 */
	private List<Newproduct> products;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public String getSMID() {
		return SMID;
	}

	public void setSMID(String SMID) {
		this.SMID = SMID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoneyLimit() {
		return moneyLimit;
	}

	public void setMoneyLimit(String moneyLimit) {
		this.moneyLimit = moneyLimit;
	}

	public String getDistanceLimit() {
		return distanceLimit;
	}

	public void setDistanceLimit(String distanceLimit) {
		this.distanceLimit = distanceLimit;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSendWay() {
		return sendWay;
	}

	public void setSendWay(int sendWay) {
		this.sendWay = sendWay;
	}

	public List<Newproduct> getProducts() {
		return products;
	}

	public void setProducts(List<Newproduct> products) {
		this.products = products;
	}
}
