/*
 * Emits the JSP source for a keyword field. Mode 1 writes an editable text box with an extract
 * link, mode 10 a read-only display followed by the hidden value, mode 100 only the hidden value,
 * and any other mode nothing.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;

/**
 * 关键字，提取
 * 
 * 
 */
public class KeyWord {

	private static KeyWord singleClass = null;

	private KeyWord() {
	}

	public static KeyWord getInstance() {
		if (singleClass == null) {
			singleClass = new KeyWord();
		}
		return singleClass;
	}

	public String getKeyWord(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme) {

		// A null value becomes empty, so the value attribute is never written as null.
		if (value == null)
			value = "";
		switch (mode) {
		case 1:
			outHtml.append("<INPUT type=text ")
					.append("  ")
					.append((formField.getOnblur().length() > 0 ? " onblur=\"" + formField.getOnblur() + "\" " : ""))
					.append((formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : ""))
					.append((formField.getOnclick().length() > 0 ? " onclick=\"" + formField.getOnclick() + "\" " : "")).append(" name=\"").append(key)
					.append("\" value=\"").append(value).append("\"");
			// A self width of 200 gives 190px, or 185px when "btinput" occurs after the first
			// character of the class text. Without a self width a CSS class is chosen instead,
			// using default for form type 2 and html for other types.
			if (StringUtil.hasValue(formField.getSelfWidth())) {
				int iDivWidth = Integer.parseInt(formField.getSelfWidth());
				String width = String.valueOf(iDivWidth - 10) + "px";
				if (classNme.indexOf("btinput") > 0)
					width = String.valueOf(iDivWidth - 15) + "px";
				outHtml.append(" style=\"width:").append(width).append(";\"");
			} else {
				String styleMiddle = "default";
				if (formUtil.formType != 2)
					styleMiddle = "html";
				String styleName = "formparse_" + styleMiddle + "_keyword";
				if (classNme.indexOf("btinput") > 0)
					styleName = "formparse_" + styleMiddle + "_keywordm";
				outHtml.append(" class=\"").append(styleName).append("\"");
			}
			outHtml.append(">").append("<a href=\"#\" onclick=\"getZhutici('").append(formField.getSelecttype()).append("');\">")
					.append("<%=assignValue.getMultLanguageTipInfo(").append("\"").append("com.evtetec.workflow.form.parse.KeyWord.extract")
					.append("\")%>").append("</a>");
			formUtil.addMustInputStyle(outHtml, classNme, key);
			break;
		// Falls through into case 100, so the read-only display is followed by the hidden input
		// that carries the value.
		case 10:
			formUtil.changReadonlySpanStyle(outHtml, value, key);
		case 100:
			outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").append(value).append("\">");
			break;
		default:
			break;
		}
		return "";
	}
}
