/*
 * Builds the HTML and script for an embedded Word document field on a static form. It reads the
 * field's JSON config from assignValue, returns "" for permission codes "100" and "1", and
 * otherwise finds the record the document belongs to. It then emits the Word and remark ActiveX
 * objects, hidden inputs and a script that loads word.js. The script reuses the stored attachment
 * id or a new UUID, and its edit flag follows the permission code.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;

import net.sf.json.JSONObject;

public class StaticAssignWordValue {

	public static String outPutWord(StaticAssignValue assignValue,String key,String defaultValue) {
		StringBuffer outHtml = new StringBuffer();
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key,assignValue.isDefForm);
		if (jsonFlowFields != null) {
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue)) {
				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
				//字段权限
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				// Codes "100" and "1" hide the control; every other code renders it, editable only
				// for "10" and "11".
				if (!nodeFieldAuth.equals("100") &&
						!nodeFieldAuth.equals("1")) {
					String value = jsonMainKeyValue.getString("MODULEVALUE");
					// 如果在查找主表，那么关联的字段的dataid为 表单实例id，字段有子表或明细表，
					// 并且提交数据时，如果子表或明细表字段为空，那么dataid需要根据字段来查找
					String dataid;
					// ISMAINTABLE is text parsed by Boolean.valueOf, so anything other than a
					// case-insensitive "true" takes the sub-table branch.
					if (Boolean.valueOf(jsonMainKeyValue.getString("ISMAINTABLE")).booleanValue()) {
						dataid = assignValue.dataid;
					} else {
						// For sub-table fields the field definition is loaded and its record id
						// resolved through assignValue's table relations and module values.
						String formid = jsonMainKeyValue.getString("FORMID");
						String fieldid =jsonMainKeyValue.getString("FIELDID");
						FormField formfield = FormStaticSQL.getInstance().getFormFieldById(fieldid, formid,assignValue.identifier);
						dataid = FormStaticFun.getRelationDataID(formfield,assignValue.tableRelations,assignValue.lstModuleValue) ;
					}
					// The same width sizes both the table cell and the Word object.
					String width="97%";
					if (nodeFieldAuth.equals("10") ||
							nodeFieldAuth.equals("11")) {
						String classNme = "class=\"MannerInput\"";
						if(nodeFieldAuth.equals("11"))classNme="class=\"btinput\"";
						if(classNme.indexOf("btinput")>0)width="97%";
					}
					//添加Word控件
					outHtml.append("<div id=\"webofficediv\"><table width=\"100%\" border=\"0\" height=\"98%\" cellpadding=\"0\" cellspacing=\"0\" bordercolor=\"#000000\">") 
                        .append("<tr>") 
                        .append("<td width=\"").append(width).append("\" height=\"100%\">") 
                        .append("&nbsp; <object classid=\"clsid:8B23EA28-723C-402F-92C4-59BE0E063499\" " ) 
                        .append("id=\"myword\" width=\"").append(width).append("\" height=\"600\" ");
					// A non-blank caller default reaches the control as an escaped defaultvalue
					// attribute.
					if (StringUtil.hasValue(defaultValue)) {
						outHtml.append(" defaultvalue=\"" + escapeAttr(defaultValue) + "\"");
					}
                    outHtml.append(" codeBase=\"").append(assignValue.request.getContextPath()).append("/resource/downloads/iWebOffice2006.cab#version=9,3,0,0\" >") 
                        .append("   </object>") 
                        .append("   </td>") 
                        .append("</tr></table></div>") 
                        .append("<div style=\"display:none\">") 
                        .append("<OBJECT classid=\"clsid:B851E8B9-CC88-479C-8F58-F1C9E21E3E7B\" ") 
                        .append("id=\"HRemark1\" CODEBASE=\"").append(assignValue.request.getContextPath()) .append("/resource/downloads/HRemark.ocx#version =2002,06,30,0\"> </OBJECT>");
					// dataid为表单dataid，key_childid 为表单字段id
					String wordid = FormStaticSQL.getInstance().getWordAttachID(dataid, key.substring(key.indexOf("_") + 1),assignValue.identifier);
					StringBuffer script = new StringBuffer();
					// With no stored attachment a new UUID becomes the document id and isnewword
					// is set true for the client script.
					if (wordid == null||wordid.length()==0) {
						wordid = Access.getUUID();
						script.append("var isnewword = true;");
					} else {
						script.append("var isnewword = false;");
					}
					if (!StringUtil.hasValue(value))
						value = "";
					// The script calls onloadword() first, then declares wordid and wordname with
					// the same id, then editflag.
					script.append("onloadword();var wordid='")
					.append(wordid)
					.append("';\n");
					script.append("var wordname='")
					.append(wordid)
					.append("';\n");
					if (nodeFieldAuth.equals("10") ||
							nodeFieldAuth.equals("11")) {
						script.append("var editflag=true;\n");
					} else {
						script.append("var editflag=false;\n");
					}
					// WORDID carries the field key, while the hidden input named by the key
					// carries the document id, linking the submitted field to its attachment.
					outHtml.append("<input type=hidden name=\"WORDID\" value=\"") .append(key).append("\">");	
					outHtml.append("<input type=hidden name=\"") .append(key).append("\" value=\"") .append(escapeAttr(wordid)).append("\">")
					    .append("</div>");
					// word.js is loaded before the inline script that calls onloadword().
					outHtml.append("<script src=\"")
					.append(assignValue.request.getContextPath())
					.append("/horizon/formview/form/js/word.js\"></script>");	
					outHtml.append("<script>").append(script.toString()).append("</script>");	
				} else {
					return "";
				}		
			}
		}
		return outHtml.toString();
	}

	/**
	 * Replaces five HTML-special characters with entities for quoted attributes; null input
	 * returns null.
	 */
	private static String escapeAttr(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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
