/*
 * A serializable result row of quantity, time-consuming and overdue statistics, keyed by user,
 * flow or node. Its figures and period bounds are all kept as strings. No conversion or validation
 * happens here: each setter stores its argument as given, including null.
 */
package com.evtetec.workflow.statis.entity;

import java.io.Serializable;

/**
 * 数量/耗时/超期统计的结果行: the counts of a user, a flow or a node; counts and times are texts as the
 * services write them (times come from the database in minutes and are turned into hours).
 */
public class QuantityStatisResult implements Serializable {

	/**
	 * The explicit value keeps the stream identity from being recomputed when fields are added.
	 * Changing it makes rows serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private String userId;
	/** 用户名 */
	private String userName;
	/** 流程ID */
	private String flowId;
	/** 流程名称 */
	private String flowName;
	/** 节点ID */
	private String nodeId;
	/** 节点名称 */
	private String nodeName;
	/** 发起数 */
	private String createCount;
	/** 办理数 */
	private String approvalCount;
	/** 超期数 */
	private String extendedCount;
	/** 耗时 (分钟, 换算后为小时) */
	private String consumingCount;
	/** 同期耗时 */
	private String sameConsumingCount;
	/** 占比 (%) */
	private String percentage;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 同期开始时间 */
	private String sameStartTime;
	/** 同期结束时间 */
	private String sameEndTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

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
	 * Counts are text, so callers must parse them before summing. Compared as strings, "10" sorts
	 * before "9".
	 */
	public String getCreateCount() {
		return createCount;
	}

	public void setCreateCount(String createCount) {
		this.createCount = createCount;
	}

	public String getApprovalCount() {
		return approvalCount;
	}

	public void setApprovalCount(String approvalCount) {
		this.approvalCount = approvalCount;
	}

	public String getExtendedCount() {
		return extendedCount;
	}

	public void setExtendedCount(String extendedCount) {
		this.extendedCount = extendedCount;
	}

	/**
	 * This bean converts no units, and the getter returns exactly what the setter stored. The
	 * writer must use the same unit here and in sameConsumingCount for the two periods to be
	 * comparable.
	 */
	public String getConsumingCount() {
		return consumingCount;
	}

	public void setConsumingCount(String consumingCount) {
		this.consumingCount = consumingCount;
	}

	public String getSameConsumingCount() {
		return sameConsumingCount;
	}

	public void setSameConsumingCount(String sameConsumingCount) {
		this.sameConsumingCount = sameConsumingCount;
	}

	/**
	 * This is held as finished text, so rounding and any percent sign are decided by whoever sets
	 * it.
	 */
	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	/**
	 * The period bounds are plain strings, not dates. Nothing here checks their format or that the
	 * start comes before the end.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * The same-period bounds go with sameConsumingCount, just as startTime and endTime go with the
	 * main figures.
	 */
	public String getSameStartTime() {
		return sameStartTime;
	}

	public void setSameStartTime(String sameStartTime) {
		this.sameStartTime = sameStartTime;
	}

	public String getSameEndTime() {
		return sameEndTime;
	}

	public void setSameEndTime(String sameEndTime) {
		this.sameEndTime = sameEndTime;
	}
}
