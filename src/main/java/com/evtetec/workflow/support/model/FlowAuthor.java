/*
 * Holds the default and selected people for one role on a candidate node. The service fills the
 * defaults from an engine route, and the page sends back selectAuthor, which is the only value
 * passed on when the action executes.
 */
package com.evtetec.workflow.support.model;

/**
 * 下一节点的一类办理人（办理人 Author、阅读者 Reader）：流程定义给出的默认人员与页面选定的人员。
 * 人员为分号分隔的组织ID：U_用户、D_部门、G_群组、P_岗位，经组织办理的用户写作 "U_用户/D_部门"。
 */
public class FlowAuthor {

	/** 流程定义中的默认人员 */
	private String defaultAuthor;

	/** 默认人员的名称（分号分隔） */
	private String defaultAuthorName;

	/** 选定的人员（办理时以此为准） */
	private String selectAuthor;

	/** 是否只能手工选择（默认人员仅为候选） */
	private boolean manualSelect;

	/** 是否可在组织中自由选择 */
	private boolean freeSelect;

	public String getDefaultAuthor() {
		return defaultAuthor;
	}

	public void setDefaultAuthor(String defaultAuthor) {
		this.defaultAuthor = defaultAuthor;
	}

	public String getDefaultAuthorName() {
		return defaultAuthorName;
	}

	public void setDefaultAuthorName(String defaultAuthorName) {
		this.defaultAuthorName = defaultAuthorName;
	}

	public String getSelectAuthor() {
		return selectAuthor;
	}

	/**
	 * Left empty by the service when manualSelect is set, so nothing is preselected and only the
	 * user's choice fills it.
	 */
	public void setSelectAuthor(String selectAuthor) {
		this.selectAuthor = selectAuthor;
	}

	public boolean isManualSelect() {
		return manualSelect;
	}

	public void setManualSelect(boolean manualSelect) {
		this.manualSelect = manualSelect;
	}

	public boolean isFreeSelect() {
		return freeSelect;
	}

	public void setFreeSelect(boolean freeSelect) {
		this.freeSelect = freeSelect;
	}
}
