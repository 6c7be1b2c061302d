package com.evtetec.form.formstatic.vo;

/**
 * 静态化表单的按钮(TF_HORIZON_FORM_BUTTON)
 */
public class Button extends com.evtetec.workflow.form.Button {
}
