/*
 * Holds one link between a form and a related table: the table's id and name, and the main-table
 * field that stores the related record's id. Plain getters and setters with no checks.
 */
package com.evtetec.workflow.form;

/**
 * 表单的关联表(TFR_HORIZON_FORM_TABLE): 主表字段 rfieldname 存关联表记录的ID
 */
public class TableRelation {

	private String id;
	/**
	 * The form that owns this relation.
	 */
	private String formid;
	// 关联表ID
	private String tableid;
	// 关联表名
	private String rtablename;
	// 主表中的关联字段
	private String rfieldname;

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

	public String getRtablename() {
		return rtablename;
	}

	public void setRtablename(String rtablename) {
		this.rtablename = rtablename;
	}

	public String getRfieldname() {
		return rfieldname;
	}

	public void setRfieldname(String rfieldname) {
		this.rfieldname = rfieldname;
	}
}
