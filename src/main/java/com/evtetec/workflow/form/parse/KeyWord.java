/*
 * Renders a keyword form field as HTML. getPrintHTML writes an empty print span plus the script
 * that fills it. getKeyWord writes, according to the mode, either a text input with a link that
 * extracts keywords, or a hidden input. Both input paths pass the value through escapeAttribute so
 * it fits inside a quoted attribute.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

/**
 * <p>
 * 关键词字段，带提取关键词的链接。
 * </p>
 * 
 */
public class KeyWord {
	private static KeyWord singleClass = null;

	private KeyWord() {

	}

	// singleClass的单实例方法
	public static KeyWord getInstance() {
		if (singleClass == null) {
			singleClass = new KeyWord();
		}
		return singleClass;
	}

	public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil, String key) {
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		// getPrintText fills the span; a script error calls _Alert with the key.
		script.append("try{getPrintText(\"").append(key).append("\");}catch(e){_Alert(\"").append(key).append("\");}\n");
	}

	public String getKeyWord(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme) {
		if (value == null)
			value = "";
		// Mode 1 writes the text input and link, and modes 10 and 100 write the hidden input; any
		// other mode writes nothing, and the method always returns "".
		switch (mode) {
		case 1: // 显示带提取信息按钮
			outHtml.append("<INPUT type=text ").append("  ").append(
					formField.getOnblur().length() > 0 ? " onblur=\"" + formField.getOnblur() + "\" " : "").append(
					formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : "").append(
					formField.getOnclick().length() > 0 ? " onclick=\"" + formField.getOnclick() + "\" " : "").append(
					" name=\"").append(key).append("\" value=\"").append(escapeAttribute(value)).append("\"");
			// selfWidth must parse as an integer: 200 gives 190px, or 185px when "btinput" appears
			// anywhere in classNme, even at its start.
			if (StringUtil.hasValue(formField.getSelfWidth())) {
				int iDivWidth = Integer.parseInt(formField.getSelfWidth());
				String width = String.valueOf(iDivWidth - 10) + "px";
				if (classNme.indexOf("btinput") >= 0) {
					width = String.valueOf(iDivWidth - 15) + "px";
				}
				outHtml.append(" style=\"width:").append(width).append(";\"");
			} else {
				int formType = formUtil.getDefineFormType();
				String styleMiddle = "default";
				// Form type 2 uses the "default" style names; every other type uses "html".
				if (formType != 2)// 获得表单的状态（html,IE,标准）
				{
					styleMiddle = "html";
				}

				String styleName = "formparse_" + styleMiddle + "_keyword";
				if (classNme.indexOf("btinput") >= 0)
					styleName = "formparse_" + styleMiddle + "_keywordm";
				
				outHtml.append(" class=\"").append(styleName).append("\"");
			}
			
			// The link passes the field's select type to getZhutici, with a localized label.
			outHtml.append("><a href=\"#\" onclick=\"getZhutici('").append(
					formField.getSelecttype()).append("');\">").append(
					LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.KeyWord.extract", formUtil.getRequest())).append(
					"</a>");
			break;
		// There is no break, so the read-only span is followed by mode 100's hidden input.
		case 10: // 作为Archive，只读展现后再输出隐藏域
			formUtil.changReadonlySpanStyle(outHtml, value);
		case 100: // 只输出隐藏域
			outHtml.append("<input type=hidden name=\"").append(key).append("\"  ").append(
					"value=\"").append(escapeAttribute(value)).append("\">");
			break;
		default:
			break;
		}
		return "";
	}

	/**
	 * Escapes five characters, so a"b becomes a&quot;b; callers have already replaced null with
	 * "".
	 */
	private static String escapeAttribute(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
