package com.telvorix.app.util;

public class ByteEncoder {

	private static final String LINE_SEPARATOR;

	static {
		LINE_SEPARATOR = System.getProperty("line.separator");
	}

	private static char[] ENCODE_TABLE = new char[64];

	static {
		int i = 'A', n = 0;
		for (; i <= 'Z'; i ++, n ++) {
			ENCODE_TABLE[n] = (char) i;
		}
		for (i = 'a'; i <= 'z'; i ++, n ++) {
			ENCODE_TABLE[n] = (char) i;
		}
		for (i = '0'; i <= '9'; i ++, n ++) {
			ENCODE_TABLE[n] = (char) i;
		}
		ENCODE_TABLE[n ++] = '+';
		ENCODE_TABLE[n ++] = '/';
	}

	private static byte[] DECODE_TABLE = new byte[128];

	static {
		for (int i = 0; i < DECODE_TABLE.length; i ++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 0; i < 64; i ++) {
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}

	/**
	 * Encodes a String into Base64. Converts text into a String
	 */
	public static String encodeString(String binStr) {
		return new String(encodeToChars(binStr.getBytes()));
	}

	/**
	 * Encodes a byte array into Base64 and breaks it up into lines of 76
	 * characters, each followed by the system line separator
	 */
	public static String encodeChunked(byte[] data) {
		return encodeWithLines(data, 0, data.length, 76, LINE_SEPARATOR);
	}

	/**
	 * Encodes a range of a byte array into Base64 and breaks it up into lines,
	 * each followed by the given separator
	 */
	public static String encodeWithLines(byte[] data, int off, int len, int lineLength,
			String separator) {
		int chunkSize = lineLength * 3 / 4;
		if (chunkSize <= 0) {
			throw new IllegalArgumentException();
		}

		int chunkLength = (len + chunkSize - 1) / chunkSize;
		int mainLength = (len + 2) / 3 * 4;
		int sepLength = chunkLength * separator.length();
		StringBuilder builder = new StringBuilder(mainLength + sepLength);

		for (int i = 0, chunk; i < len; i += chunk) {
			chunk = Math.min(len - i, chunkSize);
			builder.append(encodeRange(data, off + i, chunk));
			builder.append(separator);
		}

		return builder.toString();
	}

	/**
	 * Encodes a byte array into Base 64 CB
	 */
	public static char[] encodeToChars(byte[] data) {
		return encodeRange(data, 0, data.length);
	}

	/**
	 * Encodes a portion of a byte array into Base 64 CB
	 */
	public static char[] encodePrefix(byte[] data, int len) {
		return encodeRange(data, 0, len);
	}

	/**
	 * Encodes a range of a byte array into Base64 characters, padded with '='
	 */
	public static char[] encodeRange(byte[] data, int off, int len) {
		// number of output characters without padding
		int dataChars = (len * 4 + 2) / 3;
		char[] encodedData = new char[(len + 2) / 3 * 4];
		for (int i = off, op = 0, end = off + len; i < end;) {
			int b0 = (0xff & data[i ++]);
			int b1 = i < end ? (0xff & data[i ++]) : 0;
			int b2 = i < end ? (0xff & data[i ++]) : 0;

			int sixbit0 = b0 >>> 2;
			int sixbit1 = ((b0 & 3) << 4) | (b1 >>> 4);
			int sixbit2 = ((b1 & 0xf) << 2) | (b2 >>> 6);
			int sixbit3 = b2 & 0x3f;

			encodedData[op ++] = ENCODE_TABLE[sixbit0];
			encodedData[op ++] = ENCODE_TABLE[sixbit1];
			encodedData[op] = op < dataChars ? ENCODE_TABLE[sixbit2] : '=';
			op ++;
			encodedData[op] = op < dataChars ? ENCODE_TABLE[sixbit3] : '=';
			op ++;
		}

		return encodedData;
	}

	/**
	 * Converts text from Base64 into a String
	 */
	public static String decodeToString(String encStr) {
		return new String(decodeToBytes(encStr));
	}

	/**
	 * Decodes a Base 64 CB
	 */
	public static byte[] decodeIgnoringWhitespace(String data) {
		int len = data.length();
		char[] charData = new char[len + 3];
		int off = 0;
		for (int i = 0; i < len; i ++) {
			char ch = data.charAt(i);
			if (ch != ' ' && ch != '\r' && ch != '\n' && ch != '\t') {
				charData[off ++] = ch;
			}
		}
		while (off % 4 != 0) {
			charData[off ++] = '=';
		}
		return decodeCharRange(charData, 0, off);
	}

	/**
	 * Decodes a Base 64 CB
	 */
	public static byte[] decodeToBytes(String data) {
		return decodeChars(data.toCharArray());
	}

	/**
	 * Decodes an array of Base64 characters into their "original" byte values
	 * CB
	 */
	public static byte[] decodeChars(char[] data) {
		return decodeCharRange(data, 0, data.length);
	}

	/**
	 * Decodes a range of an array of Base64 characters into their "original"
	 * byte values CB
	 */
	public static byte[] decodeCharRange(char[] data, int off, int len) {
		if (len % 4 != 0) {
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");
		}

		while (len > 0 && data[off + len - 1] == '=') {
			len --;
		}

		int oLen = (len * 3) / 4;
		byte[] out = new byte[oLen];

		for (int i = off, o = 0, end = off + len; i < end;) {
			// Need 4 valid base64 chars, but if we run out, fill with an "A"
			// Later validate if a pad char is present inappropriately
			char i0 = data[i ++];
			char i1 = data[i ++];
			char i2 = i < end ? data[i ++] : 'A';
			char i3 = i < end ? data[i ++] : 'A';

			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}

			byte b0 = DECODE_TABLE[i0];
			byte b1 = DECODE_TABLE[i1];
			byte b2 = DECODE_TABLE[i2];
			byte b3 = DECODE_TABLE[i3];

			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}

			int o0 = (b0 << 2) | (b1 >>> 4);
			int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			int o2 = ((b2 & 3) << 6) | b3;

			out[o ++] = (byte) o0;
			if (o < oLen) {
				out[o ++] = (byte) o1;
			}
			if (o < oLen) {
				out[o ++] = (byte) o2;
			}
		}

		return out;
	}

	private ByteEncoder() {
		super();
	}
}
