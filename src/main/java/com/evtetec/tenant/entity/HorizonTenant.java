/*
 * Immutable value object. Its fields are set once in the constructor and only read after that.
 * identifier is kept apart from tenantCode because tenant rows carry their own data source flag.
 */
package com.evtetec.tenant.entity;

import java.io.Serializable;

/**
 * 租户：租户代码、名称与数据源标识
 */
public class HorizonTenant implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String tenantCode;

	private final String tenantName;

	private final String identifier;

	public HorizonTenant(String tenantCode, String tenantName, String identifier) {
		this.tenantCode = tenantCode;
		this.tenantName = tenantName;
		this.identifier = identifier;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public String getTenantName() {
		return tenantName;
	}

	public String getIdentifier() {
		return identifier;
	}
}
