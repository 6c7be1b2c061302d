package com.evtetec.wf.rule.form;

import java.util.List;

/**
 * 流程可用表单的信息
 */
public interface IFormInfo {

	/**
	 * 全部可用表单
	 */
	List<FormInfo> loadFormList(String identifier);

	/**
	 * 表单的动作权限与字段权限（以 ^ 分隔）
	 */
	String getFiledAndActionByFormId(List<String> formIds, String identifier);
}
