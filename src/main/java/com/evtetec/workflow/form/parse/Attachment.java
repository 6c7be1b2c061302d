/*
 * Renders attachment form fields for display: an upload control in entry mode, a numbered list of
 * stored files, a print placeholder, and AttachmentInfo XML for RTF output. getAttachment (form
 * attachments) and getGWAttach (document attachments) write their mode-specific controls and then
 * hand off to outAttachHTML. outAttachHTML resolves the data id, loads the files through
 * FormUtil.getAttachment and writes one table row per file. File names and display text go through
 * escapeMarkup before they enter markup, and upload limits are read from the upload configuration
 * whenever they are requested. The class has no fields apart from the single instance returned by
 * getInstance.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.config.ConfigurationInfoFactory;
import com.evtetec.config.info.ConfigurationInfo;
import com.evtetec.config.info.UploadFileInfo;
import com.evtetec.module.StorageAttachment;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.List;

/**
 * <p>解释附件数据库只做显示时的逻辑帮助类</p>
 */
public class Attachment {
	private Attachment() {

	}
	private static Attachment singleClass = null;

	/**
	 * 取实例，单例模式
	 *
	 * @return Attachment 单例实体对象
	 */
	public static Attachment getInstance() {
		// The instance is created on the first call and reused after that.
		if (singleClass == null) {
			singleClass = new Attachment();
		}
		return singleClass;
	}

