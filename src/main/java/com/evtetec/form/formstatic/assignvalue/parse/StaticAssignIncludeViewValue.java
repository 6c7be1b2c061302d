/*
 * Builds an iframe that embeds the view list page, passing defaultValue as the view id and the
 * form's dataid as the parent id.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;

/**
 * 在可以包含视图操作时调用此类,以iframe的操作形式包含视图数据
 * 
 */
public class StaticAssignIncludeViewValue {

	public static String outPutIncludeView(StaticAssignValue assignValue, String key, String defaultValue) {
		StringBuffer outHtml = new StringBuffer();
		// The iframe fills its container at full width and height, with automatic scrolling.
		outHtml.append("<iframe name=\"_includeView\" id= scrolling=auto frameborder=0 width=100% height=100% src=\"")
		.append(assignValue.request.getContextPath()).append("\\horizon\\formview\\view\\workview.list.jsp?viewid=").append(defaultValue)
		.append("&parentid=").append(assignValue.dataid).append("\"></iframe>");
		return outHtml.toString();
	}
}
