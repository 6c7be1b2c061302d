/*
 * Writes JSP expressions into a page buffer so that a dropdown's option HTML is produced later,
 * when the page runs, by the assignValue object. Each public method fixes which field (0 ID, 1
 * Name, 2 Value) is used and a select type (1 for the Option variants, 2 for the Select ones). It
 * then delegates to one of two private builders. Both append a single expression to outHtml and
 * return an empty string, so callers use the buffer, not the return value.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

/**
 * 下拉
 * 
 * 
 * 
 */
public class Option {

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static Option singleClass = null;

	/**
	 * Private so instances come only through getInstance.
	 */
	private Option() {
	}

	public static Option getInstance() {
		if (singleClass == null) {
			singleClass = new Option();
		}
		return singleClass;
	}

	/**
	 * The three Option methods pass select type 1 and differ only in defaultType.
	 */
	public String getOptionID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		return this.getSelectOptionHTML(0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 1);
	}

	public String getOptionName(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		return this.getSelectOptionHTML(1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 1);
	}

	public String getOptionValue(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		return this.getSelectOptionHTML(2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 1);
	}

	/**
	 * The three Select methods pass select type 2 and differ only in defaultType.
	 */
	public String getSelectID(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		return this.getSelectOptionHTML(0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
	}

	public String getSelectName(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		return this.getSelectOptionHTML(1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
	}

	public String getSelectValue(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		return this.getSelectOptionHTML(2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
	}

	/**
	 * Always uses the Value column and select type 2, but routes to the security-level output
	 * method.
	 */
	public String getSecretLevel(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		return this.getSelectOptionHTMLSecretLevel(2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
	}

	/**
	 * defaultType（0：ID，1：Name，2：Value）
	 * 
	 */
	private String getSelectOptionHTMLSecretLevel(int defaultType, StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key,
			String value, String classNme, String tabindex, int selectType) {
		// Same layout as getSelectOptionHTML, but calls outPutSecLevelOptionHtml.
		outHtml.append("<%=assignValue.outPutSecLevelOptionHtml(").append("\"").append(key).append("\" ").append(",").append(defaultType).append(",")
				.append("\"").append(tabindex).append("\" ").append(",").append(selectType).append(")%>");
		return "";
	}

	/**
	 * defaultType（0：ID，1：Name，2：Value）
	 * 
	 */
	private String getSelectOptionHTML(int defaultType, StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value,
			String classNme, String tabindex, int selectType) {
		// For key "f1", defaultType 1, tabindex "3", selectType 2 this appends
		// <%=assignValue.outPutOptionHtml("f1" ,1,"3" ,2)%>, with a space after each quoted
		// argument.
		outHtml.append("<%=assignValue.outPutOptionHtml(").append("\"").append(key).append("\" ").append(",").append(defaultType).append(",").append("\"")
				.append(tabindex).append("\" ").append(",").append(selectType).append(")%>");
		return "";
	}
}
