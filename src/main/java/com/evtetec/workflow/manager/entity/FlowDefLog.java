/*
 * Records who deleted which flow or version and when; FlowServiceImpl fills every field but
 * listFlowId from the deleted definition and the current user, then inserts it. Plain getters and
 * setters only.
 */
package com.evtetec.workflow.manager.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;

/**
 * 流程定义的修改记录（删除流程或版本时写入）
 */
public class FlowDefLog extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 流程分类；查询条件 null 为未分类，空串为全部 */
	private String type;

	private String flowId;

	private String flowName;

	/** 操作人 */
	private String userId;

	private String userName;

	/** 操作的版本，0 为全部版本 */
	private int version;

	/** 操作时间 */
	private String actionTime;

	/** 操作（ActionEnum） */
	private String actionName;

	/** 查询条件：限定的流程ID（用户管理的流程） */
	private List<String> listFlowId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 0 means every version was deleted; any other value is the single version removed, such as 3.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Filled from DateUtil.getNow as text, not a date type.
	 */
	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	/**
	 * Holds the action text, with the version appended for single-version deletes, so version 3
	 * reads DELETE_VERSION's text followed by 3.
	 */
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public List<String> getListFlowId() {
		return listFlowId;
	}

	public void setListFlowId(List<String> listFlowId) {
		this.listFlowId = listFlowId;
	}
}
