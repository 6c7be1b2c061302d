package com.evtetec.template.form.service.impl;

import com.evtetec.core.HorizonCore;
import com.evtetec.formview.form.FormParameterBean;
import com.evtetec.formview.impl.FormImpl;
import com.evtetec.formview.impl.WorkFlowImpl;
import com.evtetec.template.form.service.IFlowFormService;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 流程表单服务：表单由表单引擎（FormImpl）解析，数据由 WorkFlowImpl 生成保存语句。
 */
@Service
public class FlowFormServiceImpl implements IFlowFormService {

	@Override
	public Map<String, Object> getAnalysisFlowForm(List<Map<String, String>> formInfos) {
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		List<Map<String, String>> forms = new ArrayList<Map<String, String>>();
		List<String> scripts = new ArrayList<String>();
		List<String> bodys = new ArrayList<String>();
		boolean allowed = true;
		for (Map<String, String> formInfo : formInfos) {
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
		String[] formIds = paraMap.get("FORMID");
		if (formIds == null || formIds.length == 0) {
			return (Map) dataMap;
		}
		// The form engine reads FORMID as a ';' list; other multi-valued fields are ',' joined.
		LinkedHashMap hashMap = new LinkedHashMap();
		for (Map.Entry<String, String[]> entry : paraMap.entrySet()) {
			String separator = "FORMID".equals(entry.getKey()) ? ";" : ",";
			StringBuilder value = new StringBuilder();
			for (String v : entry.getValue()) {
				if (v != null) {
					value.append(value.length() == 0 ? "" : separator).append(v);
				}
			}
			hashMap.put(entry.getKey(), value.toString());
		}
		if (!new WorkFlowImpl().getAppSQL(hashMap, dataMap, HorizonCore.TENANT_IDENTIFIER.value())) {
			throw new IllegalStateException("表单数据未通过校验: " + hashMap.get("FORMID"));
		}
		return (Map) dataMap;
	}
}
