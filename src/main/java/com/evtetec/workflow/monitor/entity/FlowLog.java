/*
 * Holds one log row's fields plus three query-only fields (type, search, listFlowId), so one
 * object serves both as filter input and as result row. Every member is a plain field with a
 * getter and setter pair. No method validates, trims or converts a value, so times such as
 * actionTime stay the strings they were given. The class extends DataEntity.
 */
package com.evtetec.workflow.monitor.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;

/**
 * 流程日志（TW_HZ_LOG 的一行）。退回日志列表列出有退回状态流程跟踪的流程实例的日志；
 * type、search、listFlowId 是查询条件。
 */
public class FlowLog extends DataEntity {

	/**
	 * Version id used by Java serialization; change it only when objects serialized with the old
	 * value should stop being readable.
	 */
	private static final long serialVersionUID = 1L;

	//流程ID
	private String flowId;

	//流程名称
	private String flowName;

	//流程实例ID
	private String workId;

	//流程跟踪ID
	private String trackId;

	//节点ID
	private String nodeId;

	//节点名称
	private String nodeName;

	//办理人ID
	private String userId;

	//办理人
	private String userName;

	//办理时间
	private String actionTime;

	//操作
	private String action;

	//说明
	private String memo;

	//标题
	private String title;

	//流程类型（查询条件）
	private String type;

	//查询文字（%文字%）
	private String search;

	//有权管理的流程ID
	private List<String> listFlowId;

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

	public String getActionTime() {
		return actionTime;
	}

	/**
	 * The time is kept as free text; nothing here parses or checks its format.
	 */
	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	/**
	 * Hands back the stored list itself, not a copy, so a caller that adds to it changes this
	 * object's filter too; null until set.
	 */
	public List<String> getListFlowId() {
		return listFlowId;
	}

	/**
	 * Keeps the caller's list reference without copying; later changes to that list are seen here.
	 */
	public void setListFlowId(List<String> listFlowId) {
		this.listFlowId = listFlowId;
	}
}
