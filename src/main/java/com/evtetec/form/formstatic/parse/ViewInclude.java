/*
 * Appends a JSP expression to the caller's buffer that includes another view, named by the field's
 * default value. Only the key and that default value affect the generated text.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

import java.util.List;

/**
 * 文件包含功能 mode: 1表单模式; 10 只读模式
 * 
 */
public class ViewInclude {
	private static ViewInclude view;

	private ViewInclude() {
	}

	public static ViewInclude getInstance() {
		if (!(view instanceof ViewInclude)) {
			view = new ViewInclude();
		}
		return view;
	}

	public String getViewHTML(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, List module_value) {
		// Key v1 with default value page.jsp yields <%=assignValue.outPutIncludeView("v1"
		// ,"page.jsp" )%>. The empty return means callers read the result from outHtml.
		outHtml.append("<%=assignValue.outPutIncludeView(").append("\"").append(key).append("\" ").append(",").append("\"").append(formField.getDefaultvalue()).append("\" ").append(")%>");
		return "";
	}
}
