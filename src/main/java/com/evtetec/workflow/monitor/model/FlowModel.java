/*
 * Plain serializable holder of four text fields for one ranking entry. version is a string, so
 * nothing here compares versions numerically. Nothing here orders entries either; the order comes
 * from whoever builds the list.
 */
package com.evtetec.workflow.monitor.model;

import java.io.Serializable;

/**
 * 流程使用排行的一项：流程ID、名称、类型与当前版本（当前版本的流程定义 TW_HZ_FLOW_DEF）
 */
public class FlowModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flowId;

	private String flowName;

	private String typeName;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
