package com.evtetec.workflow.manager.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.manager.entity.AttendanceSet;

import java.util.List;

/**
 * 考勤设置业务层接口
 * 
 */
public interface IAttendanceSetService extends ICoreService<AttendanceSet> {

	/**
	 * 获取考勤设置列表
	 * 
	 * @param attendanceSet
	 * @return
	 */
	public List<AttendanceSet> findAttendanceList(AttendanceSet attendanceSet);

	/**
	 * 查找工作日设定中设置过的部门列表
	 * 
	 * @return
	 */
	public List<AttendanceSet> findWorkCalendarDept();
	
	/**
	 * 根据公司:部门ID,获取年月
	 * 无该单位Id,返回空
	 * 获取结果为空,获取该单位Id的父节点单位Id
	 * 未读取到部门ID的年月,返回空
	 * 为'root_node_id',返回空
	 * @param organId
	 * @return
	 */
	public List<String> findYMByOrganId(String organId);

	/**
	 * 是否该部门已经设置过考勤
	 * 
	 * @param attendanceSet
	 * @return
	 */
	public boolean checkKqszOrgan(AttendanceSet attendanceSet);

}
