/*
 * Builds the HTML for a rich-text form field. getRichtext writes an editor iframe and a hidden
 * textarea holding the encoded value into the caller's buffer: mode 1 is editable and mode 10 uses
 * the Readonly toolbar. getPrintHTML emits an empty span plus a script line calling
 * getPrintRichText with the key, falling back to _Alert on error. One lazily created instance
 * serves all callers.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;

public class Richtext {

	private static Richtext singleClass;

	private Richtext() {
	}

	public static Richtext getInstance() {
		if (singleClass == null) {
			singleClass = new Richtext();
		}
		return singleClass;
	}

	public void getPrintHTML(StringBuffer showhtml,StringBuffer script,FormField formField,FormUtil formUtil,String key){
		showhtml.append("<span id=\"").append(key).append("\"></span>");
		script.append("try{getPrintRichText(\"").append(key).append("\");}catch(e){_Alert(\"")
		.append(key).append("\");}\n");
	}
	
	public String getRichtext(StringBuffer outHtml, FormField formField,
			int mode, FormUtil formUtil, String key, String value,
			String classNme, String tabindex) {
		if( value == null )value="";
		String textValue = FormStaticFun.encode(value);
		String width = "";
		
	    if (StringUtil.hasValue(formField.getSelfWidth())) {
	    	// A selfWidth of "200" gives 190, or 185 when "btinput" appears after the start of the
	    	// class name; a name that begins with "btinput" keeps 190. A non-numeric width throws
	    	// NumberFormatException.
	    	int iDivWidth = Integer.parseInt(formField.getSelfWidth());
			width = String.valueOf(iDivWidth-10);
			if(classNme.indexOf("btinput")>0){
				width = String.valueOf(iDivWidth-15);
			}
		}
	    
	    else{
	    	// Without a set width, the result is 97% whatever the class name.
	    	width = "97%";
				if(classNme.indexOf("btinput")>0){
					width = "97%";
				}
		}
		
		// Modes other than 1 and 10 append nothing.
		switch (mode) {
			case 1:
				outHtml.append("<iframe src=\"")
						.append(formUtil.getAppPath())
						.append("/horizon/editor/htmlarea/editor/fckeditor.html?InstanceName=")
						.append(key).append("&formtype=module\" width=\"")
						.append(width).append("\" height=\"300\" frameborder=\"no\" scrolling=\"no\" id=\"content___Frame\"></iframe>")
						.append("<textarea  name=\"").append(key).append("\" fckSelf style=\"display:none\">")
						.append(textValue).append("</textarea>");
				break;
			case 10:
				outHtml.append("<iframe src=\"")
				.append(formUtil.getAppPath())
				.append("/horizon/editor/htmlarea/editor/fckeditor.html?Toolbar=Readonly&InstanceName=")
				.append(key).append("&formtype=module\" width=\"")
				.append(width).append("\" height=\"300\" frameborder=\"no\" scrolling=\"no\" id=\"content___Frame\"></iframe>");
				
				outHtml.append("<textarea  name=\"").append(key).append("\" fckSelf style=\"display:none\">")
				.append(textValue).append("</textarea>");
				break;
		}
		// The HTML goes only into outHtml, so the returned string is always empty.
		return "";
	}

}
