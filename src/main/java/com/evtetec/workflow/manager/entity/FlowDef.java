/*
 * One version row of a flow definition plus query-only filters and lists filled in later.
 * FlowServiceImpl groups rows by type into a folder tree, loads each flow's versions into
 * versionFlows, and fills the paired use type lists from outside-user rows. Everything is plain
 * getters and setters with no defaults apart from Java's own.
 */
package com.evtetec.workflow.manager.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;

/**
 * 流程定义（TW_HZ_FLOW_DEF 的一行，即流程的一个版本）
 */
public class FlowDef extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 流程ID */
	private String flowId;

	/** 流程名称 */
	private String flowName;

	/** 流程分类；查询条件 "empty" 为未分类 */
	private String type;

	/** 分类名称 */
	private String typeName;

	/** 是否当前版本（1 是） */
	private String active;

	/** 版本号 */
	private int version;

	/** 流程定义XML */
	private String xml;

	/** 发布时间 */
	private String created;

	/** 查询条件：限定的流程ID（用户有权限的流程） */
	private List<String> listFlowId;

	/** 查询条件：流程名称或ID中的文字（%文字%） */
	private String search;

	/** 流程的各版本 */
	private List<FlowDef> versionFlows;

	/** 流程的外部用户用途（与 useTypeName 一一对应） */
	private List<String> useType;

	/** 外部用户用途名称 */
	private List<String> useTypeName;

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
	 * In the flow tree a blank type files the flow under the localized no-category folder, whose
	 * group is reported as empty.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * findFlowList attaches use types whenever the filter's active is non-null, whatever its
	 * value, even 0.
	 */
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	/**
	 * Primitive int, so an unset version reads 0.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public List<String> getListFlowId() {
		return listFlowId;
	}

	public void setListFlowId(List<String> listFlowId) {
		this.listFlowId = listFlowId;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public List<FlowDef> getVersionFlows() {
		return versionFlows;
	}

	public void setVersionFlows(List<FlowDef> versionFlows) {
		this.versionFlows = versionFlows;
	}

	/**
	 * Stays null when the active filter was null or the flow has no use types; otherwise it lines
	 * up index by index with useTypeName.
	 */
	public List<String> getUseType() {
		return useType;
	}

	public void setUseType(List<String> useType) {
		this.useType = useType;
	}

	public List<String> getUseTypeName() {
		return useTypeName;
	}

	public void setUseTypeName(List<String> useTypeName) {
		this.useTypeName = useTypeName;
	}
}
