/*
 * Writes a JSP expression that renders a personal signature when the page is requested, appending
 * it to the caller's buffer.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

/**
 * 个人签章控件
 */
public class Sign {

	private static Sign singleClass = null;

	private Sign() {
	}

	public static Sign getInstance() {
		if (singleClass == null) {
			singleClass = new Sign();
		}
		return singleClass;
	}

	/*
	 * 生成电子签章语句串 mode: 1表单模式; 10 只读模式
	 */
	public String getSing(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		// For key sign1 this appends <%=assignValue.outPutPersonSign("sign1" )%>, and no other
		// argument changes the output.
		outHtml.append("<%=assignValue.outPutPersonSign(").append("\"").append(key).append("\" ").append(")%>");
		return "";
	}
}
