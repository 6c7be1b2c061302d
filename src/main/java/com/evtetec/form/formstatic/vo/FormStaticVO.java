/*
 * Holds one form's static-rendering settings as plain strings. The four list getters turn an unset
 * value into an empty string, so callers can split or search them without a null check.
 */
package com.evtetec.form.formstatic.vo;

/**
 * 表单静态化定义(TF_HORIZON_FORM_STATIC): 各字段列表以 | 分隔, 字段标识为 表单ID_字段名
 */
public class FormStaticVO {

	private String id;
	private String formid;
	private String editfield;
	private String checkfield;
	private String hiddenfield;
	private String readfield;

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

	/**
	 * 编辑字段, 未设置时为空串
	 */
	public String getEditfield() {
		return editfield == null ? "" : editfield;
	}

	public void setEditfield(String editfield) {
		this.editfield = editfield;
	}

	/**
	 * The check, hidden and read lists follow the same rule as editfield: a null value is read
	 * back as "".
	 */
	public String getCheckfield() {
		return checkfield == null ? "" : checkfield;
	}

	public void setCheckfield(String checkfield) {
		this.checkfield = checkfield;
	}

	public String getHiddenfield() {
		return hiddenfield == null ? "" : hiddenfield;
	}

	public void setHiddenfield(String hiddenfield) {
		this.hiddenfield = hiddenfield;
	}

	public String getReadfield() {
		return readfield == null ? "" : readfield;
	}

	public void setReadfield(String readfield) {
		this.readfield = readfield;
	}
}
