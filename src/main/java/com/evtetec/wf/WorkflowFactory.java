/*
 * Static entry point to the workflow engine: one manager and one operator are created when the
 * class loads, and every caller gets those same two objects. The class cannot be instantiated.
 */
package com.evtetec.wf;

import com.evtetec.wf.api.WorkflowManager;
import com.evtetec.wf.api.WorkflowOperator;

/**
 * 流程引擎接口的入口
 */
public final class WorkflowFactory {

	private static final IWorkflowManager MANAGER = new WorkflowManager();

	private static final IWorkflowOperator OPERATOR = new WorkflowOperator();

	private WorkflowFactory() {
	}

	/**
	 * 流程实例的管理与个人工作列表（实现为 api.WorkflowManager）
	 */
	public static IWorkflowManager getWorkflowManager() {
		return MANAGER;
	}

	/**
	 * 流程实例的查询操作
	 */
	public static IWorkflowOperator getWorkFlowOperator() {
		return OPERATOR;
	}
}
