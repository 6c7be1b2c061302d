/*
 * Implements the tenant service on top of the core service and the tenant repository.
 * findAllTenant reads tenants from the third-party tenant adapter, not from the repository. The
 * check methods return true when a value is already in use. delTenant deletes the rows and then
 * unregisters the matching data sources.
 */
package com.evtetec.workflow.tenant.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.third.TenantInfo;
import com.evtetec.third.ThirdAdapterFactory;
import com.evtetec.workflow.tenant.entity.Tenant;
import com.evtetec.workflow.tenant.repository.SystemTenantRepository;
import com.evtetec.workflow.tenant.service.ISystemTenantService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SystemTenantServiceImpl extends CoreServiceImpl<SystemTenantRepository, Tenant>
        implements ISystemTenantService {

    @Override
    public List<Tenant> findAllTenant() {
        TenantInfo tenant = ThirdAdapterFactory.getTenantInfo();
        List<Map<String, String>> lstMap = tenant.getTenants();
        List<Tenant> list = new ArrayList<Tenant>();
        // Each map supplies the keys "tenantcode" and "tenantname"; only code and name are set, so
        // other Tenant fields stay unset.
        for (Map<String, String> map : lstMap) {
            Tenant t = new Tenant();
            t.setTenantCode(map.get("tenantcode"));
            t.setTenantName(map.get("tenantname"));
            list.add(t);
        }
        return list;
    }

    @Override
    public boolean checkTenantCode(Tenant tenant) {
        String defaultTenantCode = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        // The default database identifier is reported as a used tenant code; e.g. if the default
        // is X, checking code X returns true without querying.
        if (Objects.equal(defaultTenantCode, tenant.getTenantCode())) {
            return true;
        }
        int num = repository.checkTenantCode(tenant);
        return num > 0 ? true : false;
    }

    @Override
    public boolean checkDbidentifierflag(Tenant tenant) {
        String defaultDbidentifierflag = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        // Same reservation for the identifier: a value equal to the default database identifier is
        // reported as taken.
        if (Objects.equal(defaultDbidentifierflag, tenant.getIdentifier())) {
            return true;
        }
        int num = repository.checkDbidentifierflag(tenant);
        return num > 0 ? true : false;
    }

    @Override
    public boolean checkTenantName(Tenant tenant) {
        int num = repository.checkTenantName(tenant);
        return num > 0 ? true : false;
    }

    @Override
    public void delTenant(List<String> idsArr) {
        // Tenants are read before the delete so their identifiers are still available for
        // unregistering.
        List<Tenant> listTenants = repository.findTenantByIds(idsArr);
        repository.delTenant(idsArr);

        if (listTenants != null && !listTenants.isEmpty()) {
            DataSourceRegistry dataSourceRegistry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
            for (Tenant tenant : listTenants) {
                String identifier = tenant.getIdentifier();
                // Each deleted tenant's data source is removed from the shared registry by its
                // identifier.
                dataSourceRegistry.unregisterSingleDataSource(identifier);
            }
        }
    }

}
