package com.stone.use.volley;

/**
 * Sample image addresses loaded by the Volley demo screen (MainActivity reads indexes 1 to 3).
 */
public class ImageUrls {

	public static final String[] urls = {
		"http://example.com/images/sample0.jpg",
		"http://example.com/images/sample1.jpg",
		"http://example.com/images/sample2.jpg",
		"http://example.com/images/sample3.jpg"
	};
}
