package com.evtetec.form.formstatic.mode;

/**
 * 静态化表单的字段模式解析, 与动态表单的模式解析相同
 */
public interface modeParseImpl extends com.evtetec.workflow.form.mode.modeParseImpl {
}
