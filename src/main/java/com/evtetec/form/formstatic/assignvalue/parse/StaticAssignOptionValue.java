/*
 * Renders the HTML for a dictionary-backed form field in a static form: a read-only span, a hidden
 * input, radio buttons or checkboxes, or a select list, chosen by the field's node permission
 * code. The two public entry points read the field's JSON entry from the StaticAssignValue and
 * fall back to a substituted default when no stored value exists. They then load the dictionary
 * rows through FormStaticOperSQL and map the stored semicolon-separated value onto those rows.
 * Each dictionary row is a list whose indexes 0, 1 and 2 hold the inner code, name and outer code,
 * and defaultType picks which column is compared and submitted. The private helpers only append
 * markup to the caller's StringBuffer.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class StaticAssignOptionValue
{

	/**
	 * 
	 * @param assignValue
	 * @param key
	 * @param defaultType 取第几列的数据 0 内码，1 名称 ， 2 外码
	 * @param tabindex
	 * @param selectType 1复选框，2下拉框
	 * @return
	 */
	public static String outPutSecLevelOptionHtml(StaticAssignValue assignValue,String key, int defaultType,
			String tabindex,int selectType)
	{
		// Builds the same kind of field as outPutOptionHtml, but reads dictionary rows for the
		// current session user and renders a select list for editable codes, followed by a hidden
		// companion input carrying the resolved value.
		StringBuffer outHtml = new StringBuffer();
		// The field is looked up with the lower-cased key, and the entry inside the returned
		// object is read under the lower-cased key too; a null field object or an empty entry
		// yields an empty string.
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key.toLowerCase(),assignValue.isDefForm);
		if(jsonFlowFields != null)
		{
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue))
			{
				// getString on a net.sf.json JSONObject throws when the key is absent, so every
				// field entry must carry all five keys read below.
				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
				String defautlValue = jsonMainKeyValue.getString("DEFAULTVALUE");
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				String value = jsonMainKeyValue.getString("MODULEVALUE");
				String formid = jsonMainKeyValue.getString("FORMID");
				String fieldid = jsonMainKeyValue.getString("FIELDID");
				FormField formField = FormStaticOperSQL.getInstance().getFormFieldById(fieldid, formid,assignValue.identifier);
				List result = null;
				boolean isNull = false;
				// The literal text "null" counts as no value, so the value falls back to
				// DEFAULTVALUE with its placeholders replaced from defaultMap; a missing default
				// becomes "", which marks the field as empty.
				if (!StringUtil.hasValue(value)||value.equals("null"))
				{
					value = defautlValue;
					if(value != null)
					{
						value = FormStaticFun.replaceValue(value, assignValue.defaultMap);
					}else
					{
						value = "";
					}
				}
				if(value.length() == 0)
				{
					isNull = true;
				} 
				
				// 多选 有; 多值;ssd;sdjf;sdf;
				String tmpValue = ";" + value + ";";
				// tmpValue wraps the value in semicolons so each token is matched whole: for
				// "1;12" it is ";1;12;", which contains ";1;" and ";12;" but not ";2;". The three
				// accumulators collect columns 0, 1 and 2 of the matching rows.
				String dictName = "";
				String dictID = "";
				String dictValue = "";
		
				// The dictionary is read only when the permission code is neither "100" nor "1";
				// for those codes result stays null and the raw value is used for every column.
				if (!nodeFieldAuth.equals("100") && !nodeFieldAuth.equals("1"))// 不是隐藏字段、只读不取字典值
				{
					// 读取字段 字典
					result = FormStaticOperSQL.getInstance().getDictListSecretLevel(SessionUtil.getUserId(assignValue.request.getSession()),assignValue.defaultMap,
							formField,assignValue.identifier);
					// With an empty value no row can match, so matching is skipped and the
					// fallback below applies.
					if(!isNull && result != null && result.size() != 0)// 已经赋值了，这时不传值
					{					
						// A select type of "0" keeps only the first matching row; any other type
						// gathers every row whose defaultType column appears among the tokens, in
						// dictionary order rather than value order.
						if(formField.getSelecttype().equals("0"))	// 单选
						{
							List tmpList;
							int n = result.size();
							for(int j = 0 ; j < n ; j++)
							{
								tmpList = (List)result.get(j);
								// defaultType 0 内部码 1 名称 2 外码
								if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
								{
									dictID += (";" + String.valueOf(tmpList.get(0)));
									dictName += (";" + String.valueOf(tmpList.get(1)));
									dictValue += (";" + String.valueOf(tmpList.get(2)));						
									break;
								}
							}
						}
						else		// 多选
						{ 
							List tmpList;
							int n = result.size();
							for(int j = 0 ; j < n; j++)
							{
								tmpList = (List)result.get(j);
								// defaultType 0 内部码 1 名称 2 外码
								if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
								{
									dictID += (";" + String.valueOf(tmpList.get(0)));
									dictName += (";" + String.valueOf(tmpList.get(1)));
									dictValue += (";" + String.valueOf(tmpList.get(2)));
								} 
							}	
						}
						
						// Each match was prefixed with ";", so the first character is dropped:
						// rows [1,A,x] and [2,B,y] matched by value "1;2" with defaultType 0 give
						// dictID "1;2", dictName "A;B", dictValue "x;y".
						if(dictName.length()>0)
						{
							dictName=dictName.substring(1);
							dictID=dictID.substring(1);
							dictValue=dictValue.substring(1);
						}
					}
				}
				if(dictID.length() == 0) // 未匹配到字典项时内码、名称、外码都取原值
				{
					dictName = value;
					dictID = value;
					dictValue = value;
				}
				// The value is converted to the requested column; any defaultType other than 1 or
				// 2 takes the inner codes.
				value = defaultType == 2 ? dictValue : (defaultType == 1 ? dictName : dictID); 
				// Code "1000" shows only the names as read-only text, "100" keeps the value in a
				// hidden input, and "10" or "11" render an editable list; other codes, including
				// "1", emit no control here.
				if (nodeFieldAuth.equals("1000"))
				{
					FormStaticTemplateUtil.changReadonlySpanStyle(outHtml, dictName, assignValue.formType);
				}
				else if (nodeFieldAuth.equals("100"))
				{
					outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").append(escapeAttr(value)).append("\">");				
				}
				else if (nodeFieldAuth.equals("10") || nodeFieldAuth.equals("11"))
				{
					// 解析
					String classNme = "class=\"MannerInput\"";
					if(nodeFieldAuth.equals("11")) // 必输
					{
						classNme = "class=\"btinput\"";
					}
						
					if(result == null || result.size() == 0)// 取数字典为空
					{
						outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.dictNotExist", assignValue.request));
					}else
					{
						// Pre-selection compares tmpValue, built from the value before column
						// conversion, with the defaultType column of each row.
						makeListHtmlSecretLevel(outHtml,key,formField,result,defaultType,tmpValue,classNme, assignValue.request,assignValue.formType);
					}
				}
				
				// 加隐藏密级对应字段
				outHtml.append("<input type=hidden name=\"").append(key.split("_")[0]+"_HORIZON_SECRETLEVEL").append("\"  value=\"").append(escapeAttr(value)).append("\">");				
			
			} 
		}
		// The markup ends with a hidden companion input named from the key up to its first
		// underscore, e.g. key "SECLEVEL_F1" gives "SECLEVEL_HORIZON_SECRETLEVEL"; a key without
		// an underscore is used whole.
		return outHtml.toString();
	}

	/**
	 * 
	 * @param assignValue
	 * @param key
	 * @param defaultType 取第几列的数据 0 内码，1 名称 ， 2 外码
	 * @param tabindex
	 * @param selectType 1复选框，2下拉框
	 * @return
	 */
	public static String outPutOptionHtml(StaticAssignValue assignValue,String key, int defaultType,
			String tabindex,int selectType)
	{
		// Renders a dictionary field as radio buttons, checkboxes or a select list, with
		// dictionary rows read from the field's own source database when one is configured.
		StringBuffer outHtml = new StringBuffer();
		String identifier = assignValue.identifier==null?"":assignValue.identifier;
		// Unlike the secret-level method, the field is looked up with the key as given, while the
		// entry inside is still read under the lower-cased key.
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key,assignValue.isDefForm);
		if(jsonFlowFields != null)
		{
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());
			if (StringUtil.hasValue(strMainKeyValue))
			{
				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);
				String defautlValue = jsonMainKeyValue.getString("DEFAULTVALUE");
				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");
				String value = jsonMainKeyValue.getString("MODULEVALUE");
				String formid = jsonMainKeyValue.getString("FORMID");
				String fieldid = jsonMainKeyValue.getString("FIELDID");
				FormField formField = FormStaticOperSQL.getInstance().getFormFieldById(fieldid, formid,assignValue.identifier);
				List result = null;
				boolean isNull = false;
				if (!StringUtil.hasValue(value)||value.equals("null"))
				{
					value = defautlValue;
					if(value != null)
					{
						value = FormStaticFun.replaceValue(value, assignValue.defaultMap);
					}else
					{
						value = "";
					}
				}
				if(value.length() == 0)
				{
					isNull = true;
				} 
				
				// 多选 有; 多值;ssd;sdjf;sdf;
				String tmpValue = ";" + value + ";";
				String dictName = "";
				String dictID = "";
				String dictValue = "";
		
				if (!nodeFieldAuth.equals("100") && !nodeFieldAuth.equals("1"))// 不是隐藏字段、只读不取字典值
				{
					// A field without its own dictionary source database falls back to the form's
					// identifier; getDictList also receives defaultType.
					String dictFieldDb = formField.getFielddbsource();//字典取值来源值源数据库
					if(!StringUtil.hasValue(dictFieldDb))
						dictFieldDb=assignValue.identifier;
					// 读取字段 字典
					result = FormStaticOperSQL.getInstance().getDictList(assignValue.defaultMap,
							formField,assignValue.identifier,defaultType,dictFieldDb);
					if(!isNull && result != null && result.size() != 0)// 已经赋值了，这时不传值
					{					
						if(formField.getSelecttype().equals("0"))	// 单选
						{
							List tmpList;
							int n = result.size();
							for(int j = 0 ; j < n ; j++)
							{
								tmpList = (List)result.get(j);
								// defaultType 0 内部码 1 名称 2 外码
								if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
								{
									dictID += (";" + String.valueOf(tmpList.get(0)));
									dictName += (";" + String.valueOf(tmpList.get(1)));
									dictValue += (";" + String.valueOf(tmpList.get(2)));						
									break;
								}
							}
						}
						else		// 多选
						{ 
							List tmpList;
							int n = result.size();
							for(int j = 0 ; j < n; j++)
							{
								tmpList = (List)result.get(j);
								// defaultType 0 内部码 1 名称 2 外码
								if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
								{
									dictID += (";" + String.valueOf(tmpList.get(0)));
									dictName += (";" + String.valueOf(tmpList.get(1)));
									dictValue += (";" + String.valueOf(tmpList.get(2)));
								} 
							}	
						}
						
						if(dictName.length()>0)
						{
							dictName=dictName.substring(1);
							dictID=dictID.substring(1);
							dictValue=dictValue.substring(1);
						}
					}
				}
				if(dictID.length() == 0) // 未匹配到字典项时内码、名称、外码都取原值
				{
					dictName = value;
					dictID = value;
					dictValue = value;
				}
				value = defaultType == 2 ? dictValue : (defaultType == 1 ? dictName : dictID); 
				if (nodeFieldAuth.equals("1000"))
				{
					FormStaticTemplateUtil.changReadonlySpanStyle(outHtml, dictName, assignValue.formType);
				}
				else if (nodeFieldAuth.equals("100"))
				{
					outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").append(escapeAttr(value)).append("\">");				
				}
				else if (nodeFieldAuth.equals("10") || nodeFieldAuth.equals("11"))
				{
					// 解析
					if(result == null || result.size() == 0)// 取数字典为空
					{
						outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.dictNotExist", assignValue.request));
					}else
					{
						String classNme = "class=\"MannerInput\"";
						if(nodeFieldAuth.equals("11")) // 必输
						{
							classNme = "class=\"btinput\"";
						}
						// selectType 1 renders radio buttons or checkboxes and 2 renders a select
						// list; any other selectType appends nothing for an editable field.
						if(selectType == 1) // 复选框
						{
							// The option helper receives the value after column conversion,
							// wrapped in semicolons, whereas the list helper receives tmpValue
							// built before conversion.
							makeOptionHtml(outHtml,key,formField,result,";"+value+";",defaultType,classNme,tabindex,assignValue.request);
						}else if(selectType==2) // 下拉框
						{
							makeListHtml(outHtml,key,formField,result,defaultType,tmpValue,classNme, assignValue.request,assignValue.formType);
						}
					}
				}
			} 
		}
		return outHtml.toString();
	}
	
	/**
	 * Replaces the five HTML-special characters with entities for use inside a quoted attribute,
	 * e.g. a"b<c becomes a&quot;b&lt;c; null is returned as null and every other character passes
	 * through unchanged.
	 */
	private static String escapeAttr(String s)
	{
		if (s == null)
		{
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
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
	 * 加入复选框、单选框的初始值
	 * outHtml 拼接的html
	 * result 结果list
	 * value  记录值
	 * defaultType 默认取值列
	 */
	private static void makeOptionHtml(StringBuffer outHtml,String key,FormField formField,List result,String tmpValue,int defaultType,String classNme,String tabindex,HttpServletRequest request)
	{
		String strselect = "";
		List tmpList;
		// Select type "0" gives radio buttons and anything else gives checkboxes, all sharing the
		// key as their name so the browser submits the checked values under one name.
		String isMuilt = formField.getSelecttype().equals("0") ? "radio" : "checkbox";
		int n = result.size();
		for(int j = 0 ; j < n; j++)		
		{
			tmpList = (List)result.get(j);
			// defaultType 0 内部码 1 名称 2 外码
			strselect = "";
			// An input is checked when its defaultType column is one of the semicolon-delimited
			// tokens in tmpValue.
			if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
			{
				strselect = "checked";
			}			
			//填充显示名称
			String displayName =String.valueOf(tmpList.get(1));
			// The dictionary name serves as both the lookup text and the default passed to
			// LangUtil, so the label is whatever that call returns for it.
			displayName=LangUtil.getOutPutLanguageInfo("", displayName,displayName , request);
			// Each input submits column defaultType, carries column 2 in idvalue and column 0 in
			// did, and calls ckSelect(this) before the field's own onclick. It is followed by a
			// span that clicks the input, so the label text also toggles it.
			outHtml.append("<input type=\"").append(isMuilt)
				.append("\" ").append(" class='radio'")
				.append(" name=\"").append(key)
				.append("\" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ").append(strselect)
				.append(" onclick=\"ckSelect(this);").append(formField.getOnclick().length() > 0 ? formField.getOnclick():"").append("\" ")
				.append(formField.getOnblur().length() > 0 ? " onblur=\""+formField.getOnblur()+"\" " : "")
				.append(formField.getOnchange().length() > 0 ? " onchange=\""+formField.getOnchange()+"\" " : "")
				.append(" idvalue=\"").append(String.valueOf(tmpList.get(2))).append("\" ")
				.append(" did=\"").append(String.valueOf(tmpList.get(0))).append("\" ")
				.append(" tabindex='").append(tabindex).append("\'/><span onclick=this.previousSibling.click()>").append(displayName).append("</span>");					
		}

		// 复选框如没有选中任意一个要赋值
		if(isMuilt.equals("checkbox"))
		{
			outHtml.append("<input type=hidden name=\"").append(key).append("\" value=\"\">");
		}
		
		// classNme is full attribute text such as class="btinput", where "btinput" starts at index
		// 7, so the greater-than-zero test detects the required style and appends the asterisk
		// marker.
		if(classNme.indexOf("btinput")>0)			
		{
			outHtml.append("<span mustFieldSpan id=\"MustSPAN_").append((key+"\" class=\"required\">*</span>"));
		}

	}
	
	/**
	 * 加入选择列表的初始值
	 * outHtml 拼接的html
	 * result 结果list
	 * value  记录值
	 * defaultType 默认取值列
	 */
	private static void makeListHtml(StringBuffer outHtml,String key,FormField formField,List result,int defaultType,String tmpValue,String classNme,HttpServletRequest request,int formType)
	{
		
		// The select's CSS class depends on form type, required flag and multiplicity: formType 2,
		// required, single select gives formparse_default_optionm, while another formType with a
		// multi-select that is not required gives formparse_html_option_multi with a fixed 150px
		// height.
		outHtml.append("<select name=\"").append(key).append("\" ");
		String styleMiddle = "default";
		if(formType != 2)
		{
			styleMiddle = "html";
		}
		String styleName = "formparse_" + styleMiddle + "_option";
		if(classNme.indexOf("btinput")>0)
		{
			styleName = "formparse_" + styleMiddle + "_optionm";
		}
		if(formField.getSelecttype().equals("0"))
		{
			outHtml.append(" class=\"").append(styleName).append("\"");		
		}
		else
		{
			outHtml.append(" multiple class=\"").append(styleName+"_multi").append("\"");		
			outHtml.append(" " + " style=\"height:150px\"");		
		}
		// ckList(this) runs before the field's own onchange handler; onblur and onclick are added
		// only when configured, and getOnchange, getOnblur and getOnclick must not return null
		// because their length is read.
		outHtml.append(" onchange=\"").append("ckList(this);")
				.append(formField.getOnchange().length() > 0 ? formField.getOnchange():"").append("\" ")
				.append(formField.getOnblur().length() > 0 ? " onblur=\""+formField.getOnblur()+"\"" : "")
				.append(formField.getOnclick().length() > 0 ? " onclick=\""+formField.getOnclick()+"\"" : "")
				.append(">");	
		
		// 默认添加请选择选项
		outHtml.append("<option").append( " idvalue=\"\" ")
				.append(" did=\"\" ")
				.append(" value=\"\" ")
				.append(">").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.pleaseChoose", request)).append("</option>");
		
		// Options follow the empty first option in dictionary order; each is selected when its
		// defaultType column appears as a token in tmpValue, so a multi-select can preselect
		// several.
		String strselect = "";
		List tmpList;
		int n = result.size();
		for(int j = 0 ; j < n ; j++)		
		{
			tmpList = (List)result.get(j);
			// defaultType 0 内部码 1 名称 2 外码
			strselect = "";
			if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
			{
				strselect = "selected";
			}			
			//填充显示名称
			String displayName =String.valueOf(tmpList.get(1));
			displayName=LangUtil.getOutPutLanguageInfo("", displayName, displayName , request);
			
			outHtml.append("<option").append(" idvalue=\"").append(String.valueOf(tmpList.get(2))).append("\" ")
					.append(" did=\"").append(String.valueOf(tmpList.get(0))).append("\" ")
					.append(" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ").append(strselect).append(">")
					.append(displayName)
					.append("</option>");					
		}
		outHtml.append("</select>");
		// The required-field asterisk is placed after the closing select tag.
		if(classNme.indexOf("btinput")>0)			
		{
			outHtml.append("<span mustFieldSpan id=\"MustSPAN_").append((key+"\" class=\"required\">*</span>"));
		}

	}
	/**
	 * 加入选择列表的初始值,add hidden params
	 * outHtml 拼接的html
	 * result 结果list
	 * value  记录值
	 * defaultType 默认取值列
	 */
	private static void makeListHtmlSecretLevel(StringBuffer outHtml,String key,FormField formField,List result,int defaultType,String tmpValue,String classNme,HttpServletRequest request,int formType)
	{
		
		// Builds the same markup as makeListHtml with two differences: onchange also calls
		// chSecretLevelHidValue(this) after ckList(this), and no required-field asterisk is
		// appended even when classNme carries btinput.
		outHtml.append("<select name=\"").append(key).append("\" ");
		String styleMiddle = "default";
		if(formType != 2)
		{
			styleMiddle = "html";
		}
		String styleName = "formparse_" + styleMiddle + "_option";
		if(classNme.indexOf("btinput")>0)
		{
			styleName = "formparse_" + styleMiddle + "_optionm";
		}
		if(formField.getSelecttype().equals("0"))
		{
			outHtml.append(" class=\"").append(styleName).append("\"");		
		}
		else
		{
			outHtml.append(" multiple class=\"").append(styleName+"_multi").append("\"");		
			outHtml.append(" " + " style=\"height:150px\"");		
		}
		outHtml.append(" onchange=\"").append("ckList(this);")
				.append("chSecretLevelHidValue(this);")
				.append(formField.getOnchange().length() > 0 ? formField.getOnchange():"").append("\" ")
				.append(formField.getOnblur().length() > 0 ? " onblur=\""+formField.getOnblur()+"\"" : "")
				.append(formField.getOnclick().length() > 0 ? " onclick=\""+formField.getOnclick()+"\"" : "")
				.append(">");	
		
		// 默认添加请选择选项
		outHtml.append("<option").append( " idvalue=\"\" ")
				.append(" did=\"\" ")
				.append(" value=\"\" ")
				.append(">").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.pleaseChoose", request)).append("</option>");
		
		String strselect = "";
		List tmpList;
		int n = result.size();
		for(int j = 0 ; j < n ; j++)		
		{
			tmpList = (List)result.get(j);
			// defaultType 0 内部码 1 名称 2 外码
			strselect = "";
			if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
			{
				strselect = "selected";
			}			
			//填充显示名称
			String displayName =String.valueOf(tmpList.get(1));
			displayName=LangUtil.getOutPutLanguageInfo("", displayName, displayName , request);
			
			outHtml.append("<option").append(" idvalue=\"").append(String.valueOf(tmpList.get(2))).append("\" ")
					.append(" did=\"").append(String.valueOf(tmpList.get(0))).append("\" ")
					.append(" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ").append(strselect).append(">")
					.append(displayName)
					.append("</option>");					
		}
		// The select is closed with no trailing marker; the hidden secret-level input is appended
		// by outPutSecLevelOptionHtml.
		outHtml.append("</select>");

	}

}
