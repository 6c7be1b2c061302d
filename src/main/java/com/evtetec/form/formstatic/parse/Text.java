/*
 * Renders text, integer and decimal fields as HTML for the static form. The three public methods
 * differ only in the type code they pass to getTextHTML. That method picks a key-up checker,
 * chooses between a single-line input and a textarea, and writes markup by mode: an editable
 * control in mode 1, a read-only span plus a hidden value in mode 10, and the hidden value alone
 * in mode 100. Output goes into outHtml, and the returned string is always empty.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;

/*
 * 文本控件
 */
public class Text {

	private static Text singleClass = null;

	private Text() {
	}

	public static Text getInstance() {
		if (singleClass == null) {
			singleClass = new Text();
		}
		return singleClass;
	}

	/*
	 * 生成文本语句串 mode: 1表单模式; 10 只读模式; 100 只输出隐藏域
	 */
	public String getText(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formStaticPub, String key, String value, String classNme, String tabindex) {
		return getTextHTML(0, outHtml, formField, mode, formStaticPub, key, value, classNme, tabindex);
	}

	public String getNumberInt(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formStaticPub, String key, String value, String classNme, String tabindex) {
		return getTextHTML(1, outHtml, formField, mode, formStaticPub, key, value, classNme, tabindex);
	}

	public String getNumberFloat(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formStaticPub, String key, String value, String classNme, String tabindex) {
		return getTextHTML(2, outHtml, formField, mode, formStaticPub, key, value, classNme, tabindex);
	}

