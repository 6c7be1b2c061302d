/*
 * Plain serializable pair of a status label and an instance count. The count is a primitive int,
 * so an unset count reads as 0 rather than null.
 */
package com.evtetec.workflow.monitor.entity;

import java.io.Serializable;

/**
 * 实时流程状态的一项：状态名称与处于该状态的流程实例数
 */
public class InstanceMonitorStatis implements Serializable {

	private static final long serialVersionUID = 1L;

	//状态名称
	private String status;

	//流程实例数
	private int instanceCount;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getInstanceCount() {
		return instanceCount;
	}

	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}
}
