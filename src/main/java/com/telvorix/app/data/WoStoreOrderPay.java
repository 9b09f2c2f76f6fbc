package com.telvorix.app.data;

import java.io.Serializable;

/** A created Wo Store order (createOrder reply: dataSet); zfb_pay is the Alipay web page to pay it. */
public class WoStoreOrderPay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_sn;
	private String order_money;
	private String order_state;
	private String good_name;
	private String zfb_pay;

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_money() {
		return order_money;
	}

	public String getOrder_state() {
		return order_state;
	}

	public String getGood_name() {
		return good_name;
	}

	public String getZfb_pay() {
		return zfb_pay;
	}
}
