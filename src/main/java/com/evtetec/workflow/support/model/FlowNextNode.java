/*
 * Describes one candidate node for an action and its people per role. The service fills it for the
 * page, and the page returns it with selectAuthor set so that the service can rebuild engine
 * routes from it.
 */
package com.evtetec.workflow.support.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 动作的一个可选节点（提交、跳转的目标节点，退回的节点）及其办理人
 */
public class FlowNextNode {

	/** 节点ID */
	private String nodeId;

	/** 节点名称 */
	private String nodeName;

	/** 节点类型（flowengine.pub.StaticVarBase 的 Node_*） */
	private String nodeType;

	/** 办理人类型（Author、Reader）→ 办理人 */
	private Map<String, FlowAuthor> authors = new LinkedHashMap<String, FlowAuthor>();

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

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public Map<String, FlowAuthor> getAuthors() {
		return authors;
	}

	/**
	 * May be set to null; routes() then treats both roles as having no people rather than failing.
	 */
	public void setAuthors(Map<String, FlowAuthor> authors) {
		this.authors = authors;
	}
}
