/*
 * Carries one running instance's track data together with filter fields, so one object is both
 * query input and result row. All members are plain getter and setter pairs with no checks or
 * conversions. created is text while nowTime is a Date, so the time used for overdue comparison is
 * supplied by the caller rather than derived here. The class extends DataEntity.
 */
package com.evtetec.workflow.monitor.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.Date;
import java.util.List;

/**
 * 实例监控：运行中的流程实例的一个流程跟踪（TW_HZ_INSTANCE 与 TW_HZ_TRACK），id 为流程实例ID；
 * status 为状态的键（init、normal …，超期为 extended，预警为 warn）。
 * typeName、search、listFlowId、nowTime、statusCode 是查询条件。
 */
public class InstanceMonitor extends DataEntity {

	private static final long serialVersionUID = 1L;

	//标题
	private String title;

	//创建时间
	private String created;

	//当前节点名称
	private String nodeName;

	//流程名称
	private String flowName;

	//流程ID
	private String flowId;

	//状态
	private String status;

	//实例版本
	private String ver;

	//实例版本
	private String version;

	//流程跟踪ID
	private String trackId;

	//当前节点ID
	private String nodeId;

	//流程类型（查询条件）
	private String typeName;

	//查询文字（%文字%）
	private String search;

	//有权管理的流程ID
	private List<String> listFlowId;

	//判断超期的当前时间
	private Date nowTime;

	//流程跟踪状态码（查询条件）
	private String statusCode;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * ver and version are separate fields; setting one leaves the other unchanged, so both must be
	 * filled wherever both are read.
	 */
	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	/**
	 * Returns the stored list reference itself; a caller that modifies it alters this object's
	 * filter.
	 */
	public List<String> getListFlowId() {
		return listFlowId;
	}

	public void setListFlowId(List<String> listFlowId) {
		this.listFlowId = listFlowId;
	}

	/**
	 * Returns the stored Date object, not a copy, so mutating it also changes this object's value.
	 */
	public Date getNowTime() {
		return nowTime;
	}

	/**
	 * Stores the caller's Date without copying.
	 */
	public void setNowTime(Date nowTime) {
		this.nowTime = nowTime;
	}

	/**
	 * Kept apart from status: setting one does not fill the other.
	 */
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
