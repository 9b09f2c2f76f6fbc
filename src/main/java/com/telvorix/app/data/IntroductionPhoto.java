/*
 * Pairs one image link with an integer width and height, which stay 0 until set.
 */
package com.telvorix.app.data;

import java.io.Serializable;

/**
 * One product description image (Newproduct introductionPhoto); width/height give its aspect ratio.
 */
public class IntroductionPhoto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String photo;
	/**
	 * Integer division truncates: height 1000 divided by width 750 gives 1 rather than 1.33, and a
	 * width still at 0 throws ArithmeticException.
	 */
	private int width;
	private int height;

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
