/*
 * Delete actions whose text becomes a FlowDefLog action name; a single-version delete gets its
 * version number appended.
 */
package com.evtetec.workflow.manager.enums;

/**
 * 流程定义的修改操作（FlowDefLog.actionName）
 */
public enum ActionEnum {

	/** 删除流程的全部版本 */
	DELETE_ALL("删除全部版本"),

	/** 删除流程的一个版本，记录时后接版本号 */
	DELETE_VERSION("删除版本");

	private final String action;

	private ActionEnum(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
