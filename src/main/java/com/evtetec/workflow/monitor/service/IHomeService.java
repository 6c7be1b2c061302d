package com.evtetec.workflow.monitor.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;
import com.evtetec.workflow.monitor.model.ExceptionInstanceModel;
import com.evtetec.workflow.monitor.model.FlowModel;
import com.evtetec.workflow.monitor.model.MemInstanceModel;

import java.util.List;
import java.util.Map;

/**
 * 首页服务接口
 * 
 */
public interface IHomeService extends ICoreService<InstanceMonitor> {
	
	
	/**
	 * 超期流程信息查询
	 * @param workid
	 * @return InstanceMonitor
	 */
	public InstanceMonitor getInfoById(String workid);
	
	/**
	 * 获得近15天每天实例工作创建与办结数量
	 * @return List<ExceptionInstanceModel>
	 */
	public List<ExceptionInstanceModel> findInstanceMonitoring();
	
	/**
	 * 获得前30天增加超期实例和撤回实例数量
	 * @return List<ExceptionInstanceModel>
	 */
	public  List<ExceptionInstanceModel> findExceptionInstance();
	
	/**
	 * 查询实例总数、待审实例总数、办结实例总数、平均消耗时间、实例超期总数和退回流程总数(一些统计)
	 * @return Map<String, String>
	 */
	public Map<String, String> findCountList();
	
	/**
	 * 获得内存中的流程实例信息进行展示(实例数据信息)
	 * @return List<MemInstanceModel>
	 */
	
	public List<MemInstanceModel> findMemoryInstance();

	/**
	 * 节点平均耗时、实例平均耗时、超期率与退回实例数
	 * @return Map<String, String>
	 */
	public Map<String, String> InstanceConsume();

	/**
	 * 时间段内创建实例最多的流程（前10个）
	 * @return List<FlowModel>
	 */
	public List<FlowModel> findMostUsedFlow(String startDate, String endDate);
}
