package com.evtetec.wf;

import com.evtetec.wf.entity.db.DBLog;

import java.util.List;

/**
 * 流程实例的查询操作
 */
public interface IWorkflowOperator {

	/**
	 * 流程实例的办理历史，按办理时间先后排列
	 *
	 * @param workid 流程实例ID
	 * @param identifier 数据源标识
	 */
	List<DBLog> getHistory(String workid, String identifier);
}
