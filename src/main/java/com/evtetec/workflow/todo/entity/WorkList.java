/*
 * Data holder for one row of a personal work list and for the filters used to fetch such rows. All
 * fields are Strings with plain getters and setters, and nothing here checks or converts a value.
 */
package com.evtetec.workflow.todo.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 个人工作列表（待办、待签、待阅、已办、已阅、可阅）的一项；flowId、type（流程类别）、search、flowName、title 为查询条件
 */
public class WorkList extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String workId;

	private String trackId;

	private String title;

	private String nodeId;

	private String nodeName;

	private String flowId;

	private String flowName;

	/**
	 * Send and limit times are plain text, so comparing them goes by characters and matches time
	 * order only when the source format is fixed-width.
	 */
	private String sendTime;

	private String sendUserName;

	private String limitTime;

	/** 办理主体类型名称 */
	private String sendSubjectionName;

	/** 办理主体：类型_ID */
	private String subjectionId;

	/**
	 * Carried as an opaque string; no code in this class reads, splits or formats it.
	 */
	private String otherTodoField;

	/** 查询条件：流程类别 */
	private String type;

	/** 查询条件：%文字% */
	private String search;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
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

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getSendSubjectionName() {
		return sendSubjectionName;
	}

	public void setSendSubjectionName(String sendSubjectionName) {
		this.sendSubjectionName = sendSubjectionName;
	}

	public String getSubjectionId() {
		return subjectionId;
	}

	public void setSubjectionId(String subjectionId) {
		this.subjectionId = subjectionId;
	}

	public String getOtherTodoField() {
		return otherTodoField;
	}

	public void setOtherTodoField(String otherTodoField) {
		this.otherTodoField = otherTodoField;
	}

	/**
	 * Reads the flow-category filter. The class holds no field saying which of the work lists a
	 * row came from.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the text as it was set; this class does no %text% wrapping, so the caller or the
	 * query has to add it.
	 */
	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
}
