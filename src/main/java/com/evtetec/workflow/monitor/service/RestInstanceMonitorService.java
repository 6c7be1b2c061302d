package com.evtetec.workflow.monitor.service;

import java.util.List;

/**
 * 实例监控的单个实例操作（REST）
 */
public interface RestInstanceMonitorService {

	/**
	 * 恢复到实例的某个版本
	 */
	public boolean recoverVersion(String id, int version);

	/**
	 * 暂停/激活（pauseresume）或强制结束（end）一个流程跟踪
	 */
	public boolean changeWork(String workId, String trackId, String type);

	/**
	 * 替换流程跟踪的办理人
	 */
	public boolean replaceAuthor(String workId, String trackId, String author);

	/**
	 * 检查修复实例的监控字段
	 */
	public boolean updateWork(String workId);

	/**
	 * 删除流程实例，返回删除失败的流程实例ID
	 */
	public List<String> batchDeleteInstance(List<String> workIds);

	/**
	 * 实例保存过的版本
	 */
	public List<Integer> varnum(String id);
}
