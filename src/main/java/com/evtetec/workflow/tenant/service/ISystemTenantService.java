/*
 * Tenant service contract: the check methods report whether a value is already taken,
 * findAllTenant lists tenant codes and names, and delTenant removes tenants by id.
 */
package com.evtetec.workflow.tenant.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.tenant.entity.Tenant;

import java.util.List;

public interface ISystemTenantService extends ICoreService<Tenant> {

    public List<Tenant> findAllTenant();

    public boolean checkTenantCode(Tenant tenant);

    public boolean checkDbidentifierflag(Tenant tenant);

    public boolean checkTenantName(Tenant tenant);

    public void delTenant(List<String> ids);
}
