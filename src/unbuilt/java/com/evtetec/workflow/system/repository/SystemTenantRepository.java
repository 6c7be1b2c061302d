/*
 * Database access contract for system tenant records; the three check methods return match counts
 * that the service turns into existence flags, and lookup by ids supports batch deletion.
 */
package com.evtetec.workflow.system.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.system.entity.Tenant;

import java.util.List;

/**
 * 系统租户信息数据层契约
 * </p>
 */
@HRepository
public interface SystemTenantRepository extends CoreRepository<Tenant> {

            int checkTenantCode(Tenant tenant);
            int checkDbidentifierflag(Tenant tenant);
            int checkTenantName(Tenant tenant);
            boolean delTenant(String[] ids);
            List<Tenant> findTenantByIds(String[] ids);
}
