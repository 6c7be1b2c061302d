/*
 * Generates only a script call for a Word control: a JSP expression appended to the caller's
 * buffer and evaluated when the page is served.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;

import java.util.List;

/**
 *  word控件，只生成脚本
 */
public class Word {
	private static Word single =null;
	
	private Word(){}
	
	public static Word getInstance(){
		if(single==null)single= new Word();
		return single;
	}
	
	/**
	 *  mode: 1表单模式; 10 只读模式  
	 */
	public String getWord(StringBuffer outHtml,FormField formField,int mode,FormStaticPublish formUtil,
			String key,String value,String classNme,List module_value){
		// With key w1 and default value d this appends <%=assignValue.outPutWord("w1" ,"d" )%>. A
		// null default appears as the text null.
		outHtml.append("<%=assignValue.outPutWord(").append("\"").append(key).append("\" ").append(",").append("\"").append(formField.getDefaultvalue()).append("\" ").append(")%>");
		return "";
	}
}
