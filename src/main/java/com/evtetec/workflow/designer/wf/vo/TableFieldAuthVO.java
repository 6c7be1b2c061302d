/*
 * Holds one form field-permission row as plain strings. The setters store each value as given, and
 * no method here splits, parses or checks the semicolon-separated field lists or the
 * pipe-separated allformfields text. Callers that build or read these lists own their format.
 */
package com.evtetec.workflow.designer.wf.vo;

/**
 * 表单字段权限（表 TW_HZ_FORM_FIELDAUTH 的一行，字段为 表单ID_表名_字段 以分号分隔）
 */
public class TableFieldAuthVO {

	/** 主键 */
	private String id;

	/** 表单ID */
	private String formid;

	/** 权限名称 */
	private String authName;

	/** 权限代码 */
	private String authCode;

	/** 数据表 */
	private String tableid;

	/** 可编辑的字段 */
	private String editfield;

	/** 必填的字段 */
	private String checkfield;

	/** 只读的字段 */
	private String readfield;

	/** 隐藏的字段 */
	private String hiddenfield;

	/** 权限标识 */
	private String authflag;

	/** 表单的全部字段（表名_字段=显示名，以竖线分隔） */
	private String allformfields;

	/** 融合表单权限的扩展项0 */
	private String f0;

	/** 扩展项1 */
	private String f1;

	/** 扩展项2 */
	private String f2;

	/** 扩展项3 */
	private String f3;

	/** 扩展项4 */
	private String f4;

	/**
	 * Returns the row key as set, or null if setId was never called; nothing here produces or
	 * checks the key.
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

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	/**
	 * The edit, required, read-only and hidden lists are four independent strings, so nothing here
	 * stops one field from appearing in more than one list or checks that it belongs to formid.
	 */
	public String getEditfield() {
		return editfield;
	}

	public void setEditfield(String editfield) {
		this.editfield = editfield;
	}

	public String getCheckfield() {
		return checkfield;
	}

	public void setCheckfield(String checkfield) {
		this.checkfield = checkfield;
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

	public String getAuthflag() {
		return authflag;
	}

	public void setAuthflag(String authflag) {
		this.authflag = authflag;
	}

	/**
	 * Returns the whole-form field catalogue exactly as stored, without breaking it into its
	 * table_field=label entries.
	 */
	public String getAllformfields() {
		return allformfields;
	}

	public void setAllformfields(String allformfields) {
		this.allformfields = allformfields;
	}

	/**
	 * Each of the extension slots f0 through f4 has no behaviour in this class; its value is
	 * stored and returned unchanged.
	 */
	public String getF0() {
		return f0;
	}

	public void setF0(String f0) {
		this.f0 = f0;
	}

	public String getF1() {
		return f1;
	}

	public void setF1(String f1) {
		this.f1 = f1;
	}

	public String getF2() {
		return f2;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public String getF3() {
		return f3;
	}

	public void setF3(String f3) {
		this.f3 = f3;
	}

	public String getF4() {
		return f4;
	}

	public void setF4(String f4) {
		this.f4 = f4;
	}
}
