/*
 * Builds a fresh tenant list on every call, with nothing cached. It starts with a synthetic system
 * tenant for the default data source, followed by the rows ITenantInfoDao.getAllSystemTenant
 * returns. Each row is read through the keys tenantcode, tenantname and dbidentifierflag.
 */
package com.evtetec.tenant.service.impl;

import com.google.common.base.Objects;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.tenant.entity.HorizonTenant;
import com.evtetec.tenant.service.ITenantService;
import com.evtetec.workflow.saas.ITenantInfoDao;
import com.evtetec.workflow.saas.TenantInfoDaoImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 租户服务：租户取自默认数据源的租户表（TenantInfoDaoImpl）
 */
public class TenantServiceImpl implements ITenantService {

	/** 系统租户的名称 */
	static final String SYSTEM_TENANT_NAME = "默认空间租户";

	/**
	 * One DAO per service instance; TenantFactory keeps a single service, so this DAO is shared
	 * through it.
	 */
	private final ITenantInfoDao tenantInfoDao = new TenantInfoDaoImpl();

	/**
	 * 第一个为系统租户：租户代码与数据源标识均为默认数据源标识；其后为租户表中的租户（与系统租户同代码的行除外）。
	 * 尚无默认数据源时为空列表
	 */
	@Override
	public List<HorizonTenant> getAllTenantsAndSystem() {
		List<HorizonTenant> tenants = new ArrayList<HorizonTenant>();
		String system = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
		if (system == null || system.length() == 0) {
			return tenants;
		}
		tenants.add(new HorizonTenant(system, SYSTEM_TENANT_NAME, system));
		List<Map<String, Object>> rows = tenantInfoDao.getAllSystemTenant(system);
		// If the DAO returns null, the list holds only the system tenant.
		if (rows != null) {
			for (Map<String, Object> row : rows) {
				String tenantCode = (String) row.get("tenantcode");
				// Guava's Objects.equal is null-safe, so a row with a null tenantcode is kept.
				// Example: default ds1 and rows ds1, t2 give [ds1 (system), t2].
				if (!Objects.equal(tenantCode, system)) {
					tenants.add(new HorizonTenant(tenantCode, (String) row.get("tenantname"), (String) row.get("dbidentifierflag")));
				}
			}
		}
		return tenants;
	}
}
