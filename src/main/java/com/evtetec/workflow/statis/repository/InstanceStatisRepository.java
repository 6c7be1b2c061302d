/*
 * Declares the MyBatis mapper queries for workflow instance statistics. They fetch warned
 * instances, the ids of instances past their limit, and per-status transfer data. The generic
 * operations come from CoreRepository.
 */
package com.evtetec.workflow.statis.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;
import com.evtetec.workflow.statis.entity.InstanceStatis;

import java.util.List;

/**
 * 流程任务实例数据统计Repository接口
 */
@HRepository
public interface InstanceStatisRepository extends CoreRepository<InstanceStatis> {

    List<WarnInstanceMonitor> findWarnInstance(InstanceStatis instance);

    List<String> findExceedMonitorIds(@Param("warnInstanceIds") List<String> warnInstanceIds,
                                      @Param("instance") InstanceStatis instanceStatis);
    /**
     * 流转数据
     */
    List<InstanceStatis> flowStatusMonitorPartList(@Param("warnInstanceIds") List<String> warnInstanceIds,
                                                  @Param("instance") InstanceStatis instance);

    /**
     * Takes the same parameters as flowStatusMonitorPartList, under the same names, as a separate
     * statement for a specific database.
     */
    List<InstanceStatis> flowStatusMonitorPartListForGBase8s(@Param("warnInstanceIds") List<String> warnInstanceIds,
                                                     @Param("instance") InstanceStatis instance);
}
