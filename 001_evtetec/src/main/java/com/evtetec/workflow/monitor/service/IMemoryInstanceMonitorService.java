package com.evtetec.workflow.monitor.service;

import java.util.List;
import java.util.Map;

/**
 * Does not extend ICoreService. Results come back as maps or lists, never entity types.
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
}