	/**
	 * 获取打印HTML
	 *
	 * @param showhtml   Document XML流
	 * @param script     HTML流
	 * @param formField  Form表单项
	 * @param formUtil   Form工具类
	 * @param key        获取值的关键字
	 */
	public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField,
		 FormUtil formUtil, String key) {
		// Writes an empty span named by the key, plus a script call for that key. If getPrintDiv
		// throws, _Alert is called with the key.
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintDiv(\"").append(key).append("\",\"div\");}catch(e){_Alert(\"").append(key).append(
			"\");}\n");
	}

	/**
	 * RTF方式下获取附件内容
	 *
	 * @param sb            XML流
	 * @param formField     表单项
	 * @param formUtil      工具类信息
	 * @param module_value  模型中的值(多表情况使用)
	 */
	public void getAttachmentXML(StringBuffer sb, FormField formField, FormUtil formUtil,
		List module_value) {
		// Either "1" or "0" goes into the Encrypt element of every listed file that passes the
		// signature check.
		String encrypt = formField.getEncryptflag() ? "1" : "0";
		String dataid;
		String key;
		// Main-table fields use the form's data id and the key formId_fieldname. Detail-table
		// fields resolve the data id through table relations and use tableid_fieldname, so table
		// "t2" with field "att" gives "t2_att".
		if (formField.isMainTable()) {
			dataid = formUtil.getDataId();
			key = formUtil.getFormId() + "_" + formField.getFieldname();
		} else {
			dataid = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(), module_value);
			key = formField.getTableid() + "_" + formField.getFieldname();
		}
		List fileList = formUtil.getAttachment(key, formField.isMainTable(), dataid);
		// A null or empty list writes nothing at all.
		if (fileList == null || fileList.size() == 0) {//没有附件
			return;
		}
		boolean signFlag = formField.getSignflag();

		StorageAttachment file;
		int fileCount = fileList.size();
		for (int i = 0; i < fileCount; i++) {
			file = (StorageAttachment) fileList.get(i);
			// When signatures are checked and a file fails the check, its entry carries only a
			// localized notice as Title, with empty ID, Encrypt, Type and Size, so the output
			// gives no way to open that file.
			if (signFlag && FormStaticFun.checkAttaSign(file.getId()) == false) {//试验是否有签名, 且签名不合法
				sb.append("<AttachmentInfo>");
				sb.append("<Title>").append(
					LangUtil.getOutPutLanguageInfo(
						"com.evtetec.workflow.form.parse.Attachment.fileModified", formUtil
						.getRequest()))
					.append(
						"</Title>");
				sb.append("<ID/>");
				sb.append("<Encrypt/>");
				sb.append("<Type/>");
				sb.append("<Size/>");
				sb.append("</AttachmentInfo>");
			} else {
				sb.append("<AttachmentInfo>");
				sb.append("<Title>").append(escapeMarkup(file.getFullViewFileName())).append("</Title>");
				sb.append("<ID>").append(file.getId()).append("</ID>");
				sb.append("<Encrypt>").append(encrypt).append("</Encrypt>");
				sb.append("<Type>").append(file.getExtention()).append("</Type>");
				sb.append("<Size>").append(file.getFileSize()).append("</Size>");
				sb.append("</AttachmentInfo>");
			}
		}
	}

	/**
	 * 模式为删除与可编辑时显示的附件（设计输出时mode=0 为新增模式，无需输出）
	 *
	 * @param outHtml      输出的HTML流
	 * @param formField    表单项
	 * @param mode         分析模式<br/>
	 *                     1--数据录入 2--浏览 3--显示html 4--修改（调用本方法是mode不为0）<br/>
	 *                     100 生成RTF报文
	 * @param formUtil     工具类信息
	 * @param key          关键字
	 * @param value        值
	 * @param classNme     样式名称
	 * @param tabindex     TAB的顺序
	 * @param module_value 模型中的值(多表情况使用)
	 * @return 始终返回空字符串
	 */
	public String getAttachment(StringBuffer outHtml, FormField formField, int mode,
		 FormUtil formUtil, String key, String value, String classNme, String tabindex,
		List module_value) {
		// Mode 1 writes the upload control and then continues to the file list. Mode 100 returns
		// before any output. Every other mode writes only the list.
		switch (mode) {
			case 1: {
				String tmpDbSource = formUtil.getIdentifier();
				int formtype = formUtil.getDefineFormType();
				String styleMiddle = "default";
				// Example: form type 2 with class "x btinput" gives
				// "formparse_default_attachmentm", while any other form type with class "txt"
				// gives "formparse_html_attachment".
				if (formtype != 2) {//如果是html表单,多附件与单附件的css可能与定义的模版不同
					styleMiddle = "html";
				}

				String styleName = "formparse_" + styleMiddle + "_attachment";
				// The test is ">= 0", so "x btinput" matches and so does a class name that starts
				// with "btinput".
				if (classNme.indexOf("btinput") >= 0) {
					styleName = "formparse_" + styleMiddle + "_attachmentm";
				}
				// A null source is replaced by an empty string so the attribute never reads
				// "null".
				tmpDbSource = (tmpDbSource == null) ? "" : tmpDbSource;

				// The onchange handler receives the allowed extensions and the maximum size from
				// the upload configuration.
				outHtml.append(
					"<table border=\"0\" cellpadding=0 cellspacing=0 width=\"100%\"><tr><td>").append(
					"<INPUT type=file ").append(" attachmentDbSource=\"").append(tmpDbSource).append("\"").append(
					" onchange=\"ExtensionsCheck('").append(getExtensions()).append("',this,'").append(
					getConfigFileMaxSize()).append("')\" ").append(" class=\"").append(styleName).append(
					"\"").append(" name=\"").append(key).append("\"");
				// A select type other than "0" allows several files, so changing this input asks
				// the client script to add another one.
				if (!formField.getSelecttype().equals("0")) {//非单选
					//多附件,需要在框发生变化时,增加一个框(略边框)
					outHtml.append(" onpropertychange=\"addUpload(this,false)\" ");
				}
				outHtml.append(" UNSELECTABLE=\"on\"  tabindex=\"").append(tabindex).append("\">");
				FormUtil.addMustInputStyle(outHtml, classNme);
				outHtml.append("</td>");

				//增加一个附件框及取消按钮
				outHtml.append("<td width=\"1%\">");
				// Only multi-file fields get the add-input icon. The clear icon below is written
				// for every field.
				if (!formField.getSelecttype().equals("0")) {//单选,没有增加框的图片
					outHtml.append("<img src=\"")
						.append(formUtil.getAppPath())
						.append("/resource/skins").append(
						FormStaticFun.getStylePath(formUtil.getRequest()))
						.append(
							"/css/img/form/addupload.gif\" alt=\"").append(
						LangUtil.getOutPutLanguageInfo(
							"com.evtetec.workflow.form.parse.Attachment.clickAddUploadObject",
							formUtil.getRequest())).append("\" ").append(" onclick=\"addUpload(this,true)\" style=\"cursor:pointer\"/>");
				}
				outHtml.append("<img src=\"")
					.append(formUtil.getAppPath())
					.append("/resource/skins").append(
					FormStaticFun.getStylePath(formUtil.getRequest())).append(
					"/css/img/form/delupload.gif\" alt=\"").append(
					LangUtil.getOutPutLanguageInfo(
						"com.evtetec.workflow.form.parse.Attachment.clickCleanChoice", formUtil
						.getRequest())).
					append("\" ").append(" onclick=\"clearUpload(this,true)\" style=\"cursor:pointer\"/>");

				outHtml.append("</td>");
				outHtml.append("</tr></table>");
				break;
			}
			case 100:
				return "";
		}
		// Form attachments pass type 0, so their list shows save times rather than comments.
		outAttachHTML(outHtml, formField, formUtil, key, mode, formField.isMainTable(), module_value, 0);

		return "";
	}

	/**
	 * 获取公文附件,模式为删除与可编辑时显示的附件（设计输出时mode=0 为新增模式，无需输出）
	 *
	 * @param outHtml      输出的HTML流
	 * @param formField    表单项
	 * @param mode         分析模式<br/>
	 *                     1--数据录入 2--浏览 3--显示html 4--修改（调用本方法是mode不为0）<br/>
	 *                     100 生成RTF报文
	 * @param formUtil     工具类信息
	 * @param key          关键字
	 * @param value        值
	 * @param classNme     样式名称
	 * @param tabindex     TAB的顺序
	 * @param module_value 模型中的值(多表情况使用)
	 * @return String 始终返回空字符串
	 */
	public String getGWAttach(StringBuffer outHtml, FormField formField, int mode,
		 FormUtil formUtil, String key, String value, String classNme, String tabindex,
		List module_value) {
		String tmpDbSource = formUtil.getIdentifier();
		// After this line the source is never null, so the link below always passes the source as
		// a third argument, which is empty when no source is set.
		tmpDbSource = (tmpDbSource == null) ? "" : tmpDbSource;

		switch (mode) {
			// In entry mode a link opens the document attachments for the resolved data id and
			// key, and then the shared list follows with type 1.
			case 1: {
				String dataid;
				if (formField.isMainTable()) {
					dataid = formUtil.getDataId();
				} else {
					dataid = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(), module_value);
				}
				outHtml.append(
					"<a href=\"#\" onclick=\"openGWAttach('").append(
					dataid).append("','").append(key).append(
					tmpDbSource == null ? "" : "','" + tmpDbSource).append(
					"');return false;\">").append(
					LangUtil
						.getOutPutLanguageInfo(
							"com.evtetec.workflow.form.parse.Attachment.docFile", formUtil
							.getRequest()));
				outHtml.append("</a>");
				break;
			}
			case 100:
				return "";
		}
		outAttachHTML(outHtml, formField, formUtil, key, mode, formField.isMainTable(), module_value, 1);
		return "";
	}

	/**
	 * 输出附件HTML
	 *
	 * @param outHtml     生成附件HTML流
	 * @param formField   表单项信息
	 * @param formUtil    工具类信息
	 * @param key         附件在已上传的附件目录中的key
	 * @param mode        分析模式<br/>
	 *                    1--数据录入 2--浏览 3--显示html 4--修改（调用本方法是mode不为0）<br/>
	 *                    100 生成RTF报文
	 * @param ismaintable :TRUE 表示主表中的var 格式为$var$
	 * @param atttype     0:表单附件，1:公文附件
	 * @param modules     :主表或从表中的value
	 */
	private void outAttachHTML(StringBuffer outHtml, FormField formField, FormUtil formUtil,
		String key, int mode, boolean ismaintable, List modules, int atttype) {

		String tmpDbSource = formUtil.getIdentifier();
		// Both values become query-string fragments appended to the download and delete URLs; for
		// example, source "ds1" gives "&dbIdentifier=ds1". With no source or no encryption they
		// add nothing.
		tmpDbSource = (tmpDbSource == null) ? "" : "&dbIdentifier=" + tmpDbSource;

		String encrypt = formField.getEncryptflag() ? "&encrypt=1" : "";
		String dataid;
		if (ismaintable) {
			dataid = formUtil.getDataId();
		} else {
			dataid = FormStaticFun.getRelationDataID(formField, formUtil.getTableRelations(), modules);
		}

		List fileList =
			formUtil.getAttachment(key, ismaintable, dataid);

		// The div named "div" plus the key is written even when there are no files, so client
		// script always finds its container.
		outHtml.append("<div id=\"div").append(key).append("\">");
		if (fileList == null || fileList.size() == 0) {//没有附件
			outHtml.append("</div>");
			return;
		}

		boolean signFlag = formField.getSignflag();

		StorageAttachment file;
		outHtml.append("<table border=\"0\">");

		outHtml.append("<tr><td colspan=4></td></tr>");

		int fileCount = fileList.size();
		for (int i = 0; i < fileCount; i++) {
			// Each row takes the attachment id as its element id and is numbered from 1. The link
			// calls ckFormAttach with the download URL and shows the escaped file name as its
			// text.
			file = (StorageAttachment) fileList.get(i);
			//输出附件行
			outHtml.append("<tr id=\"").append(file.getId()).append("\">").append("<td align=right>").append(
				i + 1)
				.append(".</td>").append("<td><a class=\"flexattach\" href=\"#\" onclick=ckFormAttach(\"").append(
				formUtil.getAppPath()).append("/download.do?id=").append(file.getId()).append(tmpDbSource).append(
				encrypt).append("\") >").append(escapeMarkup(file.getFullViewFileName())).append("</a>");
			// A failed signature check appends a red localized notice after the link, but the
			// download link stays, unlike in the XML output.
			if (signFlag && FormStaticFun.checkAttaSign(file.getId()) == false) {//试验是否有签名, 且签名不合法
				outHtml.append("<font color=red >").append(
					LangUtil
						.getOutPutLanguageInfo(
							"com.evtetec.workflow.form.parse.Attachment.fileModified", formUtil
							.getRequest())).append(
					"</font>");
			}
			outHtml.append("</td>");
			// Document attachments show their comments and fall back to the save time when
			// comments are null, while form attachments always show the save time. substring(0,
			// 20) keeps the first 20 characters of the save time and needs at least that many.
			String tmp = (atttype == 1) ? (file.getComments() == null ? file.getSaveTime().substring(0, 20) : file.getComments()) : file.getSaveTime().substring(0, 20);
			outHtml.append("<td>");
			// An empty comment leaves the cell blank instead of showing "()".
			if (tmp.length() > 0) {
				outHtml.append("(").append(escapeMarkup(tmp)).append(")");
			}
			outHtml.append("</td><td>");
			
			// Only entry mode offers the delete icon. delAttach receives the attachment id with
			// the source fragment appended, for example "a1&dbIdentifier=ds1".
			if(mode==1){
				outHtml.append(
					"&nbsp;<img name=\"idDelImg\" src=\"").append(formUtil.getAppPath()).append("/resource/skins").append(
					FormStaticFun.getStylePath(formUtil.getRequest())).append(
					"/css/img/form/delline.gif\" alt=\"").append(
					LangUtil
						.getOutPutLanguageInfo(
							"com.evtetec.workflow.form.parse.Attachment.delFile", formUtil
							.getRequest())).append(
					"\" ").append(
					" onclick=\"delAttach(this,'").append(file.getId()).append(tmpDbSource).append(
					"')\" style=\"cursor:pointer\"/>");
			}
			
			outHtml.append("</td></tr>");
		}
		outHtml.append("</table>");
		outHtml.append("</div>");
	}

	/**
	 * 转义文本中的标记字符
	 *
	 * @param text 文本
	 * @return String 转义后的文本
	 */
	private static String escapeMarkup(String text) {
		// Null passes through as null. Otherwise "a<b" becomes "a&lt;b", with the five characters
		// below replaced.
		if (text == null) {
			return null;
		}
		// The sixteen spare characters leave room for a few escapes before the buffer has to grow.
		StringBuffer out = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * getExtensions 获取配置文件允许上传的扩展名称
	 *
	 * @return String 配置文件允许上传的扩展名称
	 */
	public String getExtensions() {
		ConfigurationInfo configInfo;
		configInfo = ConfigurationInfoFactory.getConfigurationInfo();
		UploadFileInfo uploadFileInfo = configInfo.getUploadFileInfo();
		// Returns the allowed extensions text as configured, and getAttachment passes it unchanged
		// to ExtensionsCheck in entry mode.
		String allowableExtensions = uploadFileInfo.getAllowableExtensions();
		return allowableExtensions;
	}

	/**
	 * getConfigFileMaxSize 获取配置文件允许上传大小
	 *
	 * @return String 配置文件允许上传大小
	 */
	public String getConfigFileMaxSize() {
		ConfigurationInfo configInfo;
		configInfo = ConfigurationInfoFactory.getConfigurationInfo();
		UploadFileInfo uploadFileInfo = configInfo.getUploadFileInfo();
		// The configured maximum is turned into text with String.valueOf so it can be placed
		// inside the onchange script.
		String maxsize = String.valueOf(uploadFileInfo.getAllowableMaxSize());
		return maxsize;
	}

}
