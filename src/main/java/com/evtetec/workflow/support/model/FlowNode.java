/*
 * Describes one track of an instance as the page sees it, built from the engine's track map, the
 * node definition and the user's work item on that track. open returns one of these per selectable
 * track when the user has several.
 */
package com.evtetec.workflow.support.model;

/**
 * 流程实例的一个流程跟踪（分支）所在的节点，以及当前用户在其上的工作项
 */
public class FlowNode {

	/** 流程跟踪ID */
	private String trackId;

	/** 节点ID */
	private String nodeId;

	/** 节点名称 */
	private String nodeName;

	/** 节点类型 */
	private String nodeType;

	/** 流程跟踪状态（100 起草、110 正常、130 退回、140 暂停、170 结束 ...） */
	private String flowStatus;

	/** 当前办理人的名称 */
	private String authorName;

	/** 当前用户在此的工作项ID（办理时作为 authorKey 传回），没有时为空 */
	private String authorKey;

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

	/**
	 * Empty when the node definition is not found; otherwise the definition's numeric type
	 * converted to a string.
	 */
	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getFlowStatus() {
		return flowStatus;
	}

	public void setFlowStatus(String flowStatus) {
		this.flowStatus = flowStatus;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * Filled from the id of the user's work item on the track; the page sends it back as
	 * FlowAction.authorKey.
	 */
	public String getAuthorKey() {
		return authorKey;
	}

	public void setAuthorKey(String authorKey) {
		this.authorKey = authorKey;
	}
}
