/*
 * Enum singleton: the one TenantServiceImpl is created with INSTANCE and shared by every caller.
 */
package com.evtetec.tenant;

import com.evtetec.tenant.service.ITenantService;
import com.evtetec.tenant.service.impl.TenantServiceImpl;

/**
 * 租户工厂
 */
public enum TenantFactory {

	INSTANCE;

	private final ITenantService tenantService = new TenantServiceImpl();

	public ITenantService getTenantService() {
		return tenantService;
	}
}
