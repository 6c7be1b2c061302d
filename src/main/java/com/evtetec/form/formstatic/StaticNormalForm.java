/*
 * Writes a form's static JSP pages from server-side templates into
 * serverPath/horizon/formview/formstatic/staticjsp/<formId>/. staticNormalForm fills the forward
 * template and saves <staticId>.jsp, then fills the main template in "edit" mode and saves
 * <staticId>_edit.jsp. staticNormalViewForm rebuilds its publish object and saves
 * <staticId>_view.jsp from the same main template in "view" mode. Filling a template swaps
 * bracketed placeholders for form metadata, brace-wrapped field lists built from pipe-delimited
 * names, and body HTML picked by form type. Each output path first passes isInsideDir against the
 * staticjsp directory, and generateHTMLButton separately appends button markup and scripts for a
 * form and its subforms.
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
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

//普通表单静态化操作类
public class StaticNormalForm implements StaticNormalFormInterface{
	/**
	 * Returns false at the first failing step and true only after both the forward JSP and the
	 * edit JSP are saved; a failure after the forward save leaves that file on disk.
	 */
	public boolean staticNormalForm(FormStaticPublish staticPublish, int formType,String dbIdentifier){
		String staticid = staticPublish.getStaticId(); //用于保存JSP文件名
		String dataidentifier = staticPublish.getDataidentifier();
		String templatePath = staticPublish.serverPath +"/horizon/formview/formstatic/template/";
		String templateName = "normal.static.template.jsp";//模板文件名
		String forwardTemplateName = "normal.static.default.jsp";//模板文件名
		//生成普通类型表单静态化转向JSP模板
		String forwardTemplateContent = replaceForwardTemplate(templatePath, forwardTemplateName, staticPublish);
		
		// An empty result means the forward template was missing or empty, because
		// replaceForwardTemplate returns "" in that case.
		if(!StringUtil.hasValue(forwardTemplateContent)){
			FormStaticFun.println("未获取界面跳转模板内容");
			return false;
		}
		//保存静态化表单JSP文件到特定位置：$ServerPath/horizon/formview/formstatic/staticjsp/formid/
		String formid = staticPublish.getFormId();//获取jsp模板文件保存路径目录名
		String staticDir = staticPublish.serverPath +"/horizon/formview/formstatic/staticjsp/";
		String url = staticDir+formid+"/";
		// Canonical paths resolve ".." segments, so a formid such as "../x" points beside
		// staticjsp and is rejected here, before mkdirs can create anything.
		if(!isInsideDir(staticDir, url)){
			FormStaticFun.println("目录无效。["+formid+"]");
			return false;
		}
		File dir = new File(url);
		if(!dir.exists()) {
			// mkdirs also creates any missing parent directories and returns false when creation
			// fails.
			boolean isOk =dir.mkdirs();//可以在不存在的文件夹创建多个目录
			if(!isOk){
				String msg ="创建目录失败。";
				FormStaticFun.println(msg+"["+formid+"]");
				return false;
			}
		}
		//保存跳转JSP文件
		String forwardname = String.valueOf(staticid+".jsp");
		// Checked again with the file name added, because staticid can carry path segments of its
		// own.
		if(!isInsideDir(staticDir, url+forwardname)){
			FormStaticFun.println("创建模板文件信息失败");
			return false;
		}
		// The forward file is saved before the edit content is generated.
		boolean isForwardOk = FormStaticTemplateUtil.saveAsStaticFormJsp(forwardTemplateContent, url+forwardname);
		if(!isForwardOk){
			FormStaticFun.println("创建模板文件信息失败");
			return false;
		}

		//获取根据表单内容生成的静态页面内容，然后直接替换JSP模板文件
		//生成编辑界面静态化JSP文件
		String templateContent = this.replaceJSPTemplateFlag(templatePath, templateName, staticPublish, formType, "edit", dbIdentifier);
		if(StringUtil.hasValue(templateContent)){
			String editFileName = String.valueOf(staticid+"_edit.jsp");
			if(!isInsideDir(staticDir, url+editFileName)){
				return false;
			}
			// Called with the "edit" flag before the save, so whatever it clears happens ahead of
			// writing the new edit JSP.
			FormStaticTemplateUtil.delStaticJSPByFlag(formid, staticid,"edit",staticPublish.getRequest());
			boolean isEditOk =FormStaticTemplateUtil.saveAsStaticFormJsp(templateContent, url+editFileName);//新建/编辑 模板JSP文件
			if(!isEditOk){
			   return false;
			}
		}else{//获取静态化表单模板JSP失败
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.form.formStatic.Form.getTemplate", staticPublish.getRequest()));
			return false; 
		}
		return true;
	}
	//生成只读表单JSP文件
	public boolean staticNormalViewForm(FormStaticPublish staticPublish, int formType,String dbIdenfier){
		   // The caller's object is replaced by a fresh one built from the request, static id and
		   // db identifier, and viewReloadStaticPublish supplies the form data used below.
		   staticPublish = new FormStaticPublish(staticPublish.getRequest(),staticPublish.getStaticId(),dbIdenfier);
		   staticPublish.viewReloadStaticPublish();
		   
		   String templatePath = staticPublish.serverPath +"/horizon/formview/formstatic/template/";//模板所在的路径
		   String templateName = "normal.static.template.jsp";//模板文件名
			//生成查看界面类型表单静态化JSP模板
		    String templateContent=replaceJSPTemplateFlag(templatePath, templateName,staticPublish,formType,"view",dbIdenfier);
			if(StringUtil.hasValue(templateContent)){
				//保存文件路径
				String staticDir = staticPublish.serverPath +"/horizon/formview/formstatic/staticjsp/";
				// No directory is created on this path, so the save result alone decides the
				// return value.
				String editFilePath = staticDir+staticPublish.getFormId()+"/";
				String readFileName = String.valueOf(staticPublish.getStaticId()+"_view.jsp");
				// Only the full file path is checked, which also covers a form id or static id
				// that leaves the staticjsp directory.
				if(!isInsideDir(staticDir, editFilePath+readFileName)){
					return false;
				}
				FormStaticTemplateUtil.delStaticJSPByFlag(staticPublish.getFormId(), staticPublish.getStaticId(),"view",staticPublish.getRequest());
				boolean isReadOk = FormStaticTemplateUtil.saveAsStaticFormJsp(templateContent, editFilePath+readFileName);//查看模板JSP文件
				if(!isReadOk){
				   return false;
				   }
			}else{//获取静态化表单模板JSP失败
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.form.formStatic.Form.getTemplate", staticPublish.getRequest()));
				return false; 
			}
		   return true;
	}
	
	
	/**
	 * 判断路径是否位于指定目录之内
	 */
	private static boolean isInsideDir(String baseDir, String path){
		try{
			// getCanonicalPath resolves relative segments and links, so both sides are compared in
			// resolved form; an IOException makes the check fail.
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator blocks prefix look-alikes: with base /s/staticjsp, the
			// target /s/staticjsp2/a.jsp fails even though a plain startsWith would accept it.
			return target.equals(base) || target.startsWith(base + File.separator);
		}catch(IOException e){
			return false;
		}
	}
	
	/**
	 * 生成普通类型表单静态化转向JSP模板
	 */
	private String replaceForwardTemplate(String templatePath, String templateName, FormStaticPublish staticPublish){
		StringBuffer sbTemplateContent = FormStaticTemplateUtil.getFormStaticTemplateContent(templatePath, templateName);
		// Returning "" marks a missing or empty template, and callers treat it as failure.
		if(sbTemplateContent == null || sbTemplateContent.length() <= 0){
			return "";
		}
		String templateContent = sbTemplateContent.toString();
		
		//模板标志，表单id
		templateContent = templateContent.replace("[staticFormId]", staticPublish.getFormId());
		// String.valueOf turns a null table name, static id or data identifier into the text
		// "null" in the page.
		templateContent = templateContent.replace("[staticTableName]", String.valueOf(staticPublish.getTablename()));
		templateContent = templateContent.replace("[staticId]", String.valueOf(staticPublish.getStaticId()));
		templateContent = templateContent.replace("[staticDataIdentifier]", String.valueOf(staticPublish.getDataidentifier()));
		return templateContent.toString();
	}
	
	/** * <p>替换JSP 模板标识 </p> * 
	 * 根据表单信息、字段信息，表单动作信息等等，然后替换静态化表单JSP模板 */
	private String replaceJSPTemplateFlag(String templatePath, String templateName,FormStaticPublish staticPublish,int formType,String jspFlag,String dbIdentifier) {
				//获取表单静态化JSP模板
				StringBuffer sbTemplateContent =FormStaticTemplateUtil.getFormStaticTemplateContent(templatePath, templateName);
				if(sbTemplateContent == null || sbTemplateContent.length() <= 0) {
					return "";
				}
				
				//替换模板标志，表单id，表单字段属性
				String templateContent =sbTemplateContent.toString();
				templateContent = templateContent.replace("[staticFormId]", staticPublish.getFormId());
				
				// Filled by getFormFieldAttribute4Json and then wrapped in braces, so a form with
				// no matching fields produces "{}" for that placeholder.
				StringBuffer sbEditFields = new StringBuffer();//编辑字段模式
				StringBuffer sbReadFields = new StringBuffer();//查看字段模式
				StringBuffer sbHiddenFields = new StringBuffer();//隐藏字段模式
				
				//表单字段属性：editFields--编辑字段，checkFields--必填字段，readFields--只读字段，hiddenFields--隐藏字段
				LinkedHashMap<String,String> controlMap = new LinkedHashMap<String,String>();
				controlMap.put("edit", staticPublish.getStaticEditFields());
				controlMap.put("check", staticPublish.getStaticCheckFields());
				controlMap.put("read", staticPublish.getStaticReadFields());
				controlMap.put("hidden", staticPublish.getStaticHiddenFields());
				//获取Json格式表单字段信息
				getFormFieldAttribute4Json(sbEditFields,sbReadFields,sbHiddenFields,staticPublish.getFormFieldMap(),controlMap,staticPublish.getFormId(),dbIdentifier);

				sbEditFields.insert(0, "{");
				sbEditFields.append("}");
				
				sbReadFields.insert(0, "{");
				sbReadFields.append("}");
				
				sbHiddenFields.insert(0, "{");
				sbHiddenFields.append("}");
				
				//模板标志
				templateContent = templateContent.replace("[staticEditFields]", sbEditFields.toString());
				templateContent = templateContent.replace("[staticReadFields]", sbReadFields.toString());
				templateContent = templateContent.replace("[staticHiddenFields]", sbHiddenFields.toString());
				templateContent = templateContent.replace("[staticTitle]", staticPublish.getFormName());
				templateContent = templateContent.replace("[staticFormType]", String.valueOf(staticPublish.getStaticFormType()));
				templateContent = templateContent.replace("[staticTableName]", String.valueOf(staticPublish.getTablename()));
				// The placeholder text must match the template's spelling exactly as written here.
				templateContent = templateContent.replace("[saticIsSaveLocal]",String.valueOf(staticPublish.getForm().getIssavelocal()));
				//数据标识
				templateContent = templateContent.replace("[staticDataIdentifier]", String.valueOf(staticPublish.getDataidentifier()));

				//通过表单信息和控制数据拼接静态化的HTML内容
				StringBuffer outContentHtml = new StringBuffer(generationStaticHTMLContent(staticPublish,jspFlag));
				//设置表单HTML内容
				templateContent = templateContent.replace("[staticHtmlContent]", outContentHtml.toString());
				return templateContent;
	}
