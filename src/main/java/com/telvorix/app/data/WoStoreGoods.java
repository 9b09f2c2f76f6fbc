package com.telvorix.app.data;

import java.io.Serializable;

/**
 * A Wo Store goods entry (4Ggoods reply: dataSet.goodsList), or one built locally for the branch-card order.
 */
public class WoStoreGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goods_type;
	private String goods_id;
	private String goods_name;
	private String goods_desc;

	public WoStoreGoods(String goods_type, String goods_id, String goods_name) {
		this.goods_type = goods_type;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_desc() {
		return goods_desc;
	}
}
