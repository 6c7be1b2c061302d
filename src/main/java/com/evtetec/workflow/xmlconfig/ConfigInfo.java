/*
 * Reads workflow engine settings from the profile named by PROFILE and returns them as strings,
 * booleans, integers or boolean arrays. Each typed getter calls getValue with a null default. A
 * missing or blank entry therefore falls back to the caller's default. isTrue decides what counts
 * as true, both for single switches and for comma-separated ones.
 */
package com.evtetec.workflow.xmlconfig;

import com.evtetec.profile.AppConfig;

/**
 * 流程引擎的配置项：取自流程配置（profile "hzwf_config"，流程配置页面修改的内容），
 * 没有配置或配置为空时取调用处给出的缺省值。
 */
public final class ConfigInfo {

	/** 流程配置的名称 */
	public static final String PROFILE = "hzwf_config";

	private ConfigInfo() {
	}

	/**
	 * 配置值（去掉首尾空白），没有配置时为 defaultValue
	 */
	public static String getValue(String key, String defaultValue) {
		Object value = AppConfig.getProfile(PROFILE).get(key);
		// A value of only whitespace counts as missing, so "  " returns defaultValue.
		if (value == null || value.toString().trim().length() == 0) {
			return defaultValue;
		}
		return value.toString().trim();
	}

	/**
	 * "1"、"true"、"yes"、"on"（不区分大小写）为 true，其他值为 false
	 */
	public static boolean getBooleanValue(String key, boolean defaultValue) {
		String value = getValue(key, null);
		return value == null ? defaultValue : isTrue(value);
	}

	/**
	 * 整数配置值，没有配置或不是整数时为 defaultValue
	 */
	public static int getIntValue(String key, int defaultValue) {
		String value = getValue(key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			// getValue has already trimmed the value, so " 8 " parses to 8; "8a" or a number
			// outside int range throws and returns defaultValue.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 以逗号分隔的多个开关，如 "1,0,0,1"；没有配置时为只含 defaultValue 的一项
	 */
	public static boolean[] getBooleanArr(String key, boolean defaultValue) {
		String value = getValue(key, null);
		if (value == null) {
			return new boolean[] { defaultValue };
		}
		// Example: "1, off,YES" gives {true, false, true}; an empty item such as the middle of
		// "1,,0" is false, and trailing empty items are dropped by split.
		String[] items = value.split(",");
		boolean[] result = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			result[i] = isTrue(items[i].trim());
		}
		return result;
	}

	private static boolean isTrue(String value) {
		return "1".equals(value) || "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value)
				|| "on".equalsIgnoreCase(value);
	}
}
