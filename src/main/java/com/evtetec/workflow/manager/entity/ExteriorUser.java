/*
 * Holds one flow's outside-user setting for a single use type: the nodes it covers, their handlers
 * and readers, the time limit, display names and query-only fields. It has only plain getters and
 * setters, so node ids, handlers and readers stay as delimited text and are never split here.
 * FlowServiceImpl reads the use type and its name from lists of these to fill a FlowDef.
 */
package com.evtetec.workflow.manager.entity;

import com.evtetec.core.common.entity.DataEntity;

import java.util.List;
import java.util.Map;

/**
 * 流程的外部用户设置：某一用途（useType）下流程各节点的办理人、读者与办理时限
 */
public class ExteriorUser extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String flowId;

	/** 节点ID；保存时为逗号分隔的多个节点 */
	private String nodeId;

	/** 用途 */
	private String useType;

	/** 用途名称 */
	private String useTypeName;

	/** 办理人（组织ID，分号分隔） */
	private String author;

	/** 读者（组织ID，分号分隔） */
	private String reader;

	/** 办理时限 */
	private String limitTime;

	/**
	 * Set independently of author; nothing here keeps the names in step with the ids.
	 */
	private String authorName;

	private String readerName;

	/** 查询条件：限定的流程ID（用户管理的流程） */
	private List<String> listFlowId;

	/** 流程的节点（nodeid、nodename、nodetype） */
	private List<Map<String, String>> nodeList;

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * FlowServiceImpl copies this and the use type name side by side into a FlowDef, so both must
	 * come from the same row to stay index-aligned.
	 */
	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public String getUseTypeName() {
		return useTypeName;
	}

	public void setUseTypeName(String useTypeName) {
		this.useTypeName = useTypeName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getReader() {
		return reader;
	}

	public void setReader(String reader) {
		this.reader = reader;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getReaderName() {
		return readerName;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public List<String> getListFlowId() {
		return listFlowId;
	}

	public void setListFlowId(List<String> listFlowId) {
		this.listFlowId = listFlowId;
	}

	public List<Map<String, String>> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<Map<String, String>> nodeList) {
		this.nodeList = nodeList;
	}
}
