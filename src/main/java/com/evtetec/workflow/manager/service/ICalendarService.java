package com.evtetec.workflow.manager.service;

import java.util.List;
import java.util.Map;

/**
 * 工作日历业务层接口
 * 
 */
public interface ICalendarService {
	/**
	 * 根据部门ID和年月删除工作日
	 * 
	 * @param paramMap
	 */
	public void deleteWorkingDay(Map<String, List<String>> paramMap);

}
