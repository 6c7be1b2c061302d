/*
 * Fills the inherited static tenants list with one map per tenant, each holding tenantcode,
 * tenantname and dbidentifierflag. When the initFlag config value is 1, the entries come from the
 * tenant service's tenants and system. Otherwise a single system entry is used.
 */
package com.evtetec.workflow.adapter;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.tenant.TenantFactory;
import com.evtetec.tenant.entity.HorizonTenant;
import com.evtetec.tenant.service.ITenantService;
import com.evtetec.third.adapter.TenantAdapter;
import com.evtetec.utils.HorizonPorps;

import java.util.List;
import java.util.Map;

/**
 * 租户信息初始化
 */
public class HorizonTenantAdapter extends TenantAdapter {
    protected void initTenant() {
        // The static list is replaced on each call, so entries from an earlier call are dropped.
        tenants = Lists.newArrayList();
        String initFlag = HorizonPorps.getConfig("initFlag");
        if ("1".equals(initFlag)) {
            ITenantService tenantService = TenantFactory.INSTANCE.getTenantService();
            List<HorizonTenant> tenants = tenantService.getAllTenantsAndSystem();
            if (tenants != null && !tenants.isEmpty()) {
                for (HorizonTenant tenant : tenants) {
                    Map<String, String> map = Maps.newHashMap();
                    //租户代码
                    map.put("tenantcode", tenant.getTenantCode());
                    //租户名称
                    map.put("tenantname", tenant.getTenantName());
                    //租户对应的标识
                    map.put("dbidentifierflag", tenant.getIdentifier());
                    // Inside this block a local list of the same name shadows the static field, so
                    // the field is named through the class.
                    HorizonTenantAdapter.tenants.add(map);
                }
            }
        } else {
            Map<String, String> map = Maps.newHashMap();
            //租户代码
            map.put("tenantcode", "system");
            //租户名称
            map.put("tenantname", "默认空间租户");
            //租户对应的标识
            map.put("dbidentifierflag", "system");
            tenants.add(map);
        }
    }
}
