/*
 * Serializable holder for one phone-number listing that mirrors the four keys in the sample below,
 * keeping each as a String.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class PhoneNumberGoods implements Serializable{
	/*  "start_cost": "50",
              "tel_num": "...",
                      "eparchy": "广东",
                              "num_belong": "中国联通"*/
	private String start_cost;
	
	/**
	 * tel_num is text, so leading zeros and a plus sign survive exactly as given.
	 */
	private String tel_num;
	
	private String eparchy;
	
	private String num_belong;

	public String getEparchy() {
		return eparchy;
	}

	public void setEparchy(String eparchy) {
		this.eparchy = eparchy;
	}

	public String getNum_belong() {
		return num_belong;
	}

	public void setNum_belong(String num_belong) {
		this.num_belong = num_belong;
	}

	/**
	 * The cost comes back as text, so parse it before comparing or summing prices, and expect null
	 * when it is unset.
	 */
	public String getStart_cost() {
		return start_cost;
	}

	public void setStart_cost(String start_cost) {
		this.start_cost = start_cost;
	}

	public String getTel_num() {
		return tel_num;
	}

	public void setTel_num(String tel_num) {
		this.tel_num = tel_num;
	}

	
	
}
