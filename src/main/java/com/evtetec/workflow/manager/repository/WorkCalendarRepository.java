package com.evtetec.workflow.manager.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.workflow.manager.entity.WorkCalendar;

import java.util.List;

/**
 * Year and month are passed as Strings throughout. delWorkDay takes only year and month, while
 * deleteGzr also takes a unit id.
 */
@HRepository
public interface WorkCalendarRepository extends CoreRepository<WorkCalendar> {
	/**
	 * 清除工作日数据
	 * 
	 * @param list
	 */
	public void deleteWorkdays(List<WorkCalendar> list);

	/**查询所录入所有单位
	 * @param year
	 * @param month
	 * @return
	 */
	public List<List<Object>> getAllWorkCalendarDept(String year, String month);

	/**
	 * 获取某一单位某年某月的工作日
	 * 
	 * @param str
	 * @param year
	 * @param month
	 * @return
	 */
	public List<String> findMonthWorkDay(String str, String year, String month);
	
	/**
	 * 删除当月的工作日
	 * 
	 * @param year 
	 * @param month  
	 */
	public void delWorkDay(String year,String month);
	
	/**
	 * 删除当前维护单位下的工作日清单
	 * @param year
	 * @param month
	 * @param unitID
	 */
	public void deleteGzr(String year,String month,String unitID);
}
