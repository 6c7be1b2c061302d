/*
 * Describes one button on the handling page; the service builds one per available engine action
 * plus a trailing close button, all with buttonClass set to FLOW_CLASS.
 */
package com.evtetec.workflow.support.model;

/**
 * 办理页上的一个按钮：buttonClass 与 buttonId 即办理时 FlowAction 的 operateClazz 与 operate
 */
public class FlowButton {

	/** 流程引擎的按钮的操作类 */
	public static final String FLOW_CLASS = "flow";

	/** 按钮ID（流程动作，如 Submit、Save、Reject） */
	private String buttonId;

	/** 按钮名称 */
	private String buttonName;

	/** 操作类 */
	private String buttonClass;

	/**
	 * Sent back by the page as the operate value.
	 */
	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getButtonClass() {
		return buttonClass;
	}

	public void setButtonClass(String buttonClass) {
		this.buttonClass = buttonClass;
	}
}
