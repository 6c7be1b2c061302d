/*
 * Builds the static JSP for a flow form. staticFlowForm reads the flow template from the server
 * path and fills its bracketed placeholders from the given FormStaticPublish: form id,
 * field-attribute JSON, type, table, save-local flag and generated HTML. It then writes the result
 * to staticjsp/<formid>/<staticid>.jsp after removing older JSPs. The field JSON comes from
 * getFormFieldAttribute4Json, and the HTML comes from generationStaticHTMLContent, which picks a
 * renderer by form type. The publish object must already hold loaded base data, since every value
 * is read through its getters.
 */
package com.evtetec.form.formstatic;

import com.evtetec.form.formstatic.html.CustomHTML;
import com.evtetec.form.formstatic.html.DefaultHTML;
import com.evtetec.form.formstatic.html.GraphicFormHTML;
import com.evtetec.form.formstatic.util.FormStaticJsonUtil;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.Button;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class StaticFlowForm implements StaticFlowFormInterface{
	
	/**
	 * Returns false when the template is missing or empty, the target path is rejected, the folder
	 * cannot be created or saving fails.
	 */
	@Override
	public boolean staticFlowForm(FormStaticPublish staticPublish, int formType, String dbIdentifier) {
		// 模板路径,页面及路径信息
		String templatePath = staticPublish.serverPath + "/horizon/formview/formstatic/template/";
		// 通用模板
		String templateName = "flow.static.template.jsp";
		StringBuffer sbTemplateContent = FormStaticTemplateUtil.getFormStaticTemplateContent(templatePath, templateName);
		if(sbTemplateContent != null && sbTemplateContent.length() > 0){
			// jsp模板内容
			String templateContent = sbTemplateContent.toString();
			// 静态化表单id
			templateContent = templateContent.replace("[staticFormId]",	staticPublish.getFormId());
			// 编辑、只读、隐藏属性
			StringBuffer sbEditFields = new StringBuffer();
			StringBuffer sbReadFields = new StringBuffer();
			StringBuffer sbHiddenFields = new StringBuffer();
			// 封装读写字段
			LinkedHashMap<String,String> controlMap = new LinkedHashMap<String,String>();
			// Keys are the names getFormFieldAttribute4Json reads; values are the pipe-separated
			// lists from the static record and may be null.
			controlMap.put("edit", staticPublish.getStaticEditFields());
			controlMap.put("check", staticPublish.getStaticCheckFields());
			controlMap.put("read", staticPublish.getStaticReadFields());
			controlMap.put("hidden", staticPublish.getStaticHiddenFields());
			// 获取表单字段属性
			this.getFormFieldAttribute4Json(sbEditFields, sbReadFields, sbHiddenFields, 
					staticPublish.getFormFieldMap(), controlMap, 
					staticPublish.getFormId(), dbIdentifier);
			// 封装字段属性集:包含顶层{}
			sbEditFields.insert(0,"{");
			// The buffers hold only the inner members, so the braces are added afterwards; a
			// buffer with no matching fields becomes "{}".
			sbEditFields.append("}");
			sbReadFields.insert(0,"{");
			sbReadFields.append("}");
			sbHiddenFields.insert(0,"{");
			sbHiddenFields.append("}");
			// 设置编辑字段属性
			templateContent = templateContent.replace("[staticEditFields]",	sbEditFields.toString());
			// 设置只读字段属性
			templateContent = templateContent.replace("[staticReadFields]",	sbReadFields.toString());
			// 设置隐藏字段属性
			templateContent = templateContent.replace("[staticHiddenFields]",	sbHiddenFields.toString());
			// 静态化表单类型
			templateContent = templateContent.replace("[staticFormType]",	String.valueOf(staticPublish.getStaticFormType()));
			// getTablename gives "" when no form was loaded.
			templateContent = templateContent.replace("[staticTableName]",	String.valueOf(staticPublish.getTablename()));
			// 是否本地保存
			templateContent = templateContent.replace("[saticIsSaveLocal]",	String.valueOf(staticPublish.getForm().getIssavelocal()));
			// 生成静态化html内容
			StringBuffer outContentHtml = new StringBuffer(this.generationStaticHTMLContent(staticPublish,"edit"));
			// String.replace substitutes every occurrence of the literal placeholder; the HTML is
			// built in edit mode only.
			templateContent = templateContent.replace("[staticHtmlContent]",outContentHtml.toString());
			String formid = staticPublish.getFormId();
			// 获取静态化表单jsp路径：服务器路径+中间路径+相应表单id+/
			String baseUrl = staticPublish.serverPath + "/horizon/formview/formstatic/staticjsp/";
			// Example: form id "F1" and static id "S1" give the folder ".../staticjsp/F1/" and the
			// file ".../staticjsp/F1/S1.jsp".
			String url = baseUrl + formid + "/";
			// 判断jsp文件所存放路径是否存在，不存在则创建对应文件夹
			File dir = new File(url);
			// Both checks compare canonical paths before anything is created or deleted. An id
			// containing "..", or an empty form id that would make the folder equal the base, is
			// rejected.
			if(!isInsideDir(new File(baseUrl), dir)
					|| !isInsideDir(dir, new File(url + staticPublish.getStaticId() + ".jsp"))){
				String msg = "静态化文件路径无效。";
				FormStaticFun.println(msg + "[" + formid + "]");
				return false;
			}
			if(!dir.exists()){
				// mkdirs also creates missing parent folders; a false result stops publishing.
				boolean isOk = dir.mkdirs();
				if(!isOk){
					String msg = "创建目录失败。";
					FormStaticFun.println(msg + "[" + formid + "]");
					return false;
				}
			}
			// 编辑jsp文件名
			String editFileName = staticPublish.getStaticId() + ".jsp";
			// 删除原jsp文件
			FormStaticTemplateUtil.delStaticJSPByFlag(staticPublish.getFormId(), staticPublish.getStaticId(), "all", staticPublish.getRequest());
			// 保存编辑静态化jsp文件
			boolean isEditOk = FormStaticTemplateUtil.saveAsStaticFormJsp(templateContent, url + editFileName); 
			// The save result decides the return value; older JSPs for this form and static id
			// were removed with the "all" flag just before.
			if(isEditOk){
				return true;
			}else{
				return false;
			}
		}else{
			// A missing or empty template is reported with a localized message.
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo(
							"com.evtetec.form.formStatic.Form.getTemplate",
							staticPublish.getRequest()));
			return false;
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links. Appending a separator to the base keeps a sibling
	 * such as ".../staticjsp2" from matching ".../staticjsp", and a target equal to the base is
	 * refused. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 添加加载的js
	 */
	public String generationOnloadJs() {
		return null;
	}
	
	/**
	 * 生成html内容代码
	 * @param staticPublish
	 * @param jspTypeFlag
	 * @return 生成的html内容代码
	 */
	public String generationStaticHTMLContent(FormStaticPublish staticPublish, String jspTypeFlag){
		// 获取表单类型
		int formType = staticPublish.getStaticFormType();
		FormStaticFun.println(
				LangUtil.getOutPutLanguageInfo(
						"com.evtetec.workflow.form.FormUtil.formAnalysisStart",
						staticPublish.getRequest()) + formType);
		// Type 0 is logged as an error and yields "". Types 1, 2 and 3 go to the graphic, default
		// and custom renderers. Any other value, including 4 for built-in applications, yields ""
		// without a message.
		switch (formType) {
		case 0:
			FormStaticFun.println(
					LangUtil.getOutPutLanguageInfo(
							"com.evtetec.workflow.form.FormUtil.formTypeError",
							staticPublish.getRequest()));
			return "";
		case 1:
			FormStaticFun.println(
					LangUtil.getOutPutLanguageInfo(
									"com.evtetec.workflow.form.FormUtil.graphicForm",
									staticPublish.getRequest()));
			return GraphicFormHTML.getInstance().getFormHtml(staticPublish,jspTypeFlag);
		case 2:
			FormStaticFun.println(
					LangUtil.getOutPutLanguageInfo(
									"com.evtetec.workflow.form.FormUtil.defaultForm",
									staticPublish.getRequest()));
			return DefaultHTML.getInstance().getFormHtml(staticPublish,jspTypeFlag);
		case 3:
			FormStaticFun.println(
					LangUtil.getOutPutLanguageInfo(
									"com.evtetec.workflow.form.FormUtil.htmlForm",
									staticPublish.getRequest()));
			return CustomHTML.getInstance().getFormHtml(staticPublish,jspTypeFlag);
	 	default:
	 		return "";
		}
	}
	
	/**
	 * 生成按钮
	 * @param outHtml 输出html
	 * @param formId 基础表单id
	 * @param subFormids 子表单id集合
	 * @param btnClassName 按钮class名称
	 * @param dbIdentifier 数据源id
	 */
	public void generateHTMLButton(StringBuffer outHtml,String formId,List<String> subFormids,String btnClassName, String dbIdentifier){
		// Form ids are joined with commas, so "F1" with sub-forms S1 and S2 gives "F1,S1,S2". One
		// query then fetches the buttons of all of them, and the same joined string keys the
		// multi-language label lookup.
		StringBuffer sb=new StringBuffer();
		sb.append(formId);
		if (subFormids != null && subFormids.size() > 0) {
			int n = subFormids.size();
			for (int i = 0; i < n; i++) {
				sb.append(",").append(subFormids.get(i));
			}
		}
		String formid = sb.toString();
		
		List result = FormStaticOperSQL.getInstance().getFormButton(formid, dbIdentifier);
		StringBuffer script = new StringBuffer();
		Button button = null;
		String style = null;
		String buttonName = null;
		for(int i = 0; i < result.size(); i++){
			button = (Button)result.get(i);
			style = button.getButtonHtml();
			// A null button HTML counts as empty because it is inserted verbatim into the tag.
			if(style == null){
				style = "";
			}
			buttonName = button.getButtonName();
			String butName = LangUtil.getFormViewMultiLanguageField(formid,buttonName,buttonName);
			// Each button disables itself while its function runs and re-enables afterwards.
			outHtml.append("&nbsp;<button type=\"button\" id="+button.getId()+" attribute_btn onclick=\"this.disabled=true;").append(button.getFunc()).append(";this.disabled=false;\" class=\"").append(btnClassName).append("\" " + style + ">").append(butName).append("</button>");
			script.append(button.getScript());
		}
		// The scripts of all buttons are joined into a single script block, which is emitted only
		// when the joined text is non-empty.
		if(script.length() > 0){
			script.insert(0,"<script>");
			script.append("</script>");
		}
		outHtml.append(script);
	}
	
	/**
	 * 获取表单字段属性
	 * @param sbEditFields 可编辑
	 * @param sbReadFields 只读
	 * @param sbHiddenFields 隐藏
	 * @param formFieldMap 表单属性字段map
	 * @param controlMap 读写字段map
	 * @param formId 表单视图id
	 * @param dbIdenfier 数据源id
	 */
	private void getFormFieldAttribute4Json(StringBuffer sbEditFields,
			StringBuffer sbReadFields, StringBuffer sbHiddenFields,
			LinkedHashMap<String,FormField> formFieldMap,
			LinkedHashMap<String,String> controlMap,
			String formId, String dbIdenfier){
		// Each list is lowercased and wrapped in pipes so membership matches whole names
		// regardless of case: "|name|age|" contains "|age|" but not "|ag|". A null list becomes
		// "|null|" and matches only a field keyed "null".
		String editFields = "|" + String.valueOf(controlMap.get("edit")).toLowerCase() + "|";
		String checkFields = "|" + String.valueOf(controlMap.get("check")).toLowerCase() + "|";
		String readFields = "|" + String.valueOf(controlMap.get("read")).toLowerCase() + "|";
		String hiddenFields = "|" + String.valueOf(controlMap.get("hidden")).toLowerCase() + "|";
		if(formFieldMap != null && formFieldMap.size() > 0){
			Iterator it = formFieldMap.keySet().iterator();
			while(it.hasNext()){
				String fKey = (String)it.next();
				FormField ff = (FormField)formFieldMap.get(fKey);
				// A field may land in more than one buffer. Edit entries receive the check list,
				// while read-only and hidden entries use the "check" mode with an empty check
				// list.
				if(editFields.indexOf("|" + fKey.toLowerCase() + "|") != -1){
					FormStaticJsonUtil.combinFormFieldsAttribute(ff,sbEditFields,fKey,formId,"edit",checkFields);
				}
				if(readFields.indexOf("|" + fKey.toLowerCase() + "|") != -1){
					FormStaticJsonUtil.combinFormFieldsAttribute(ff,sbReadFields,fKey,formId,"check","");
				}
				if(hiddenFields.indexOf("|" + fKey.toLowerCase() + "|") != -1){
					FormStaticJsonUtil.combinFormFieldsAttribute(ff,sbHiddenFields,fKey,formId,"check","");
				}
			}
		}
	}
}
