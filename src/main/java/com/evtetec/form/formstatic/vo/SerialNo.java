package com.evtetec.form.formstatic.vo;

/**
 * 静态化表单的编号规则(TF_HORIZON_NUMBER_FORMAT)
 */
public class SerialNo extends com.evtetec.workflow.form.SerialNo {
}
