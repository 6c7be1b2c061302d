/*
 * Declares the flow log service, which inherits generic FlowLog operations from ICoreService and
 * adds two lookups keyed by work ID.
 */
package com.evtetec.workflow.monitor.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.workflow.monitor.entity.FlowLog;

import java.util.List;

/**
 * 流程日志：退回日志列表（ICoreService.findParam）与一个流程实例的日志
 */
public interface IFlowLogService extends ICoreService<FlowLog>{
	
	/**
	 * Returns FlowLog entities for one work ID.
	 */
	public List<FlowLog> findFlowLogsByWorkId(String workId);

	/**
	 * Takes the same work ID as findFlowLogsByWorkId but returns DBLog records instead of FlowLog
	 * entities.
	 */
	public List<DBLog> findFlowLogById(String workId);
}
