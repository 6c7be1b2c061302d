/*
 * Service contract for flow-definition logs, using only the inherited operations.
 */
package com.evtetec.workflow.manager.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.manager.entity.FlowDefLog;

public interface IFlowDefLogService extends ICoreService<FlowDefLog> {
}
