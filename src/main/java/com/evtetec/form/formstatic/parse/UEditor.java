/*
 * Renders a rich-text editor field. In mode 1 it writes a textarea that uses the field key as both
 * name and id. It then writes an inline script that binds a UE editor instance to that id and sets
 * the frame size, word count and list styles. In mode 10 it shows the value, converted from HTML,
 * in a read-only span, and other modes write nothing.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;

/*
 * 编辑器
 */
public class UEditor {

	private static UEditor singleClass = null;

	private UEditor() {
	}

	public static UEditor getInstance() {
		if (singleClass == null) {
			singleClass = new UEditor();
		}
		return singleClass;
	}

	/* ue编辑器 */
	public String getUEditor(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme, String tabindex) {
		switch (mode) {
		case 1:
			// mode: 1表单模式; 10 只读模式
			outHtml.append("<textarea ").append("name=\"").append(key).append("\" id=\"").append(key).append("\"");
			// Stays empty unless selfWidth is set; the script part below checks this to pick its
			// width.
			String width = "";
			if (StringUtil.hasValue(formField.getSelfWidth())) {// 自定义表单
				int iDivWidth = Integer.parseInt(formField.getSelfWidth());
				// selfWidth 300 gives "290px", or "285px" for btinput.
				width = String.valueOf(iDivWidth - 10) + "px";
				if (classNme.indexOf("btinput") > 0) {
					width = String.valueOf(iDivWidth - 15) + "px";
				}
				outHtml.append(" style=\"width:").append(width).append(";").append("height:").append(String.valueOf(formField.getHeight())).append(";\"");
			} else {
				int formType = formUtil.formType;
				String styleMiddle = "default";
				if (formType != 2) {
					styleMiddle = "html";
				}
				String styleName = "formparse_" + styleMiddle + "_baidueditor";
				if (classNme.indexOf("btinput") > 0) {
					styleName = "formparse_" + styleMiddle + "_baidueditorm";
				}
				outHtml.append(" class=\"").append(styleName).append("\"");
			}
			outHtml.append(">").append(value).append("</textarea>");
			// The script variable is named "editor" followed by key, so key has to be usable
			// inside a JavaScript identifier.
			outHtml.append("<script type=\"text/javascript\">var editor" + key + " = UE.getEditor('").append(key).append("');");
			if (!StringUtil.hasValue(width)) {
				width = "102%";
				if (classNme.indexOf("btinput") > 0) {
					width = "102%";
				}
			} else {
				// Strips the "px" suffix, so "290px" becomes "290" for initialFrameWidth; without
				// selfWidth the width is "102%".
				width = width.substring(0, width.length() - 2);
			}
			if (StringUtil.hasValue(String.valueOf(formField.getHeight()))) {
				outHtml.append(" editor" + key + ".setOpt('initialFrameHeight','" + String.valueOf(formField.getHeight()) + "'); ");
			}
			outHtml.append(" editor" + key + ".setOpt('initialFrameWidth','" + width + "'); ").append(" editor" + key + ".setOpt('wordCount',false);").append(" editor" + key + ".setOpt('wordCountMsg','');")
					.append(" editor" + key + ".setOpt('insertorderedlist',{'decimal':'1,2,3...','lower-alpha':'a,b,c...','lower-roman':'i,ii,iii...','upper-alpha':'A,B,C...','upper-roman':'I,II,III...'});")
					.append(" editor" + key + ".setOpt('insertunorderedlist',{'circle':'○ 大圆圈','disc':'● 小黑点','square':'■ 小方块 '});").append("</script>");
			break;
		case 10:
			formUtil.changReadonlySpanStyle(outHtml, StringUtil.convertHtml2String(value), key);
			break;
		}
		return "";
	}
}
