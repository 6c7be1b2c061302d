/*
 * Declares the tenant queries beyond the inherited core repository: three counts used as existence
 * checks for code, identifier and name, a bulk delete by id list, and a lookup by id list.
 */
package com.evtetec.workflow.tenant.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.tenant.entity.Tenant;

import java.util.List;

@HRepository
public interface SystemTenantRepository extends CoreRepository<Tenant> {

    public int checkTenantCode(Tenant tenant);

    public int checkDbidentifierflag(Tenant tenant);

    public int checkTenantName(Tenant tenant);

    public void delTenant(List<String> ids);

    public List<Tenant> findTenantByIds(List<String> ids);

}
