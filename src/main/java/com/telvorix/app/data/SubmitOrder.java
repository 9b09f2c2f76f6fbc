package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * One order sent (as JSON, "orders") to submitOrderUrl: the seller (SID or SMID), how it is
 * delivered (sendWay 0 pick-up, 1 delivery), the buyer's note and the CartIDs it is made of.
 */
public class SubmitOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String SMID;
	private String SID;
	private int sendWay;
	private String remark;
	private List<String> carts;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSMID() {
		return SMID;
	}

	public void setSMID(String SMID) {
		this.SMID = SMID;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String SID) {
		this.SID = SID;
	}

	public int getSendWay() {
		return sendWay;
	}

	public void setSendWay(int sendWay) {
		this.sendWay = sendWay;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<String> getCarts() {
		return carts;
	}

	public void setCarts(List<String> carts) {
		this.carts = carts;
	}
}
