/*
 * Holds one named permission set of a simple form. Each permission keeps its fields as one
 * semicolon-separated string. It extends DataEntity and stores every value exactly as set.
 */
package com.evtetec.workflow.form.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 简单表单的字段权限（TW_HZ_FORM_FIELDAUTH）：各权限下的字段为分号分隔的 表单ID_表名_字段
 */
public class SimpleFormFieldAuth extends DataEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The form these permission lists belong to.
	 */
	private String formId;

	/** 权限名称 */
	private String authName;

	/** 可编辑的字段 */
	private String editField;

	/** 必填的字段（也在可编辑字段中） */
	private String checkField;

	/** 只读的字段 */
	private String readField;

	/** 隐藏的字段 */
	private String hiddenField;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getEditField() {
		return editField;
	}

	public void setEditField(String editField) {
		this.editField = editField;
	}

	/**
	 * Returned as stored. The class does not check that each required field also appears in
	 * editField.
	 */
	public String getCheckField() {
		return checkField;
	}

	public void setCheckField(String checkField) {
		this.checkField = checkField;
	}

	public String getReadField() {
		return readField;
	}

	public void setReadField(String readField) {
		this.readField = readField;
	}

	public String getHiddenField() {
		return hiddenField;
	}

	public void setHiddenField(String hiddenField) {
		this.hiddenField = hiddenField;
	}
}
