/*
 * Tenant record: it inherits every data-source property from SysDataSource and adds a tenant code
 * and name as plain fields, with getters and setters that neither check nor derive any value.
 */
package com.evtetec.workflow.tenant.entity;

import com.evtetec.workflow.system.entity.SysDataSource;

/**
 * 租户（TW_HZ_TENANT）：租户代码、名称及其数据源（数据源属性与 InitDataSource 同名）
 */
public class Tenant extends SysDataSource {

	private static final long serialVersionUID = 1L;

	/** 租户代码 */
	private String tenantCode;

	/** 租户名称 */
	private String tenantName;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
}
