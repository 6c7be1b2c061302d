/*
 * Carries one flow for the rest interface as plain strings. The class holds no logic, so each
 * getter returns exactly what its setter stored, including null.
 */
package com.evtetec.workflow.rest.model;

/**
 * rest 接口的流程：流程id、名称、分类名称、创建时间、各版本号（;分隔）
 */
public class FlowModel {

	private String flowId;

	private String flowName;

	private String typeName;

	/**
	 * The creation time is kept as text, so no date format is enforced here.
	 */
	private String created;

	private String version;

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
