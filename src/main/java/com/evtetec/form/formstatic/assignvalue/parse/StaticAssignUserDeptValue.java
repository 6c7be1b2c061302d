/*
 * Builds the HTML for a user or department picker field on a static form. It reads the field's
 * JSON config (stored value, default, permission code, form and field ids) from assignValue and
 * loads the FormField. For formType 1 it copies the field's width and height from the flow form
 * layout. It resolves the value into id, display name and login according to defaultType and
 * selScrop, then emits markup chosen by the permission code: a read-only span, a hidden input, or
 * a text box with hidden companion inputs and a picker icon. Reader and author scopes (3 and 4)
 * also add a hidden marker input, and escapeAttr encodes attribute values.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormViewORGUtil;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 为用户选择字段赋值
 */
public class StaticAssignUserDeptValue {
	
	/**
	 * 赋值
	 * @param assignValue
	 * @param selScrop 选择的范围
	 * 1 只能选择用户
	 * 2 只能选择部门
	 * 3 读者字段
	 * 4 作者字段
	 * @param defaultType 默认值的类型: 0-id;1-名字;2-登录名
	 * @param key
	 * @param tabindex
	 * @return
	 */
	public static String outPutUserDept(StaticAssignValue assignValue,int selScrop ,
			int defaultType,String key,String tabindex) {
		// The buffer stays empty, so the method returns "" when the field has no JSON config or
		// its entry is blank.
		StringBuffer outHtml = new StringBuffer();
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key,assignValue.isDefForm);
		if (jsonFlowFields != null) {
			// The entry is looked up by the lowercased key and holds a JSON string with
			// DEFAULTVALUE, NODEFIELDAUTH, MODULEVALUE, FORMID and FIELDID.
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue)) {
				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
				//字段默认值
				String defautlValue = jsonMainKeyValue.getString("DEFAULTVALUE");
				//字段权限
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				String value = jsonMainKeyValue.getString("MODULEVALUE");
				String formid = jsonMainKeyValue.getString("FORMID");
				String fieldid =jsonMainKeyValue.getString("FIELDID");
				FormField formField = FormStaticOperSQL.getInstance().getFormFieldById(fieldid, formid,assignValue.identifier);
				int formType = assignValue.formType;
				
				// For formType 1, each layout row whose fieldid matches overrides the field's
				// width and height, so the last match wins; selfWidth later sizes the text box.
				if (formType==1) {
					List flowformdivs = FormStaticOperSQL.getInstance().getFlowFormDivs(assignValue.formid,assignValue.identifier);
					int n = flowformdivs.size();
					for (int i = 0; i < n; i++) {
						HashMap map = (HashMap) flowformdivs.get(i);
						String fieldidMap = String.valueOf(map.get("fieldid"));
						if (fieldidMap.equals(fieldid)) {
							//获取字段元件大小
							formField.setSelfWidth(String.valueOf(map.get("width")));
							formField.setHeight(String.valueOf(map.get("height")));
						}
					}
				}
				
				String id = "";
				String name = "";
				String login =  "" ;
				
				// A blank stored value or the literal "null" falls back to the default after its
				// placeholders are replaced from assignValue.defaultMap; a null default becomes ""
				// so value.length() below can run.
				if (!StringUtil.hasValue(value)||value.equals("null")) {
					// 如果字段值为空，则使用默认值，默认值需要先解析
					value = defautlValue;
					if(value!=null)
					value = FormStaticFun.replaceValue(value,assignValue.defaultMap);
					else
						value = "";
					if (defaultType == 0){
						id = value;
					} else if (defaultType == 1){
						name = value;
					} else if (defaultType == 2){
						login = value;
					}
				}
			
				// With defaultType 0 the value is an id, and the name is looked up as a user
				// (scope 1), a department (scope 2) or an org (others). With 1 the value is the
				// name itself. With 2 it is a login name, resolved to a user name only for scope 1
				// and kept as the name when that lookup returns empty. Any other defaultType
				// leaves id, name and login empty.
				if (value.length() > 0) {
					// 有id值，获得名称
					if (defaultType == 0) {
						id = value;
						if (selScrop == 1) {
							name = FormViewORGUtil.getUserName(id,assignValue.identifier);
						} else if (selScrop == 2) {
							name = FormViewORGUtil.getDeptName(id,assignValue.identifier);
						} else {
							name = FormViewORGUtil.getOrgName(id,assignValue.identifier);
						}
					} else if (defaultType == 1) {
						name = value;
					} else if (defaultType == 2) {
						// 有登录名，获得名称
						login = value;
						if (selScrop == 1) {
							name = FormViewORGUtil.getUserNameByLogin(login,assignValue.identifier);
							if (name.length() == 0) {
								name = login;
							}
						}
					}
				}

				// A missing name or the literal "null" is cleared so the box never shows "null".
				if (!StringUtil.hasValue(name)||name.equals("null")) {
					name = "";
				}
				
				// "1000" renders read-only text, "100" a hidden input with the raw value, "10" a
				// writable picker and "11" a mandatory one; any other code emits nothing here.
				if (nodeFieldAuth.equals("1000")) {
					// 只读
					FormStaticTemplateUtil.changReadonlySpanStyle(outHtml,name,assignValue.formType);
				} else if (nodeFieldAuth.equals("100")) {
					outHtml.append("<input type=hidden attrbiute_oper=\"hidden_org\"  name=\"") .append(key) .append("\"  value=\"") .append(escapeAttr(value)) .append("\">");
				} else if (nodeFieldAuth.equals("10") ||
						nodeFieldAuth.equals("11")) {
					String classNme = "class=\"MannerInput\"";
					if(nodeFieldAuth.equals("11"))classNme="class=\"btinput\"";
					// 可写或必须输入
					int seltype = Integer.parseInt(formField.getSelecttype()) + 1;
					outHtml.append("<table border=0 width=100% cellpadding=0 cellspacing=0  ><tr><td nowrap>");
					outHtml.append("<span><input type=text cellpadding=0 cellspace=0  readonly name=\"T_").append(key).append("\" ");
					// Scope 5 calls selectuser with the field note; other scopes pass the scope,
					// the shifted select type and defaultType to selectuserform.
					if(selScrop==5) outHtml.append(" ondblclick=selectuser(").append("\"").append(formField.getNote()).append("\"").append(") ");
					else  outHtml.append(" ondblclick=selectuserform(this,").append(selScrop).append(",").append(seltype).append(",").append(defaultType).append(") ");
					
					// A known width is reduced to leave room for the icon: by 25px, or by 32px for
					// mandatory fields, so 200 gives 175px or 168px. Without a width a CSS class
					// is used, with the "default" variant only for formType 2 and an "m" suffix
					// for mandatory fields.
					if(StringUtil.hasValue(formField.getSelfWidth())){
						//创建单元格时DIV长度，计算查找元素的框体长度
						int iDivWidth = Integer.parseInt(formField.getSelfWidth());
						String width=String.valueOf(iDivWidth-25)+"px";
						if(classNme.indexOf("btinput")>0)width = String.valueOf(iDivWidth-32)+"px";
						outHtml.append(" style=\"width:").append(width).append(";margin-left=0px\"");
					}else{
						String styleMiddle = "default";
						if(formType!=2)styleMiddle = "html";
						String styleName = "formparse_"+styleMiddle+"_userselect";
						if(classNme.indexOf("btinput")>0)styleName = "formparse_"+styleMiddle+"_userselectm";
						outHtml.append(" class=\"").append(styleName).append("\" ");
					}
					outHtml.append(" value=\"").append(escapeAttr(name)).append("\" ")
					.append(formField.getOnblur().length()>0?" onblur=\""+formField.getOnblur()+"\" ":"")
					.append(formField.getOnchange().length()>0?" onchange=\""+formField.getOnchange()+"\" ":"")
					.append(formField.getOnclick().length()>0?" onclick=\""+formField.getOnclick()+"\" ":"") 
					.append(selScrop == 3 ? "style=\"background:#f7f3f3\"" : selScrop == 4 ? "style=\"background:#dbe2fa\""	: "") 
					.append(" title=\"").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.UserDeptSelect.dbClickChoose",assignValue.request));
					if(selScrop==5)outHtml.append("\" >");
					else outHtml.append("\n").append(formField.getNote()).append("\" >");
					FormStaticTemplateUtil.addMustInputStyle(outHtml,classNme);
					// The T_key box only shows the name, while hidden inputs carry the raw value
					// under the key, the id under T_key_ID and, for scope 1, the login under
					// T_key_EN.
					outHtml.append("<input  type=hidden name=\"").append(key).append("\" ") 
						.append(" value=\"").append(escapeAttr(value)).append("\" >");
					outHtml.append("<input  type=hidden name=\"T_").append(key).append("_ID\" ") 
						.append(" value=\"").append(escapeAttr(id)).append("\" >");
					if (selScrop == 1) {
						outHtml.append("<input  type=hidden name=\"T_").append(key).append("_EN\" ") 
							.append(" value=\"").append(escapeAttr(login)).append("\" >");
					}
					// The icon path joins the context path with the request's skin style path.
					outHtml.append("</span><span>") 
							.append("<img align=\"absmiddle\" src=\"").append(assignValue.request.getContextPath()).append("/resource/skins").append(FormStaticFun.getStylePath(assignValue.request))
							.append("/css/img/form/select.gif\" onclick=\"imgClick(this)\" style=\"cursor:pointer\" title=\"").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.UserDeptSelect.clickChoose",assignValue.request)).append("\"/></span>");
					outHtml.append("</td></tr></table>");
				}
				
				// Reader and author fields register their key under FORMREADER or FORMAUTHOR
				// whichever permission branch ran.
				if (selScrop == 3) {
					outHtml.append("<input  type=hidden value=\"").append(key) .append("\" ") 
						.append(" name=\"FORMREADER\" >");
				} else if (selScrop == 4) {
					outHtml.append("<input  type=hidden value=\"").append(key) .append("\" ") 
					.append(" name=\"FORMAUTHOR\" >");
				}
			}
		}
		return outHtml.toString();		
	}

	/**
	 * Replaces &, <, >, double and single quotes with HTML entities so values fit in quoted
	 * attributes; null input returns null.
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
