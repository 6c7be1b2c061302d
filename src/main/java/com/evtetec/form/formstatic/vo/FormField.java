package com.evtetec.form.formstatic.vo;

/**
 * 静态化表单的字段: 在表单字段之外带有静态化字段标识 validkey
 * (主表字段为 表单ID_字段名, 关联表字段为 表ID_字段名), 用于匹配静态化的编辑、只读、隐藏字段列表
 */
public class FormField extends com.evtetec.workflow.form.FormField {

	private String validkey;

	public String getValidkey() {
		return validkey;
	}

	public void setValidkey(String validkey) {
		this.validkey = validkey;
	}
}
