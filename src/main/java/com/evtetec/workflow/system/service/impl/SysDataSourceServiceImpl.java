/*
 * Service for data source records that inherits the generic operations and turns the repository's
 * uniqueness count into a pass or fail flag.
 */
package com.evtetec.workflow.system.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.system.entity.SysDataSource;
import com.evtetec.workflow.system.repository.SysDataSourceRepository;
import com.evtetec.workflow.system.service.ISysDataSourceService;

import org.springframework.stereotype.Service;

@Service
public class SysDataSourceServiceImpl extends CoreServiceImpl<SysDataSourceRepository, SysDataSource> implements ISysDataSourceService {

    @Override
    public boolean checkUniqueness(SysDataSource sysDataSource) {
        // Passes only when no conflicting record is counted: a count of 0 gives true, and 1 or
        // more gives false.
        return repository.checkUniqueness(sysDataSource) <= 0;
    }
}
