/*
 * Emits the JSP source for a rich-text field. Mode 1 writes an editor frame plus a hidden text
 * area that holds the raw value under the field's key, mode 10 writes the value as read-only text,
 * and any other mode writes nothing.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;

/**
 * 文档
 * 
 * 
 * 
 */
public class Richtext {

	private static Richtext singleClass = null;

	private Richtext() {
	}

	public static Richtext getInstance() {
		if (singleClass == null) {
			singleClass = new Richtext();
		}
		return singleClass;
	}

	public String getRichtext(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme,
			String tabindex) {
		String width = "";//宽度
		// A self width of 300 gives 290, or 285 when "btinput" occurs after the first class
		// character. Without a self width the width is 97% either way.
		if (StringUtil.hasValue(formField.getSelfWidth())) {
			int iDivWidth = Integer.parseInt(formField.getSelfWidth());
			width = String.valueOf(iDivWidth - 10);
			if (classNme.indexOf("btinput") > 0)
				width = String.valueOf(iDivWidth - 15);
		} else {
			width = "97%";
			if (classNme.indexOf("btinput") > 0)
				width = "97%";
		}
		switch (mode) {
		case 1:
			outHtml.append("<iframe src=\"").append("<%=request.getContextPath()%>").append(
					"/horizon/editor/htmlarea/editor/fckeditor.html?InstanceName=").append(key).append("&formtype=module\" ").append("width=\"").append(width)
					.append("\" height=\"").append("300\" frameborder=\"no\" scrolling=\"no\" id=\"content___Frame\">").append("</iframe>");
			// The hidden text area holds the submitted value under the key, and the same key is
			// passed to the editor page as InstanceName.
			outHtml.append("<textarea ").append(" name=\"").append(key).append("\" fckSelf").append(" style=\"display:none\">").append(value).append(
					"</textarea>");
			formUtil.addMustInputStyle(outHtml, classNme, key);
			break;
		case 10:
			// The stored HTML is converted with convertHtml2String before it is shown.
			formUtil.changReadonlySpanStyle(outHtml, StringUtil.convertHtml2String(value), key);
			break;
		default:
			break;
		}
		return "";

	}

}
