/*
 * Data access for stored data source records. Beyond the inherited operations, it adds a count
 * used to check whether a record is unique.
 */
package com.evtetec.workflow.system.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.system.entity.SysDataSource;

@HRepository
public interface SysDataSourceRepository extends CoreRepository<SysDataSource> {

    /**
     * 唯一性校验.
     *
     * @param sysDataSource sysDataSource
     * @return num
     */
    int checkUniqueness(SysDataSource sysDataSource);
}
