package com.evtetec.workflow.statis.entity;

import java.io.Serializable;

/**
 * 热门流程: a flow with the number of its instances created in the period.
 */
public class HotFlow implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 流程ID */
	private String flowId;
	/** 流程名称 */
	private String flowName;
	/** 实例数 */
	private Integer instanceCount;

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

	public Integer getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(Integer instanceCount) {
		this.instanceCount = instanceCount;
	}
}
