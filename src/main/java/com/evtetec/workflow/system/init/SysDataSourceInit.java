/*
 * At application startup, loads every data source record stored in the default database and
 * registers each one with the init-data-source service, so those connections can be used. The
 * platform's init mechanism picks this class up through its annotation and orders it by getSort.
 */
package com.evtetec.workflow.system.init;

import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataSourceService;
import com.evtetec.workflow.init.service.impl.InitDataSourceServiceImpl;
import com.evtetec.workflow.system.entity.SysDataSource;
import com.evtetec.workflow.system.service.ISysDataSourceService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

@HInit
public class SysDataSourceInit implements HorizonInitAble {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysDataSourceInit.class);

    @Override
    public void start() {
        String defaultIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        // With no default database identifier configured there is nowhere to read records from, so
        // initialisation is skipped.
        if (!StringUtil.hasValue(defaultIdentifier)) {
            return;
        }
        // Routes the query that follows to the default database, where the data source records are
        // kept.
        DataSourceContextHolder.setDataSourceType(defaultIdentifier);
        ISysDataSourceService dataSourceService = SpringContextHolder.getBean(ISysDataSourceService.class);
        // An empty SysDataSource is the filter, so no condition is set and all stored records are
        // returned.
        List<SysDataSource> dataSource = dataSourceService.findParam(new SysDataSource());
        if (dataSource != null) {
            InitDataSourceService dataSourcServcie = new InitDataSourceServiceImpl();
            LOGGER.info("初始化数据源,获得 " + dataSource.size() + " 个数据源");
            for (SysDataSource sysDataSource : dataSource) {
                InitDataSource saveDataSource = new InitDataSource();
                // Copies properties whose names and types match from the stored record onto the
                // object that gets registered.
                BeanUtils.copyProperties(sysDataSource, saveDataSource);
                dataSourcServcie.registry(saveDataSource);
            }
        }
    }

    @Override
    public void destory() {
    }

    @Override
    public int getSort() {
        return 10;
    }

}
