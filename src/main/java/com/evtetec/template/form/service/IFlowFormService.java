package com.evtetec.template.form.service;

import java.util.List;
import java.util.Map;

/**
 * 流程表单服务：流程办理页的表单解析与表单数据保存语句。
 */
public interface IFlowFormService {

	/**
	 * 解析流程表单。Each map describes one form (keys formId, formAuthId and dataId, as the flow's
	 * forms carry them). The result has "isSecretLevel" (Boolean: false when a form may not be
	 * shown to the user, e.g. its data is above the user's secret level) and, per form in the
	 * given order, "forms" (formId, formName, dataId), "scripts" (the form's script) and "bodys"
	 * (the form's HTML).
	 */
	Map<String, Object> getAnalysisFlowForm(List<Map<String, String>> formInfos);

	/**
	 * 表单数据保存语句，按数据源标识分组：identifier -> (SQL -> 参数行)。Empty when the request
	 * names no FORMID. A new record (empty &lt;formid&gt;_ID) gets its ID, which is put in paraMap.
	 */
	Map<String, Map<String, List<Object>>> getFormDataAndSql(Map<String, String[]> paraMap);
}
