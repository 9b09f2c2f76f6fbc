/*
 * Serializable holder for one order's full detail, kept as forty-one String fields plus one list
 * of WoStoreServicePackage entries. Each getter and setter only assigns or returns its field, with
 * no validation, parsing or copying, so callers get back exactly the values and references that
 * were set. Unset fields read as null, the packages list included. Most accessors keep the
 * underscores of their fields, such as getOrder_state, while numberOld, mainNumber and phoneName
 * use camel case.
 */
package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

public class WoStoreOrderDetail implements Serializable{

	private String 	phonenumber;
	private String 	card_type;
	private String 	desc;
	private String 	fixed_number;
	/**
	 * order_state, pay_status, is_cancel, is_refund and is_update are all Strings, so none is
	 * turned into a boolean or number here; callers compare the text themselves.
	 */
	private String 	order_state;
	private String 	device_type;
	/**
	 * numberOld and mainNumber are named differently from number_old and main_number in
	 * WoStoreOrder, so copying between the two classes must pair these fields explicitly.
	 */
	private String 	numberOld;
	private String 	self_address;
	private String 	effect_time;
	private String 	receive_name;
	private String 	order_remark;
	/**
	 * order_id and order_sn are set separately; nothing here ties them to a WoStoreOrder holding
	 * the same values.
	 */
	private String 	order_id;
	private String 	pay_status;
	private String 	is_cancel;
	/**
	 * pspt_face, pspt_back, hand_pspt and pspt_id are four separate Strings; each accessor touches
	 * only its own field.
	 */
	private String 	pspt_face;
	private String 	area;
	private String 	device_name;
	private String 	pay_type;
	private String 	goods_type;
	private String 	rec_tel_num;
	private String 	province;
	private String 	mainNumber;
	/**
	 * order_money is text; a value like "99.00" is returned unchanged, with no rounding or format
	 * check.
	 */
	private String 	order_money;
	private String 	is_update;
	private String 	zhj_address;
	private String 	pay_url;
	private String 	hand_pspt;
	private String 	pspt_id;
	private String 	phone_eparchy;
	/**
	 * packages starts as null, not as an empty list, so code that iterates it must check for null
	 * first.
	 */
	private List<WoStoreServicePackage> 	packages;
	private String 	return_mode;
	/**
	 * self_get_address_id, eparchy and self_address share names with WoStoreSelfAddress fields,
	 * but this class keeps its own values and nothing keeps the two in step.
	 */
	private String 	self_get_address_id;
	private String is_refund;
	private String deliver_type;
	/**
	 * eparchy and phone_eparchy are separate fields; setting one never changes the other.
	 */
	private String eparchy;
	private String pspt_back;
	private String due_handle;
	private String order_sn;
	private String pay_channel;
	/**
	 * deliver_time and effect_time are Strings, so no date parsing or ordering check happens here.
	 */
	private String deliver_time;
	private String phoneName;
	private String address;
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getFixed_number() {
		return fixed_number;
	}
	public void setFixed_number(String fixed_number) {
		this.fixed_number = fixed_number;
	}
	public String getOrder_state() {
		return order_state;
	}
	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
	public String getDevice_type() {
		return device_type;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	public String getNumberOld() {
		return numberOld;
	}
	public void setNumberOld(String numberOld) {
		this.numberOld = numberOld;
	}
	public String getSelf_address() {
		return self_address;
	}
	public void setSelf_address(String self_address) {
		this.self_address = self_address;
	}
	public String getEffect_time() {
		return effect_time;
	}
	public void setEffect_time(String effect_time) {
		this.effect_time = effect_time;
	}
	public String getReceive_name() {
		return receive_name;
	}
	public void setReceive_name(String receive_name) {
		this.receive_name = receive_name;
	}
	public String getOrder_remark() {
		return order_remark;
	}
	public void setOrder_remark(String order_remark) {
		this.order_remark = order_remark;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getIs_cancel() {
		return is_cancel;
	}
	public void setIs_cancel(String is_cancel) {
		this.is_cancel = is_cancel;
	}
	public String getPspt_face() {
		return pspt_face;
	}
	public void setPspt_face(String pspt_face) {
		this.pspt_face = pspt_face;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getDevice_name() {
		return device_name;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getRec_tel_num() {
		return rec_tel_num;
	}
	public void setRec_tel_num(String rec_tel_num) {
		this.rec_tel_num = rec_tel_num;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getMainNumber() {
		return mainNumber;
	}
	public void setMainNumber(String mainNumber) {
		this.mainNumber = mainNumber;
	}
	public String getOrder_money() {
		return order_money;
	}
	public void setOrder_money(String order_money) {
		this.order_money = order_money;
	}
	public String getIs_update() {
		return is_update;
	}
	public void setIs_update(String is_update) {
		this.is_update = is_update;
	}
	public String getZhj_address() {
		return zhj_address;
	}
	public void setZhj_address(String zhj_address) {
		this.zhj_address = zhj_address;
	}
	public String getPay_url() {
		return pay_url;
	}
	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}
	public String getHand_pspt() {
		return hand_pspt;
	}
	public void setHand_pspt(String hand_pspt) {
		this.hand_pspt = hand_pspt;
	}
	public String getPspt_id() {
		return pspt_id;
	}
	public void setPspt_id(String pspt_id) {
		this.pspt_id = pspt_id;
	}
	public String getPhone_eparchy() {
		return phone_eparchy;
	}
	public void setPhone_eparchy(String phone_eparchy) {
		this.phone_eparchy = phone_eparchy;
	}
	public List<WoStoreServicePackage> getPackages() {
		// Returns the held reference itself, so changes made through the returned list are seen by
		// this object.
		return packages;
	}
	/**
	 * Keeps the given reference rather than a copy; passing null puts the list back in its unset
	 * state.
	 */
	public void setPackages(List<WoStoreServicePackage> packages) {
		this.packages = packages;
	}
	public String getReturn_mode() {
		return return_mode;
	}
	public void setReturn_mode(String return_mode) {
		this.return_mode = return_mode;
	}
	public String getSelf_get_address_id() {
		return self_get_address_id;
	}
	public void setSelf_get_address_id(String self_get_address_id) {
		this.self_get_address_id = self_get_address_id;
	}
	public String getIs_refund() {
		return is_refund;
	}
	public void setIs_refund(String is_refund) {
		this.is_refund = is_refund;
	}
	public String getDeliver_type() {
		return deliver_type;
	}
	public void setDeliver_type(String deliver_type) {
		this.deliver_type = deliver_type;
	}
	public String getEparchy() {
		return eparchy;
	}
	public void setEparchy(String eparchy) {
		this.eparchy = eparchy;
	}
	public String getPspt_back() {
		return pspt_back;
	}
	public void setPspt_back(String pspt_back) {
		this.pspt_back = pspt_back;
	}
	public String getDue_handle() {
		return due_handle;
	}
	public void setDue_handle(String due_handle) {
		this.due_handle = due_handle;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getPay_channel() {
		return pay_channel;
	}
	public void setPay_channel(String pay_channel) {
		this.pay_channel = pay_channel;
	}
	public String getDeliver_time() {
		return deliver_time;
	}
	public void setDeliver_time(String deliver_time) {
		this.deliver_time = deliver_time;
	}
	public String getPhoneName() {
		return phoneName;
	}
	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
}
