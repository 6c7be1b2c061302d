/*
 * Result of opening or creating an instance, in one of three forms. On failure only flowMsg is
 * set. When a track must be chosen, openType is "false" with selectNodes. On a full open, openType
 * is "true" with the current node, buttons, forms and, when Submit is available, the next nodes.
 * Its flags are held as the strings "true" and "false".
 */
package com.evtetec.workflow.support.model;

import java.util.List;

/**
 * 打开（或新建）流程实例的结果：当前节点、当前用户可用的按钮、表单与提交时的下一节点；
 * 用户在多个流程跟踪上有工作时为待选的流程跟踪（selectNodes，openType 为 "false"）
 */
public class FlowResult {

	/** 打开类型：true 已打开；false 需先选择流程跟踪（selectNodes）；打开失败时为空 */
	private String openType;

	/** 是否有表单（"true"、"false"） */
	private String hasForm = "false";

	/** 提示信息（打开失败、无权限等） */
	private String flowMsg;

	/** 流程实例ID */
	private String workId;

	/** 流程ID */
	private String flowId;

	/** 流程名称 */
	private String flowName;

	/** 实例标题 */
	private String title;

	/** 是否已结束（"true"、"false"） */
	private String flowEnd = "false";

	/** 当前流程跟踪 */
	private FlowNode flowNode;

	/** 待选的流程跟踪，不需选择时为 null */
	private List<FlowNode> selectNodes;

	/** 当前用户可用的按钮 */
	private List<FlowButton> flowButtons;

	/** 当前节点的表单 */
	private List<FlowForm> flowForms;

	/** 提交时的下一节点（默认选中第一个），不能提交时为空 */
	private List<FlowNextNode> nextNodes;

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	/**
	 * Stays "false" on failure and on the track-selection result, since only a full open sets it
	 * from the form list.
	 */
	public String getHasForm() {
		return hasForm;
	}

	public void setHasForm(String hasForm) {
		this.hasForm = hasForm;
	}

	public String getFlowMsg() {
		return flowMsg;
	}

	public void setFlowMsg(String flowMsg) {
		this.flowMsg = flowMsg;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stays "false" on failure, because failed() builds the result without describing the
	 * instance.
	 */
	public String getFlowEnd() {
		return flowEnd;
	}

	public void setFlowEnd(String flowEnd) {
		this.flowEnd = flowEnd;
	}

	public FlowNode getFlowNode() {
		return flowNode;
	}

	public void setFlowNode(FlowNode flowNode) {
		this.flowNode = flowNode;
	}

	public List<FlowNode> getSelectNodes() {
		return selectNodes;
	}

	public void setSelectNodes(List<FlowNode> selectNodes) {
		this.selectNodes = selectNodes;
	}

	public List<FlowButton> getFlowButtons() {
		return flowButtons;
	}

	public void setFlowButtons(List<FlowButton> flowButtons) {
		this.flowButtons = flowButtons;
	}

	public List<FlowForm> getFlowForms() {
		return flowForms;
	}

	public void setFlowForms(List<FlowForm> flowForms) {
		this.flowForms = flowForms;
	}

	/**
	 * Null unless Submit is among the user's actions on the opened track.
	 */
	public List<FlowNextNode> getNextNodes() {
		return nextNodes;
	}

	public void setNextNodes(List<FlowNextNode> nextNodes) {
		this.nextNodes = nextNodes;
	}
}
