/*
 * Represents one cart line as a plain bean mixing server values with client flags; setters store
 * values unchecked, so keeping number within stock is the caller's job.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * One cart line (cart lists, add/update replies). number, select and del are changed by the client.
 */
public class SubCartBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * cartID identifies the line; PID, name, photo and price describe the product, with price as
	 * text that needs parsing before multiplying by number.
	 */
	private String cartID;
	private String PID;
	private String name;
	private String photo;
	private String price;
	/**
	 * number and inv default to 0; nothing here stops number from exceeding inv or going negative.
	 */
	private int number;
	private int inv;
	private String state;
	private String insert_time;
	private String size;
	private String color;
	/**
	 * select and del default to false and are separate flags, so a line can be both selected and
	 * marked for deletion unless callers prevent it.
	 */
	private boolean select;
	private boolean del;

	public String getCartID() {
		return cartID;
	}

	public void setCartID(String cartID) {
		this.cartID = cartID;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String PID) {
		this.PID = PID;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getInv() {
		return inv;
	}

	public void setInv(int inv) {
		this.inv = inv;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getInsert_time() {
		return insert_time;
	}

	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}

}
