/*
 * Renders a form field as a UEditor rich-text editor: a textarea holding the escaped value,
 * followed by a script that turns it into an editor and sets its size and list options. Edit and
 * display modes both build the editor, with display getting a read-only configuration and no
 * toolbar, while print mode only writes a hidden textarea for submission. getPrintHTML writes a
 * placeholder span that a script fills from the key. Output is appended to the caller's buffers,
 * and the return value is always an empty string.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormUtil;

/**
 * 百度富文本编辑器的html转换
 */
public class UEditor {
	/**
	 * The instance is created on the first call to getInstance and shared afterwards.
	 */
	private static UEditor singleClass = null;

	public static UEditor getInstance() {
		if (singleClass == null)
			singleClass = new UEditor();
		return singleClass;
	}

	/**
	 * 获取客户端表单打印内容
	 * 
	 * @param showhtml
	 * @param script
	 * @param formField
	 * @param formUtil
	 * @param key
	 */
	public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil, String key) {
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		// getPrintRichText fills the span using the key; if it throws, _Alert is called with the
		// key.
		script.append("try{getPrintRichText(\"").append(key).append("\");}catch(e){_Alert(\"").append(key).append("\");}\n");
	}

	/**
	 * 百度富文本编辑器html
	 * 
	 * @param outHtml
	 *            out html
	 * @param mode
	 *            MODE_EDIT or MODE_READONLY
	 * @param key
	 *            formfield的name
	 * @param value
	 *            formfield的值
	 * @return
	 */

	public String getUEditor(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value,
			String classNme, String tabindex) {
		// 通过toolbars的属性配置编辑器工具栏
		String toolbars = ",{ toolbars: [['fullscreen', 'source', '|', 'undo', 'redo', '|',"
				+ "'bold', 'italic', 'underline', 'fontborder', 'strikethrough', 'superscript', 'subscript', 'removeformat', 'autotypeset', 'pasteplain', '|',"
				+ "'forecolor', 'backcolor', 'insertorderedlist', 'insertunorderedlist', 'cleardoc', '|',"
				+ "'rowspacingtop', 'rowspacingbottom', 'lineheight', '|',"
				+ "'directionalityltr', 'directionalityrtl', 'indent', '|',"
				+ "'justifyleft', 'justifycenter', 'justifyright', 'justifyjustify', '|', 'touppercase', 'tolowercase', '|', 'link', 'unlink', '|',"
				+ "'searchreplace', '|' ,'customstyle', 'paragraph', 'fontfamily', 'fontsize', '|',"
				+ "'imagenone', 'imageleft', 'imageright', 'imagecenter', '|',"
				+ "'simpleupload', 'insertimage', 'attachment', 'insertframe', 'insertcode', 'pagebreak', 'background', '|',"
				+ "'horizontal', 'date', 'time', 'spechars', '|',"
				+ "'inserttable', 'deletetable', 'insertparagraphbeforetable', 'insertrow', 'deleterow', 'insertcol', 'deletecol', 'mergecells', 'mergeright', 'mergedown', 'splittocells', 'splittorows', 'splittocols']]}";
		// Display mode replaces the full toolbar with a read-only setup, and allowDivTransToP
		// false keeps div elements from being turned into p elements.
		if (mode == 10)
			toolbars = ",{toolbars: null, readonly: true, allowDivTransToP: false}";
		if (value == null)
			value = "";
		// Escaping &, < and > stops the stored HTML from closing the textarea early; the browser
		// turns the entities back when it reads the textarea content.
		value = Text.getInstance().encode(value);
		switch (mode) {
			case 1:
			case 10: {
				outHtml.append("<textarea name=\"").append(key).append("\" id=\"").append(key).append("\"");
				String width = "";
				if (StringUtil.hasValue(formField.getSelfWidth())) {
					int iDivWidth = Integer.parseInt(formField.getSelfWidth());
					// For example, a width of 200 gives 190px, or 185px when "btinput" occurs
					// anywhere in the class name.
					width = String.valueOf(iDivWidth - 10) + "px";
					if (classNme.indexOf("btinput") >= 0) {
						width = String.valueOf(iDivWidth - 15) + "px";
					}

					// The height is written exactly as getHeight returns it, with no unit added
					// here.
					outHtml.append(" style=\"width:").append(width).append(";").append("height:").append(String.valueOf(formField.getHeight()))
							.append(";\"");
				} else {
					int formType = formUtil.getDefineFormType();
					String styleMiddle = "default";
					if (formType != 2) {
						styleMiddle = "html";
					}
					String styleName = "formparse_" + styleMiddle + "_baidueditor";
					if (classNme.indexOf("btinput") >= 0) {
						styleName = "formparse_" + styleMiddle + "_baidueditorm";
					}
					outHtml.append(" class=\"").append(styleName).append("\"");

					if (classNme.indexOf("btinput") >= 0) {
						styleName = "formparse_" + styleMiddle + "_baidueditorm";
					}
					outHtml.append(" class=\"").append(styleName).append("\"");
				}
				// 未设定宽度时使用百分比宽度，否则去掉"px"后缀
				if (!StringUtil.hasValue(width)) {
					width = "102%";
					if (classNme.indexOf("btinput") > 0) {
						width = "102%";
					}
				} else {
					// The "px" suffix is removed because initialFrameWidth is set from a bare
					// number; for example, "190px" becomes "190".
					width = width.substring(0, width.length() - 2);
				}

				// The script variable is named editor plus the key, so each editor on the page has
				// its own handle.
				outHtml
						.append(">")
						.append(value)
						.append("</textarea>")

						.append("<script type=\"text/javascript\">var editor" + key + " = UE.getEditor('")
						.append(key)
						.append("'")
						.append(toolbars)
						.append(");")
						.append(
								(StringUtil.hasValue(String.valueOf(formField.getHeight()))) ? (" editor" + key + ".setOpt('initialFrameHeight','" + String.valueOf(formField.getHeight()) + "'); ") : "")
						.append(" editor" + key + ".setOpt('initialFrameWidth','" + width + "'); ")
						.append(" editor" + key + ".setOpt('wordCount',false);")
						.append(" editor" + key + ".setOpt('wordCountMsg','');")
						.append(
								" editor"
										+ key
										+ ".setOpt('insertorderedlist',{'decimal':'1,2,3...','lower-alpha':'a,b,c...','lower-roman':'i,ii,iii...','upper-alpha':'A,B,C...','upper-roman':'I,II,III...'});")
						.append(
								" editor" + key
										+ ".setOpt('insertunorderedlist',{'circle':'○ 大圆圈','disc':'● 小黑点','square':'■ 小方块 '});")

						.append("</script>");
				break;
			}
			case 100: {
				// Print mode builds no editor; the hidden textarea only carries the escaped value
				// under the key.
				outHtml.append("<textarea name=\"").append(key).append("\" style=\"display:none\">").append(value).append("</textarea>");
				return "";
			}
		}
		return "";

	}

}
