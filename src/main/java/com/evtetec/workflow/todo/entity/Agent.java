/*
 * Plain data holder for delegation rows and their query filters. AgentSetServiceImpl passes it to
 * the repository's list queries and rewrites status on the results; no field is checked or derived
 * here.
 */
package com.evtetec.workflow.todo.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;

/**
 * 委托（表 TW_HZ_AGENT）：委托人 userId 的流程 flowId 由 agentUserId 代理；查询时 creator 为当前用户，
 * status 为列表显示的状态文字（是/否，有效/失效/未开始）
 */
public class Agent extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 查询条件：当前用户 */
	private String creator;

	/** 委托人 */
	private String userId;

	/**
	 * Display name shown beside userId; nothing in this class keeps the two in step.
	 */
	private String userName;

	/** 代理人 */
	private String agentUserId;

	private String agentUserName;

	private String flowId;

	private String flowName;

	/** 查询条件：流程类别下的流程 */
	private List<String> listFlowId;

	/**
	 * Holds the raw status words from the query. The list methods in AgentSetServiceImpl replace
	 * 是/否 and 有效/失效/未开始 inside it with localized labels by substring, so a null status throws
	 * there.
	 */
	private String status;

	/** 开始时间；历史查询时为当前时间 */
	private String beginDate;

	private String endDate;

	/**
	 * Kept as text like the other time fields, so its format is whatever the row supplies.
	 */
	private String saveTime;

	/** 查询条件：%文字% */
	private String search;

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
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

	public String getAgentUserId() {
		return agentUserId;
	}

	public void setAgentUserId(String agentUserId) {
		this.agentUserId = agentUserId;
	}

	public String getAgentUserName() {
		return agentUserName;
	}

	public void setAgentUserName(String agentUserName) {
		this.agentUserName = agentUserName;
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

	/**
	 * Returns the stored list itself, so any change the caller makes to it also changes this
	 * filter.
	 */
	public List<String> getListFlowId() {
		return listFlowId;
	}

	public void setListFlowId(List<String> listFlowId) {
		this.listFlowId = listFlowId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
}
