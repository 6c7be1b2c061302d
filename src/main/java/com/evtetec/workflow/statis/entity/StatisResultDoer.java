package com.evtetec.workflow.statis.entity;

/**
 * 人员经办明细: as a query the user and period of StatisResult; as a row an instance (id), a track of
 * it (workId, nodeName, statusName) or a log entry (statusName = the action).
 */
public class StatisResultDoer extends StatisResult {

	private static final long serialVersionUID = 1L;

	/** 流程实例ID */
	private String workId;
	/** 节点名称 */
	private String nodeName;
	/** 状态名称 */
	private String statusName;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
