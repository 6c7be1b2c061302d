/*
 * Holds one field shown on a workflow handling page: its form, table, column, display name and the
 * permission the current node grants. It extends DataEntity, and all values are strings kept
 * exactly as set.
 */
package com.evtetec.workflow.form.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 流程办理页上的表单字段：所在表单、数据表、字段及当前节点的字段权限
 */
public class FormField extends DataEntity {

	private static final long serialVersionUID = 1L;

	/** 表单ID */
	private String formId;

	/** 数据表名；表单的汇总项中为表单全部数据表（分号分隔） */
	private String tableId;

	/** 字段（数据表的列名，大写） */
	private String fieldId;

	/** 字段显示名 */
	private String fieldName;

	/** 字段权限：edit、read、hidden、check（必填） */
	private String author;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * The permission is stored as given, with no check that it is one of edit, read, hidden or
	 * check.
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
}
