package com.evtetec.workflow.monitor.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.monitor.entity.FlowLog;

/**
 * Adds nothing. Every operation comes from ICoreService for FlowLog.
 */
public interface IFlowLogService extends ICoreService<FlowLog>{
	
	
}
