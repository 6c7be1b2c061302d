package com.evtetec.workflow.system.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.system.entity.SysDataSource;

public interface ISysDataSourceService extends ICoreService<SysDataSource> {

    /**
     * 唯一性校验.
     *
     * @param sysDataSource sysDataSource
     * @return  {@code true} 通过
     */
    boolean checkUniqueness(SysDataSource sysDataSource);
}
