/*
 * Carries one action from the handling page into FlowSupportServiceImpl.operate and back out as
 * its result. The service reads operate, operateFlag, workId, trackId, authorKey and the chosen
 * nextNodes from it. It then writes operateStatus, operateMsg, reOpen and, for a query, the
 * candidate nextNodes onto the same object and returns toString, so the response JSON is built
 * from the very object the page sent.
 */
package com.evtetec.workflow.support.model;

import com.evtetec.utils.json.JsonUtil;

import java.util.List;

/**
 * 办理页提交的一个动作（actionData）及其结果。operateFlag 为 "1" 时只取动作的可选节点与办理人
 * （结果在 nextNodes 中，operateStatus 为 select），为 "0" 时按 nextNodes 中选定的节点与办理人执行；
 * 结果为 operateStatus（success、select、error）与 operateMsg。toString 为返回给页面的 JSON。
 */
public class FlowAction {

	/** 动作（按钮ID，如 Submit、Save、Reject，关闭为 close） */
	private String operate;

	/** 操作类（按钮的 buttonClass，流程引擎的动作为 flow） */
	private String operateClazz;

	/** 操作标识：1 取可选节点，0 执行 */
	private String operateFlag;

	/** 办理人的消息类型 */
	private String messageType;

	/** 关闭后是否重新打开（"false" 时关闭即释放实例） */
	private String reOpen;

	/** 流程实例ID */
	private String workId;

	/** 流程跟踪ID */
	private String trackId;

	/** 当前节点ID */
	private String nodeId;

	/** 当前节点名称 */
	private String nodeName;

	/** 当前用户的工作项ID */
	private String authorKey;

	/** 结果信息 */
	private String operateMsg;

	/** 结果状态：success、select、error */
	private String operateStatus;

	/** 可选（或选定）的节点 */
	private List<FlowNextNode> nextNodes;

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getOperateClazz() {
		return operateClazz;
	}

	public void setOperateClazz(String operateClazz) {
		this.operateClazz = operateClazz;
	}

	/**
	 * Only the exact string "0" executes; null or any other value, not just "1", is handled as a
	 * query by operate.
	 */
	public String getOperateFlag() {
		return operateFlag;
	}

	public void setOperateFlag(String operateFlag) {
		this.operateFlag = operateFlag;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * Set by operate to "true" only when the instance has not ended, the track still exists and
	 * Submit is still offered on it; otherwise "false", and the instance's running flag is
	 * cleared.
	 */
	public String getReOpen() {
		return reOpen;
	}

	public void setReOpen(String reOpen) {
		this.reOpen = reOpen;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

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

	public String getAuthorKey() {
		return authorKey;
	}

	public void setAuthorKey(String authorKey) {
		this.authorKey = authorKey;
	}

	public String getOperateMsg() {
		return operateMsg;
	}

	public void setOperateMsg(String operateMsg) {
		this.operateMsg = operateMsg;
	}

	public String getOperateStatus() {
		return operateStatus;
	}

	public void setOperateStatus(String operateStatus) {
		this.operateStatus = operateStatus;
	}

	public List<FlowNextNode> getNextNodes() {
		return nextNodes;
	}

	/**
	 * On input these are the page's chosen nodes; a query call replaces them with the candidate
	 * list built from the engine routes.
	 */
	public void setNextNodes(List<FlowNextNode> nextNodes) {
		this.nextNodes = nextNodes;
	}

	/**
	 * 动作的 JSON（返回给页面）
	 */
	@Override
	public String toString() {
		// Every result string that FlowSupportServiceImpl.operate returns is this value, so
		// changing the JSON form changes what the page receives.
		return JsonUtil.toJson(this);
	}
}
