/*
 * Spring service for flow-definition log entries that adds nothing to the behaviour inherited from
 * CoreServiceImpl; FlowServiceImpl calls its insert to record deletions.
 */
package com.evtetec.workflow.manager.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.workflow.manager.entity.FlowDefLog;
import com.evtetec.workflow.manager.repository.FlowDefLogRepository;
import com.evtetec.workflow.manager.service.IFlowDefLogService;

import org.springframework.stereotype.Service;

@Service
public class FlowDefLogServiceImpl extends CoreServiceImpl<FlowDefLogRepository, FlowDefLog> implements IFlowDefLogService {
}
