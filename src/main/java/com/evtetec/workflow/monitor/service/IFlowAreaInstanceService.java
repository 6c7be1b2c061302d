package com.evtetec.workflow.monitor.service;

import com.evtetec.workflow.monitor.model.FlowAreaInstance;

import java.util.List;

/**
 * 流程域的实例列表：一个部门的用户有待办的流程实例，按状态（StatusEnum）筛选
 */
public interface IFlowAreaInstanceService {

	/**
	 * 部门 deptId 中状态为 status 的流程实例（status 为空时为全部）
	 * @param flowAreaInstance 查询条件：deptId、status、search
	 * @param start 起始行
	 * @param pageSize 行数，0 为全部
	 * @param orderBy 排序
	 * @return List<FlowAreaInstance>
	 */
	public List<FlowAreaInstance> findFlowAreaInstanceList(FlowAreaInstance flowAreaInstance, int start, int pageSize, String orderBy);
}
