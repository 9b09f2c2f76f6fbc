/*
 * Hashes strings with MD5 or SHA-1 over their UTF-8 bytes, and renders or checks the digest as
 * lowercase hex. Every public method goes through digestBytes. hash turns its bytes into a hex
 * string, while verifyDigest compares a given string against them character by character without
 * building one. A digest failure gives null from md5 and sha1 and false from the verify methods.
 */
package com.telvorix.app.util;

import java.security.MessageDigest;

public final class HashUtils {

	/**
	 * Lowercase hex table indexed by a 4-bit value, shared by toHex and verifyDigest.
	 */
	static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	public static String md5(String x) {
		return hash("md5", x);
	}

	public static String sha1(String x) {
		return hash("sha1", x);
	}

	public static boolean verifyMd5(String x, String md5) {
		return verifyDigest("md5", x, md5);
	}

	public static boolean verifySha1(String x, String sha1) {
		return verifyDigest("sha1", x, sha1);
	}

	private static String hash(String algorithm, String content) {
		byte[] bytes = digestBytes(algorithm, content);
		return (bytes != null) ? new String(toHex(bytes)) : null;
	}

	private static byte[] digestBytes(String algorithm, String x) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(x.getBytes("UTF-8"));
			return md.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static char[] toHex(byte[] data) {
		char[] rs = new char[data.length * 2];
		int k = 0;
		for (byte b : data) {
			// b >>> 4 runs on the sign-extended int, and the 0xf mask keeps only the byte's high
			// nibble. Byte 0xAB (-85) writes "a" then "b".
			rs[k++] = hexDigits[b >>> 4 & 0xf];
			rs[k++] = hexDigits[b & 0xf];
		}

		return rs;
	}

	private static boolean verifyDigest(String algorithm, String x,
			String digestString) {
		boolean verifyResult = false;
		// Only a digest string with two characters per digest byte is compared; any other length
		// returns false. Comparison is case-sensitive against lowercase digits.
		byte[] data = digestBytes(algorithm, x);
		if (data != null && digestString.length() == data.length * 2) {
			if (data != null) {
				verifyResult = true;
				int i = 0;
				for (byte b : data) {
					if (digestString.charAt(i++) != hexDigits[b >>> 4 & 0xf]) {
						verifyResult = false;
						break;
					}
					if (digestString.charAt(i++) != hexDigits[b & 0xf]) {
						verifyResult = false;
						break;
					}
				}
			}
		}
		return verifyResult;
	}
}
