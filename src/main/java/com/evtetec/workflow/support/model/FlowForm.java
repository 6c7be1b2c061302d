/*
 * Describes one form on the current node, copied field by field from the engine's form map when a
 * track is opened; FlowResult.hasForm becomes "true" exactly when at least one of these exists.
 */
package com.evtetec.workflow.support.model;

/**
 * 当前节点的一个表单（流程定义 TypeDeclarations/Forms/Form 与节点 Forms/Form 的设置）
 */
public class FlowForm {

	/** 表单ID */
	private String formId;

	/** 表单名称 */
	private String formName;

	/** 表单类型（JSP 为页面表单） */
	private String formType;

	/** 节点上的表单字段权限ID（节点 Form 的 AuthID；allreadonly 全只读，alleditable 或空为全编辑） */
	private String formAuthId;

	/** 表单数据ID（本实例的业务数据，尚无时为空） */
	private String dataId;

	/** 表单的数据表 */
	private String tableId;

	/** 是否主表单（1 是） */
	private String isMain;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getFormAuthId() {
		return formAuthId;
	}

	public void setFormAuthId(String formAuthId) {
		this.formAuthId = formAuthId;
	}

	/**
	 * Copied unchanged from the map's dataId entry, so it is null when the engine map has no such
	 * key.
	 */
	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	/**
	 * A string flag rather than a boolean, so callers compare it with "1".
	 */
	public String getIsMain() {
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}
}
