/*
 * Copies the cache profile's parameters into a private map and reads them as trimmed strings or
 * ints, with defaults supplied by the caller.
 */
package com.evtetec.cache.api.service;

import com.evtetec.cache.api.exception.HCacheException;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存参数：cache 配置文件（profile）中的全部参数，键如 redis.host、guava.maximumSize
 */
public class HCacheProperties {

	private final Map<Object, Object> properties = new HashMap<Object, Object>();

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public HCacheProperties(Map map) {
		if (map != null) {
			properties.putAll(map);
		}
	}

	/**
	 * 取参数值，去掉首尾空白；没有值时返回 defaultValue
	 */
	public String getString(String key, String defaultValue) {
		Object value = properties.get(key);
		// Blank values count as missing, so " " falls back to the default. Values need not be
		// strings, because any non-null value is read through toString.
		if (value == null || value.toString().trim().length() == 0) {
			return defaultValue;
		}
		return value.toString().trim();
	}

	/**
	 * 取整数参数；没有值时返回 defaultValue，值不是整数时抛出 HCacheException
	 */
	public int getInt(String key, int defaultValue) {
		String value = getString(key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			// For example, " 20 " is trimmed to "20" and gives 20, while "20k" throws.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new HCacheException("缓存参数 " + key + " 不是整数：" + value, e);
		}
	}
}
