package com.telvorix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Passwords and request signatures are sent as HashUtils.md5: the lowercase hex MD5 of the UTF-8
 * bytes; verifyMd5 accepts exactly that digest.
 */
public class HashUtilsTest {

	@Test
	public void md5IsLowercaseHexOfTheUtf8Digest() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtils.md5(""));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", HashUtils.md5("123456"));
		// "中文" as UTF-8 bytes e4 b8 ad e6 96 87
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", HashUtils.md5("中文"));
	}

	@Test
	public void verifyMd5AcceptsOnlyTheMatchingLowercaseDigest() {
		assertTrue(HashUtils.verifyMd5("123456", "e10adc3949ba59abbe56e057f20f883e"));
		assertFalse(HashUtils.verifyMd5("1234567", "e10adc3949ba59abbe56e057f20f883e"));
		assertFalse(HashUtils.verifyMd5("123456", "E10ADC3949BA59ABBE56E057F20F883E"));
		assertFalse(HashUtils.verifyMd5("123456", "e10adc3949ba59abbe56e057f20f883"));
	}
}
