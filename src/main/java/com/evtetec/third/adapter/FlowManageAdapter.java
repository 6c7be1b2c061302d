/*
 * Derives startable flows from two other Authority methods that the subclass provides.
 */
package com.evtetec.third.adapter;

import com.evtetec.third.Authority;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程权限适配器的基类，子类提供流程的可见、管理、启动判断与授权的实现
 */
public abstract class FlowManageAdapter extends WorkflowBaseAdapther implements Authority {

	/**
	 * 用户可以启动的流程：用户可见的流程（getFlowDesignList）中 isStart 为 true 的流程
	 */
	@Override
	public List<String> getFlowStartList(String userId, String tenantId) {
		List<String> flowIds = new ArrayList<String>();
		List<String> designList = getFlowDesignList(userId, tenantId);
		// A null visible list gives an empty list, not null. The order follows getFlowDesignList,
		// and isStart is called once per flow without tenantId.
		if (designList != null) {
			for (String flowId : designList) {
				if (isStart(flowId, userId)) {
					flowIds.add(flowId);
				}
			}
		}
		return flowIds;
	}
}
