package com.evtetec.form.formstatic.vo;

/**
 * 静态化表单的关联表(TFR_HORIZON_FORM_TABLE)
 */
public class TableRelation extends com.evtetec.workflow.form.TableRelation {
}
