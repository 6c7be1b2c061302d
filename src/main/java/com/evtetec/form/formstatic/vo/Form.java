package com.evtetec.form.formstatic.vo;

/**
 * 静态化表单使用的默认表单(TF_HORIZON_FORM)
 */
public class Form extends com.evtetec.workflow.form.Form implements FormBase {
}
