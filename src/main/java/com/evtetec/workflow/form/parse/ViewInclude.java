/*
 * Appends an HTML iframe that embeds a view list page for a form field, through one lazily created
 * shared instance.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormUtil;

import java.util.List;

/**
 * 视图引入
 */
public class ViewInclude {

	private static ViewInclude view = null;

	private ViewInclude() {

	}

	public static ViewInclude getInstance() {
		// Null fails the instanceof test, so the first call creates the instance and later calls
		// reuse it.
		if(!(view instanceof ViewInclude)){
			view = new ViewInclude();
		}
		return view;
	}

	public String getViewHTML(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, List module_value) {
		// The field's default value supplies the view id, and the form's data id becomes parentid.
		outHtml.append("<iframe name=\"_includeView\" scrolling=auto frameborder=0 width=100% height=100% ").append("src=\"").append(formUtil.getAppPath()).append("\\horizon\\formview\\view\\workview.list.jsp?viewid=").append(formField.getDefaultvalue()).append("&parentid=").append(formUtil.getDataId()).append("\"></iframe>");
		// The markup is delivered only through outHtml, so callers get an empty string back.
		return "";
	}

}
