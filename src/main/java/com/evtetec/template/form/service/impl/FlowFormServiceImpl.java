/*
 * Handles only forms found in the engine's two form tables, checked by isFormOfEngine with one
 * query per form id on the current tenant's data source. getAnalysisFlowForm runs each form
 * through FormImpl.formInit and collects id, name, script and HTML in three parallel lists.
 * getFormDataAndSql flattens the multi-valued request parameters into one string map and gives new
 * records an ID. It then lets WorkFlowImpl.getAppSQL fill the grouped result map.
 */
package com.evtetec.template.form.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.formview.form.FormParameterBean;
import com.evtetec.formview.impl.FormImpl;
import com.evtetec.formview.impl.WorkFlowImpl;
import com.evtetec.template.form.service.IFlowFormService;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 流程表单服务：表单由表单引擎（FormImpl）解析，数据由 WorkFlowImpl 生成保存语句。表单引擎没有的表单（如简单表单）不在其中。
 */
@Service
public class FlowFormServiceImpl implements IFlowFormService {

	@Override
	public Map<String, Object> getAnalysisFlowForm(List<Map<String, String>> formInfos) {
		// Needs a request bound to the thread; Spring's currentRequestAttributes throws
		// IllegalStateException outside one.
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
		List<String> scripts = new ArrayList<String>();
		List<String> bodys = new ArrayList<String>();
		boolean allowed = true;
		for (Map<String, String> formInfo : formInfos) {
			// Forms not in the engine get no entry, so the three lists can be shorter than
			// formInfos, but they stay index-aligned with each other.
			if (!isFormOfEngine(formInfo.get("formId"))) {
				continue;
			}
			FormParameterBean bean = new FormParameterBean();
			bean.setRequest(request);
			bean.setFormid(formInfo.get("formId"));
			bean.setDataid(formInfo.get("dataId"));
			bean.setFormFieldsAuthId(formInfo.get("formAuthId"));
			FormImpl form = new FormImpl();
			form.formInit(bean);
			// The form engine refuses a form (secret level above the user's, no data right) by an
			// init message; one refused form hides the whole flow.
			if (StringUtil.hasValue(form.getFormBean(false).getInitResult())) {
				// The lists keep the forms handled before the refused one, and later forms are
				// never initialised.
				allowed = false;
				break;
			}
			Map<String, String> info = new HashMap<String, String>();
			info.put("formId", form.getFormId());
			info.put("formName", form.getFormName());
			info.put("dataId", form.getDataId());
			forms.add(info);
			scripts.add(form.getJsScript());
			bodys.add(form.generationHtml());
		}
		Map<String, Object> result = new HashMap<String, Object>();
		// Stays true when formInfos is empty or holds no engine form.
		result.put("isSecretLevel", Boolean.valueOf(allowed));
		result.put("forms", forms);
		result.put("scripts", scripts);
		result.put("bodys", bodys);
		return result;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Map<String, Map<String, List<Object>>> getFormDataAndSql(Map<String, String[]> paraMap) {
		LinkedHashMap<String, LinkedHashMap> dataMap = new LinkedHashMap<String, LinkedHashMap>();
		List<String> formIds = new ArrayList<String>();
		// A request without FORMID loops over an empty array, so the empty map is returned.
		for (String formId : paraMap.containsKey("FORMID") ? paraMap.get("FORMID") : new String[0]) {
			if (isFormOfEngine(formId)) {
				formIds.add(formId);
			}
		}
		if (formIds.isEmpty()) {
			return (Map) dataMap;
		}
		// The form engine reads FORMID as a ';' list; other multi-valued fields are ',' joined.
		LinkedHashMap hashMap = new LinkedHashMap();
		for (Map.Entry<String, String[]> entry : paraMap.entrySet()) {
			// FORMID is rebuilt from the filtered ids. Example: FORMID a, x, b, where x is not an
			// engine form, becomes "a;b", and a field with values 1, null, 2 becomes "1,2".
			String[] values = "FORMID".equals(entry.getKey()) ? formIds.toArray(new String[0]) : entry.getValue();
			String separator = "FORMID".equals(entry.getKey()) ? ";" : ",";
			StringBuilder value = new StringBuilder();
			for (String v : values) {
				if (v != null) {
					// The separator depends on what has been built so far, so leading empty values
					// add none: "", "x" gives "x".
					value.append(value.length() == 0 ? "" : separator).append(v);
				}
			}
			hashMap.put(entry.getKey(), value.toString());
		}
		// 新建的数据（<formid>_ID 为空）与 DynamicDataHandler.save 一样取新的ID；paraMap 中的ID交给流程实例（TWR_HZ_INSTANCE）
		for (String formId : formIds) {
			// The check reads the joined string, so a missing or empty <formid>_ID counts as a new
			// record.
			if (!StringUtil.hasValue((String) hashMap.get(formId + "_ID"))) {
				String dataId = Access.getUUID();
				hashMap.put(formId + "_ID", dataId);
				// Flags the generated ID with IsNewDoc_<id> set to "1" in the map handed to
				// getAppSQL.
				hashMap.put("IsNewDoc_" + dataId, "1");
				// This writes into the caller's map, so the caller sees the generated ID after the
				// call.
				paraMap.put(formId + "_ID", new String[] { dataId });
			}
		}
		// getAppSQL fills dataMap; a false result aborts with the ';'-joined engine form ids in
		// the message.
		if (!new WorkFlowImpl().getAppSQL(hashMap, dataMap, HorizonCore.TENANT_IDENTIFIER.value())) {
			throw new IllegalStateException("表单数据未通过校验: " + hashMap.get("FORMID"));
		}
		return (Map) dataMap;
	}

	/**
	 * 表单引擎中的表单（TF_HORIZON_FORM 或图形表单 TF_HORIZON_FORM_GRAPHICS）
	 */
	private static boolean isFormOfEngine(String formId) {
		// The same id is bound twice, once per table in the UNION; a null or empty id returns
		// false without querying.
		return StringUtil.hasValue(formId) && Access.getRsCount("SELECT ID FROM TF_HORIZON_FORM WHERE ID=? UNION SELECT ID FROM TF_HORIZON_FORM_GRAPHICS WHERE ID=?",
				Arrays.asList(formId, formId), HorizonCore.TENANT_IDENTIFIER.value()) > 0;
	}
}
