package com.evtetec.workflow.monitor.service;

import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.workflow.monitor.entity.InstanceMonitor;

import java.util.List;
import java.util.Map;

/**
 * updateWork is varargs, so calling it with no arguments passes an empty array. delWork takes a
 * plain array, so null can reach it. varnum mirrors the repository method of the same name.
 */
public interface IInstanceMonitorService extends ICoreService<InstanceMonitor>{

	/**
	 * 实例管理列表信息
	 * @param entity
	 * @param start
	 * @param pageSize
	 * @param orderBy
	 * @return ViewData<InstanceMonitor>
	 */
	public ViewData<InstanceMonitor> findInstanceViewData(InstanceMonitor entity, int start, int pageSize, String orderBy);

	public List<InstanceMonitor> findInstanceList(InstanceMonitor entity, int start, int pageSize, String orderBy);

	/**
	 * 已结束的实例恢复为运行中
	 * @param workId
	 * @return boolean
	 */
	public boolean recoverEndToRun(String workId);

	/**
	 * 实例软删除恢复
	 * @param workId
	 * @param status
	 * @return boolean
	 */
	public boolean recoverVersion(String workId, int status);

	/**
	 *
	 * @param oldUser
	 * @param newUser
	 * @param type
	 * @return String
	 */
	public String changeWork(String[] oldUser, String[] newUser, String type);

	/**
	 *
	 * @param str1
	 * @param str2
	 * @return String
	 */
	public String getSelectType(String str1, String str2);

	/**
	 * 数据作者替换
	 * @param currentUserId
	 * @param newUserId
	 * @param flowId
	 * @return boolean
	 */
	public boolean replaceAuthor(String currentUserId,String newUserId,String flowId);

	/**
	 * 批量数据检查修复接口
	 *
	 * @param param
	 * @return true/false
	 */
	public Map<String, Boolean> updateWork(String... param);


	/**
	 * 批量删除数据 和归档软删除
	 * @param param
	 * @return true/false
	 */
	public boolean delWork(String[] param);

    /**
	 * 判断创建的实例是否可以被修改
	 * @param bizId
	 * @return List<Integer>
	 */
	List<Integer> varnum(String bizId);
}
