/*
 * Serves simple-form metadata as JSON. getFormList describes every simple form as a CUSTOM form
 * with a fixed version of 1 and an empty table id. getFormResources maps each requested form id to
 * its fields, as described on the lines below. Both methods look up their service from the Spring
 * context on each call.
 */
package com.evtetec.workflow.form.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.entity.SimpleFormField;
import com.evtetec.workflow.form.service.ISimpleFormFieldService;
import com.evtetec.workflow.form.service.ISimpleFormService;
import com.evtetec.workflow.form.service.WorkflowForm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单表单
 */
public class SimpleWorkFlowForm implements WorkflowForm {

	/**
	 * 获取表单列表信息
	 */
	@Override
	public String getFormList() {
		// 简单表单
		ISimpleFormService formService = SpringContextHolder.getBean(ISimpleFormService.class);
		List<Map<String, String>> result = Lists.newArrayList();
		List<SimpleForm> forms = formService.findList();
		for (SimpleForm cform : forms) {
			Map<String, String> map = Maps.newHashMap();
			map.put("formId", cform.getId());
			map.put("formName", cform.getFormName());
			map.put("formType", "CUSTOM");
			map.put("version", "1");
			map.put("tableId", "");
			result.add(map);
		}
		return JsonUtil.toJson(result);
	}

	/**
	 * 获取并设置表单的所有字段的集合
	 * 
	 * @param formIds
	 *            表单id
	 */
	@Override
	public String getFormResources(List<String> formIds) {
		ISimpleFormFieldService formFieldService = SpringContextHolder.getBean(ISimpleFormFieldService.class);
		// LinkedHashMap keeps forms in formIds order and fields in the order the service returns
		// them.
		Map<String, Map<String, String>> fieldParam = new LinkedHashMap<String, Map<String, String>>();
		for (String formId : formIds) {
			List<SimpleFormField> formFieldList = formFieldService.findFieldByFormId(formId);
			// A form with a null or empty field list gets no entry at all.
			if (null == formFieldList || formFieldList.isEmpty()) {
				continue;
			}
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (SimpleFormField formField : formFieldList) {
				// The ID field is skipped whatever its case.
				if ("ID".equalsIgnoreCase(formField.getFieldId())) {
					continue;
				}
				String fieldId = formField.getFieldId();
				String tableId = formField.getTableId();
				String tableNameAndField = tableId + "." + fieldId;
				// For example, form f1, table t_order and field amount named Amount give key
				// f1_t_order_amount and value t_order.amount&Amount.
				String field = formId + "_" + tableId + "_" + fieldId;
				fields.put(field, tableNameAndField + "&" + formField.getFieldName());
				// Every field is stored twice: once under its key and once under that key prefixed
				// with mixed_, with the same value.
				fields.put("mixed_" + field, tableNameAndField + "&" + formField.getFieldName());
			}
			fieldParam.put(formId, fields);
		}
		Map<String, Object> dataMap = Maps.newHashMap();
		// If no form has any fields, the "fields" key is left out and the result is an empty JSON
		// object.
		if (!fieldParam.isEmpty()) {
			dataMap.put("fields", fieldParam);
		}
		return JsonUtil.toJson(dataMap);
	}

}
