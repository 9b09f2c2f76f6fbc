// Stand-in for the Yixin SDK's digest helper under its shipped obfuscated name im.yixin.a.a (not served by any registry).
package im.yixin.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * a(bytes) is the MD5 of the bytes in lowercase hex, as util.HashUtils.md5 gives it.
 */
public class a {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String a(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
				out[2 * i + 1] = HEX[digest[i] & 0xf];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
