package com.evtetec.workflow.monitor.service;

import com.evtetec.workflow.monitor.model.MemInstanceModel;

import java.util.List;
import java.util.Map;

/**
 * Does not extend ICoreService. Chart data comes back as maps or lists of maps.
 */
public interface IMemoryInstanceMonitorService {
	/**
	 * 实例活动量监控历史信息查询
	 * @param date
	 * @return
	 */
	public Map<String, Object> monitorHistory(String date);
	
	/**
	 * 实时实例活动量信息查询
	 * @return
	 */
	public Map<String, Object> monitorRealtime();
	
	/**
	 * 流程类型监控
	 * @return
	 */
	public List<Map<String, Object>> flowStatusMonitor();
	/**
	 * 工作量监控
	 * @return
	 */
	public Map<String, Object> todoreadMonitor();

	/**
	 * 预警的流程跟踪数
	 */
	public int countWarnInstance();

	/**
	 * 内存中的流程实例，按查询文字过滤
	 */
	public List<MemInstanceModel> findMemoryInstance(MemInstanceModel memInstanceModel);

	/**
	 * 从内存中清除流程实例
	 */
	public void removeMemInstance(List<String> workIds);

	/**
	 * 内存中闲置（不在办理中）的流程实例ID
	 */
	public List<String> findIdleMemInstanceIds();
}
