/*
 * Exposes instance-monitor operations to REST callers. Version recovery, author replacement and
 * variable numbers are passed to the injected IInstanceMonitorService. Pause, stop, update and
 * delete go to the workflow manager from WorkflowFactory, together with the current tenant code
 * and identifier.
 */
package com.evtetec.workflow.monitor.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.wf.IWorkflowManager;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.workflow.monitor.service.IInstanceMonitorService;
import com.evtetec.workflow.monitor.service.RestInstanceMonitorService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RestInstanceMonitorServiceImpl implements RestInstanceMonitorService {

	@Autowired
	private IInstanceMonitorService instanceMonitorService;

	@Override
	public boolean recoverVersion(String id, int version) {
		return instanceMonitorService.recoverVersion(id, version);
	}

	@Override
	public boolean changeWork(String workId, String trackId, String type) {
		boolean result = false;
		IWorkflowManager workflowManager = WorkflowFactory.getWorkflowManager();
		// "pauseresume" calls pauseWork and "end" calls stopWork. Any other type makes no call and
		// returns false.
		if ("pauseresume".equals(type)) {
			result = workflowManager.pauseWork(workId, trackId, HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
		}
		if ("end".equals(type)) {
			result = workflowManager.stopWork(workId, trackId, HorizonCore.TENANT_CODE.value(), HorizonCore.TENANT_IDENTIFIER.value());
		}
		return result;
	}

	@Override
	public boolean replaceAuthor(String workId, String trackId, String author) {
		return instanceMonitorService.replaceAuthor(workId, trackId, author);
	}

	@Override
	public boolean updateWork(String workId) {
		IWorkflowManager workflowManager = WorkflowFactory.getWorkflowManager();
		return workflowManager.updateWork(workId, HorizonCore.TENANT_CODE.value(),HorizonCore.TENANT_IDENTIFIER.value());
	}

	@Override
	public List<String> batchDeleteInstance(List<String> workIds) {
		IWorkflowManager workflowManager = WorkflowFactory.getWorkflowManager();
		String tenantCode = HorizonCore.TENANT_CODE.value();
		String identifier = HorizonCore.TENANT_IDENTIFIER.value();

		List<String> ret = new ArrayList<String>();
		// Each id is deleted in turn, and only ids whose deleteWork returned false are collected.
		// An empty result therefore means every deletion succeeded, including when no ids were
		// given.
		for (String workId : workIds) {
			boolean result = workflowManager.deleteWork(workId, tenantCode, identifier);
			if (!result) {
				ret.add(workId);
			}
		}
		return ret;
	}

	@Override
	public List<Integer> varnum(String id) {
		return instanceMonitorService.varnum(id);
	}

}
