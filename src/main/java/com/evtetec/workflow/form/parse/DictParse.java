/*
 * Turns dictionary-backed form fields into HTML, client script and XML values. Each dictionary row
 * is a list of id (0), name (1) and idvalue (2). The defaultType code (0–5, as listed above the
 * first getDictHTML) picks which column a stored value is matched against and which column is
 * written back. Stored values may hold several entries joined by ';'; every lookup wraps them as
 * ";v;" so matching covers whole entries only. The private getDictHTML overloads build the
 * editable, read-only, grid-row and advanced-search forms. The getDictNameAndHTML* helpers build
 * the popup list and return the resolved "name|id|value" triple.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.CharactersConversionSpell;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class DictParse
{
	
	/**
	 * Lazily created on the first getInstance call; the class has no instance fields, so every
	 * caller gets the same stateless helper.
	 */
	private static DictParse singleClass = null;
	
	private DictParse()
	{
		
	}
	
	//单例调用
	public static DictParse getInstance()
	{
		// No locking is done here; the instance is built the first time the field is still null.
		if (singleClass == null)
		{
			singleClass = new DictParse();
		}
		return singleClass;
	}
	
	/**
	 * Writes only an empty span for the print view; the appended script fills it at page load
	 * through getPrintText, using the "T_" prefix of the display input, and calls _Alert with the
	 * key if that throws.
	 */
	public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil, String key)
	{
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintText(\"").append(key).append("\",\"T_\");}catch(e){_Alert(\"").append(key).append("\");}\n");
	}
	
	/**
	 * These public wrappers only fix defaultType (0 id, 2 idvalue, 1 name) and return the init
	 * script built by the private getDictHTML.
	 */
	public String getDictID(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)//dictid
	{
		return getDictHTML(0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	public String getDictValue(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)//idvalue
	{
		return getDictHTML(2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	public String getDictName(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)//dictname
	{
		return getDictHTML(1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	/**
	 * Relation variants use codes 3, 4 and 5, which the list helpers map back to columns 0, 1 and
	 * 2.
	 */
	public String getRelationDictID(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)
	{
		return getDictHTML(3, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	public String getRelationDictValue(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)//idvalue
	{
		return getDictHTML(5, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	public String getRelationDictName(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)//dictname
	{
		return getDictHTML(4, outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	/**
	 * Appends one <Value> element holding dictionary names for the stored value; unlike the HTML
	 * paths it matches on column defaultType directly.
	 */
	public void getDictXML(StringBuffer sb, FormField formField, int defaultType, FormUtil formUtil, String value)
	{
		// An empty value gets a self-closing element without any dictionary lookup.
		if (value.length() == 0)
		{
			sb.append("<Value/>");
			return;
		}
		String dbIdentifier = formUtil.getIdentifier();
		String dictFieldDb = formField.getFielddbsource();
		if (StringUtil.hasValue(dictFieldDb))
		{
			dbIdentifier = dictFieldDb;
		}
		// Wrapping gives whole-entry matching: value "a;bc" becomes ";a;bc;", so row id "b"
		// (";b;") does not match but "bc" does.
		String tmpValue = ";" + value + ";";
		String dictName = "";
		List result = FormStaticSQL.getInstance().getDictList(formUtil.getDefaultMap(), formField, formUtil.getIdentifier(), defaultType, dbIdentifier);
		// With no dictionary rows the raw value is written, escaped.
		if (result == null || result.size() == 0)
		{
			sb.append("<Value>").append(escapeHtml(value)).append("</Value>");
			return;
		}
		List dicrec = null;
		
		// Select type "0" stops at the first row whose column is in the value; any other type
		// collects every matching row.
		if (formField.getSelecttype().equals("0"))
		{
			int n = result.size();
			for (int j = 0; j < n; j++)
			{
				dicrec = (List) result.get(j);
				if (tmpValue.indexOf(";" + String.valueOf(dicrec.get(defaultType)) + ";") != -1)
				{
					dictName = dictName + ";" + String.valueOf(dicrec.get(1));
					break;
				}
				
			}
		}
		else
		{
			int n = result.size();
			for (int j = 0; j < n; j++)
			{
				dicrec = (List) result.get(j);
				if (tmpValue.indexOf(";" + String.valueOf(dicrec.get(defaultType)) + ";") != -1)
				{
					dictName = dictName + ";" + String.valueOf(dicrec.get(1));
				}
			}
		}
		// Names are built with a leading ';' that is cut off here; if nothing matched, the raw
		// value is shown so unknown entries stay visible.
		if (dictName.length() > 0)
		{
			dictName = dictName.substring(1);
		}
		else
		{
			dictName = value;
		}
		
		sb.append("<Value>").append(escapeHtml(dictName)).append("</Value>");
	}
	
	// type=0 dictid,type=1 dictname,type=2 idvalue,type=3 relationdictid,type=4 relationdictname,type=5 relationidvalue
	private String getDictHTML(int defaultType, StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)
	{
		// Resolves the value, optionally renders the popup list into a local buffer, then writes
		// markup for the given mode into outHtml and returns the setDefault script (empty unless
		// mode is 1).
		boolean isNull = false;
		if (value == null)
		{
			// A null value falls back to the field default, with placeholders filled from the
			// form's default map; a missing default becomes "".
			value = formField.getDefaultvalue();
			if (value != null)
			{
				value = FormStaticFun.replaceValue(value, formUtil.getDefaultMap());
			}
			else
			{
				value = "";
			}
		}
		if (value.length() == 0)
		{
			isNull = true;
		}
		StringBuffer html = new StringBuffer();
		StringBuffer script = new StringBuffer();
		// All three parts start as the raw value, so they stay unchanged when the lookup is
		// skipped or returns "||".
		String dictName = value;
		String dictID = value;
		String dictValue = value;
		String dbIdentifier = formUtil.getIdentifier();
		String dictFieldDb = formField.getFielddbsource();
		// The field's own data source is passed as the third identifier; the process identifier is
		// still passed as the second.
		if (!StringUtil.hasValue(dictFieldDb))// 如果字典选项不是配置的，则数据源是当前流程
		{
			dictFieldDb = dbIdentifier;
		}
		// Mode 100 writes only a hidden input, so the dictionary query and list HTML are skipped
		// for it and for empty values.
		if (!isNull && mode != 100)
		{
			value = getDictNameAndHTMLByData(formUtil.getDefaultMap(), defaultType, formField, key, html, value, formUtil.getIdentifier(), formUtil.getRequest(), dictFieldDb);
			// "||" is what the helper returns when all three parts are empty, for example when no
			// dictionary rows were found.
			if (!value.equals("||"))
			{
				// Split by the first and last '|': "Red|r1|#f00" gives name "Red", id "r1", value
				// "#f00".
				dictName = value.substring(0, value.indexOf("|"));
				dictID = value.substring(value.indexOf("|") + 1, value.lastIndexOf("|"));
				dictValue = value.substring(value.lastIndexOf("|") + 1);
			}
		}
		// The hidden input stores idvalue for types 2 and 5, the name for 1 and 4, and the id for
		// 0 and 3.
		value = defaultType == 2 || defaultType == 5 ? dictValue : (defaultType == 1 || defaultType == 4 ? dictName : dictID);
		// The name goes through LangUtil.getOutPutLanguageInfo with an empty key and the name as
		// both text arguments; the result is shown to the user.
		String dictDisplayName = LangUtil.getOutPutLanguageInfo("", dictName, dictName, formUtil.getRequest());
		// Mode 1 is the editable widget, mode 10 read-only, mode 100 hidden only; any other mode
		// writes nothing.
		switch (mode)
		{
			case 1:
			{
				int formType = formUtil.getDefineFormType();
				String styleMiddle = "default";
				// Form type 2 uses the "default" style family, every other type the "html" one.
				if (formType != 2)
				{
					styleMiddle = "html";
				}
				String styleName = "formparse_" + styleMiddle + "_dict";
				// A class name containing "btinput" after its first character selects the "_dictm"
				// style and a 15px width margin instead of 10px.
				if (classNme.indexOf("btinput") > 0)
				{
					styleName = "formparse_" + styleMiddle + "_dictm";
				}
				String width = "";
				if (StringUtil.hasValue(formField.getSelfWidth()))
				{
					// An explicit width replaces the style class: selfWidth "200" gives "190px",
					// or "185px" for a "btinput" class.
					int iDivWidth = Integer.parseInt(formField.getSelfWidth());
					width = String.valueOf(iDivWidth - 10) + "px";
					if (classNme.indexOf("btinput") > 0)
					{
						width = String.valueOf(iDivWidth - 15) + "px";
					}
				}
				// Select type "0" gets a typeable text box wired to inputchg and doKeyDown; other
				// types get a read-only box that opens the list through doClickD.
				if (formField.getSelecttype().equals("0"))
				{
					
					outHtml.append("<input name=\"T_").append(key).append("\" ").append(" onpropertychange='inputchg(this)' oninput='inputchg(this)' ")
							.append(" onclick=\"").append(formField.getOnclick().length() > 0 ? formField.getOnclick() : "").append("doClick();\" ")
							.append(" onkeydown=\"doKeyDown();\" ")
							.append(" onblur=\"doBlur();").append(formField.getOnblur().length() > 0 ? formField.getOnblur() : "").append("\"").append(formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : "").append(" tabindex='").append(tabindex);
					if (StringUtil.hasValue(formField.getSelfWidth()))
					{
						outHtml.append("' style=\"width:").append(width).append("\" ");
					}
					else
					{
						outHtml.append("' class=\"").append(styleName).append("\" ");
					}
					outHtml.append("  kd=\"0\" ").append(" an=\"").append(formField.getAllownewvalue()).append("\" ").append(" title=\"").append(formField.getNote()).append("\" ").append(" type=\"text\" value=\"").append(escapeHtml(dictDisplayName)).append("\" >");
				}
				else
				{
					outHtml.append("<input name=\"T_").append(key).append("\" ")
							.append(" onclick=\"").append(formField.getOnclick().length() > 0 ? formField.getOnclick() : "").append("doClickD();\" ")
							.append(" onblur=\"").append(formField.getOnblur().length() > 0 ? formField.getOnblur() : "").append("\" ")
							.append(formField.getOnchange().length() > 0 ? " onchange=\"" + formField.getOnchange() + "\" " : " ").append(" tabindex='").append(tabindex);
					if (StringUtil.hasValue(formField.getSelfWidth()))
					{
						outHtml.append("' style=\"width:").append(width).append("\" ");
					}
					else
					{
						outHtml.append("' class=\"").append(styleName).append("\" ");
					}
					outHtml.append("  kd=\"0\" ").append(" an=\"").append(formField.getAllownewvalue()).append("\" ").append(" title=\"").append(formField.getNote()).append("\" ").append(" type=\"text\" value=\"").append(escapeHtml(dictDisplayName)).append("\" readonly>");
				}
				// The hidden input named by the plain key carries the stored column value; the
				// visible box is named "T_" plus the key.
				outHtml.append("<input type=hidden name=\"").append(key).append("\" value=\"").append(escapeHtml(value)).append("\">");
				// The hidden div hands seltype, dtype, dictid and the an flag to client script;
				// with an empty value no list was built, so "Loading..." is written.
				outHtml.append("<div id=\"div").append(key).append("\" ").append(" seltype=\"").append(formField.getSelecttype()).append("\" dtype=\"").append(defaultType).append("\" dictid=\"").append(formField.getId()).append("\" an=\"").append(formField.getAllownewvalue()).append("\" style=\"display:none\">").append(isNull ? "Loading..." : html).append("</div>");
				// Values go into double-quoted script literals, so escapeScript rather than
				// escapeHtml is used.
				script.append("setDefault(\"").append(key).append("\",\"").append(escapeScript(dictID)).append("\",\"").append(escapeScript(dictName)).append("\",\"").append(escapeScript(dictValue)).append("\");");
			}
				break;
			// Mode 10 has no break: after the read-only span it runs into case 100, which adds the
			// hidden input.
			case 10:
			{
				formUtil.changReadonlySpanStyle(outHtml, dictDisplayName);
			}
			// 只读时继续输出隐藏域
			case 100:
			{
				outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").append(escapeHtml(value)).append("\">");
			}
				break;
			default:
				break;
		}
		return script.toString();
	}
	
	/**
	 * 通过SQL获取字典名,生成字典选择的HTML
	 */
	private String getDictNameAndHTML(LinkedHashMap replaceMap, int defaultType, FormField formField, String fid, StringBuffer outHtml, String value, String dbIdentifier, HttpServletRequest request, String thirdDbIdentifier)
	{
		// Builds the popup list in dictionary order and returns "name|id|value" for the entries in
		// value.
		List result = FormStaticSQL.getInstance().getDictList(replaceMap, formField, dbIdentifier, defaultType, thirdDbIdentifier);
		int selType = Integer.parseInt(formField.getSelecttype());// 是单选还是多选
		String dictName = "";
		String dictID = "";
		String dictValue = "";
		// 可能的值
		String dValue = "";
		// A null value (used by makeSelectHTML) leaves dValue empty, so no row is selected.
		if (value != null)// 默认值可能传的null
		{
			dValue = ";" + value + ";";
		}
		if (outHtml == null)//用与输出的DIV
		{
			outHtml = new StringBuffer();
		}
		int iCount = 0;
		/*
		 * 1 DICTNAME
		 * 2 IDVALUE
		 * 3 RELATIONDICTID
		 * 4 RELATIONDICTNAME
		 * 5 RELATIONIDVALUE
		 */
		if (defaultType == 3)
			iCount = 0;
		else if (defaultType == 4)
			iCount = 1;
		else if (defaultType == 5)
			iCount = 2;
		else
			iCount = defaultType;
		// With no rows only the localized failure text is written, and the triple stays "||".
		if (result == null || result.size() == 0)
		{
			outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DictParse.getDictFailed", request));// 没有可用的字典条目
		}
		else
		{
			List dicrec = null;
			// Single select gives a multi-line select list; the py attribute carries
			// CharactersConversionSpell.getFullSpell of the name for client lookups.
			if (selType == 0)
			{
				// 形成字典列表
				outHtml.append("<select onfocus=\"doFocus();\" onblur=\"doBlur();\" onkeydown=\"doKeyDownS(this);\" ondblclick=\"dbClick(this)\"");
				outHtml.append(" fid=\"").append(fid).append("\" style=\"width:100%;height:92%\"  multiple>");
				// Parts start as the raw value and are overwritten by each matching row, so the
				// last match in dictionary order wins.
				dictName = value;
				dictID = value;
				dictValue = value;
				int n = result.size();
				for (int j = 0; j < n; j++)
				{
					dicrec = (List) result.get(j);
					boolean isDefault = false;
					// iCount is the column compared: 0, 1 or 2 for codes 0–2, and 3→0, 4→1, 5→2.
					if (value != null && value.length() != 0 && dValue.indexOf(";" + String.valueOf(dicrec.get(iCount)) + ";") != -1)
					{
						dictID = String.valueOf(dicrec.get(0));
						dictName = String.valueOf(dicrec.get(1));
						dictValue = String.valueOf(dicrec.get(2));
						isDefault = true;
					}
					outHtml.append("<option value=\"").append(escapeHtml(String.valueOf(dicrec.get(iCount)))).append("\" ").append(" did=\"").append(escapeHtml(String.valueOf(dicrec.get(0)))).append("\" ").append(" idvalue=\"").append(escapeHtml(String.valueOf(dicrec.get(2)))).append("\" ").append(" py=\"").append(escapeHtml(CharactersConversionSpell.getFullSpell(String.valueOf(dicrec.get(1))))).append("\"");
					if (isDefault)
					{
						outHtml.append(" selected");
					}
					String dictDisplayName = LangUtil.getOutPutLanguageInfo("", String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)), request);
					outHtml.append(" >").append(escapeHtml(dictDisplayName)).append("</option>");
				}
				outHtml.append("</select>");
				
			}
			else
			{
				// Multi select gives a numbered checkbox table; each checkbox calls dictCK and its
				// label span clicks the box.
				outHtml.append("<TABLE border=0 ").append(" fid=\"").append(fid).append("\">");
				int n = result.size();
				for (int j = 0; j < n; j++)
				{
					dicrec = (List) result.get(j);
					boolean isDefault = false;
					// Once every entry has been consumed, dValue shrinks to ";" (length 1) and
					// later rows are no longer tested.
					if (value != null && value.length() != 0 && dValue.length() != 1 && dValue.indexOf(";" + String.valueOf(dicrec.get(iCount)) + ";") != -1)
					{
						dictID = dictID + ";" + String.valueOf(dicrec.get(0));
						dictName = dictName + ";" + String.valueOf(dicrec.get(1));
						dictValue = dictValue + ";" + String.valueOf(dicrec.get(2));
						// Consumes the matched entry so only entries absent from the dictionary
						// remain: ";a;x;" minus "a;" leaves ";x;".
						dValue = dValue.replace(String.valueOf(dicrec.get(iCount)) + ";", "");
						isDefault = true;
					}
					
					outHtml.append("<tr><td width=10>").append(j + 1).append("</td><td>").append("<input type=checkbox value=\"").append(escapeHtml(String.valueOf(dicrec.get(iCount)))).append("\" ").append(" did=\"").append(escapeHtml(String.valueOf(dicrec.get(0)))).append("\" ").append(" idvalue=\"").append(escapeHtml(String.valueOf(dicrec.get(2)))).append("\" ");
					if (isDefault)
					{
						outHtml.append(" checked ");
					}
					
					String dictDisplayName = LangUtil.getOutPutLanguageInfo("", String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)), request);
					outHtml.append(" onclick=dictCK(this)><span onclick=this.previousSibling.click()>").append(escapeHtml(dictDisplayName)).append("</span></td></tr>");
					
				}
				// 更多当前字典中没有的记录；
				String[] tmpSelf = dValue.split(";");
				// Leftover entries are appended as checked rows marked "*", using the raw text for
				// value, did and idvalue; empty pieces from the split are skipped.
				int n1 = tmpSelf.length;
				for (int i = 0; i < n1; i++)
				{
					if (tmpSelf[i].length() > 0)
					{
						dictID = dictID + ";" + tmpSelf[i];
						dictName = dictName + ";" + tmpSelf[i];
						dictValue = dictValue + ";" + tmpSelf[i];
						String dictDisplayName = LangUtil.getOutPutLanguageInfo("", String.valueOf(tmpSelf[i]), String.valueOf(tmpSelf[i]), request);
						String selfAttr = escapeHtml(tmpSelf[i]);
						outHtml.append("<tr><td width=10>*</td><td>").append("<input type=checkbox value=\"").append(selfAttr).append("\" ").append(" did=\"").append(selfAttr).append("\" ").append(" idvalue=\"").append(selfAttr).append("\" ").append(" checked onclick=dictCK(this)><span onclick=this.previousSibling.click()>").append(escapeHtml(dictDisplayName)).append("</span></td></tr>");
					}
				}
				// All three parts gain one leading ';' per entry, so dropping the first character
				// of each keeps them aligned.
				if (dictID.length() > 0)
				{
					dictID = dictID.substring(1);
					dictName = dictName.substring(1);
					dictValue = dictValue.substring(1);
				}
				
				outHtml.append("</table>");
			}
		}
		// getDictHTML splits this string by its first and last '|'.
		return dictName + "|" + dictID + "|" + dictValue;
	}
	
	/**
	 * 通过SQL获取字典名,按选中值的顺序生成字典选择的HTML
	 */
	private String getDictNameAndHTMLByData(LinkedHashMap replaceMap, int defaultType, FormField formField, String fid, StringBuffer outHtml, String value, String dbIdentifier, HttpServletRequest request, String thirdDbIdentifier)
	{
		// Same as getDictNameAndHTML except in the multi-select table, which lists only the
		// selected entries in the order they appear in value.
		List result = FormStaticSQL.getInstance().getDictList(replaceMap, formField, dbIdentifier, defaultType, thirdDbIdentifier);
		int selType = Integer.parseInt(formField.getSelecttype());// 是单选还是多选
		String dictName = "";
		String dictID = "";
		String dictValue = "";
		// 可能的值
		String dValue = "";
		if (value != null)// 默认值可能传的null
		{
			dValue = ";" + value + ";";
		}
		if (outHtml == null)
		{
			outHtml = new StringBuffer();
		}
		int iCount = 0;
		/*
		 * 1 DICTNAME
		 * 2 IDVALUE
		 * 3 RELATIONDICTID
		 * 4 RELATIONDICTNAME
		 * 5 RELATIONIDVALUE
		 */
		if (defaultType == 3)
			iCount = 0;
		else if (defaultType == 4)
			iCount = 1;
		else if (defaultType == 5)
			iCount = 2;
		else
			iCount = defaultType;
		if (result == null || result.size() == 0)
		{
			outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DictParse.getDictFailed", request));// 没有可用的字典条目
		}
		else
		{
			List dicrec = null;
			if (selType == 0)
			{
				// 形成字典列表
				outHtml.append("<select onfocus=\"doFocus();\" onblur=\"doBlur();\" onkeydown=\"doKeyDownS(this);\" ondblclick=\"dbClick(this)\"");
				outHtml.append(" fid=\"").append(fid).append("\" style=\"width:100%;height:92%\"  multiple>");
				dictName = value;
				dictID = value;
				dictValue = value;
				int n = result.size();
				for (int j = 0; j < n; j++)
				{
					dicrec = (List) result.get(j);
					boolean isDefault = false;
					if (value != null && value.length() != 0 && dValue.indexOf(";" + String.valueOf(dicrec.get(iCount)) + ";") != -1)
					{
						dictID = String.valueOf(dicrec.get(0));
						dictName = String.valueOf(dicrec.get(1));
						dictValue = String.valueOf(dicrec.get(2));
						isDefault = true;
					}
					outHtml.append("<option value=\"").append(escapeHtml(String.valueOf(dicrec.get(iCount)))).append("\" ").append(" did=\"").append(escapeHtml(String.valueOf(dicrec.get(0)))).append("\" ").append(" idvalue=\"").append(escapeHtml(String.valueOf(dicrec.get(2)))).append("\" ").append(" py=\"").append(escapeHtml(CharactersConversionSpell.getFullSpell(String.valueOf(dicrec.get(1))))).append("\"");
					if (isDefault)
					{
						outHtml.append(" selected");
					}
					String dictDisplayName = LangUtil.getOutPutLanguageInfo("", String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)), request);
					outHtml.append(" >").append(escapeHtml(dictDisplayName)).append("</option>");
				}
				outHtml.append("</select>");
			}
			else
			{
				outHtml.append("<TABLE border=0 ").append(" fid=\"").append(fid).append("\">");
				// For value "c;a" and rows a, b, c, the table shows c (row number 3) then a (row
				// number 1); the number is the dictionary position.
				String[] tmpSelf = dValue.split(";");// 选中的字典值
				int m = tmpSelf.length;
				for (int i = 0; i < m; i++)
				{
					if (tmpSelf[i].length() > 0)
					{
						boolean flag = false;
						int j = 0;
						int n = result.size();
						while (j < n) 
						{
							dicrec = (List) result.get(j);
							boolean isDefault = false;
							// Exact string comparison against the chosen column; the first
							// matching row is used and the scan stops.
							if(tmpSelf[i].equals(String.valueOf(dicrec.get(iCount))))
							{
								dictID = dictID + ";" + String.valueOf(dicrec.get(0));
								dictName = dictName + ";" + String.valueOf(dicrec.get(1));
								dictValue = dictValue + ";" + String.valueOf(dicrec.get(2));
								// dValue is reduced here but not read again later in this method;
								// the table is driven by tmpSelf.
								dValue = dValue.replace(String.valueOf(dicrec.get(iCount)) + ";", "");
								isDefault = true;
								outHtml.append("<tr><td width=10>").append(j + 1).append("</td><td>").append("<input type=checkbox value=\"").append(escapeHtml(String.valueOf(dicrec.get(iCount)))).append("\" ").append(" did=\"").append(escapeHtml(String.valueOf(dicrec.get(0)))).append("\" ").append(" idvalue=\"").append(escapeHtml(String.valueOf(dicrec.get(2)))).append("\" ");
								if (isDefault)
								{
									outHtml.append(" checked ");
								}
								
								String dictDisplayName = LangUtil.getOutPutLanguageInfo("", String.valueOf(dicrec.get(1)), String.valueOf(dicrec.get(1)), request);
								outHtml.append(" onclick=dictCK(this)><span onclick=this.previousSibling.click()>").append(escapeHtml(dictDisplayName)).append("</span></td></tr>");
								flag = true;
								break;
							}
							j++;
						}
						// 当前字典中没有的记录
						if(!flag)
						{
							// An entry with no dictionary row keeps its raw text in all three
							// parts and is shown checked with a "*" number.
							dictID = dictID + ";" + tmpSelf[i];
							dictName = dictName + ";" + tmpSelf[i];
							dictValue = dictValue + ";" + tmpSelf[i];
							String dictDisplayName = LangUtil.getOutPutLanguageInfo("", String.valueOf(tmpSelf[i]), String.valueOf(tmpSelf[i]), request);
							String selfAttr = escapeHtml(tmpSelf[i]);
							outHtml.append("<tr><td width=10>*</td><td>").append("<input type=checkbox value=\"").append(selfAttr).append("\" ").append(" did=\"").append(selfAttr).append("\" ").append(" idvalue=\"").append(selfAttr).append("\" ").append(" checked onclick=dictCK(this)><span onclick=this.previousSibling.click()>").append(escapeHtml(dictDisplayName)).append("</span></td></tr>");
						}
					}
				}
				// Removes the leading ';' added with the first entry, as in getDictNameAndHTML.
				if (dictID.length() > 0)
				{
					dictID = dictID.substring(1);
					dictName = dictName.substring(1);
					dictValue = dictValue.substring(1);
				}
				
				outHtml.append("</table>");
			}
		}
		return dictName + "|" + dictID + "|" + dictValue;
	}
	
	/**
	 * Builds only the list HTML for a field, for example to fill a popup that showed "Loading...";
	 * no value is passed, so nothing is preselected.
	 */
	public String makeSelectHTML(HttpServletRequest request, String dictId, int selType, int defaultType, String fid, String dbIdentifier)
	{
		StringBuffer outHtml = new StringBuffer();
		// The text of fid before its first '_' is passed as the form id; a fid without '_' makes
		// substring throw.
		FormField formField = FormStaticSQL.getInstance().getFormFieldById(dictId, fid.substring(0, fid.indexOf("_")), dbIdentifier);
		if (formField == null)
		{
			return "";
		}
		String dictFieldDb = formField.getFielddbsource();
		if (!StringUtil.hasValue(dictFieldDb))// 如果字典选项不是配置的，则数据源是当前流程
		{
			dictFieldDb = dbIdentifier;
		}
		// Placeholders in the dictionary query are filled from the request's default replacement
		// map.
		getDictNameAndHTML(FormStaticFun.getDefaultReplaceMap(request), defaultType, formField, fid, outHtml, null, dbIdentifier, request, dictFieldDb);
		return outHtml.toString();
	}
	
	/**
	 * Same as the other overload, but caller entries are added to the default replacement map.
	 */
	public String makeSelectHTML(LinkedHashMap replacemap, HttpServletRequest request, String dictId, int selType, int defaultType, String fid, String dbIdentifier)
	{
		StringBuffer outHtml = new StringBuffer();
		FormField formField = FormStaticSQL.getInstance().getFormFieldById(dictId, fid.substring(0, fid.indexOf("_")), dbIdentifier);
		if (formField == null)
		{
			return "";
		}
		LinkedHashMap defaultMap = FormStaticFun.getDefaultReplaceMap(request);
		// putAll lets caller entries replace default entries that have the same key.
		defaultMap.putAll(replacemap);
		String dictFieldDb = formField.getFielddbsource();
		if (!StringUtil.hasValue(dictFieldDb))// 如果字典选项不是配置的，则数据源是当前流程
		{
			dictFieldDb = dbIdentifier;
		}
		getDictNameAndHTML(defaultMap, defaultType, formField, fid, outHtml, null, dbIdentifier, request, dictFieldDb);
		return outHtml.toString();
	}
	
	/**
	 * Grid-row wrappers: no init script, and input names carry the row position.
	 */
	public void getDictID(StringBuffer outHtml, FormField formField, FormUtil formUtil, String key, String value, int linepos)// dictid
	{
		getDictHTML(0, outHtml, formField, formUtil, key, value, linepos);
	}
	
	public void getDictName(StringBuffer outHtml, FormField formField, FormUtil formUtil, String key, String value, int linepos)// dictname
	{
		getDictHTML(1, outHtml, formField, formUtil, key, value, linepos);
	}
	
	public void getDictValue(StringBuffer outHtml, FormField formField, FormUtil formUtil, String key, String value, int linepos)// idvalue
	{
		getDictHTML(2, outHtml, formField, formUtil, key, value, linepos);
	}
	
	// type=0 dictid,type=1 dictname,type=2 idvalue
	private void getDictHTML(int defaultType, StringBuffer outHtml, FormField formField, FormUtil formUtil, String key, String value, int linepos)
	{
		// Used for one line of a grid: visible name text plus two hidden inputs suffixed with "_"
		// and linepos.
		String dictName = "";
		String dictID = "";
		String dictValue = "";
		
		if (value.length() > 0)
		{
			// get dict value
			String dictFieldDb = formField.getFielddbsource();
			if (!StringUtil.hasValue(dictFieldDb))
			{
				dictFieldDb = formUtil.getIdentifier();
			}
			// Looks rows up by the field's dictid; a null result leaves the parts empty, which
			// triggers the raw-value fallback.
			List result = FormStaticSQL.getInstance().getDictValuesById(formUtil.getDefaultMap(), formField.getDictid(), formUtil.getIdentifier(), dictFieldDb);
			if (result != null)
			{
				List dicrec = null;
				String dValue = ";" + value + ";";
				int n = result.size();
				for (int j = 0; j < n; j++)
				{
					dicrec = (List) result.get(j);
					// Every matching row is collected whatever the select type; the column index
					// is defaultType itself.
					if (dValue.indexOf(";" + String.valueOf(dicrec.get(defaultType)) + ";") != -1)
					{
						dictID = dictID + ";" + String.valueOf(dicrec.get(0));
						dictName = dictName + ";" + String.valueOf(dicrec.get(1));
						dictValue = dictValue + ";" + String.valueOf(dicrec.get(2));
					}
				}
				if (dictID.length() > 0)
				{
					dictID = dictID.substring(1);
					dictName = dictName.substring(1);
					dictValue = dictValue.substring(1);
				}
			}
		}
		// When nothing matched, all three parts become the raw value, so unknown entries still
		// round-trip.
		if (dictID.length() == 0)
		{
			dictID = value;
			dictName = value;
			dictValue = value;
		}
		
		// Hidden key_linepos holds the stored column, and hidden T_key_linepos holds the name.
		outHtml.append(escapeHtml(dictName)).append("<input type=\"hidden\" name=\"").append(key).append("_").append(linepos).append("\" value=\"").append(escapeHtml(defaultType == 2 ? dictValue : (defaultType == 1 ? dictName : dictID))).append("\">").append("<input type=\"hidden\" name=\"T_").append(key).append("_").append(linepos).append("\" value=\"").append(escapeHtml(dictName)).append("\">");
	}
	
	/**
	 * Advanced-search wrappers return the next free position so callers can number fields in a
	 * row.
	 */
	public int getDictID(StringBuffer allfield, StringBuffer outHtml, FormField formField, String key, int pos)
	{
		return getDictHTML(0, allfield, outHtml, formField, key, pos);
	}
	
	public int getDictName(StringBuffer allfield, StringBuffer outHtml, FormField formField, String key, int pos)
	{
		return getDictHTML(1, allfield, outHtml, formField, key, pos);
	}
	
	public int getDictValue(StringBuffer allfield, StringBuffer outHtml, FormField formField, String key, int pos)
	{
		return getDictHTML(2, allfield, outHtml, formField, key, pos);
	}
	
	/**
	 * Writes an empty search box, a hidden value input and a hidden list div, all named by pos,
	 * and appends this field's condition to allfield.
	 */
	private int getDictHTML(int defaultType, StringBuffer allfield, StringBuffer outHtml, FormField formField, String key, int pos)
	{
		if (formField.getSelecttype().equals("0"))
		{
			outHtml.append("<input name=\"T_AdSearch_").append(pos).append("\" ").append(" onpropertychange='inputchg(this)' ").append(" onclick=\"doClick();\" ")
					.append(" onkeydown=\"doKeyDown();\" ")
					.append(" onblur=\"doBlur();\"")
					.append("  style=\"width:97%\" kd=\"0\" ").append(" an=\"").append(formField.getAllownewvalue()).append("\" ").append(" title=\"").append(formField.getNote()).append("\" ").append(" type=\"text\" value=\"\" >");
			// A single-select field becomes ",key=?" when allownewvalue is "0", otherwise ",key
			// like ?" so typed text can be matched.
			allfield.append(",").append(key).append(formField.getAllownewvalue().equals("0") ? "=?" : " like ?");
		}
		else
		{
			outHtml.append("<input name=\"T_AdSearch_").append(pos).append("\" ").append(" onclick=\"doClickD()\" ")
					.append(" style=\"width:97%\" kd=\"0\" an=\"0\"").append(" title=\"").append(formField.getNote()).append("\" ").append(" type=\"text\" value=\"\"  readonly>");
			// Multi-select fields use " in(?)", since several values may be chosen.
			allfield.append(",").append(key).append(" in(?)");// in sql语句
		}
		outHtml.append("<input type=hidden name=\"AdSearch_").append(pos).append("\" value=\"\">");// 输出dictid
		outHtml.append("<div id=\"divAdSearch_").append(pos).append("\" ").append(" seltype=\"").append(formField.getSelecttype()).append("\" dtype=\"").append(defaultType).append("\" dictid=\"").append(formField.getId()).append("\" style=\"display:none\">Loading...</div>");
		// pos 3 gives T_AdSearch_3, AdSearch_3 and divAdSearch_3, and returns 4.
		return pos + 1;
	}
	
	/**
	 * Escapes the five characters that are significant in HTML text and quoted attributes; null is
	 * returned unchanged.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
		{
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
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
	
	/**
	 * Escapes text for a JavaScript string literal in either quote style; null is returned
	 * unchanged.
	 */
	private static String escapeScript(String s)
	{
		if (s == null)
		{
			return s;
		}
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				case '&': sb.append("\\u0026"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
