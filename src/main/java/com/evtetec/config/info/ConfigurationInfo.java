/*
 * Read-only views over the config profile map: upload settings, the product directory name, and
 * item groups extracted by key prefix.
 */
package com.evtetec.config.info;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <pre>
 * 项目配置：
 * 	upload.*                 附件上传设置，见 UploadFileInfo
 * 	productDirectoryName     产品目录名（界面风格路径的前缀）
 * 	item.&lt;组名&gt;.&lt;键&gt;       配置项组，如 item.secretlevelsafe.secretlevelstart、item.ca.castart
 * </pre>
 */
public class ConfigurationInfo {

	private static final String ITEM_PREFIX = "item.";

	private final Map<Object, Object> values;

	public ConfigurationInfo(Map<Object, Object> values) {
		this.values = values;
	}

	public UploadFileInfo getUploadFileInfo() {
		return new UploadFileInfo(values);
	}

	public String getProductDirectoryName() {
		Object value = values.get("productDirectoryName");
		return value == null ? "" : value.toString().trim();
	}

	/**
	 * 一个配置项组的全部配置项（键 → 值），没有时为空 Map
	 */
	public Map<String, String> getProjectConfigItems(String group) {
		String prefix = ITEM_PREFIX + group + ".";
		Map<String, String> items = new LinkedHashMap<String, String>();
		for (Map.Entry<Object, Object> entry : values.entrySet()) {
			String key = entry.getKey().toString();
			if (key.startsWith(prefix)) {
				// For group "ca", key "item.ca.castart" with value " 1 " gives castart → "1". Keys
				// of other groups such as item.cab.x do not match, because the prefix ends with a
				// dot.
				items.put(key.substring(prefix.length()), entry.getValue().toString().trim());
			}
		}
		return items;
	}
}
