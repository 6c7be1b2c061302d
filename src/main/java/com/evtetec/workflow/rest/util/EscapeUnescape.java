/*
 * Reversible text encoding: escape walks the string one UTF-16 char at a time, and unescape reads
 * the %-sequences back; hex() gives zero-padded upper-case digits and isHex() tests a candidate
 * sequence before it is parsed.
 */
package com.evtetec.workflow.rest.util;

/**
 * 与 JavaScript 的 escape/unescape 相同的编码：字母、数字及 @*_+-./ 不变，其余字符 &lt; 256 时为 %XX，否则为 %uXXXX
 */
public final class EscapeUnescape {

	private static final String UNESCAPED = "@*_+-./";

	private EscapeUnescape() {
	}

	/**
	 * 编码；null 返回 null
	 */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length() * 3);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || UNESCAPED.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				// A space (0x20) becomes %20, and '\n' (0xA) becomes %0A because hex pads it to
				// two digits; a char such as U+4E2D is handled by the next branch and becomes
				// %u4E2D.
				sb.append('%').append(hex(c, 2));
			} else {
				sb.append("%u").append(hex(c, 4));
			}
		}
		return sb.toString();
	}

	/**
	 * 解码；不是合法 %XX、%uXXXX 的 % 原样保留；null 返回 null
	 */
	public static String unescape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '%') {
				// The %u form is tried first, so "%u4E2D" decodes to one char. If fewer than four
				// hex digits follow, the two-digit test runs next; 'u' fails isHex there, so the
				// '%' is kept as it is.
				if (i + 6 <= text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, i + 6)) {
					sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 3 <= text.length() && isHex(text, i + 1, i + 3)) {
					sb.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static String hex(char c, int width) {
		String hex = Integer.toHexString(c).toUpperCase();
		while (hex.length() < width) {
			hex = "0" + hex;
		}
		return hex;
	}

	private static boolean isHex(String text, int begin, int end) {
		for (int i = begin; i < end; i++) {
			if (Character.digit(text.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
