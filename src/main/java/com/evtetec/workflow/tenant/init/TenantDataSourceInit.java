/*
 * Registers a data source for every tenant row at startup, so tenant databases can be reached.
 * start() first checks that a default database identifier is configured. It then points the data
 * source context at that default database and reads all tenants through the tenant service. Each
 * tenant is copied into an InitDataSource and registered, and the context is left on the default
 * database afterwards.
 */
package com.evtetec.workflow.tenant.init;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataSourceService;
import com.evtetec.workflow.init.service.impl.InitDataSourceServiceImpl;
import com.evtetec.workflow.tenant.entity.Tenant;
import com.evtetec.workflow.tenant.service.ISystemTenantService;

import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 注册数据源
 */
@HInit
public class TenantDataSourceInit implements HorizonInitAble {

    @Override
    public void start() {
        // Without a default identifier there is no database to read tenants from, so nothing is
        // registered.
        if (!StringUtil.hasValue(DBConfigInfoHelper.getDefaultDatabaseIdentifier())) {
            return;
        }
        DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
        ISystemTenantService systemTenantService = SpringContextHolder.getBean(ISystemTenantService.class);
        List<Tenant> tenants = systemTenantService.findParam(new Tenant());
        if (tenants != null && !tenants.isEmpty()) {
            InitDataSourceService dataSourcervice = new InitDataSourceServiceImpl();
            for (Tenant tenant : tenants) {
                InitDataSource saveDataSource = new InitDataSource();
                // Spring copies only properties whose names and types match, so any other
                // InitDataSource fields keep their defaults.
                BeanUtils.copyProperties(tenant, saveDataSource);
                dataSourcervice.registry(saveDataSource);
            }
        }
    }

    @Override
    public void destory() {
    }

    @Override
    public int getSort() {
        return 11;
    }

}
