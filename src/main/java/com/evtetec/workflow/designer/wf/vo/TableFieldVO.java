/*
 * Plain holder for one form field row, tying a form and data table to a column name and its
 * display label.
 */
package com.evtetec.workflow.designer.wf.vo;

/**
 * 表单字段（表 TW_HZ_FORM_FIELD 的一行）
 */
public class TableFieldVO {

	/** 主键，尚未保存的为空串 */
	private String id;

	/** 表单ID */
	private String formid;

	/** 数据表 */
	private String tableid;

	/** 字段（列名） */
	private String fieldid;

	/** 字段显示名 */
	private String fieldname;

	/**
	 * Returns whatever was set, or null if setId was never called; this class does not enforce the
	 * empty-string convention for unsaved rows, so a caller testing for unsaved rows must handle
	 * both.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getFieldid() {
		return fieldid;
	}

	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
}
