/*
 * One type serves as both the query and the result row of the instance-status listing. The service
 * reads the list, search and status fields as filters. It builds each warning row by filling the
 * descriptive fields from task and track columns.
 */
package com.evtetec.workflow.statis.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.Date;
import java.util.List;

/**
 * 某状态下的流程实例 (one row per track): as a query the flows (idList), the status with its FlowStatus
 * code, the search text and the current time.
 */
public class InstanceStatisSub extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 所选流程ID */
	private List<String> idList;
	/** 查询文本 (%text%) */
	private String search;
	/** 状态 */
	private String status;
	/** 状态码 (FlowStatus code) */
	private int statusCode;
	/** 当前时间 */
	private Date nowTime;
	/** 流程实例ID */
	private String seqId;
	/** 标题 */
	private String title;
	/** 流程名称 */
	private String flowName;
	/** 节点名称 */
	private String nodeName;
	/** 实例版本 */
	private String ver;
	/** 流程跟踪ID */
	private String trackId;
	/** 节点ID */
	private String nodeId;

	/**
	 * In the warning lookup, only the first element filters by flow. A null or empty list searches
	 * every flow.
	 */
	public List<String> getIdList() {
		return idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
	}

	/**
	 * The warning query wraps this text as %search% itself, so callers pass it bare. An empty
	 * value adds no condition.
	 */
	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	/**
	 * The value "extended" selects the extended-only listing. Any other value, including null,
	 * merges the extended ids with the warning ids.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Date getNowTime() {
		return nowTime;
	}

	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}

	/**
	 * On warning rows this holds the task's work id. These values are collected into the warning
	 * id list that filters the paged query.
	 */
	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * The warning lookup sets this through String.valueOf, so a null version column arrives as the
	 * text "null".
	 */
	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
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
}
