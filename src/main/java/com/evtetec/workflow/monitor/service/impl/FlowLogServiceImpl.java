/*
 * Spring service named FlowLogService that passes a work id straight to the inherited
 * FlowLogRepository, returning either FlowLog entries or DBLog records.
 */
package com.evtetec.workflow.monitor.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.workflow.monitor.entity.FlowLog;
import com.evtetec.workflow.monitor.repository.FlowLogRepository;
import com.evtetec.workflow.monitor.service.IFlowLogService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service(value="FlowLogService")
public class FlowLogServiceImpl  extends CoreServiceImpl<FlowLogRepository,FlowLog> implements IFlowLogService  {

	@Override
	public List<FlowLog> findFlowLogsByWorkId(String workId) {
		return repository.findFlowLogsByWorkId(workId);
	}

	/**
	 * Takes the same work id as findFlowLogsByWorkId but returns DBLog rows.
	 */
	@Override
	public List<DBLog> findFlowLogById(String workId) {
		return repository.findFlowLogById(workId);
	}

}
