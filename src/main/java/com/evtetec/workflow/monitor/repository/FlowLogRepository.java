/*
 * Declares flow form log access on top of CoreRepository<FlowLog>, with one lookup by work id
 * returning FlowLog rows and one by id returning DBLog rows.
 */
package com.evtetec.workflow.monitor.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.workflow.monitor.entity.FlowLog;

import java.util.List;

/**
 * 流程表单日志<p/>
 */
@HRepository
public interface FlowLogRepository extends CoreRepository<FlowLog> {
    List<FlowLog> findFlowLogsByWorkId(String id);

    /**
     * Returns DBLog, a different type from this repository's FlowLog entity.
     */
    List<DBLog> findFlowLogById(String id);
}