	private String getTextHTML(int datetype, StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formStaticPub, String key, String value, String classNme, String tabindex) {
		String checkfunc = "";
		boolean isNum = false;
		// Type 0, plain text, matches no case, so checkfunc stays empty and isNum stays false.
		switch (datetype) {
		case 1:
			checkfunc = "  onKeyUp=\"reint()\" ";
			isNum = true;
			break;
		case 2:
			checkfunc = "  onKeyUp=\"refloat()\" ";
			isNum = true;
			break;
		}
		boolean textarea = false;
		// txtlinenum must be numeric or parseInt throws. More than one line forces a textarea, and
		// a one-line field whose selecttype is not "0" also becomes a textarea, fixed at 3 lines.
		int linenum = Integer.parseInt(formField.getTxtlinenum());
		if (linenum > 1) {
			textarea = true;
		} else {
			if (!formField.getSelecttype().equals("0")) {
				textarea = true;
				linenum = 3;
			}
		}
		if (!StringUtil.hasValue(value)) {
			value = "";
		}
		switch (mode) {
		// 表单
		case 1:
			// Numeric fields always take the single-line branch, even when the line count asked
			// for a textarea.
			if (textarea && !isNum) {
				// textarea
				outHtml.append("<TEXTAREA attrbiute_oper=\"edit_textarea\"").append(" name=\"").append(key).append("\"");
				// An empty length skips the parse, and a length of 0 emits no truncation handler.
				if (formField.getLength().length() > 0) {
					if (Integer.parseInt(formField.getLength()) > 0) {
						outHtml.append(" onpropertychange=\"if(value.length>").append(formField.getLength()).append(") value=value.substr(0,").append(formField.getLength()).append(")\" ");
					}
				}
				if (StringUtil.hasValue(formField.getSelfWidth())) {
					// With selfWidth 200 the textarea is 175px wide, or 170px when classNme holds
					// "btinput" after its first character, because indexOf must be greater than 0.
					// The height is 17px per line, so 3 lines give 51px.
					int iDivWidth = Integer.parseInt(formField.getSelfWidth());
					String width = String.valueOf(iDivWidth - 25) + "px";
					if (classNme.indexOf("btinput") > 0) {
						width = String.valueOf(iDivWidth - 30) + "px";
					}
					outHtml.append(" style=\"height:").append(17 * linenum).append("px;").append("width:").append(width).append(";table-layout:fixed;word-break:break-all;overflow:hidden\" ");
				} else {
					int formType = formStaticPub.formType;
					String styleMiddle = "default";
					// Form type 2 uses the "default" style family and any other type uses "html";
					// the trailing m selects the btinput variant.
					if (formType != 2) {
						styleMiddle = "html";
					}
					String styleName = "formparse_" + styleMiddle + "_textarea";
					if (classNme.indexOf("btinput") > 0) {
						styleName = "formparse_" + styleMiddle + "_textaream";
					}
					outHtml.append(" class=\"").append(styleName).append("\"");
					outHtml.append(" style=\"height:").append(17 * linenum).append("px").append(";table-layout:fixed;word-break:break-all;\" ");
				}
				outHtml.append(" title=\"").append(formField.getNote()).append("\"").append(" maxLength=\"").append(formField.getLength()).append("\"").append(" onblur=\"checkLen(this);").append(formField.getOnblur().length() > 0 ? formField.getOnblur() : "").append("\"").append(formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : "")
						.append(formField.getOnclick().length() > 0 ? " onclick=\"" + formField.getOnclick() + "\" " : "").append(checkfunc).append(" tabindex='").append(tabindex).append("'>").append(value).append("</TEXTAREA>");
			} else {// 单行文本
				outHtml.append("<INPUT attrbiute_oper=\"edit_text\" type=\"text\" ").append(" name=\"").append(key).append("\"").append(" value=\"").append(value).append("\"").append(" maxlength=").append(formField.getLength()).append("  ");
				if (StringUtil.hasValue(formField.getSelfWidth())) {// 自定义表单
					// Single-line widths trim 10px, or 15px for btinput, so selfWidth 200 gives
					// 190px or 185px.
					int iDivWidth = Integer.parseInt(formField.getSelfWidth());
					String width = String.valueOf(iDivWidth - 10) + "px";
					if (classNme.indexOf("btinput") > 0) {
						width = String.valueOf(iDivWidth - 15) + "px";
					}
					outHtml.append(" style=\"width:").append(width).append("\" ");
				} else {// html 表单
					int formType = formStaticPub.formType;
					String styleMiddle = "default";
					if (formType != 2) {
						styleMiddle = "html";
					}
					String styleName = "formparse_" + styleMiddle + "_text";
					if (classNme.indexOf("btinput") > 0) {
						styleName = "formparse_" + styleMiddle + "_textm";
					}
					outHtml.append(" class=\"").append(styleName).append("\" ");
				}
				outHtml.append(" title=\"").append(formField.getNote()).append("\" ").append(" onblur=\"checkLen(this);").append(formField.getOnblur().length() > 0 ? formField.getOnblur() : "").append("\"").append(formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : "").append(formField.getOnclick().length() > 0 ? " onclick=\"" + formField.getOnclick() + "\" " : "").append(checkfunc).append(" tabindex='").append(tabindex).append("'>");
			}
			// 必填样式控制
			formStaticPub.addMustInputStyle(outHtml, classNme, key);
			break;
		case 10:
			// Falls through to case 100 unless the field is a seal field, so a non-seal read-only
			// field still carries its value in a hidden element.
			formStaticPub.changReadonlySpanStyle(outHtml, value, key);
			if (formField.getSignflag()) {// 印章域
				break;
			}
			// 非印章域继续输出隐藏值
		case 100:
			// selecttype "0" matches the single-line choice above and gets a hidden input; any
			// other selecttype gets a hidden textarea holding the value.
			if (formField.getSelecttype().equals("0")) {
				outHtml.append("<input attrbiute_oper=\"hidden_text\" type=\"hidden\" name=\"").append(key).append("\"  value=\"").append(value).append("\">");
			} else {
				outHtml.append("<textarea attrbiute_oper=\"edit_textarea\" style=\"display:none\" name=\"").append(key).append("\">").append(value).append("</textarea>");
			}
			break;
		}
		return "";
	}
}
