/*
 * Builds HTML for an attachment field of a flexible form, either as a numbered list of download
 * links or as a list of image thumbnails. Both public methods read the field's JSON settings from
 * assignValue and pick the data source: the data identifier when set, else the form identifier.
 * They fetch the attachment list and emit two nested divs with a table row per attachment, keyed
 * by attachment id. A red notice marks files whose signature check fails, and a delete icon is
 * added for node authority 10 or 11. The list output passes file names, comments and save times
 * through escapeHtml.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类的实现是灵活表单附件的赋值类,他提供了与普通表单不同的操作
 * 与普通表单相比,可以跨数据源进行附件查看
 * 此类的所以操作都是根据传参<code>assignValue</code>的操作方式进行
 */
public class StaticAssignFlexAttachmentValue {

	/**
	 * 灵活表单附件HTML输出
	 */
	public static String outAttachFlexHTML(StaticAssignValue assignValue , String key , boolean signFlag ,
			boolean encrypt ,int atttype , String fieldName) {
		StringBuffer outHtml = new StringBuffer();
		// The data identifier, when set, overrides the form's own identifier as the source to read
		// attachments from.
		String tmpDbSource = assignValue.identifier;
		if (StringUtil.hasValue(assignValue.dataIdentifier)){
			tmpDbSource = assignValue.dataIdentifier;
		}
		String strEncrypt = (encrypt ? "&encrypt=1" : "");
		// The field settings come as a JSON object keyed by the lower-cased field key, and its
		// value is a JSON string holding RDATAID, ISMAINTABLE and NODEFIELDAUTH. With no settings
		// or an empty value, the method returns an empty string.
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key , assignValue.isDefForm);
		if (jsonFlowFields != null) {
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue)) {
				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
				String attRDataid = jsonMainKeyValue.getString("RDATAID");
				String isMainTable = jsonMainKeyValue.getString("ISMAINTABLE");
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				if (!StringUtil.hasValue(attRDataid)) {
					attRDataid = "";
				}
				String ctxPath = assignValue.request.getContextPath();
				List fileList = new ArrayList();
				String pageIdentifier = assignValue.identifier  == null ? "" : "&dbIdentifier="+ assignValue.identifier;
				// This branch runs when a data identifier is set, because tmpDbSource was then
				// copied from it, and the download links keep the form's identifier. Otherwise
				// getAttachmentFlex reads from tmpDbSource, and the links name that source
				// instead.
				if (tmpDbSource.equals(assignValue.dataIdentifier)){
					fileList = assignValue.getAttachment(key, Boolean.valueOf(isMainTable), attRDataid);
				} else {
					fileList = assignValue.getAttachmentFlex(key, Boolean.valueOf(isMainTable), attRDataid,tmpDbSource);
					pageIdentifier = tmpDbSource  == null ? "" : "&dbIdentifier="+ tmpDbSource;
				}
				// Wrapper ids follow the pattern formid_thumbnails_fieldName and div plus key; for
				// example, form F1 and field att give F1_thumbnails_att.
				outHtml.append("<div id=\"" + assignValue.formid + "_thumbnails_" + fieldName + "\">")
				.append("<div id=\"div").append(key).append("\">");
				if(fileList==null ||  fileList.size() == 0)
					//不存在附件时直接闭合div
					outHtml.append("</div>").append("</div>");else{
						outHtml.append("<table border=\"0\">");
						outHtml.append("<tr><td colspan=4></td></tr>");
						int n = fileList.size();
						for (int i = 0; i < n; i++) {
							StorageAttachment file = (StorageAttachment)fileList.get(i);
							// Each row's id is the attachment id. For context /app, id A7, source
							// ds1 and encryption on, the link calls ckFormAttach with
							// /app/download.do?id=A7&dbIdentifier=ds1&encrypt=1.
							outHtml.append("<tr id=\"").append(file.getId()).append("\">")
							.append("<td align=right>").append(i + 1).append(".</td>")
							.append("<td><a class=\"flexattach\" href=\"#\" onclick=ckFormAttach(\"")
							.append(ctxPath).append("/download.do?id=").append(file.getId())
							.append(pageIdentifier).append(strEncrypt).append("\") >").append(escapeHtml(file.getFullViewFileName()))
							.append("</a>");

							if (signFlag) {
								// The red modified-file notice appears only when signature
								// checking is requested and checkAttaSign rejects the file.
								boolean flag = FormStaticFun.checkAttaSign(file.getId());
								if (!flag) {
									outHtml.append("<font color=red >").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Attachment.fileModified", assignValue.request)).append("</font>");
								}
							}
							outHtml.append("</td>");
							// With atttype 1 the attachment comment is shown, falling back to the
							// save time when the comment is null; any other type shows the save
							// time. The save time is cut to its first 20 characters, so it must be
							// at least that long.
							String tmp = (atttype == 1 ? (file.getComments()
									== null ? file.getSaveTime().substring(0, 20) : file.getComments()) : file.getSaveTime().substring(0, 20));
							//根据附件属性输出说明或保存时间
							outHtml.append("<td>");
							// An empty comment leaves the cell blank instead of printing empty
							// parentheses.
							if (tmp.length() > 0)
								outHtml.append("(").append(escapeHtml(tmp)).append(")");
							//删除图标的加入
							outHtml.append("</td><td>");
							// The delete icon appears only for node field authority 10 or 11.
							// delAttach receives the id joined with the source fragment, such as
							// A7&dbIdentifier=ds1.
							if ((nodeFieldAuth.equals("11")) || (nodeFieldAuth.equals("10"))) {
								outHtml.append("&nbsp;<img name=\"idDelImg\" src=\"").append(ctxPath).append("/resource/skins")
								.append(FormStaticFun.getStylePath(assignValue.request)).append("/css/img/form/delline.gif\" alt=\"")
								.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Attachment.delFile", assignValue.request)).append("\" ")
								.append(" onclick=\"delAttach(this,'").append(file.getId())
								.append(pageIdentifier).append("')\" style=\"cursor:pointer\"/>");
							}
							outHtml.append("</td></tr>");
						}
						outHtml.append("</table>");
						outHtml.append("</div>").append("</div>");
					}
			}
		}
		return outHtml.toString();
	}

	/**
	 * 灵活表单附件图片HTML输出
	 */
	public static String outAttachImgFlexHtml(StaticAssignValue assignValue, String key, boolean signFlag,
			boolean encrypt,int atttype,String fieldName)
	{
		StringBuffer outHtml = new StringBuffer();
		String tmpDbSource = assignValue.identifier;
		if (StringUtil.hasValue(assignValue.dataIdentifier)){
			tmpDbSource = assignValue.dataIdentifier;
		}
		String strEncrypt = (encrypt ? "&encrypt=1" : "");
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key , assignValue.isDefForm);
		if (jsonFlowFields != null) {
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue)) {
				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
				String attRDataid = jsonMainKeyValue.getString("RDATAID");
				String isMainTable = jsonMainKeyValue.getString("ISMAINTABLE");
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				if (!StringUtil.hasValue(attRDataid)) {
					attRDataid = "";
				}
				String ctxPath = assignValue.request.getContextPath();
				// Unlike the list output, the table opens before the lookup, so an empty result
				// still yields an empty table inside both divs.
				outHtml.append("<div id=\"" + assignValue.formid + "_thumbnails_" + fieldName + "\">")
				.append("<div id=\"div").append(key).append("\">");
				outHtml.append("<table border=\"0\">");
				List fileList = new ArrayList();
				String pageIdentifier = assignValue.identifier == null ? "" : "&dbIdentifier="+ assignValue.identifier;
				if (tmpDbSource.equals(assignValue.dataIdentifier)){
					fileList = assignValue.getAttachment(key, Boolean.valueOf(isMainTable), attRDataid);
				} else {
					fileList = assignValue.getAttachmentFlex(key, Boolean.valueOf(isMainTable), attRDataid,tmpDbSource);
					pageIdentifier = tmpDbSource  == null ? "" : "&dbIdentifier="+ tmpDbSource;
				}
				if (fileList == null || fileList.size() == 0){
					outHtml.append("</table></div></div>");
				}else{
					int n = fileList.size();
					for (int i = 0; i < n; i++) {
						StorageAttachment file = (StorageAttachment)fileList.get(i);
						// Each attachment becomes a 100-pixel-high thumbnail loaded from the same
						// download URL the list links use; clicking it calls openImg.
						outHtml.append("<tr id=\"").append(file.getId()).append("\"><td>")
						.append("<img src=\"").append(ctxPath).append("/download.do?id=")
						.append(file.getId()).append(pageIdentifier)
						.append(strEncrypt)
						.append("\" onclick=openImg(this) style=\"height:100px;cursor:pointer\" title=\"")
						.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.clickViewPic", assignValue.request)).append("\">")
						.append("</img>");

						// The && short-circuits, so checkAttaSign runs only when signature
						// checking is requested.
						if ((signFlag) && (!FormStaticFun.checkAttaSign(file.getId()))) {
							outHtml.append("<font color=red >").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.picModified", assignValue.request)).append("</font>");
						}
						outHtml.append("</td><td valign=bottom>");
						if ((nodeFieldAuth.equals("11"))
								|| (nodeFieldAuth.equals("10"))) {
							outHtml.append("<img name=\"idDelImg\" src='").append(assignValue.request.getContextPath())
							.append("/resource/skins").append(FormStaticFun.getStylePath(assignValue.request))
							.append("/css/img/form/delline.gif' alt='")
							.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.delPic", assignValue.request)).append("' ")
							.append(" onclick=delAttach(this,'").append(file.getId())
							.append(pageIdentifier).append("')")
							.append(" style=\"cursor:pointer\" />");
						}
						outHtml.append("</td></tr>");
					}

					outHtml.append("</table></div>").append("</div>");
				}
			}
		}
		return outHtml.toString();
	}

	/**
	 * 将文本转为HTML实体形式输出
	 */
	private static String escapeHtml(String text) {
		// Null passes through unchanged. Otherwise each of the five characters is replaced by its
		// entity, so a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
		if (text == null) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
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
