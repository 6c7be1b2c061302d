/*
 * Builds the HTML fragment that a form print template inserts for a data-dictionary field, based
 * on the field's stored settings and the current node's authority code. outPutDictHtml reads the
 * field's JSON settings from assignValue and loads its FormField. It falls back to the default
 * value, then calls getDictNameAndHTMLByData to build the dictionary popup markup and a
 * "name|id|value" triple. From that triple it picks the submitted value by defaultType and emits a
 * read-only span, a hidden input, or an editable input with a hidden popup div and a setDefault
 * script call. escapeHtml and escapeJs escape values placed in HTML attributes or text and in that
 * script string. getDictNameAndHTML builds the same kind of markup and triple, but its checkbox
 * table lists every dictionary row rather than only the matched ones.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.CharactersConversionSpell;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Declares no fields; every input comes through the StaticAssignValue argument and the method
 * parameters.
 */
public class StaticAssignDictValue {
	
	/**
	 * 获得单据打印模板中的插入对应字段框的内容
	 * @param assignValue 解析系统变量，内置函数等变量的，里面有各种操作数据库所要用的类
	 * @param key 字段名
	 * @param defaultType 默认值类型
	 * @param tabindex tabindex
	 * @return 打印模板中的插入对应字段框的内容
	 */
	public static String outPutDictHtml(StaticAssignValue assignValue, String key, int defaultType, String tabindex) {
		// Returns an empty string when the field has no settings entry or an empty one. It also
		// returns an empty string when the node authority code is none of "1000", "100", "10" or
		// "11". Otherwise the result is markup plus, for writable fields, an inline script.
		StringBuffer outHtml = new StringBuffer();
		// 当前db数据源
		String identifier = assignValue.identifier == null ? "" : assignValue.identifier;
		// A null result means no static-form settings exist for this key, so nothing is rendered.
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key, assignValue.isDefForm);
		if (jsonFlowFields == null) {
			return outHtml.toString();
		}
		// The settings object is keyed by the lowercased field name, and its value is itself a
		// JSON string holding DEFAULTVALUE, NODEFIELDAUTH, MODULEVALUE, FORMID and FIELDID.
		String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
		if (!StringUtil.hasValue(strMainKeyValue)) {
			return outHtml.toString();
		}
		JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
		String defautlValue = jsonMainKeyValue.getString("DEFAULTVALUE");
		String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
		String value = jsonMainKeyValue.getString("MODULEVALUE");
		String formid = jsonMainKeyValue.getString("FORMID");
		String fieldid = jsonMainKeyValue.getString("FIELDID");
		// Later steps call getters on formField without a null check, so the FIELDID/FORMID pair
		// is expected to resolve to a field.
		FormField formField = FormStaticOperSQL.getInstance().getFormFieldById(fieldid, formid, assignValue.identifier);
		int formType = assignValue.formType;
		// For form type 1, the width and height recorded for this field's div in the flow form
		// layout override the field's own size. A layout row matches when its fieldid equals this
		// field's id as a string.
		if (formType == 1) {
			List flowformdivs = FormStaticOperSQL.getInstance().getFlowFormDivs(assignValue.formid, assignValue.identifier);
			int n = flowformdivs.size();
			for (int i = 0; i < n; i ++) {
				HashMap map = (HashMap)flowformdivs.get(i);
				String fieldidMap = String.valueOf(map.get("fieldid"));
				if (fieldidMap.equals(fieldid)) {
					formField.setSelfWidth(String.valueOf(map.get("width")));
					formField.setHeight(String.valueOf(map.get("height")));
				}
			}
		}
		String dbIdentifier = assignValue.identifier;
		// Dictionary rows are read from the field's own data source when it has one, otherwise
		// from the form's data source.
		String dictFieldDb = formField.getFielddbsource();
		if (!StringUtil.hasValue(dictFieldDb)) {
			dictFieldDb = dbIdentifier;
		}
		boolean isNull = false;
		// Both an empty value and the literal text "null" count as missing. The default value is
		// then resolved against assignValue.defaultMap, and a null default becomes "".
		if (!StringUtil.hasValue(value) || value.equals("null")) {
			value = defautlValue;
			if (value != null) {
				value = FormStaticFun.replaceValue(value, assignValue.defaultMap);
			} else {
				value = "";
			}
		}
		if (value.length() == 0) {
			isNull = true;
		}
		StringBuffer html = new StringBuffer();
		StringBuffer script = new StringBuffer();
		String dictName = value;
		String dictID = value;
		String dictValue = value;
		// The dictionary lookup is skipped for empty values and hidden ("100") fields. In those
		// cases name, id and value all stay equal to the raw value, and html stays empty.
		if (!isNull && !nodeFieldAuth.equals("100")) {
			value = getDictNameAndHTMLByData(assignValue.defaultMap, defaultType, formField, key, html, value, dbIdentifier, assignValue.request, dictFieldDb);
			// The triple is split at the first and last "|". For example, "Red|3|r" gives dictName
			// "Red", dictID "3" and dictValue "r". "||" comes back when the dictionary query
			// returned no rows, and the raw value is then kept for all three parts.
			if (!value.equals("||")) {
				dictName = value.substring(0, value.indexOf("|"));
				dictID = value.substring(value.indexOf("|") + 1, value.lastIndexOf("|"));
				dictValue = value.substring(value.lastIndexOf("|") + 1);
			}
		}
		// defaultType 2 or 5 submits the dictionary value, 1 or 4 submits the name, and any other
		// type submits the id. The visible text is always the localized name.
		value = defaultType == 2 || defaultType == 5 ? dictValue :
			(defaultType == 1 || defaultType == 4) ? dictName : dictID;	

