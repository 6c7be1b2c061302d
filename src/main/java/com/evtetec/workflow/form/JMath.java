/*
 * Checks whether a form field's text is a strict date, a date-time, an integer or a decimal
 * number. Every check trims the input first and returns false for null instead of throwing. The
 * two date checks share matches, which requires an exact length and then a non-lenient parse.
 */
package com.evtetec.workflow.form;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 表单字段值的格式校验
 */
public class JMath {

	private static final Pattern INTEGER = Pattern.compile("[+-]?\\d+");

	/**
	 * An optional sign, then digits with an optional fraction, or a fraction alone. "3.", ".5" and
	 * "-2.50" match, while "." and "1e3" do not.
	 */
	private static final Pattern NUMERIC = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");

	private JMath() {
	}

	/**
	 * 是否为日期 yyyy-MM-dd
	 */
	public static boolean isDate(String value) {
		return matches(value, "yyyy-MM-dd");
	}

	/**
	 * 是否为日期时间 yyyy-MM-dd HH:mm 或 yyyy-MM-dd HH:mm:ss
	 */
	public static boolean isDateTime(String value) {
		// Because of the length check, each pattern can only accept text of its own length: 19
		// characters with seconds, or 16 without.
		return matches(value, "yyyy-MM-dd HH:mm:ss") || matches(value, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 是否为整数
	 */
	public static boolean isInteger(String value) {
		return value != null && INTEGER.matcher(value.trim()).matches();
	}

	/**
	 * 是否为数字(整数或小数)
	 */
	public static boolean isNumeric(String value) {
		return value != null && NUMERIC.matcher(value.trim()).matches();
	}

	private static boolean matches(String value, String pattern) {
		if (value == null) {
			return false;
		}
		String text = value.trim();
		// A parse can succeed on a prefix or on a one-digit month, so comparing lengths rejects
		// trailing text and short fields.
		if (text.length() != pattern.length()) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects out-of-range parts such as month 13, instead of rolling them
		// over.
		format.setLenient(false);
		try {
			format.parse(text);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
