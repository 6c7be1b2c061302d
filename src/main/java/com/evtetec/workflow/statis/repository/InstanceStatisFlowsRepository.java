/*
 * MyBatis mapper for flow statistics that queries flow rows and warning instances from a filter
 * entity, plus monitors and partial flow status rows from a list of warning instance ids together
 * with that filter.
 */
package com.evtetec.workflow.statis.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;
import com.evtetec.workflow.statis.entity.InstanceStatisFlows;

import java.util.List;

@HRepository
public interface InstanceStatisFlowsRepository extends CoreRepository<InstanceStatisFlows> {

    /**
     * 查询流程统计
     */
    List<InstanceStatisFlows> findFlows(InstanceStatisFlows statisFlows);

    /**
     * With a single unannotated parameter, the mapped statement refers to the entity's properties
     * by their bare names, without any prefix.
     */
    List<WarnInstanceMonitor> findWarnInstance(InstanceStatisFlows enity);

    /**
     * Both arguments are annotated, so the statement must address them as warnInstanceIds and
     * statisFlows, and reach filter fields through the statisFlows prefix.
     */
    List<InstanceMonitor> findExceedMonitor(@Param("warnInstanceIds") List<String> warnInstanceIds,
                                            @Param("statisFlows") InstanceStatisFlows statisFlows);

    /**
     * Same parameter names as findExceedMonitor, with the list first and the filter entity second.
     */
    List<InstanceStatisFlows> flowStatusMonitorPartList(@Param("warnInstanceIds") List<String> warnInstanceIds,
                                                        @Param("statisFlows") InstanceStatisFlows statisFlows);
}
