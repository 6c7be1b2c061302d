package com.evtetec.language;

import com.evtetec.profile.AppConfig;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * 国际化取值
 * <p>
 * 按资源组简称(如 "agent-common")和键取当前语言的文字. 当前语言是系统设置 horizon 中的
 * localeVal(如 en_US), 未设置时为 zh_CN.
 */
public final class Hi18n {

	/** 默认语言 */
	public static final Locale DEFAULT_LOCALE = Locale.SIMPLIFIED_CHINESE;

	private Hi18n() {
	}

	/**
	 * 取得资源组中键的文字; 资源组或键不存在时返回键本身(不返回 null)
	 *
	 * @param bundle 资源组简称
	 * @param key 键
	 */
	public static String getVal(String bundle, String key) {
		ResourceBundle resource = Hi18nContext.newInstance().getBundle(bundle, getDefLocale());
		if (resource == null || !resource.containsKey(key)) {
			return key;
		}
		return resource.getString(key);
	}

	/**
	 * 当前语言: 系统设置 horizon 的 localeVal, 未设置时为 zh_CN
	 */
	public static Locale getDefLocale() {
		Map<Object, Object> horizon = AppConfig.getProfile("horizon");
		Object value = horizon == null ? null : horizon.get("localeVal");
		if (value == null || value.toString().trim().length() == 0) {
			return DEFAULT_LOCALE;
		}
		String[] parts = value.toString().trim().split("_");
		if (parts.length == 1) {
			return new Locale(parts[0]);
		}
		return new Locale(parts[0], parts[1]);
	}

	/**
	 * 资源组中全部键和当前语言的文字; 资源组不存在时为空
	 *
	 * @param group 资源组简称
	 */
	public static Map<String, String> getLanguage(String group) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		ResourceBundle resource = Hi18nContext.newInstance().getBundle(group, getDefLocale());
		if (resource != null) {
			Enumeration<String> keys = resource.getKeys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				map.put(key, resource.getString(key));
			}
		}
		return map;
	}
}
