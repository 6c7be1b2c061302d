/*
 * Mutable bean for one form's basic information. Its properties match the formId, formName,
 * formType, version and tableId keys that HorizonFormAdapter.getFormInfoByID filters on and
 * returns as JSON.
 */
package com.evtetec.wf.rule.form;

/**
 * 一个表单的基本信息（表单提供者 getFormList 返回的 JSON 数组中的一项）
 */
public class FormInfo {
	/** 表单ID */
	private String formId;
	/** 表单名称 */
	private String formName;
	/** 表单类型（如 CUSTOM） */
	private String formType;
	/** 版本 */
	private String version;
	/** 主表 */
	private String tableId;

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

	/**
	 * Version is a string here, unlike the int version in DBFlow.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
}
