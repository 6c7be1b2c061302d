/*
 * Builds the script text for a form: the main form's script comes from its default form, or from
 * its graphic form when no default form is found. Each sub form's script is then appended in list
 * order.
 */
package com.evtetec.form.formstatic.assignvalue;

import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;

import java.util.List;

public class StaticAssignFormJSValue {
 
	public static String outPutFormJS(StaticAssignValue stAssignValue,List subFormids){
		StringBuffer script = new StringBuffer() ;
		//主表的脚本
		FormBase form = FormStaticOperSQL.getInstance().getDefaultForm(stAssignValue.formid, stAssignValue.identifier);
		if(form==null)
			form = FormStaticOperSQL.getInstance().getGraphicForm(stAssignValue.formid, stAssignValue.identifier);
		
		String jsScript = form.getJsscript();
		if (StringUtil.hasValue(jsScript) && StringUtil.hasValue(jsScript)) 
			script.append(jsScript);
		
		//子表的脚本
		if(subFormids!=null && subFormids.size() > 0){
			int n = subFormids.size();
			for(int i = 0;i < n;i++){
				String subFormScript=FormStaticOperSQL.getInstance().getFormScript(String.valueOf(subFormids.get(i)), stAssignValue.identifier);
	 
				if (StringUtil.hasValue(subFormScript) && StringUtil.hasValue(subFormScript)) 
					script.append(subFormScript);
			}
		}
		// Placeholders are replaced once over the whole joined text, so sub form scripts get the
		// same values from defaultMap as the main script.
		return FormStaticFun.replaceValue(script.toString(), stAssignValue.defaultMap);
	}

}
