/*
 * Tenants are loaded lazily into a static list that every subclass and instance shares. Loading
 * and the null check in getTenants both run under the TenantAdapter class lock.
 */
package com.evtetec.third.adapter;

import com.google.common.base.Objects;
import com.google.common.collect.Maps;
import com.evtetec.third.TenantInfo;

import java.util.List;
import java.util.Map;

/**
 * 租户信息适配器：租户列表由子类的 initTenant() 装入 tenants，首次读取时装入，reload() 重新装入。
 * 每个租户为一个 Map：tenantcode（租户代码）、tenantname（租户名称）、dbidentifierflag（数据源标识）
 */
public abstract class TenantAdapter extends WorkflowBaseAdapther implements TenantInfo {

	/**
	 * Static, so one list serves all subclasses; initTenant is expected to assign it.
	 */
	protected static List<Map<String, String>> tenants;

	/**
	 * 装入租户列表到 tenants
	 */
	protected abstract void initTenant();

	@Override
	public void reload() {
		synchronized (TenantAdapter.class) {
			initTenant();
		}
	}

	@Override
	public List<Map<String, String>> getTenants() {
		synchronized (TenantAdapter.class) {
			// If initTenant leaves tenants null, the next call tries again.
			if (tenants == null) {
				initTenant();
			}
			return tenants;
		}
	}

	/**
	 * 按租户代码取租户数据，没有该租户时返回null
	 */
	@Override
	public Map<String, String> getTenantName(String tenantId) {
		for (Map<String, String> tenant : getTenants()) {
			if (Objects.equal(tenant.get("tenantcode"), tenantId)) {
				// Guava's newHashMap copies the entry, so changes by the caller do not reach the
				// shared list.
				return Maps.newHashMap(tenant);
			}
		}
		return null;
	}
}