/**
 * 获取Json格式表单字段信息
 */
private void getFormFieldAttribute4Json(StringBuffer sbEditFields,StringBuffer sbReadFields,StringBuffer sbHiddenFields,LinkedHashMap formFieldMap,LinkedHashMap controlMap,String formId,String dbIdenfier){
	// Wrapping in pipes gives whole-name matching: the list "name|age" becomes "|name|age|", so
	// key "Age" matches "|age|" but key "ag" does not.
	String editFields = "|"+String.valueOf(controlMap.get("edit")).toLowerCase()+"|";//编辑字段
	String checkFields = "|"+String.valueOf(controlMap.get("check")).toLowerCase()+"|";//必填字段
	String readFields = "|"+String.valueOf(controlMap.get("read")).toLowerCase()+"|";//只读字段
	String hiddenFields = "|"+String.valueOf(controlMap.get("hidden")).toLowerCase()+"|";//隐藏字段
	// With a null or empty field map nothing is appended, and each buffer becomes "{}" in the
	// caller.
	if(formFieldMap!=null&&formFieldMap.size()>0){
		Iterator it = formFieldMap.keySet().iterator();
		while(it.hasNext()){
			String fKey = (String)it.next();
			FormField ff =(FormField)formFieldMap.get(fKey);
			
			//编辑字段
			if(editFields.indexOf("|"+fKey.toLowerCase()+"|")!=-1){
				FormStaticJsonUtil.combinFormFieldsAttribute(ff, sbEditFields, fKey, formId, "edit",checkFields);
			}
			//只读字段
			if(readFields.indexOf("|"+fKey.toLowerCase()+"|")!=-1){
				FormStaticJsonUtil.combinFormFieldsAttribute(ff, sbReadFields, fKey, formId, "check","");
			}
			//隐藏字段
			if(hiddenFields.indexOf("|"+fKey.toLowerCase()+"|")!=-1){
				FormStaticJsonUtil.combinFormFieldsAttribute(ff, sbHiddenFields, fKey, formId, "check","");
			}
		}
	}
}

	/**
	 * 生成写在JSP模板上的onload脚本，当前返回null
	 */
	public String generationOnloadJs(){
// Always returns null.
return null;
	}

	/**
	 * 根据表单信息、字段信息，表单动作信息等等，拼接静态化表单HTML 内容
	 */
	public String generationStaticHTMLContent(FormStaticPublish staticPublish,String jspTypeFlag) {
		String outContentHtml = "";
		// The type comes from the publish object, not from the formType argument that the callers
		// pass in.
		int formType = staticPublish.getStaticFormType();
		//生成表单内容
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.formAnalysisStart", staticPublish.getRequest())+formType);
		switch (formType) {
		// Type 0 and any type other than 1 to 3 leave the result "", so "[staticHtmlContent]" is
		// replaced with nothing.
		case 0:
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.formTypeError", staticPublish.getRequest()));
			break;
		case 1:// 图形表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.graphicForm", staticPublish.getRequest()));
			outContentHtml = GraphicFormHTML.getInstance().getFormHtml(staticPublish,jspTypeFlag);
			break;
		case 2:// 默认表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.defaultForm", staticPublish.getRequest()));
			outContentHtml = DefaultHTML.getInstance().getFormHtml(staticPublish,jspTypeFlag);
			break;
		case 3:// HTML类型表单
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.FormUtil.htmlForm", staticPublish.getRequest()));
			outContentHtml = CustomHTML.getInstance().getFormHtml(staticPublish,jspTypeFlag);
			break;
		default:
			break;
		}
		return outContentHtml;
	}

	/**
	 * 根据表单id生成按钮html内容和form表单的动作，如点击事件和提交方式等
	 */
	public void generateHTMLButton(StringBuffer outHtml,String formId, List subFormids, String btnClassName, String dbIdentifier,StringBuffer sbFormButtons) {
		// Builds one comma-joined id string: formId "F1" with subforms [S1, S2] gives "F1,S1,S2",
		// which is then used both for the button query and for the name lookup.
		StringBuffer sb = new StringBuffer();
		sb.append(formId);
		if(null != subFormids && subFormids.size() > 0){
			int n = subFormids.size();
			for (int i=0;i<n;i++) {
				sb.append(",").append(subFormids.get(i));
			}
		}
		String formid = sb.toString();
		List result=FormStaticOperSQL.getInstance().getFormButton(formid, dbIdentifier);
		StringBuffer script = new StringBuffer();
		for(int i=0;i<result.size();i++){
			Button button=(Button)result.get(i);
			String style=button.getButtonHtml();
			// A null style becomes "", so no "null" text lands inside the button tag.
			if(style==null){
				style="";
			}
			String buttonName=button.getButtonName();
			// The stored button name is the fallback when no translated name is found for the
			// combined id string.
			String butName = LangUtil.getFormViewMultiLanguageField(formid, buttonName, buttonName);
			// The onclick disables the button, runs its function and then enables it again.
			outHtml.append("&nbsp;<button type=\"button\" id=\"").append(button.getId()).append("\"").append(" attribute_btn onclick=\"this.disabled=true;")
			    .append(button.getFunc()).append(";this.disabled=false;\" class=\"").append(btnClassName).append("\" " + style + ">").append(butName).append("</button>");
			// Scripts from all buttons are joined into one block that is appended after every
			// button.
			script.append(button.getScript());
			// Each id is followed by a comma, so buttons b1 and b2 append "b1,b2,".
			sbFormButtons.append(button.getId()).append(",");
		}
		// The script tags are added only when at least one button supplied script text.
		if(script.length() > 0){
			script.insert(0, "<script>");
			script.append("</script>");
		}
		outHtml.append(script);	
	}

}
