/*
 * Declares instance-monitor queries on top of CoreRepository<InstanceMonitor>. It provides an
 * overdue flow list and a warning page list, each taking an InstanceMonitor argument, plus varnum,
 * which returns integers for an id.
 */
package com.evtetec.workflow.monitor.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.model.WarnInstanceMonitor;

import java.util.List;

/**
 * 获取实例监控<p/>
 */
@HRepository
public interface InstanceMonitorRepository extends CoreRepository<InstanceMonitor> {

    public List<InstanceMonitor> extendedFlowList(InstanceMonitor monitor);

    public List<Integer> varnum(String id);

    /**
     * Results are WarnInstanceMonitor, which adds the limit, warning and receive times to
     * InstanceMonitor.
     */
    public List<WarnInstanceMonitor> findWarnPageList(InstanceMonitor monitor);
}
