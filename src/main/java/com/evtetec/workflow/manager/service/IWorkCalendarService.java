package com.evtetec.workflow.manager.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.manager.entity.WorkCalendar;

import java.util.List;
import java.util.Map;

/**
 * 工作日业务层接口
 * 
 */
public interface IWorkCalendarService extends ICoreService<WorkCalendar> {

	/**
	 * 批量取消工作日
	 * 
	 * @param deleteList
	 */
	public void deleteWorkdays(List<WorkCalendar> deleteList);

	/**
	 * 获取某个月(年月)的工作日和休息日
	 * 
	 * @param deptid
	 * @param yearmonth
	 * @return
	 */
	public Map<String, Object> findMonthWorkDay(String deptid, String yearmonth);

	/**
	 * 根据部门ID,时间删除工作日
	 * 
	 * @param deptid
	 * @param date
	 */
	public void delWorkDay(String deptid, String date);

	/**
	 * 根据部门Id,年，月删除部门数据
	 * 
	 * @param unitId
	 * @param fYear
	 * @param fMonth
	 */
	public void deleteGzr(String unitId, String fYear, String fMonth);

	/**
	 * 批量插入工作日
	 * 
	 * @param list
	 */
	public void insertBatch(List<WorkCalendar> list);

}
