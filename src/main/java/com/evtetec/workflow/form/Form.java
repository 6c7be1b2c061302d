/*
 * Holds a default form's settings on top of FormBase's table, data source and script fields: the
 * form name, a form type code, hand-entered HTML and an XSL flag. Only getHtmlcode changes what
 * was stored, returning an empty string for null.
 */
package com.evtetec.workflow.form;

/**
 * 默认表单(TF_HORIZON_FORM), 业务表名取自 TF_HORIZON_TABLE
 */
public class Form extends FormBase {

	private String formName;
	// 表单类型 0:默认 1:手工录入HTML 2:XML导入
	private String usehtml;
	// 手工录入表单的HTML代码(TF_HORIZON_FORM_HTML)
	private String htmlcode;
	// XML表单是否保存XSL 1:是
	private int savexsl;

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getUsehtml() {
		return usehtml;
	}

	public void setUsehtml(String usehtml) {
		this.usehtml = usehtml;
	}

	/**
	 * 表单HTML代码, 未设置时为空串
	 */
	public String getHtmlcode() {
		return htmlcode == null ? "" : htmlcode;
	}

	public void setHtmlcode(String htmlcode) {
		this.htmlcode = htmlcode;
	}

	public int getSavexsl() {
		return savexsl;
	}

	public void setSavexsl(int savexsl) {
		this.savexsl = savexsl;
	}
}
