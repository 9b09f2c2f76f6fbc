package com.telvorix.app.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Specification of a product (Newproduct parameter): sizes, colours and stock.
 * inv1 = stock by size then colour, inv2 = stock by size (or by colour), inv3 = stock without specification.
 */
public class ProductParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> sizes;
	private List<String> colors;
	private Map<String,Map<String,Integer>> inv1;
	private Map<String,Integer> inv2;
	private int inv3;

	public List<String> getSizes() {
		return sizes;
	}

	public void setSizes(List<String> sizes) {
		this.sizes = sizes;
	}

	public List<String> getColors() {
		return colors;
	}

	public void setColors(List<String> colors) {
		this.colors = colors;
	}

	public Map<String,Map<String,Integer>> getInv1() {
		return inv1;
	}

	public void setInv1(Map<String,Map<String,Integer>> inv1) {
		this.inv1 = inv1;
	}

	public Map<String,Integer> getInv2() {
		return inv2;
	}

	public void setInv2(Map<String,Integer> inv2) {
		this.inv2 = inv2;
	}

	public int getInv3() {
		return inv3;
	}

	public void setInv3(int inv3) {
		this.inv3 = inv3;
	}

}
