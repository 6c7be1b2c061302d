/*
 * Holds one field-permission definition of a form, identified by id, form id, name and table id.
 * The edit, read, hidden and required lists, and the list of all fields, are kept as raw strings.
 */
package com.evtetec.workflow.form.bean;

/**
 * 表单字段权限定义(TF_HORIZON_WORKFORM_FIELDAUTH): 各字段列表以 | 分隔, 字段标识为 表单ID_字段名
 */
public class FormFieldsAuthDefineVO {

	private String id;
	private String formid;
	private String authName;
	/**
	 * Nothing in this class splits the lists, or checks that a field sits in only one of the edit,
	 * read and hidden lists.
	 */
	private String editfield;
	private String readfield;
	private String hiddenfield;
	private String checkfield;
	// 全部字段 字段标识=字段名称|...
	private String allformfields;
	/**
	 * The table the definition applies to, stored as given.
	 */
	private String tableid;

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

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getEditfield() {
		return editfield;
	}

	public void setEditfield(String editfield) {
		this.editfield = editfield;
	}

	public String getReadfield() {
		return readfield;
	}

	public void setReadfield(String readfield) {
		this.readfield = readfield;
	}

	public String getHiddenfield() {
		return hiddenfield;
	}

	public void setHiddenfield(String hiddenfield) {
		this.hiddenfield = hiddenfield;
	}

	public String getCheckfield() {
		return checkfield;
	}

	public void setCheckfield(String checkfield) {
		this.checkfield = checkfield;
	}

	public String getAllformfields() {
		return allformfields;
	}

	public void setAllformfields(String allformfields) {
		this.allformfields = allformfields;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}
}
