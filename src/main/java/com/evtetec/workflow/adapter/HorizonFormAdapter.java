/*
 * Serves form data to the workflow engine by merging what every WorkflowForm bean in the Spring
 * context reports. Form lookups and field lists walk the providers in turn, parse each provider's
 * JSON and keep only entries for the requested forms. Field and action resources come from
 * AllFormInfoImpl, and permission rows come from one parameterised query on the caller's data
 * source. Listing all forms throws.
 */
package com.evtetec.workflow.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.db.Access;
import com.evtetec.third.Form;
import com.evtetec.third.adapter.WorkflowBaseAdapther;
import com.evtetec.workflow.form.service.WorkflowForm;
import com.evtetec.workflow.form.service.impl.AllFormInfoImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 表单适配器：表单信息与字段取自各表单提供者（WorkflowForm，如简单表单），字段权限取自 TW_HZ_FORM_FIELDAUTH
 */
public class HorizonFormAdapter extends WorkflowBaseAdapther implements Form {

	/**
	 * 表单的动作与字段资源，格式见 AllFormInfoImpl.getFiledAndActionByFormId
	 */
	@Override
	public String getFormAllInfo(List<String> formIds, String tenantId) {
		// A fresh AllFormInfoImpl is built on each call, and no instance is cached between calls.
		return new AllFormInfoImpl().getFiledAndActionByFormId(formIds, tenantId);
	}

	/**
	 * formIds 中各表单的基本信息（formId、formName、formType、version、tableId）的JSON数组
	 */
	@Override
	public String getFormInfoByID(List<String> formIds, String tenantId) {
		List<Object> forms = Lists.newArrayList();
		for (WorkflowForm provider : providers()) {
			for (Object form : JSON.parseArray(provider.getFormList())) {
				// Each parsed element is cast to Map, and its raw formId must equal one of the
				// requested strings. Every provider is scanned, so a form reported by several
				// providers is added once per provider.
				if (formIds.contains(((Map<?, ?>) form).get("formId"))) {
					forms.add(form);
				}
			}
		}
		return JSON.toJSONString(forms);
	}

	/**
	 * 表单的字段：每个字段为 id（表单ID）、tableid（表名）、fieldname（字段名）、filed_name（字段中文名）
	 */
	@Override
	public List<Map<String, Object>> getFieldsByFormID(String formId, String tenantId) {
		List<Map<String, Object>> fields = Lists.newArrayList();
		for (WorkflowForm provider : providers()) {
			// A missing resources object or missing fields entry makes formFields null, so a
			// provider without this form is skipped instead of failing.
			JSONObject resources = JSON.parseObject(provider.getFormResources(Collections.singletonList(formId)));
			JSONObject formFields = resources == null || resources.getJSONObject("fields") == null ? null
					: resources.getJSONObject("fields").getJSONObject(formId);
			if (formFields == null) {
				continue;
			}
			for (Map.Entry<String, Object> entry : formFields.entrySet()) {
				// Keys with the mixed_ prefix are never reported as fields.
				if (entry.getKey().startsWith("mixed_")) {
					continue;
				}
				// 值为 表名.字段名&字段中文名
				String value = String.valueOf(entry.getValue());
				// Example: T_ORDER.AMOUNT&Amount gives tableid T_ORDER, fieldname AMOUNT and
				// filed_name Amount. AMOUNT alone gives an empty tableid and AMOUNT for both
				// names, because dot is -1 and substring(0) keeps the whole text.
				int amp = value.indexOf('&');
				String tableField = amp > -1 ? value.substring(0, amp) : value;
				int dot = tableField.indexOf('.');
				Map<String, Object> field = Maps.newHashMap();
				field.put("id", formId);
				field.put("tableid", dot > -1 ? tableField.substring(0, dot) : "");
				field.put("fieldname", tableField.substring(dot + 1));
				field.put("filed_name", amp > -1 ? value.substring(amp + 1) : tableField.substring(dot + 1));
				fields.add(field);
			}
		}
		return fields;
	}

	/**
	 * 不提供：没有调用方
	 */
	@Override
	public List<List<List<Object>>> getFormList(String tenantId) {
		throw new UnsupportedOperationException("getFormList");
	}

	/**
	 * 表单的字段权限（TW_HZ_FORM_FIELDAUTH 的行，键为小写字段名）
	 *
	 * @param instanceId 调用方传入的数据源标识
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getFormFieldsAuthByFormId(String formId, String instanceId) {
		return Access.getMultiMap("SELECT ID,FORMID,AUTH_NAME,AUTH_CODE,TABLEID,EDITFIELD,CHECKFIELD,READFIELD,HIDDENFIELD,AUTHFLAG"
				+ " FROM TW_HZ_FORM_FIELDAUTH WHERE FORMID=?", Lists.newArrayList(formId), instanceId);
	}

	private static List<WorkflowForm> providers() {
		// A null from loadFactories becomes an empty list, so when no provider is registered both
		// loops do nothing and the callers return empty results.
		List<WorkflowForm> providers = SpringContextHolder.loadFactories(WorkflowForm.class);
		return providers == null ? Collections.<WorkflowForm> emptyList() : providers;
	}
}
