/*
 * Static helpers for exact decimal arithmetic through BigDecimal and for showing a byte count with
 * a binary unit. convertFileSize picks the largest 1024-based unit that the size reaches.
 */
package com.evtetec.workflow.server.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的算术运算与磁盘大小的显示
 */
public final class Arith {

	/**
	 * The units are powers of 1024, so MB is 1,048,576 bytes, and TB (2^40) still fits in a long.
	 */
	private static final long KB = 1024L;

	private static final long MB = KB * 1024;

	private static final long GB = MB * 1024;

	private static final long TB = GB * 1024;

	private Arith() {
	}

	/**
	 * 是否为非负整数（只有数字）
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/**
	 * 字节数转为带单位的大小，如 1536 为 1.50 KB
	 */
	public static String convertFileSize(long size) {
		// The checks run from the largest unit down, so the first match is the largest unit not
		// above the size. For 1536, TB, GB and MB fail and KB matches, giving 1536/1024 = 1.50.
		// String.format uses the default locale, so the decimal separator may be a comma.
		if (size >= TB) {
			return String.format("%.2f TB", (double) size / TB);
		} else if (size >= GB) {
			return String.format("%.2f GB", (double) size / GB);
		} else if (size >= MB) {
			return String.format("%.2f MB", (double) size / MB);
		} else if (size >= KB) {
			return String.format("%.2f KB", (double) size / KB);
		}
		// Sizes below 1024, including zero and negative values, are shown as the raw count without
		// decimals, such as "512 B".
		return size + " B";
	}

	/**
	 * 除法，结果四舍五入保留 scale 位小数
	 */
	public static double div(long v1, long v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// HALF_UP rounds halves away from zero, so div(1, 8, 2) turns 0.125 into 0.13. A zero v2
		// makes divide throw ArithmeticException.
		return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 乘法
	 */
	public static double mul(double v1, int v2) {
		// BigDecimal.valueOf reads the double's shortest decimal form, so mul(0.1, 3) gives 0.3
		// rather than 0.30000000000000004.
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	/**
	 * 四舍五入保留 scale 位小数
	 */
	public static BigDecimal round(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// The result keeps exactly scale digits. round(1.005, 2) gives 1.01 because valueOf reads
		// "1.005" and not the binary value.
		return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * 求和（null 不计）
	 */
	public static BigDecimal add(Long[] values) {
		BigDecimal sum = BigDecimal.ZERO;
		// A null array throws NullPointerException, and an empty one returns zero. Null elements
		// are skipped, so {1, null, 2} sums to 3.
		for (Long value : values) {
			if (value != null) {
				sum = sum.add(BigDecimal.valueOf(value.longValue()));
			}
		}
		return sum;
	}
}
