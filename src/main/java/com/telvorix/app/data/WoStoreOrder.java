/*
 * Serializable holder for one order summary, made of twelve String fields, each with a getter and
 * setter that only assign or return it. Because every field is a String, amounts, states and
 * numbers stay as text and none is parsed or checked here; an unset field reads as null. Accessor
 * names keep the underscores of their fields, so order_type is reached through getOrder_type and
 * setOrder_type.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class WoStoreOrder implements Serializable{

	private String 	order_type;
	/**
	 * number_new and number_old are independent fields; setting one leaves the other as it was,
	 * and no link between them is enforced.
	 */
	private String	number_new;
	private String 	owner_name;
	private String 	main_number;
	private String 	order_state;
	private String 	goods_type;
	private String 	goods_name;
	/**
	 * order_money is text, so a value such as "12.50" comes back exactly as stored, with no
	 * rounding or format check.
	 */
	private String 	order_money;
	private String 	order_sn;
	private String 	number_old;
	private String 	order_id;
	private String 	number_city;
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getNumber_new() {
		return number_new;
	}
	public void setNumber_new(String number_new) {
		this.number_new = number_new;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	public String getMain_number() {
		return main_number;
	}
	public void setMain_number(String main_number) {
		this.main_number = main_number;
	}
	public String getOrder_state() {
		return order_state;
	}
	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getOrder_money() {
		return order_money;
	}
	public void setOrder_money(String order_money) {
		this.order_money = order_money;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getNumber_old() {
		return number_old;
	}
	public void setNumber_old(String number_old) {
		this.number_old = number_old;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getNumber_city() {
		return number_city;
	}
	public void setNumber_city(String number_city) {
		this.number_city = number_city;
	}
	
}
