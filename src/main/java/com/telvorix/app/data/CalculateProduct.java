package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * One shop's part of the older order confirmation ("mycarts"): the shop's name, logo and mall, the
 * money of its products and the free-delivery limit, its products, and the delivery way (0 pick-up,
 * 1 delivery) and note chosen on the client.
 */
public class CalculateProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String icon_uri;
	private String mallName;
	private String money;
	private String moneyLimit;
	private String remark;
	private int sendWay;
	private List<Newproduct> products;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon_uri() {
		return icon_uri;
	}

	public void setIcon_uri(String icon_uri) {
		this.icon_uri = icon_uri;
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
