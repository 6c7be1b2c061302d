/*
 * Builds the HTML fragments that list the attachments or images stored for one form field. Both
 * public methods read the field's JSON descriptor from assignValue, resolve the data id used to
 * look up its files, fetch them with assignValue.getAttachment and write one table row per file.
 * Each row holds a download link or thumbnail, a red notice when signFlag is set and
 * FormStaticFun.checkAttaSign fails, and a delete icon when NODEFIELDAUTH is "11" or "10".
 * escapeHtml encodes the file names and captions in the attachment list. Each method returns ""
 * when the field has no descriptor and an empty div when it has no files.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import java.util.List;

/**
 * 输出赋值到页面的附件html代码
 *
 */
public class StaticAssignAttachmentValue {
	
	/**
	 * 输出附件html代码
	 * @param assignValue StaticAssignValue
	 * @param key String
	 * @param signFlag boolean
	 * @param encrypt boolean
	 * @param atttype int
	 * @return String
	 */
	public static String outAttachHTML(StaticAssignValue assignValue, String key, boolean signFlag,
			boolean encrypt, int atttype) {
		StringBuffer outHtml = new StringBuffer();
		// Query suffix added to every download and delete link. It stays empty when there is no
		// identifier, so those URLs then carry no dbIdentifier parameter.
		String identifier = assignValue.identifier == null ? "" : ("&dbIdentifier=" + assignValue.identifier);
		String strEncrypt = encrypt ? "&encrypt=1" : "";//是否加密下载

		// A null descriptor skips all output, and the method returns "".
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key,assignValue.isDefForm);

