/*
 * Renders plain text, integer and decimal form fields as HTML in three settings: a print
 * placeholder with its fill script, the field itself in edit, display or print mode, and a search
 * box that also builds SQL conditions. The public getText, getNumberInt and getNumberFloat
 * overloads only choose a datetype of 0, 1 or 2 and pass the call to one of two private
 * getTextHTML builders. Every builder appends to buffers the caller owns. Search controls must be
 * built in field order, because each hidden AdSearch_n name and each ? placeholder in allfield is
 * numbered from the pos passed in, and the next pos is returned.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import javax.servlet.http.HttpServletRequest;

public class Text{
	private static Text singleClass=null;
	private Text(){}
	
	/**
	 * The instance is created on the first call; the class keeps no per-call state, so one
	 * instance is shared.
	 */
	public static Text getInstance(){
		if (singleClass==null) singleClass=new Text();
		return singleClass;
	}
	
	/**
	 * 获取客户端表单打印内容- 普通文本输入
	 * @param showhtml
	 * @param script
	 * @param formField
	 * @param formUtil
	 * @param key
	 */
	public void getPrintHTML(StringBuffer showhtml,StringBuffer script,FormField formField,FormUtil formUtil,String key){
		// The span starts empty; the script fills it through getPrintText using the key and calls
		// _Alert with the key if that throws.
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintText(\"").append(key).append("\");}catch(e){_Alert(\"").append(key).append("\");}\n");
	}
	
	/**
	 * Text form
	 * @param outHtml out html
	 * @param mode MODE_EDIT or MODE_READONLY
	 * @param key formfield的name
	 * @param value formfield的值
	 * @return
	 */
	
	public  String getText(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, 
			String key, String value, String classNme, String tabindex){
		// Datetype 0 gives a plain text control with no key-up check.
		return  getTextHTML(0,outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	/**
	 * Int form
	 * @param outHtml out html
	 * @param mode MODE_EDIT or MODE_READONLY
	 * @param key formfield的name
	 * @param value formfield的值
	 * @return
	 */
	public  String getNumberInt(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, 
			String key, String value, String classNme, String tabindex){
		// Datetype 1 adds the reint() key-up handler and forces a single-line INPUT, even for
		// multi-line fields.
		return  getTextHTML(1,outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	
	/**
	 * float form
	 * @param outHtml out html
	 * @param mode MODE_EDIT or MODE_READONLY
	 * @param key formfield的name
	 * @param value formfield的值
	 * @return
	 */
	public  String getNumberFloat(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, 
			String key, String value, String classNme, String tabindex){
		return  getTextHTML(2,outHtml, formField, mode, formUtil, key, value, classNme, tabindex);
	}
	/**
	 * Writes the control into outHtml and always returns an empty string. Mode 1 is edit, 10 is
	 * display (falling into 100 unless the field is a signature field) and 100 is print; any other
	 * mode writes nothing.
	 */
	private  String getTextHTML(int datetype, StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, 
			String key, String value, String classNme, String tabindex){
		String checkfunc="";
		boolean isNum = false;
		switch (datetype) {
		case 1: checkfunc="  onKeyUp=\"reint()\" ";isNum = true; break;
		case 2: checkfunc="  onKeyUp=\"refloat()\" ";isNum = true; break;
		default: break;
		}

		// With no submitted value, the field default is used after its placeholders are replaced
		// from the form's default map; a submitted value goes through FormStaticFun.encode
		// instead.
		if (value == null){
			value = formField.getDefaultvalue();
			if (value != null && value.length() > 0)
				value = FormStaticFun.replaceValue(value, formUtil.getDefaultMap());
			else value = "";
		}else{
			value = FormStaticFun.encode(value);
		}
		boolean textarea = false;
		// The line count must be a numeric string, or parseInt throws NumberFormatException.
		int linenum = Integer.parseInt(formField.getTxtlinenum());
		if (linenum>1){
			textarea = true;
		}else if(!formField.getSelecttype().equals("0")){
			textarea = true;
			linenum = 3;
		}
		switch(mode){
			case 1:{
				if (textarea && isNum == false){
					outHtml.append("<TEXTAREA ").append(" name=\"").append(key).append("\"");
					// The length must be empty or numeric. When it is above 0, the script trims
					// the content to that many characters whenever it changes.
					if (formField.getLength().length()>0 && Integer.parseInt(formField.getLength())>0){
						outHtml.append(" onpropertychange=\"if(value.length>").append(formField.getLength()).append(") value=value.substr(0,").append(formField.getLength()).append(")\" ");
					}
					//自定义表单宽度设置
					if (StringUtil.hasValue(formField.getSelfWidth())){
						// Room is left beside the box. For example, a width of 200 gives 175px, or
						// 170px when "btinput" occurs in the class name at an index above 0.
						int iDivWidth=Integer.parseInt(formField.getSelfWidth());	
						String width = String.valueOf(iDivWidth-25)+"px";
						if(classNme.indexOf("btinput")>0){
							width = String.valueOf(iDivWidth-30)+"px";	
						}
						// Each line is 17px high, so 3 lines give 51px.
						outHtml.append(" style=\"height:").append(17*linenum).append("px;width:").append(width).append(";table-layout:fixed;word-break:break-all;overflow:hidden\" ");
					}else{
						int formType = formUtil.getDefineFormType();
						String styleMiddle = "default";
						// Form type 2 uses the "default" style set and every other type uses
						// "html", giving names such as formparse_html_textarea; the "m" suffix
						// marks the btinput variant.
						if (formType != 2) {
							styleMiddle = "html";
						}
						String styleName = "formparse_"+styleMiddle+"_textarea";
						if(classNme.indexOf("btinput")>0){
							styleName = "formparse_"+styleMiddle+"_textaream";
						}
						outHtml.append(" class=\"").append(styleName).append("\"");										
						outHtml.append(" style=\"height:").append(17*linenum).append("px").append(";table-layout:fixed;word-break:break-all;\" ");
					}					
					// The onblur attribute always calls checkLen(this) first and then runs the
					// field's own onblur code inside the same attribute.
					outHtml.append(" title=\"").append(formField.getNote()).append("\"")
								.append(" maxLength=\"").append(formField.getLength()).append("\"")
								.append(" onblur=\"checkLen(this);")
								.append((formField.getOnblur().length() > 0) ? formField.getOnblur(): "")
								.append("\"")
								.append((formField.getOnchange().length()>0)? " onchange=\"" + formField.getOnchange() + "\" " : "")
								.append((formField.getOnclick().length()>0)? " onclick=\"" + formField.getOnclick() + "\" " : "")
								.append(checkfunc)
								.append(" tabindex='").append(tabindex).append("'>")
								.append(value)
								.append("</TEXTAREA>");
					
				}else{
					outHtml.append("<INPUT type=\"text\" ")
								.append(" name=\"").append(key).append("\"")
								.append(" value=\"").append(value).append("\"")
								.append(" maxlength=")
								.append(formField.getLength()).append("  ");
					if (StringUtil.hasValue(formField.getSelfWidth())){
						int iDivWidth=Integer.parseInt(formField.getSelfWidth());	
						String width = String.valueOf(iDivWidth-25)+"px";
						if(classNme.indexOf("btinput")>0){
							width = String.valueOf(iDivWidth-30)+"px";			
						}
						// Here linenum is usually 1, so the height is 17px.
						outHtml.append(" style=\"height:").append(17*linenum).append("px;width:").append(width).append(";table-layout:fixed;word-break:break-all;overflow:hidden\" ");
					}else{
						int formType = formUtil.getDefineFormType();
						String styleMiddle = "default";
						if (formType != 2) {
							styleMiddle = "html";
						}
						String styleName = "formparse_"+styleMiddle+"_text";
						if(classNme.indexOf("btinput")>0){
							styleName = "formparse_"+styleMiddle+"_textm";
						}
						outHtml.append(" class=\"").append(styleName).append("\" ");
					}

					outHtml.append(" title=\"").append(formField.getNote()).append("\" ")
								.append(" onblur=\"checkLen(this);")
								.append((formField.getOnblur().length() > 0) ? formField.getOnblur(): "")
								.append("\"")
								.append((formField.getOnchange().length()>0)? " onchange=\"" + formField.getOnchange() + "\" " : "")
								.append((formField.getOnclick().length()>0)? " onclick=\"" + formField.getOnclick() + "\" " : "")
								.append(checkfunc)								
								.append(" tabindex='").append(tabindex).append("'>");

				}
				return "";
			}
			case 10:{
				// The shown text goes through StringUtil.decode, and both CRLF and LF line breaks
				// become <br>.
				formUtil.changReadonlySpanStyle(outHtml,StringUtil.decode(value).replace("\r\n", "<br>").replace("\n", "<br>"));
				if(formField.getSignflag()){	// 签章字段只显示只读内容，不输出隐藏域
					break;
				}
			}
			case 100:{
				// Selecttype "0" keeps the value in a hidden input; any other type uses a hidden
				// textarea, so multi-line content survives.
				if (formField.getSelecttype().equals("0")){
					outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"").append(value).append("\">");
				}else{
					outHtml.append("<textarea style=\"display:none\" name=\"").append(key).append("\">").append(value).append("</textarea>");
				}
				return "";
			}
	}
	return "";
}

	
	/**
	 * Text form
	 * @param formField
	 * @param pos 顺序不能乱，因为前台的查询是根据对应关系写入页面的。可以说id的值是根据顺序变化的
	 * @param request
	 * @return
	 */
	public  int getText(StringBuffer allfield, StringBuffer outHtml,FormField formField, String key,int pos, HttpServletRequest request){
		// Datetype 0 writes one like-condition search box and returns pos plus 1.
		return getTextHTML(0,allfield,outHtml,formField,key,pos,request);
	}
	/**
	 * Int form
	 * @param formField
	 * @param pos 顺序不能乱，因为前台的查询是根据对应关系写入页面的。可以说id的值是根据顺序变化的
	 * @param request
	 * @return
	 */
	public  int getNumberInt(StringBuffer allfield, StringBuffer outHtml,FormField formField, String key,int pos, HttpServletRequest request){
		
		// Datetype 1 writes a lower and an upper bound box and returns pos plus 2.
		return getTextHTML(1,allfield,outHtml,formField,key,pos,request);
	}
	/**
	 * float form
	 * @param formField
	 * @param pos 顺序不能乱，因为前台的查询是根据对应关系写入页面的。可以说id的值是根据顺序变化的
	 * @param request
	 * @return
	 */
	public  int getNumberFloat(StringBuffer allfield, StringBuffer outHtml,FormField formField, String key,int pos, HttpServletRequest request){
		return getTextHTML(2,allfield,outHtml,formField,key,pos,request);
	}
	
	/**
	 * 获取输入框页面
	 * @param datetype datetype在0时，是文本，1时为数字，2时为浮点数
	 * @param allfield
	 * @param outHtml
	 * @param formField
	 * @param key
	 * @param pos
	 * @param request
	 * @return
	 */
	private  int getTextHTML(int datetype, StringBuffer allfield, StringBuffer outHtml,FormField formField, String key,int pos, HttpServletRequest request){
		String checkfunc="";
		String datatype="";
		boolean isNum = false;
		
		switch (datetype) {
		case 1: checkfunc="  onKeyUp=\"reint()\" ";datatype = "integer"; isNum = true;break;
		case 2: checkfunc="  onKeyUp=\"refloat()\" ";datatype = "decimal(25,4)"; isNum = true;break;
		default: break;
		}
		
		// Numeric search writes two visible tmpSearch_n boxes, and each one copies its value into
		// a hidden AdSearch_n through chgText. The first pair (pos) is the lower bound and the
		// second pair (pos plus 1) is the upper bound.
		if (isNum){
			String dbtype=FormStaticFun.getDBType();
			outHtml
		   .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Text.over", request))
		   .append("<INPUT type=\"text\" ")
		   .append(" name=\"tmpSearch_").append(pos).append("\"")
		   .append(" value=\"\"")
		   .append(" maxlength=")
		   .append(formField.getLength()).append("  ")
		   .append(" style=\"width:95px\" ")
		   .append(" title=\"").append(formField.getNote()).append("\" ")
		   .append(checkfunc)
		   .append(" onpropertychange=chgText(this,\"AdSearch_").append(pos).append("\") ")
		   .append(" onchange=\"chgText(this,'AdSearch_").append(pos).append("');this.setAttribute('value',this.value) \"").append("/>")
			.append("<input type=hidden  name=\"AdSearch_").append(pos++).append("\"") //gt
			.append(" value=\"\" />")
			
			.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Text.lowwer", request))
			.append("<INPUT type=\"text\" ")
			.append(" name=\"tmpSearch_").append(pos).append("\"")
			.append(" value=\"\"")
			.append(" maxlength=")
			.append(formField.getLength()).append("  ")
			.append(" style=\"width:95px\" ")
			.append(" title=\"").append(formField.getNote()).append("\" ")
			.append(checkfunc)
			.append(" onpropertychange=chgText(this,\"AdSearch_").append(pos).append("\") ")
			.append(" onchange=\"chgText(this,'AdSearch_").append(pos).append("');this.setAttribute('value',this.value) \"").append("/>")
			.append("<input type=hidden  name=\"AdSearch_").append(pos++).append("\"") //ls
			.append(" value=\"\" />");
			
			// Only MySQL and GBase change the integer cast target, to unsigned and signed. Any
			// other database, listed or not, keeps integer or decimal(25,4).
			if ("mysql".equalsIgnoreCase(dbtype)){
				if (datatype.equals("integer"))
					datatype = "unsigned";
			} else if ("db2".equalsIgnoreCase(dbtype)){
			} else if ("sql server".equalsIgnoreCase(dbtype)){
			} else if ("oracle".equalsIgnoreCase(dbtype)){
			} else if ("dm".equalsIgnoreCase(dbtype)){
			} else if ("gbase".equalsIgnoreCase(dbtype)){
				if (datatype.equals("integer"))
					datatype = "signed";
			}
			// Two conditions are appended in the same order as the two AdSearch fields. For
			// example, decimal key AMT at pos 4 on Oracle appends ",cast(AMT as
			// decimal(25,4))>=cast(? as decimal(25,4)),cast(AMT as decimal(25,4))<=cast(? as
			// decimal(25,4))" and returns 6.
			allfield.append(",").append("cast(").append(key).append(" as ").append(datatype).append(")>=").append("cast(? as ").append(datatype).append(")")
			.append(",").append("cast(").append(key).append(" as ").append(datatype).append(")<=").append("cast(? as ").append(datatype).append(")");
		}else{
			outHtml.append("<INPUT type=\"text\" ")
			.append(" name=\"tmpSearch_").append(pos).append("\"")
			.append(" value=\"\"");
			// The maxlength attribute is left out when the length is empty or "0", so the box has
			// no limit.
			if (StringUtil.hasValue(formField.getLength()) && !formField.getLength().equals("0")){
				outHtml.append(" maxlength=").append(formField.getLength()).append("  ");
			}
			outHtml.append(" style=\"width:97%\" ")
					  .append(" title=\"").append(formField.getNote()).append("\" ")
					  .append(" onpropertychange=chgTextLike(this,\"AdSearch_").append(pos).append("\") ")
					  .append(" onchange=\"chgTextLike(this,'AdSearch_").append(pos).append("');this.setAttribute('value',this.value) \"").append("/>")
					  .append("<input type=hidden  name=\"AdSearch_").append(pos++).append("\"")
					  .append(" value=\"\" />");
			// For example, key NAME at pos 2 appends ",NAME like ?" and returns 3; the bound value
			// comes from AdSearch_2 through chgTextLike.
			allfield.append(",").append(key).append(" like ?");
		}
		return pos;
	}
	
	/**
	 * 显示普通文本时，对象有<的时候替换为HTML代码
	 * @param message 输入一般文本
	 * @return
	 */
	
	public  String encode(String message) {
		// A null input returns an empty string, and a whitespace-only input is returned unchanged.
		if (message == null)
		    return "";
	    else if (message.trim().length()==0)
	    	return message;
		char content[] = new char[message.length()];
		message.getChars(0, message.length(), content, 0);
		// The extra 50 characters only size the buffer for a few entities; it grows if more are
		// needed.
		StringBuffer result = new StringBuffer(content.length + 50);
		for (int i = 0; i < content.length; i++) {
			// Only &, < and > are escaped, and quotes pass through. For example, "a<b&c" becomes
			// "a&lt;b&amp;c".
			switch (content[i]) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			default:
				result.append(content[i]);
			}
		}
		return (result.toString());
	}

}
