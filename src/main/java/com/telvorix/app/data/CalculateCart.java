package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * One seller's part of an order being confirmed (CartAdapter2): the seller's type ("store" or "market"), name and photo, the amount and the free-delivery limit (numeric strings), the products, and the delivery way (0 pickup, 1 delivery) and note the user gives.
 */
public class CalculateCart implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String photo;
	private String money;
	private String moneyLimit;
	private int sendWay;
	private List<Newproduct> products;
	private String remark;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
