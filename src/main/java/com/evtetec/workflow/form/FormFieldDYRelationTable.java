/*
 * Mutable bean with four string fields, plain getters and setters and no checks, so each field
 * stays null until its setter is called and any value, including null or empty, is stored as
 * given.
 */
package com.evtetec.workflow.form;

/**
 * 动态表(子表)与主表以中间表关联的定义(TF_HORIZON_FORM_MRTABLE):
 * 中间表 rtableName 的 mrfield 存主表记录ID, subrfield 存子表记录ID
 */
public class FormFieldDYRelationTable {

	private String id;
	private String rtableName;
	private String subrfield;
	private String mrfield;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRtableName() {
		return rtableName;
	}

	public void setRtableName(String rtableName) {
		this.rtableName = rtableName;
	}

	public String getSubrfield() {
		return subrfield;
	}

	public void setSubrfield(String subrfield) {
		this.subrfield = subrfield;
	}

	public String getMrfield() {
		return mrfield;
	}

	public void setMrfield(String mrfield) {
		this.mrfield = mrfield;
	}
}
