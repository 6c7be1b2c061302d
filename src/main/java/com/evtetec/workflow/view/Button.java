/*
 * Extends the form button class with one extra view id string, read and written through plain
 * accessors.
 */
package com.evtetec.workflow.view;

/**
 * 视图按钮(TF_HORIZON_VIEW_BUTTON), 与表单按钮属性相同, 按视图ID归属
 */
public class Button extends com.evtetec.workflow.form.Button {

	private String viewid;

	public String getViewid() {
		return viewid;
	}

	public void setViewid(String viewid) {
		this.viewid = viewid;
	}
}
