package com.evtetec.core.context;

import com.evtetec.core.HorizonCore;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程上下文: the attributes of the current user/tenant (keys "HORIZON_SESSION_*"), read through
 * {@link HorizonCore}.
 */
public class Context {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * 注册上下文属性; entries are added to the present ones, a key given again replaces its value
	 */
	public void regiestContextAttribute(Map<String, ?> attribute) {
		if (attribute != null) {
			attributes.putAll(attribute);
		}
	}

	/**
	 * 上下文属性, null when absent
	 */
	public Object getContextAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * 租户编码
	 */
	public String getTenantCode() {
		return getString(HorizonCore.TENANT_CODE);
	}

	/**
	 * 租户数据库标识
	 */
	public String getTenantIdentifier() {
		return getString(HorizonCore.TENANT_IDENTIFIER);
	}

	private String getString(HorizonCore core) {
		Object value = attributes.get(core.key());
		return value == null ? null : value.toString();
	}
}