		if (jsonFlowFields != null) {
			// The field's entry, keyed by the lower-cased key, is itself a JSON string holding
			// RDATAID, ISMAINTABLE, NODEFIELDAUTH and TABLEID.
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue)) {
				JSONObject jsonMainKeyValue = JSONObject
						.fromObject(strMainKeyValue);
				String attRDataid = jsonMainKeyValue.getString("RDATAID");
				String isMainTable = jsonMainKeyValue.getString("ISMAINTABLE");
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				String attdataid = assignValue.dataid;//数据ID

				//表单跳转页面需要附件的关联id
				if (!assignValue.isDefForm && !StringUtil.hasValue(attRDataid)) {
					if (!Boolean.valueOf(jsonMainKeyValue.getString("ISMAINTABLE"))) {
						//查附件应parentdataid信息
						attdataid = FormStaticOperSQL.getRelationDataID(String.valueOf(jsonMainKeyValue.getString("TABLEID")),
								assignValue.tableRelations, assignValue.lstModuleValue);
					}
					attRDataid = attdataid;
				}
				// A null or blank id is turned into "" before the attachment lookup.
				if (!StringUtil.hasValue(attRDataid))
					attRDataid = "";
				List fileList = assignValue.getAttachment(key, Boolean.valueOf(isMainTable), attRDataid);
				// An atttype of 1 with auth "11" or "10" adds a link that calls openGWAttach with
				// the id and key, plus the identifier as a third argument when one is set.
				if (atttype == 1 &&
						(nodeFieldAuth.equals("11") || nodeFieldAuth.equals("10"))) {
					String classNme = "class=\"MannerInput\"";
					// Auth "11" changes the link class from MannerInput to btinput.
					if (nodeFieldAuth.equals("11")) {
						classNme = "class=\"btinput\"";
					}

					outHtml.append("<a href=\"#\" onclick=\"openGWAttach('").append(attRDataid).append("','").append(key)
					.append((assignValue.identifier == null ? "" : "','" + assignValue.identifier)).
					append("');return false;\">").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Attachment.docFile",assignValue.request));
					outHtml.append("</a>");
				}

				// The wrapper id is "div" plus the key, so key "att1" gives "divatt1". The div is
				// written even when no files are found.
				outHtml.append("<div id=\"div").append(key).append("\">");
				if (fileList == null || fileList.size() == 0) {
					outHtml.append("</div>");
					return outHtml.toString();
				}
				outHtml.append("<table border=\"0\">");
				outHtml.append("<tr><td colspan=4></td></tr>");
				int n = fileList.size();
				for (int i = 0; i < n; i++) {
					StorageAttachment file = (StorageAttachment)
							fileList.get(i);
					// Each row's id is the attachment id, and its number is 1-based, so the third
					// file shows "3.".
					outHtml.append("<tr id=\"").append(file.getId()).append("\">").append("<td align=right>")
							.append(i + 1).append(".</td>")
							.append(
							"<td><a class=\"flexattach\" href=\"#\" onclick=ckFormAttach(\"").
							append(assignValue.request.getContextPath()).append("/download.do?id=")
							.append(file.getId()).append(identifier).append(strEncrypt).append("\") >").append(escapeHtml(file.getFullViewFileName())).append("</a>");
					// With signFlag set, a file that fails checkAttaSign gets a red notice after
					// its link.
					if (signFlag) {
						if (!FormStaticFun.checkAttaSign(file.getId())) {
							outHtml.append("<font color=red >").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Attachment.fileModified",assignValue.request)).append("</font>");
						}
					}
					outHtml.append("</td>");
					String tmp = "";
					// For atttype 1 the caption is the file's comment when one exists, and
					// otherwise the first 20 characters of its save time. Every other type shows
					// only the save-time prefix.
					if (atttype == 1) {
						tmp = file.getComments() == null ? file.getSaveTime().substring(0, 20) : file.getComments();
					} else {
						tmp = file.getSaveTime().substring(0, 20);
					}
					outHtml.append("<td>");
					// An empty caption leaves the cell empty instead of writing "()".
					if (tmp.length() > 0) {
						outHtml.append("(").append(escapeHtml(tmp)).append(")");
					}
					outHtml.append("</td><td>");

					// The delete icon carries the id plus the identifier suffix twice: in its
					// delatt attribute and in the delAttach call.
					if (nodeFieldAuth.equals("11") || nodeFieldAuth.equals("10")) {
						outHtml
								.append("&nbsp;<img name=\"idDelImg\"").append(" src=\"").append(assignValue.request.getContextPath())
								.append("/resource/skins").append(FormStaticFun.getStylePath(assignValue.request))
								.append("/css/img/form/delline.gif\"").
								append(" alt=\"").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Attachment.delFile",assignValue.request)).append("\" ").
								append(" delatt=\"").append(file.getId()).append(identifier).append("\"")
								.append(" onclick=\"delAttach(this,'").append(file.getId())
								.append(identifier).append("')\" style=\"cursor:pointer\"/>");
					}
					outHtml.append("</td></tr>");
				}
				outHtml.append("</table>");
				outHtml.append("</div>");
				return outHtml.toString();
			}
		}

		// This is reached when the descriptor is null or the field's value is blank.
		return "";
	}

	/**
	 * 输出包含图片的html代码
	 * @param assignValue StaticAssignValue
	 * @param key String
	 * @param signFlag boolean
	 * @param encrypt String
	 * @return String
	 */
	public static String outputHaveImages(StaticAssignValue assignValue, String key, boolean signFlag,String encrypt) {

		StringBuffer outHtml = new StringBuffer();


		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key,assignValue.isDefForm);

		if (jsonFlowFields != null) {

			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue)) {
				JSONObject jsonMainKeyValue = JSONObject
						.fromObject(strMainKeyValue);
				String imgRDataid = jsonMainKeyValue.getString("RDATAID");
				String isMainTable = jsonMainKeyValue.getString("ISMAINTABLE");
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");

				// Unlike outAttachHTML, a field outside the main table here always uses the
				// relation-resolved id, even when RDATAID is stored. Only main-table fields keep
				// RDATAID.
				if (!Boolean.valueOf(isMainTable)) {
					//查附件应parentdataid信息
					imgRDataid = FormStaticOperSQL.getRelationDataID(jsonMainKeyValue.getString("TABLEID"),
							assignValue.tableRelations, assignValue.lstModuleValue);

				}
				if (!StringUtil.hasValue(imgRDataid))
					imgRDataid = "";
				String ctxPath = assignValue.request.getContextPath();
				String identifier = assignValue.identifier == null ? "" : ("&dbIdentifier=" + assignValue.identifier);
				// The string parameter is parsed with Boolean.valueOf, so only "true" in any
				// letter case yields "&encrypt=1". Null or any other text yields "".
				encrypt = Boolean.valueOf(encrypt) ? "&encrypt=1" : "";
				List fileList = assignValue.getAttachment(key,Boolean.valueOf(isMainTable),imgRDataid);

				outHtml.append("<div id=\"div").append(key).append("\">");
				if (fileList == null || fileList.size() == 0) {
					outHtml.append("</div>");
					return outHtml.toString();
				}
				outHtml.append("<table border=\"0\">");

				int n = fileList.size();
				for (int i = 0; i < n; i++) {
					StorageAttachment file = (StorageAttachment)
							fileList.get(i);
					// Each image is a 100px-high thumbnail loaded from download.do, and clicking
					// it calls openImg. Its row id is the attachment id.
					outHtml.append("<tr id=\"").append(file.getId()).append("\"><td>")
							.append("<img src=\"").append(ctxPath).append(
							"/download.do?id=").append(file.getId()).append(identifier)
							.append(encrypt)
							.append("\" onclick=openImg(this) style=\"height:100px;cursor:pointer\" ")
							.append("title=\"")
							.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.clickViewPic",assignValue.request))
							.append("\">").append("</img>");
					// This is the same signature check as for attachments, but with the
					// picture-specific notice text.
					if (signFlag) {
						if (!FormStaticFun.checkAttaSign(file.getId())) {
							outHtml.append("<font color=red >").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.picModified",assignValue.request)).append("</font>");
						}
					}
					outHtml.append("</td><td valign=bottom>");
					// This is the same auth rule as in outAttachHTML. Here the icon sits in its
					// own bottom-aligned cell.
					if (nodeFieldAuth.equals("11") || nodeFieldAuth.equals("10")) {
						// 填写的人能够删除图片
						outHtml.append("<img name=\"idDelImg\" src='")
								.append(assignValue.request.getContextPath()).append("/resource/skins")
								.append(FormStaticFun.getStylePath(assignValue.request)).append("/css/img/form/delline.gif' alt='")
								.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Image.delPic", assignValue.request)).append("' ")
								.append(" delatt=\"").append(file.getId()).append(identifier).append("\"")
								.append(" onclick=delAttach(this,'").append(file.getId())
								.append(identifier).append("') style=\"cursor:pointer\" />");
					}
					outHtml.append("</td></tr>");
				}
				outHtml.append("</table></div>");
				return outHtml.toString();

			}

		}

		// This is reached when there is no descriptor or the field's value is blank.
		return "";
	}

	/**
	 * 将文本转换为html实体
	 * @param text String
	 * @return String
	 */
	private static String escapeHtml(String text) {
		// A null input yields "", so callers can append the result directly.
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each of the five characters becomes its entity, so a<b&"c" turns into
			// a&lt;b&amp;&quot;c&quot;, while all other characters pass through unchanged.
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


}
