/*
 * Fixed set of four statuses, each carrying the lowercase string that callers compare against a
 * requested status value.
 */
package com.evtetec.workflow.monitor.constant;

/**
 * 流程域中机构节点的状态（OrgFlowTree.getStatus）：严重超期、超期、预警、正常。
 * 状态值与 flowstatus 资源的键相同，也是流程域实例列表的 status 参数。
 */
public enum StatusEnum {

	OVEREXCEED("overexceed"),

	EXCEED("exceed"),

	WARN("warn"),

	APPROVE("approve");

	private final String status;

	StatusEnum(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