		// The name is passed as both the message key and the fallback text, so an untranslated
		// name is shown as is.
		String dictDisplayName = LangUtil.getOutPutLanguageInfo("", dictName, dictName, assignValue.request);
		if (nodeFieldAuth.equals("1000")) {// 只输出字段的值
			FormStaticTemplateUtil.changReadonlySpanStyle(outHtml, escapeHtml(dictDisplayName),  assignValue.formType);
		} else if (nodeFieldAuth.equals("100")) {// 隐藏字段
			outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").append(escapeHtml(value)).append("\">");
		} else if (nodeFieldAuth.equals("10") || nodeFieldAuth.equals("11")) {// 写或必写
			String classNme = "class=\"MannerInput\"" ;
			if (nodeFieldAuth.equals("11")) {	//必写字段的标记
				classNme = "class=\"btinput\"";
			}
			String styleMiddle = "default";
			if(formType != 2) {
				styleMiddle = "html";
			}
			String styleName = "formparse_"+styleMiddle+"_dict";
			// "class=\"btinput\"" contains "btinput" at index 7, so this test is true only for
			// required ("11") fields, which get the "_dictm" style variant.
			if (classNme.indexOf("btinput") > 0) {
				styleName = "formparse_"+styleMiddle+"_dictm";
			}
			// Select type "0" gives a typeable input wired to doClick/doKeyDown/inputchg. Any
			// other type gives a read-only input opened with doClickD. The field's own onclick,
			// onblur and onchange handlers are spliced in around these calls.
			if (formField.getSelecttype().equals("0")) {	//列表型
				outHtml.append("<input name=\"T_").append(key).append("\" ")
						.append(" onpropertychange='inputchg(this)' oninput='inputchg(this)' ")
						.append(" onclick=\"").append(formField.getOnclick().length() > 0 ? formField.getOnclick() : "")
						.append("doClick();\" ").append(" onkeydown=\"doKeyDown();\" ")
						.append(" onblur=\"doBlur();").append(formField.getOnblur().length() > 0 ? formField.getOnblur() : "").append("\"")
						.append( formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : "")
						.append(" tabindex='").append(tabindex);
				//增加自定义长宽
				if(StringUtil.hasValue(formField.getSelfWidth())){
					// A custom width is given in pixels and shrunk to leave room for the border.
					// For example, "200" gives "190px", or "185px" for a required field. When a
					// width is set, the style class is not emitted.
					int iDivWidth=Integer.parseInt(formField.getSelfWidth());
					String width=String.valueOf(iDivWidth-10)+"px";
					if(classNme.indexOf("btinput")>0){//必填样式
						width=String.valueOf(iDivWidth-15)+"px";
					}
					outHtml.append("' style=\"width:").append(width).append("\" ");
				}else{
					outHtml.append("' class=\"").append(styleName).append("\" ");
				}
				outHtml.append("  kd=\"0\" ").append(" an=\"")
						.append(formField.getAllownewvalue()).append("\" ")
						.append(" title=\"").append(formField.getNote()).append("\" ")
						.append(" type=\"text\" value=\"").append(escapeHtml(dictDisplayName)).append("\" >");
			} else {	//单独型
				outHtml.append("<input name=\"T_").append(key).append("\" ")
						.append(" onclick=\"").append(formField.getOnclick().length() > 0 ? formField.getOnclick() : "")
						.append("doClickD();\" ").append(" onblur=\"").append(formField.getOnblur().length() > 0 ? formField.getOnblur() : "").append("\" ")
						.append(formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : " ")
						.append(" tabindex='").append(tabindex);
				if(StringUtil.hasValue(formField.getSelfWidth())){
					int iDivWidth=Integer.parseInt(formField.getSelfWidth());
					String width=String.valueOf(iDivWidth-10)+"px";
					if(classNme.indexOf("btinput")>0){//必填样式
						width=String.valueOf(iDivWidth-15)+"px";
					}
					outHtml.append("' style=\"width:").append(width).append("\" ");
				}else{
					outHtml.append("' class=\"").append(styleName).append("\" ");
				}
				outHtml.append("  kd=\"0\" ").append(" an=\"")
				.append(formField.getAllownewvalue()).append("\" ")
				.append(" title=\"").append(formField.getNote()).append("\" ")
				.append(" type=\"text\" value=\"").append(escapeHtml(dictDisplayName)).append("\" readonly>");
			}
			// The text input shows the display name, while this hidden input, named with the bare
			// key, carries the value chosen by defaultType. The text input's name is the key
			// prefixed with "T_".
			outHtml.append("<input type=hidden name=\"").append(key).append("\" value=\"").append(escapeHtml(value)).append("\">");
					
			// This hidden div holds the popup markup. Its seltype, dtype, dictid and an attributes
			// give the client script the select type, default type, dictionary field id and
			// allow-new-value flag.
			outHtml.append("<div id=\"div").append(key).append("\" ")
					.append(" seltype=\"").append(formField.getSelecttype()).append("\" dtype=\"").append(defaultType)
					.append("\" dictid=\"").append(fieldid).append("\" an=\"").append(formField.getAllownewvalue()).append("\" ")
					.append("style=\"display:none\">");
			// An empty value means no lookup ran and html is empty, so a "Loading..." placeholder
			// is written instead.
			if (isNull) {
				outHtml.append("Loading...");
			} else {
				outHtml.append(html);
			}
			outHtml.append("</div>");
			// setDefault receives the id, name and value separately so the client can restore the
			// selection whatever defaultType chose to submit.
			script.append("setDefault(\"").append(key).append("\",\"").append(
					escapeJs(dictID)).append("\",\"").append(escapeJs(dictName)).append("\",\"").append(escapeJs(dictValue)).append("\");");
		}
		
		// Only the writable branch fills the script buffer, so read-only and hidden fields get no
		// script block.
		if(StringUtil.hasValue(script.toString())){
			outHtml.append("<script >");
			outHtml.append(script.toString());
			outHtml.append("</script>");
		}
		return outHtml.toString();
	}

	/**
	 * Replaces &, <, >, double and single quotes with HTML entities so a value cannot end an
	 * attribute or open a tag. Null is returned as null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return s;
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

	private static String escapeJs(String s) {
		if (s == null) {
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '&': sb.append("\\u0026"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 获取数据字典要显示的字段
	 * @param replaceMap
	 * @param defaultType
	 * @param formField 
	 * @param fid
	 * @param outHtml
	 * @param value
	 * @param dbIdentifier
	 * @param request 
	 * @param thirdDbIdentifier .数据字典所属数据源 
	 * @return 字典显示的字段值 
	 */
	private static String getDictNameAndHTML(LinkedHashMap replaceMap, int defaultType,
			FormField formField, String fid, StringBuffer outHtml, String value, String dbIdentifier, HttpServletRequest request, String thirdDbIdentifier) {	
		// Fetches the dictionary rows, each a list of ID, NAME, VALUE. It writes a multi-select
		// list (select type 0) or a checkbox table into outHtml and returns "name|id|value" for
		// the entries matching value. The outHtml passed in is written to unless it is null, in
		// which case a local buffer is used and the markup is lost.
		List result = FormStaticOperSQL.getInstance().getDictList(replaceMap, formField, dbIdentifier, defaultType, thirdDbIdentifier);
		int selType = Integer.parseInt(formField.getSelecttype());	//列表型　单独型
		
		// The three parts start empty, so a query with no rows returns "||".
		String dictName = "";
		String dictID = "";
		String dictValue = "";
		String dValue = "";
		if (value != null) {
			// Wrapping in semicolons lets each code match as a whole token. For example, value
			// "a;b" becomes ";a;b;", which matches ";a;" but not ";ab;".
			dValue = ";" + value + ";";	
		}

		if (outHtml == null) {
			outHtml = new StringBuffer();
		}
		
		//根据默认类型defaultType，取出正确的下标
		int iCount = 0;
		// Types 3, 4 and 5 compare against column 0 (ID), 1 (NAME) or 2 (VALUE). Other types use
		// defaultType itself as the column index, so 0, 1 and 2 map directly.
		if(defaultType == 3) {
			iCount = 0;//数据字典ID
		} else if (defaultType == 4) {
			iCount = 1;//数据字典名称
		} else if (defaultType == 5) {
			iCount = 2;//数据字典值
		} else {
			iCount = defaultType;
		}
		if (result == null || result.size() == 0) {
			outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DictParse.getDictFailed", request));
		} else if (selType == 0) {	//列表型
			outHtml.append("<select onfocus=\"doFocus();\" onblur=\"doBlur();\" onkeydown=\"doKeyDownS(this);\" ondblclick=\"dbClick(this)\"");
			outHtml.append(" fid=\"").append(fid).append("\" style=\"width:100%;height:92%\"  multiple>");
			// In a list, an unmatched value is returned unchanged as all three parts. When several
			// rows match, the last matching row wins.
			dictName = value;
			dictID = value;
			dictValue = value;			
			int n = result.size();
			for (int j = 0; j < n; j ++) {
				List dicrec = (List)result.get(j);//"ID","NAME","VALUE"
				boolean isDefault = false;
				if (value != null && value.length() != 0 && dValue.indexOf(";" + dicrec.get(iCount) + ";") != -1) {
					dictID = String.valueOf(dicrec.get(0));
					dictName = String.valueOf(dicrec.get(1));
					dictValue = String.valueOf(dicrec.get(2));
					isDefault = true;
				}
				outHtml.append("<option value=\"").append(dicrec.get(iCount)).append("\" ")
						.append(" did=\"").append(dicrec.get(0)).append("\" ")
						.append(" idvalue=\"").append(dicrec.get(2)).append("\" ")
						.append(" py=\"").append(CharactersConversionSpell.getFullSpell(String.valueOf(dicrec.get(1)))).append("\"");
				if (isDefault) {
					outHtml.append(" selected");
				}	
				String dictDisplayName = LangUtil.getOutPutLanguageInfo("" ,String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)) , request);
				outHtml.append(" >").append(dictDisplayName).append("</option>");
			}
			outHtml.append("</select>");
		} else {	//单独型
			outHtml.append("<TABLE border=0 ").append(" fid=\"").append(fid).append("\">");
			int n = result.size();
			for (int j = 0; j < n; j ++) {
				List dicrec = (List)result.get(j);
				boolean isDefault = false;
				// In the checkbox table every dictionary row is rendered and the matching ones are
				// checked. Their id, name and value are appended with a leading ";".
				if (value != null && value.length() != 0 && dValue.length() != 1 && dValue.indexOf(";" + dicrec.get(iCount) + ";") != -1) {
					dictID = dictID + ";" + String.valueOf(dicrec.get(0));
					dictName = dictName + ";" + String.valueOf(dicrec.get(1));
					dictValue = dictValue + ";" + String.valueOf(dicrec.get(2));
					// Removing the matched code leaves only unmatched codes. For example, ";a;x;"
					// after matching "a" becomes ";x;".
					dValue = dValue.replace(String.valueOf(dicrec.get(iCount)) + ";", "");
					isDefault = true;
				}
						
				outHtml.append("<tr><td width=10>").append(j + 1).append("</td><td>")
						.append("<input type=checkbox value=\"").append(dicrec.get(iCount)).append("\" ")
						.append(" did=\"").append(dicrec.get(0)).append("\" ")
						.append(" idvalue=\"").append(dicrec.get(2)).append("\" ");
				if (isDefault) {
					outHtml.append(" checked ");
				}		
				String dictDisplayName = LangUtil.getOutPutLanguageInfo("" ,String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)) , request);
				outHtml.append(" onclick=dictCK(this)>")
						.append("<span onclick=this.previousSibling.click()>")//当点击列表中汉字,则选择checkbox,而不是汉字
						.append(dictDisplayName).append("</span></td></tr>");
			}
			// Codes left over after all rows are checked are values not in the dictionary. Each is
			// rendered as a checked row marked "*" and uses the raw code as id, name and value.
			String[] tmpSelf = dValue.split(";");
			int n1 = tmpSelf.length;
			for (int i = 0; i < n1; i ++) {
				if (tmpSelf[i].length() > 0) {
					dictID = dictID + ";" + tmpSelf[i];
					dictName = dictName + ";" + tmpSelf[i];
					dictValue = dictValue + ";" + tmpSelf[i];

					String dictDisplayName = LangUtil.getOutPutLanguageInfo("" ,String.valueOf(tmpSelf[i]), String.valueOf(tmpSelf[i]) , request);
					String selfValue = escapeHtml(tmpSelf[i]);
					outHtml.append("<tr><td width=10>*</td><td>")
							.append("<input type=checkbox value=\"").append(selfValue).append("\" ")
							.append(" did=\"").append(selfValue).append("\" ")
							.append(" idvalue=\"").append(selfValue).append("\" ")
							.append(" checked onclick=dictCK(this)>")
							.append("<span onclick=this.previousSibling.click()>")//当点击列表中汉字,则选择checkbox,而不是汉字
							.append(escapeHtml(dictDisplayName)).append("</span></td></tr>");
				}
			}
			// Drops the leading ";" added by the appends. For example, ";3;x" becomes "3;x".
			if (dictID.length() > 0) {
				dictID = dictID.substring(1);
				dictName = dictName.substring(1);
				dictValue = dictValue.substring(1);
			}			
			outHtml.append("</table>");
		}	

		return dictName + "|" + dictID + "|" + dictValue;
	}
	
	/**
	 * 获取数据字典根据数据输出数据字典html
	 * @param replaceMap
	 * @param defaultType
	 * @param formField 
	 * @param fid
	 * @param outHtml
	 * @param value
	 * @param dbIdentifier
	 * @param request 
	 * @param thirdDbIdentifier .数据字典所属数据源 
	 * @return 字典显示的字段值 
	 */
	private static String getDictNameAndHTMLByData(LinkedHashMap replaceMap, int defaultType,
			FormField formField, String fid, StringBuffer outHtml, String value, String dbIdentifier, HttpServletRequest request, String thirdDbIdentifier) {	
		// Same contract as getDictNameAndHTML, and its list branch matches too, with escaped
		// attributes and text. The checkbox table, however, contains only the entries named in
		// value, in the order they appear there.
		List result = FormStaticOperSQL.getInstance().getDictList(replaceMap, formField, dbIdentifier, defaultType, thirdDbIdentifier);
		int selType = Integer.parseInt(formField.getSelecttype());	//列表型　单独型
		
		String dictName = "";
		String dictID = "";
		String dictValue = "";
		String dValue = "";
		if (value != null) {
			dValue = ";" + value + ";";	
		}

		if (outHtml == null) {
			outHtml = new StringBuffer();
		}
		
		//根据默认类型defaultType，取出正确的下标
		int iCount = 0;
		if(defaultType == 3) {
			iCount = 0;//数据字典ID
		} else if (defaultType == 4) {
			iCount = 1;//数据字典名称
		} else if (defaultType == 5) {
			iCount = 2;//数据字典值
		} else {
			iCount = defaultType;
		}
		if (result == null || result.size() == 0) {
			outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DictParse.getDictFailed", request));
		} else if (selType == 0) {	//列表型
			outHtml.append("<select onfocus=\"doFocus();\" onblur=\"doBlur();\" onkeydown=\"doKeyDownS(this);\" ondblclick=\"dbClick(this)\"");
			outHtml.append(" fid=\"").append(fid).append("\" style=\"width:100%;height:92%\"  multiple>");
			// An unmatched list value is returned unchanged as all three parts; with several
			// matches, the last matching row sets them.
			dictName = value;
			dictID = value;
			dictValue = value;			
			int n = result.size();
			for (int j = 0; j < n; j ++) {
				List dicrec = (List)result.get(j);//"ID","NAME","VALUE"
				boolean isDefault = false;
				if (value != null && value.length() != 0 && dValue.indexOf(";" + dicrec.get(iCount) + ";") != -1) {
					dictID = String.valueOf(dicrec.get(0));
					dictName = String.valueOf(dicrec.get(1));
					dictValue = String.valueOf(dicrec.get(2));
					isDefault = true;
				}
				outHtml.append("<option value=\"").append(escapeHtml(String.valueOf(dicrec.get(iCount)))).append("\" ")
						.append(" did=\"").append(escapeHtml(String.valueOf(dicrec.get(0)))).append("\" ")
						.append(" idvalue=\"").append(escapeHtml(String.valueOf(dicrec.get(2)))).append("\" ")
						.append(" py=\"").append(escapeHtml(CharactersConversionSpell.getFullSpell(String.valueOf(dicrec.get(1))))).append("\"");
				if (isDefault) {
					outHtml.append(" selected");
				}	
				String dictDisplayName = LangUtil.getOutPutLanguageInfo("" ,String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)) , request);
				outHtml.append(" >").append(escapeHtml(dictDisplayName)).append("</option>");
			}
			outHtml.append("</select>");
		} else {	//单独型
			outHtml.append("<TABLE border=0 ").append(" fid=\"").append(fid).append("\">");
			// Splitting ";a;x;" on ";" gives "", "a" and "x" (the trailing empty string is dropped
			// by split). Empty tokens are skipped.
			String[] tmpSelf = dValue.split(";");
			int m = tmpSelf.length;
			for (int i = 0; i < m; i ++) {
				if (tmpSelf[i].length() > 0) {
					boolean flag = false;
					int n = result.size();
					for (int j = 0; j < n; j ++) {
						List dicrec = (List)result.get(j);
						boolean isDefault = false;
						// Each token is compared as a string against the column selected by
						// iCount. Non-matching rows are skipped without output.
						if (tmpSelf[i].equals(String.valueOf(dicrec.get(iCount)))) {
							dictID = dictID + ";" + String.valueOf(dicrec.get(0));
							dictName = dictName + ";" + String.valueOf(dicrec.get(1));
							dictValue = dictValue + ";" + String.valueOf(dicrec.get(2));
							dValue = dValue.replace(String.valueOf(dicrec.get(iCount)) + ";", "");
							isDefault = true;
						} else {
							continue;
						}				
						// A matched entry keeps its dictionary position j+1 as its row number and
						// is always rendered checked.
						outHtml.append("<tr><td width=10>").append(j + 1).append("</td><td>")
							.append("<input type=checkbox value=\"").append(escapeHtml(String.valueOf(dicrec.get(iCount)))).append("\" ")
							.append(" did=\"").append(escapeHtml(String.valueOf(dicrec.get(0)))).append("\" ")
							.append(" idvalue=\"").append(escapeHtml(String.valueOf(dicrec.get(2)))).append("\" ");
						if (isDefault) {
							outHtml.append(" checked ");
						}		
						String dictDisplayName = LangUtil.getOutPutLanguageInfo("" ,String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)) , request);
						outHtml.append(" onclick=dictCK(this)>")
							.append("<span onclick=this.previousSibling.click()>")//当点击列表中汉字,则选择checkbox,而不是汉字
							.append(escapeHtml(dictDisplayName)).append("</span></td></tr>");
						// Only the first dictionary row matching a token is used. The flag then
						// moves on to the next token so the "*" row below is not written.
						flag = true;
						break;
					}
					if (flag) {
						continue;
					}
					// A token with no dictionary row is kept as a free entry, using the raw text
					// as id, name and value, and is shown with a "*" row number.
					dictID = dictID + ";" + tmpSelf[i];
					dictName = dictName + ";" + tmpSelf[i];
					dictValue = dictValue + ";" + tmpSelf[i];

					String dictDisplayName = LangUtil.getOutPutLanguageInfo("" ,String.valueOf(tmpSelf[i]), String.valueOf(tmpSelf[i]) , request);
					String selfValue = escapeHtml(tmpSelf[i]);
					outHtml.append("<tr><td width=10>*</td><td>")
							.append("<input type=checkbox value=\"").append(selfValue).append("\" ")
							.append(" did=\"").append(selfValue).append("\" ")
							.append(" idvalue=\"").append(selfValue).append("\" ")
							.append(" checked onclick=dictCK(this)>")
							.append("<span onclick=this.previousSibling.click()>")//当点击列表中汉字,则选择checkbox,而不是汉字
							.append(escapeHtml(dictDisplayName)).append("</span></td></tr>");
				}
			}
			// Removes the leading ";" from each part. For example, tokens "a" (id 3) and "x" give
			// dictID "3;x".
			if (dictID.length() > 0) {
				dictID = dictID.substring(1);
				dictName = dictName.substring(1);
				dictValue = dictValue.substring(1);
			}			
			outHtml.append("</table>");
		}	

		// Callers split this result at the first and last "|" to recover name, id and value.
		return dictName + "|" + dictID + "|" + dictValue;
	}
}
