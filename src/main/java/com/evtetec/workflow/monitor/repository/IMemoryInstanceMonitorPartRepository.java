/*
 * Declares status-statistics queries over InstanceMonitorStatis. Two variants take the list of
 * warning instance ids; a third lists warning monitors; a fourth returns overdue instance ids as
 * of a caller-supplied time.
 */
package com.evtetec.workflow.monitor.repository;

import org.apache.ibatis.annotations.Param;
import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.monitor.entity.InstanceMonitorStatis;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;

import java.util.Date;
import java.util.List;

@HRepository
public interface IMemoryInstanceMonitorPartRepository extends CoreRepository<InstanceMonitorStatis> {

    List<InstanceMonitorStatis> flowStatusMonitorPartList(@Param("warnInstanceIds") List<String> warnInstanceIds);

    /**
     * Has the same parameters and result type as flowStatusMonitorPartList; the name marks it for
     * GBase 8s.
     */
    List<InstanceMonitorStatis> flowStatusMonitorPartListForGBase8s(@Param("warnInstanceIds") List<String> warnInstanceIds);

    List<WarnInstanceMonitor> WarnMonitorPartList();

    /**
     * The time and the warning id list are both passed in and bound by name.
     */
    List<String> findExceedMonitorIds(@Param("nowTime") Date nowTime,
                                      @Param("warnInstanceIds") List<String> warnInstanceIds);
}
