package com.evtetec.form.formstatic.vo;

/**
 * 静态化表单使用的图形表单(TF_HORIZON_FORM_GRAPHICS)
 */
public class GraphicForm extends com.evtetec.workflow.form.GraphicForm implements FormBase {
}
