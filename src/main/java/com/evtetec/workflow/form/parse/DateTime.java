/*
 * Renders date and date-time fields for forms, and paired from/to range inputs for search pages.
 * On the form path, getDateTime and getDate only pick a type code ("1" for date and time, "2" for
 * date) for the client-side calendar call, and getDateHtml then chooses markup by mode. On the
 * search path, two read-only inputs each copy the chosen value into a hidden AdSearch_ field; the
 * caller's position counter advances and matching conditions are appended to allfield. escapeHtml
 * guards stored values written into value attributes.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import javax.servlet.http.HttpServletRequest;

public class DateTime  {
	/**
	 * 单件实现
	 */
    private static DateTime singleClass;
  
	private DateTime(){}

	/**
	 * 对文本中的标记字符进行转义
	 * @param s 文本
	 * @return 转义后的文本
	 */
	private static String escapeHtml(String s) {
		// This applies the same entity rules as the attachment renderer: null stays null, and & <
		// > " ' become entities, e.g. it's becomes it&#39;s.
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static DateTime getInstance(){
	   	if(singleClass == null) {
	   		singleClass = new DateTime();
	    }
	 	return singleClass;
	}	
    
	/**
   * 表单签名状态下，打印带时间日期表单元素相关内容
	 * @param showhtml 打印中显示的HTML
	 * @param script 赋值的脚本
	 * @param formField 表单字段
	 * @param formUtil 表单工具
	 * @param key 如果为自由表单，为字段名称，	如果是模版表单，格式为auth_filed或tablename_field
	 */
	public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField, FormUtil formUtil,String key) {
		// Writes an empty span keyed by the field and a guarded getPrintText call, which calls
		// _Alert with the key if the browser throws.
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintText(\"").append(key).append("\");}catch(e){_Alert(\"").append(key).append("\");}\n");    

	}	

	
  public String getDateTime(StringBuffer outHtml, FormField formField,
                            int mode, FormUtil formUtil, String key,
                            String value, String classNme,
                            String tabindex) {
	  // "1" is the type code that calendar(type,this) receives for a date plus time.
	  return getDateHtml(outHtml, formField, mode, formUtil,key, value,classNme, "1");
  }
    
  /**
   * 日期字段，HTML解析
   * @param outHtml 输出的HTML
   * @param formField 表单字段
   * @param mode 表单模式
   * @param formUtil 表单工具
   * @param value 数据库对应表单字段的值
   * @param classNme 风格名称
   * @param tabindex 
   */
  public String getDate(StringBuffer outHtml, FormField formField,
          int mode, FormUtil formUtil, String key,
          String value, String classNme,
          String tabindex) {
	  // "2" asks the calendar for a date only.
	  return getDateHtml(outHtml, formField, mode, formUtil,key, value,classNme, "2");
  }

  /**
   * 日期字段，HTML解析
   * @param outHtml 输出的HTML
   * @param formField 表单字段
   * @param mode 表单模式
   * @param formUtil 表单工具
   * @param value 数据库对应表单字段的值
   * @param classNme 风格名称
   * @param type		日期类型：1：日期+时间	2：日期
   * @return 空字符串
   */
	private String getDateHtml(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String type) {
		// Only a null value falls back to the field default, after replaceValue fills in
		// placeholders from formUtil's default map; an empty default becomes "", and an empty
		// stored value is kept unchanged.
		if (value == null)	{
		      value = formField.getDefaultvalue();
		      if (value != null && value.length() > 0) {
		          value = FormStaticFun.replaceValue(value,
		                  formUtil.getDefaultMap());
		      } else {
		          value = "";
		      }			
		}
	    // Mode 1 writes an editable picker, and mode 10 writes the read-only display. Mode 10 has
	    // no break, so it falls through and also writes mode 100's hidden input; any other mode
	    // writes nothing.
	    switch (mode) {
	      case 1:
	    	outHtml.append("<INPUT type=\"text\" ").
	                append(" name=\"").append(key).append("\"").
	                append(" value=\"").append(escapeHtml(value)).append("\"");
	        // A numeric selfWidth sets an inline width 10px narrower, or 15px narrower when the
	        // class contains btinput after its first character; for example, 120 gives 110px or
	        // 105px. A non-numeric width makes parseInt throw, and with no width a style class is
	        // used instead.
	        if (StringUtil.hasValue(formField.getSelfWidth())) {
	            int iDivWidth = Integer.parseInt(formField.getSelfWidth());
	            String width = String.valueOf((iDivWidth - 10)) + "px";
	            if (classNme.indexOf("btinput") > 0)
	                width = String.valueOf((iDivWidth - 15)) + "px";
	            outHtml.append(" style=\"width:").append(width).append(";cursor:pointer\"");            
	        }else{
	        	// Form type 2 uses the default style set and every other type uses the html set,
	        	// giving names such as formparse_html_datetime, with an m suffix for btinput
	        	// fields.
	        	int formType = formUtil.getDefineFormType();
	    		String styleMiddle = "default";
	            if (formType != 2)
	                styleMiddle = "html";
	            String styleName = "formparse_" + styleMiddle + "_datetime";
	            if (classNme.indexOf("btinput") > 0)
	            	styleName = "formparse_" + styleMiddle + "_datetimem";            
	            outHtml.append(" class=\"").append(styleName).append("\"");
	        }
	        // The input is readonly, so a value can only be set through calendar(type,this). The
	        // field's own onclick code runs after that call, and onchange is added only when the
	        // field defines one.
	        outHtml.append("  title=\""+LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DateTime.clickChoose",
                    formUtil
                            .getRequest())+"\"").
	                append(" onclick=\"calendar(").append(type).append(",this);").
	                append((formField.getOnclick().length() > 0)?formField.getOnclick():"").
	                append("\" ").
	                append((formField.getOnchange().length() > 0)
	                		?" onchange=\""+formField.getOnchange()+"\" ":" ").
	                append(" readonly>");
	        break;
	      case 10:
	    	  formUtil.changReadonlySpanStyle(outHtml,value);
	      case 100:
	    	outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").
    		append(escapeHtml(value)).append("\">");	    	  
	      	break;
	      default:
	      	break;
	    }
	    return "";
	}

	
  public int getDateTime(StringBuffer allfield, StringBuffer outHtml,FormField formField,String key, int pos,HttpServletRequest request) {
	  // These overloads serve search pages and return the next free position for the caller's
	  // following field.
	  return getDateHtml("1",allfield, outHtml, formField, key, pos, request);
  }	
  
  public int getDate(StringBuffer allfield, StringBuffer outHtml,FormField formField,String key, int pos,HttpServletRequest request) {
	  return getDateHtml("2",allfield, outHtml, formField, key, pos, request);
  }
  
  private int getDateHtml(String datetype, StringBuffer allfield, StringBuffer outHtml,FormField formField,String key, int pos,HttpServletRequest request){
  String tmpSearchName;
    // 显示框名为tmpSearch_，实际提交的值放在隐藏域AdSearch_中
    outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DateTime.from",
            request)).append(" <INPUT type=\"text\" ").append(" name=\"tmpSearch_").
             append(pos).append("\"").
             append(" value=\"\"").
             append(" style=\"width:110px;cursor:pointer\" title=\""+LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DateTime.clickChoose",
                     request)+"\"");
    // The visible input only shows the choice: onchange copies it into hidden AdSearch_pos through
    // chgDateText, and onclick opens WdatePicker with the yyyy-MM-dd HH:mm format.
    tmpSearchName =" onchange=\"chgDateText(this,'AdSearch_"+pos+"','"+"tmpSearch_"+pos+"');this.setAttribute('value',this.value) \""+
    " onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd HH:mm'})\"";
    
    // pos++ gives the from pair and the to pair consecutive numbers: starting at 3 yields
    // tmpSearch_3/AdSearch_3 and tmpSearch_4/AdSearch_4, and 5 is returned.
    outHtml.append(tmpSearchName).append(" readonly />").
             // 实际上传递参数
             append(" <input type=hidden  name=\"AdSearch_").
             append(pos++).append("\"").append(" value=\"\" />");
    outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DateTime.to",
            request)).append(" <INPUT type=\"text\" ").
             append(" name=\"tmpSearch_").append(pos).append("\"").
             append(" value=\"\"").
             append(" style=\"width:110px;cursor:pointer\" title=\""+LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.DateTime.clickChoose",
                     request)+"\"");

    tmpSearchName ="','"+"tmpSearch_"+pos+"\') \""+
            " onchange=\"chgDateText(this,'AdSearch_"+(pos)+"','"+"tmpSearch_"+pos+"');this.setAttribute('value',this.value) \""+
              " onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd HH:mm'})\"";
    
    outHtml.append(tmpSearchName).append(" readonly />").
         	append(" <input type=hidden  name=\"AdSearch_").
         	append(pos++).append("\" value=\"\" ").append("/>");       
    // Adds two placeholders in from-then-to order, matching the two hidden fields, e.g. key d
    // gives ",d>=?,d<=?".
    allfield.append(",").append(key).append(">=?,").append(key).append("<=?");
    return pos;
    }
	
}
