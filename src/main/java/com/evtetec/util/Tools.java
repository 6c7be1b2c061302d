package com.evtetec.util;

/**
 * 工具类.
 */
public final class Tools {

	private Tools() {
	}

	/**
	 * 十六进制文本字节转为字节: each pair of hex digits ("4A" or "4a") gives one byte.
	 * 
	 * @param hex
	 *            hex digits as ASCII bytes, e.g. a chunk read from a hex-coded blob
	 * @return half as many bytes
	 * @throws IllegalArgumentException
	 *             for an odd length or a byte that is not a hex digit
	 */
	public static byte[] hexbyte2byte(byte[] hex) {
		if (hex.length % 2 != 0) {
			throw new IllegalArgumentException("十六进制字节数须为偶数: " + hex.length);
		}
		byte[] result = new byte[hex.length / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) ((digit(hex[2 * i]) << 4) | digit(hex[2 * i + 1]));
		}
		return result;
	}

	private static int digit(byte b) {
		int digit = Character.digit((char) b, 16);
		if (digit < 0) {
			throw new IllegalArgumentException("不是十六进制字符: " + (char) b);
		}
		return digit;
	}
}
