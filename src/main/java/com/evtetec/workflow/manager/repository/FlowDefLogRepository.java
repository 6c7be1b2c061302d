/*
 * Data-access interface for flow-definition log entries that relies only on operations inherited
 * from CoreRepository.
 */
package com.evtetec.workflow.manager.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.manager.entity.FlowDefLog;

@HRepository
public interface FlowDefLogRepository extends CoreRepository<FlowDefLog> {
}
