/*
 * Exposes JSON endpoints for simple-mode forms, reading request parameters through the inherited
 * req and handing work to the form and form-field services. Saving parses a JSON field list and
 * requires every table it references to carry an ID field. It then updates or inserts, depending
 * on whether the form already has an id. Other endpoints load one form, the form tree, groups,
 * data tables and field lists, delete a form, or check that a name is unused.
 */
package com.evtetec.workflow.form.web;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.form.entity.SimpleForm;
import com.evtetec.workflow.form.entity.SimpleFormField;
import com.evtetec.workflow.form.service.ISimpleFormFieldService;
import com.evtetec.workflow.form.service.ISimpleFormService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 简单模式表单Controller
 */
@Controller
@RequestMapping("${url.prefix}/simpleform")
public class SimplerFormController extends SuperController {

	@Autowired
	private ISimpleFormService simpleFormService;

	@Autowired
	private ISimpleFormFieldService simpleFormFieldService;
	
	private final static  String SIMPLEFORM = "form-simpleform";

	/**
	 * 得到当前表单JSON数据
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/form${url.suffix}")
	public String formData() {
		String formId = req.getParameter("formId");
		SimpleForm form = simpleFormService.getId(formId);
		return renderJson(form);
	}

	/**
	 * 获取表单树
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/tree${url.suffix}")
	public String formTree() {
		List<Map<String, Object>> list = simpleFormService.findFormTree();
		return renderJson(list);
	}

	/**
	 * 保存表单
	 * @param form
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/save${url.suffix}")
	public String save(@ModelAttribute SimpleForm form) {
		String formFields = req.getParameter("formFields");
		String group = form.getFormGroup();
		// A blank group is stored as the literal group name empty.
		if(!StringUtil.hasValue(group)){
			form.setFormGroup("empty");
		}
		List<SimpleFormField> simpleFormFields = Lists.newArrayList();
		// Without a formFields parameter the empty list is kept, and an empty list also passes the
		// ID check.
		if(StringUtil.hasValue(formFields)){
			simpleFormFields = JsonUtil.fromJsonArray(formFields, SimpleFormField.class);
		}
		
		String id = form.getId();
		//校验是否存在ID字符
		String message = checkIdExist(simpleFormFields);
		if(message != null) {
			return renderType(false, message);
		}
		// An existing id means update, and the same id is echoed back; otherwise insert supplies
		// the new id.
		if(StringUtil.hasValue(id)) {
			simpleFormService.update(form,simpleFormFields);
		}else {
			id = simpleFormService.insert(form,simpleFormFields);
		}
		return renderType(true, id);
	}

	/**
	 * 删除表单
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/delete${url.suffix}")
	public String delete() {
		String formId = req.getParameter("formId");
		simpleFormService.delete(formId);
		return renderType(true);
	}
	
	/**
	 * 数据表列表
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/dataTable/list${url.suffix}")
	public String tableData() {
		String dataSource = req.getParameter("dataSource");
		return renderJson(simpleFormService.findTables(dataSource));
	}
	
	/**
	 * 表字段列表
	 * @param form
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/field/list${url.suffix}")
	public String fieldData(@ModelAttribute SimpleForm form) {
		String flag = req.getParameter("import");
		List<SimpleFormField> formFields;
		// Only the exact string true takes fields from the form definition itself; anything else,
		// including no parameter, reads the fields stored for the form id.
		if("true".equals(flag)) {
			formFields =  simpleFormFieldService.findFormField(form);
		}else {
			formFields = simpleFormFieldService.findFieldByFormId(form.getId());
		}
		ViewData<SimpleFormField> viewData = pageViewData();
		viewData.setDatas(formFields);
		return renderJson(viewData);
	}
	
	/**
	 * 校验表单名称可用性
	 * @param form
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/formName/check${url.suffix}")
	public String checkName(@ModelAttribute SimpleForm form) {
		boolean isOk = false;
		// A blank name answers false without querying; otherwise the name is free only when no
		// matching form is counted.
		if(StringUtil.hasValue(form.getFormName())){
			int n = simpleFormService.getCountByFormName(form);
			isOk = n == 0;
		}
		return renderJson(isOk);
	}
	
	@ResponseBody
	@RequestMapping("/group/list${url.suffix}")
	public String groupData() {
		List<String> groups =simpleFormService.findGroups();
		return renderJson(groups);
	}
	
	/**
	 * 校验每个表是否存在ID字段
	 * @param simpleFormFields
	 * @return
	 */
	private String checkIdExist(List<SimpleFormField> simpleFormFields) {
		String message = null;
		// An empty list yields null, meaning no error.
		if(!simpleFormFields.isEmpty()) {
			// Field ids are grouped by table. For example, (t1,ID),(t1,NAME),(t2,CODE) gives t1
			// [ID,NAME] and t2 [CODE], so t2 fails.
			ListMultimap<String,String> multimap = ArrayListMultimap.create();
			for (SimpleFormField simpleFormField : simpleFormFields) {
				String tableId = simpleFormField.getTableId();
				String fieldId = simpleFormField.getFieldId();
				multimap.put(tableId, fieldId);
			}
			Set<String> tables = multimap.keySet();
			for (String table : tables) {
				List<String> fields = multimap.get(table);
				// The match is exact and case-sensitive, so id or Id does not count; the loop
				// stops at the first failing table it finds.
				if(!fields.contains("ID")) {
					message = table + Hi18n.getVal(SIMPLEFORM, "notIdTableField");
					break;
				}
			}
		}
		return message;
	}
}
