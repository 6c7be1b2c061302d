/*
 * Renders dictionary-backed form fields as HTML for three contexts: form display in edit, readonly
 * or hidden mode, per-line display with a numbered hidden input, and an advanced-search panel. The
 * public wrappers fix which dictionary column is matched and emitted (0 ID, 1 name, 2 value) and
 * whether radio/checkbox inputs or a select list is built, then delegate to one of the private
 * getSelectOptionHTML overloads. Each overload loads rows through FormStaticSQL and matches the
 * field value against the chosen column by wrapping both sides in semicolons. It then appends
 * markup to the caller's StringBuffer. The search overload also appends a SQL condition to
 * allfield and returns the next field position. Callers share one lazily created instance obtained
 * through getInstance.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.SessionUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormStaticSQL;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class Option {
	/**
	 * Shared instance; it stays null until the first getInstance call creates it.
	 */
	private static Option singleClass = null;
	/**
	 * Private so that instances are obtained only through getInstance.
	 */
	private Option(){}
	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static Option getInstance(){
		if(singleClass == null)
			singleClass = new Option();
		return singleClass;
	}
    
    /**
     * Print view: appends an empty span whose id is key, plus one script line that calls
     * getPrintOptionText when flag is 1 and getPrintSelectText for any other flag. If that call
     * throws, the key is passed to _Alert.
     */
    public void getPrintHTML(StringBuffer showhtml, StringBuffer script
                      ,FormField formField,FormUtil formUtil,String key,int flag)
    {
        showhtml.append("<span id=\"").append(key).append("\"></span>");
        if (flag == 1)
            script.append("try{getPrintOptionText(\"").append(key).append("\");}catch(e){_Alert(\"").append(key).append("\");}\n");
        else
            script.append("try{getPrintSelectText(\"").append(key).append("\");}catch(e){_Alert(\"").append(key).append("\");}\n");
    }
    
    /**
     * Form wrappers pass the column (0 ID here) and selectType 1, which builds radio/checkbox
     * inputs in edit mode; the Select wrappers below pass selectType 2 for a select list.
     */
    public String getOptionID(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil,String key, String value, String classNme, String tabindex)
    {
    	return getSelectOptionHTML(0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 1);
    }

    /**
     * Matches and emits the name column (1) as option inputs.
     */
    public String getOptionName(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)
    {
    	return getSelectOptionHTML(1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 1);
    }

    /**
     * Matches and emits the value column (2) as option inputs.
     */
    public String getOptionValue(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)
    {
    	return getSelectOptionHTML(2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 1);
    }

    /**
     * Matches and emits the ID column (0) as a select list.
     */
    public String getSelectID(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)
    {
    	return getSelectOptionHTML(0, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
    }
  
    public String getSelectName(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)
    {
    	return getSelectOptionHTML(1, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
    }
  
    public String getSelectValue(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex)
    {
    	return getSelectOptionHTML(2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
    }
    
    /**
     * @param defaultType  0 ID   1 Name   2 value
     * @param mode 1 edit,  10 readonly,  100 hidden
     * @param selectType 1 option 2 select
     */
    private String getSelectOptionHTML(int defaultType, StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value,String classNme,String tabindex,int selectType)
    {
        // Stays null in hidden mode (100) because the dictionary is not queried then; the edit
        // branch of the switch tests for null.
        List result = null;

        boolean isNull = false;
        // Only a null value falls back to the field default, after its placeholders are replaced
        // from formUtil's default map. An empty string passed in stays empty, and a null default
        // also becomes "".
        if(value == null){
        	value = formField.getDefaultvalue();
            if (value != null)
            	value = FormStaticFun.replaceValue(value, formUtil.getDefaultMap());
            else
            	value="";
        }
        
        // An empty value skips matching, so every display string falls back to "" further down.
        if (value.length() == 0)
            isNull = true;
        
        // Semicolons on both sides let a semicolon-separated value be searched token by token. For
        // example, "2;5" becomes ";2;5;", which contains ";5;" but not ";25;".
        String tmpValue = ";" +  value + ";";
        String dictName = "";
        String dictID = "";
        String dictValue = "";
        

        // Hidden mode emits only the raw value, so it needs no dictionary rows.
        if (mode != 100)
        {
            String dbIdentifier = formUtil.getIdentifier();
            // The field's own database source takes priority; the form identifier is used when
            // StringUtil.hasValue rejects it.
            String dictFieldDb = formField.getFielddbsource();
            if(!StringUtil.hasValue(dictFieldDb)){
            	dictFieldDb = dbIdentifier;
            }
            result = FormStaticSQL.getInstance().getDictList(formUtil.getDefaultMap(), formField, formUtil.getIdentifier(), defaultType, dictFieldDb);

            if (!isNull && result != null && result.size() != 0)
            {
                // Selecttype "0" is single choice, so the loop stops at the first matching row;
                // other selecttype values collect every matching row.
                if (formField.getSelecttype().equals("0"))
                {
                    int n = result.size();
                    for (int j = 0; j < n; j++)
                    {
                        // Each row is read as a list whose positions 0, 1 and 2 are ID, name and
                        // value; defaultType chooses the position that is compared.
                        List tmpList = (List)result.get(j);
                        if(tmpValue.indexOf(";"+String.valueOf(tmpList.get(defaultType))+";")!=-1)
                        {
                            // The three strings grow in step with a leading ";" each time, so they
                            // always hold the same number of entries.
                            dictID = dictID + ";" + String.valueOf(tmpList.get(0));
                            dictName = dictName + ";" + String.valueOf(tmpList.get(1));
                            dictValue = dictValue + ";" + String.valueOf(tmpList.get(2));
                            break;
                        }
                    }
                }
                else
                {
                	int n = result.size();
                    for (int j = 0; j < n; j++)
                    {
                        List tmpList = (List)result.get(j);
                        if(tmpValue.indexOf(";"+String.valueOf(tmpList.get(defaultType))+";")!=-1)
                        {
                            dictID = dictID + ";" + String.valueOf(tmpList.get(0));
                            dictName = dictName + ";" + String.valueOf(tmpList.get(1));
                            dictValue = dictValue + ";" + String.valueOf(tmpList.get(2));
                        }
                    }
                }
                // Drops the leading separator from all three strings; for example ";A;B" becomes
                // "A;B".
                if (dictName.length() > 0)
                {
                    dictName = dictName.substring(1);
                    dictID = dictID.substring(1);
                    dictValue = dictValue.substring(1);
                }
            }
        }

        // With no match (empty value, hidden mode, no rows, or no token found), all three strings
        // echo the raw value, so the hidden input and the readonly text still show what was passed
        // in.
        if (dictID.length() == 0)
        {
        	dictName = value;
            dictID = value;
            dictValue = value;
        }
        
        // Replaces value with the matched entries of the chosen column. For example, with
        // defaultType 1 and matched names Red and Blue, value becomes "Red;Blue".
        value=(defaultType==2?dictValue:(defaultType==1?dictName:dictID));
        switch(mode)
        {
        	// Edit mode. Option inputs are checked against the resolved value, which holds only
        	// the first match when selecttype is "0". The select list is marked against tmpValue,
        	// which is built from the original value.
        	case 1:
        		// With no dictionary rows, the localized text for the dictNotExist key is shown
        		// instead of any control.
        		if(result == null || result.size()==0)
            		outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.dictNotExist",formUtil.getRequest()));
                else if(selectType == 1) 
                	makeOptionHtml(outHtml,key,formField,result,";"+value+";",defaultType,classNme,tabindex,formUtil.getRequest());
                else if(selectType == 2) 
                	makeListHtml(outHtml,key,formField,result,defaultType,tmpValue,classNme,formUtil.getRequest(), formUtil.getDefineFormType());
                break;
        	// Readonly mode writes dictName through changReadonlySpanStyle. It then falls through
        	// into case 100, so a hidden input still carries the resolved value.
        	case 10:
        		formUtil.changReadonlySpanStyle(outHtml,dictName);
        	// Hidden mode emits only the hidden input; because no lookup ran, its value is the raw
        	// value. Execution then falls into default and breaks.
        	case 100:
        		outHtml.append("<input type=hidden name=\"").append(key).append("\" ");
        		// Only the value is passed through escapeAttr; key is appended as given.
        		outHtml.append(" value=\"").append(escapeAttr(value)).append("\">");
        	default:
        		break;
        }
        // All output goes into outHtml; the returned string is always empty.
        return "";
    }
    
    /**
     * Matches and emits the value column (2) through the secret-level overload, which builds only
     * a select list in edit mode.
     */
    public String getSecretLevel(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value, String classNme, String tabindex){
    	return getSelectOptionHTMLSecretLevel(2, outHtml, formField, mode, formUtil, key, value, classNme, tabindex, 2);
    }
    
    /**
     * Follows the same steps as the form overload of getSelectOptionHTML. The differences are that
     * rows come from getDictListSecretLevel for the current session user, and that a second hidden
     * input is always appended after the mode switch.
     */
    private String getSelectOptionHTMLSecretLevel(int defaultType, StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil, String key, String value,String classNme,String tabindex,int selectType){
        List result = null;

        boolean isNull = false;
        if(value == null){
        	value = formField.getDefaultvalue();
            if (value != null)
            	value = FormStaticFun.replaceValue(value, formUtil.getDefaultMap());
            else
            	value="";
        }
        
        if (value.length() == 0)
            isNull = true;
        
        String tmpValue = ";" +  value + ";";
        String dictName = "";
        String dictID = "";
        String dictValue = "";
        

        // Hidden mode skips the query here as well, leaving result null.
        if (mode != 100)
        {
            // Rows are filtered by the user id taken from the request's session, so
            // formUtil.getRequest() must not be null for any mode other than 100.
            result = FormStaticSQL.getInstance().getDictListSecretLevel(formUtil.getDefaultMap(), formField, formUtil.getIdentifier(), SessionUtil.getUserId(formUtil.getRequest().getSession()));

            if (!isNull && result != null && result.size() != 0)
            {
                if (formField.getSelecttype().equals("0"))
                {
                    int n = result.size();
                    for (int j = 0; j < n; j++)
                    {
                        List tmpList = (List)result.get(j);
                        if(tmpValue.indexOf(";"+String.valueOf(tmpList.get(defaultType))+";")!=-1)
                        {
                            dictID = dictID + ";" + String.valueOf(tmpList.get(0));
                            dictName = dictName + ";" + String.valueOf(tmpList.get(1));
                            dictValue = dictValue + ";" + String.valueOf(tmpList.get(2));
                            break;
                        }
                    }
                }
                else
                {
                	int n = result.size();
                    for (int j = 0; j < n; j++)
                    {
                        List tmpList = (List)result.get(j);
                        if(tmpValue.indexOf(";"+String.valueOf(tmpList.get(defaultType))+";")!=-1)
                        {
                            dictID = dictID + ";" + String.valueOf(tmpList.get(0));
                            dictName = dictName + ";" + String.valueOf(tmpList.get(1));
                            dictValue = dictValue + ";" + String.valueOf(tmpList.get(2));
                        }
                    }
                }
                if (dictName.length() > 0)
                {
                    dictName = dictName.substring(1);
                    dictID = dictID.substring(1);
                    dictValue = dictValue.substring(1);
                }
            }
        }

        if (dictID.length() == 0)
        {
        	dictName = value;
            dictID = value;
            dictValue = value;
        }
        
        value=(defaultType==2?dictValue:(defaultType==1?dictName:dictID));
        // The mode handling matches the form overload, except that edit mode goes straight to
        // makeListHtmlSecretLevel whenever rows exist.
        switch(mode){
        	case 1:
        		if(result == null || result.size()==0){
            		outHtml.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.dictNotExist",formUtil.getRequest()));
                } else {
                	makeListHtmlSecretLevel(outHtml,key,formField,result,defaultType,tmpValue,classNme,formUtil.getRequest(), formUtil.getDefineFormType());
                }
                break;
        	case 10:
        		// Falls through into case 100, as in the form overload, so readonly mode also
        		// writes the hidden input.
        		formUtil.changReadonlySpanStyle(outHtml,dictName);
        	case 100:
        		outHtml.append("<input type=hidden name=\"").append(key).append("\" ");
        		outHtml.append(" value=\"").append(escapeAttr(value)).append("\">");
        	default:
        		break;
        }
        // Emitted in every mode. The name is the part of key before the first "_" plus
        // "_HORIZON_SECRETLEVEL"; for example "DOC_LEVEL" becomes "DOC_HORIZON_SECRETLEVEL". A key
        // without "_" is used whole.
        outHtml.append("<input type=hidden name=\"").append(key.split("_")[0]+"_HORIZON_SECRETLEVEL").append("\" ");
        // Carries the same resolved value as the main hidden input.
        outHtml.append(" value=\"").append(escapeAttr(value)).append("\">");
        return "";
    }

    /**
     * Replaces the five HTML-special characters with entities so that the text fits inside a
     * double-quoted attribute, and returns "" for null. For example, a"b<c becomes a&quot;b&lt;c.
     * Each source character is handled once, so an existing "&amp;" becomes "&amp;amp;".
     */
    private static String escapeAttr(String s)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length());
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

    /**
     * Emits one input per row, all sharing the name key. The inputs are radios when selecttype is
     * "0" and checkboxes otherwise. Each input's value is the chosen column, with extra attributes
     * idvalue (column 2) and did (column 0). The label is the row name passed through LangUtil as
     * both key and fallback.
     */
    private void makeOptionHtml(StringBuffer outHtml,String key,FormField formField,List result,String tmpValue,int defaultType,String classNme,String tabindex,HttpServletRequest request)
    {	
        String strselect = "",isMuilt;
        
        isMuilt = (formField.getSelecttype().equals("0") ? "radio" : "checkbox");

        int n = result.size();
        for (int j = 0; j < n; j++)
        {
            List tmpList = (List)result.get(j);
            strselect = "";
            // An input is checked when its chosen-column text appears as a whole ";token;" in
            // tmpValue.
            if(tmpValue.indexOf(";"+String.valueOf(tmpList.get(defaultType))+";")!=-1)
            	strselect = "checked";
            
            String displayName = String.valueOf(tmpList.get(1));
            displayName = LangUtil.getOutPutLanguageInfo("",displayName,displayName,request);
            
            // onclick always begins with ckSelect(this); the field's own onclick follows it.
            // onblur and onchange are added only when non-empty, and each getter must return a
            // non-null string because length() is called on it.
            outHtml.append("<input type=\"").append(isMuilt).append("\" ").append(" class='radio'")
            .append(" name=\"").append(key).append("\" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ")
            .append(strselect).append(" onclick=\"ckSelect(this);").append(formField.getOnclick().length() > 0 ? formField.getOnclick() : "").append("\" ")
            .append(formField.getOnblur().length() > 0 ? " onblur=\""+formField.getOnblur()+"\" " : "")
            .append(formField.getOnchange().length() > 0 ? " onchange=\""+formField.getOnchange()+"\" " : "")
            .append(" idvalue=\"").append(String.valueOf(tmpList.get(2))).append("\" ")
            .append(" did=\"").append(String.valueOf(tmpList.get(0))).append("\" ")
            .append(" tabindex='").append(tabindex).append("'")
            .append(">")
            .append("<span onclick=this.previousSibling.click()>")
            .append(displayName).append("</span>");

        }
        
        // Unchecked checkboxes are not submitted, so an empty hidden input with the same name
        // makes sure the name is always posted.
        if (isMuilt.equals("checkbox"))
            outHtml.append("<input type=hidden name=\"").append(key).append("\" value=\"\">");
        
    }
    
    /**
     * Builds a select list named key. It opens with an empty "please choose" option, and each
     * row's option is marked selected when its chosen-column text is a token of tmpValue.
     */
    private void makeListHtml(StringBuffer outHtml,String key,FormField formField,List result,int defaultType,String tmpValue,String classNme,HttpServletRequest request,int formType){
    	String strselect = "";
    	outHtml.append("<select name=\"").append(key).append("\" ");
    	String styleMiddle = "default";
    	// Any formType other than 2 switches the style family from "default" to "html".
    	if(formType!=2){
    		styleMiddle = "html";
    	}
    	
    	String styleName = "formparse_"+styleMiddle+"_option";
    	// Uses the "_optionm" class when "btinput" occurs after position 0 of classNme. For
    	// example, "x btinput" (index 2) switches, while "btinput" alone (index 0) does not.
    	if(classNme.indexOf("btinput")>0){
    		styleName = "formparse_"+styleMiddle+"_optionm";
    	}
			// Single choice gets the plain class; otherwise the list is multiple, with a "_multi"
			// suffix and a fixed 150px height.
			if (formField.getSelecttype().equals("0")){
        outHtml.append(" class=\"").append(styleName).append("\"");
      }else{
        outHtml.append(" multiple class=\"").append(styleName+"_multi").append("\"");
        outHtml.append(" style=\"height:150px\"");
      }
    	// onchange always starts with ckList(this) before the field's own handler.
    	outHtml.append(" onchange=\"ckList(this);").append(formField.getOnchange().length() > 0 ? formField.getOnchange() : "").append("\" ")
      .append(formField.getOnblur().length() > 0 ? " onblur=\"" + formField.getOnblur() + "\"" : "")
      .append(formField.getOnclick().length() > 0 ? " onclick=\"" + formField.getOnclick() + "\"" : "")
      .append(">");
    	// The leading option has empty value, idvalue and did, so no choice is also a valid
    	// submission.
    	outHtml.append("<option").append(" idvalue=\"\" ").append(" did=\"\" ").append(" value=\"\" ").append(">")
        .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.pleaseChoose",request))
        .append("</option>");
    	int n = result.size();
    	for (int j = 0; j < n; j++){
    		List tmpList = (List)result.get(j);
    		strselect = "";
    		if(tmpValue.indexOf(";" + String.valueOf(tmpList.get(defaultType)) + ";") != -1)
        	strselect = "selected";

    		String displayName = String.valueOf(tmpList.get(1));
    		displayName = LangUtil.getOutPutLanguageInfo("",displayName,displayName,request);
    		
    		outHtml.append("<option").append(" idvalue=\"").append(String.valueOf(tmpList.get(2))).append("\" ")
        .append(" did=\"").append(String.valueOf(tmpList.get(0))).append("\" ")
        .append(" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ")
        .append(strselect).append(">").append(displayName).append("</option>");
    	}
    	outHtml.append("</select>");
    }
    
    /**是否显示泄密等级的list**/
    private void makeListHtmlSecretLevel(StringBuffer outHtml,String key,FormField formField,List result,int defaultType,String tmpValue,String classNme,HttpServletRequest request,int formType){
      // Matches makeListHtml, with two differences: onchange also calls
      // chSecretLevelHidValue(this), and option text is the raw row name without LangUtil
      // localization.
      String strselect = "";
      outHtml.append("<select name=\"").append(key).append("\" "); 
      String styleMiddle = "default";
      if(formType!=2){
      	styleMiddle = "html";
      }
      
      String styleName = "formparse_"+styleMiddle+"_option";
      if(classNme.indexOf("btinput")>0){
      	styleName = "formparse_"+styleMiddle+"_optionm";
      }
			if (formField.getSelecttype().equals("0")){
        outHtml.append(" class=\"").append(styleName).append("\"");
      }else{
        outHtml.append(" multiple class=\"").append(styleName+"_multi").append("\"");
        outHtml.append(" style=\"height:150px\"");
      }
      // chSecretLevelHidValue runs after ckList and before the field's own onchange handler.
      outHtml.append(" onchange=\"ckList(this);chSecretLevelHidValue(this);").append(formField.getOnchange().length() > 0 ? formField.getOnchange() : "").append("\" ")
      .append(formField.getOnblur().length() > 0 ? " onblur=\"" + formField.getOnblur() + "\"" : "")
      .append(formField.getOnclick().length() > 0 ? " onclick=\"" + formField.getOnclick() + "\"" : "")
      .append(">");
      outHtml.append("<option").append(" idvalue=\"\" ").append(" did=\"\" ").append(" value=\"\" ").append(">")
        .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.pleaseChoose",request))
        .append("</option>");
      int n = result.size();
      for (int j = 0; j < n; j++){
          List tmpList = (List)result.get(j);
          strselect = "";
          if(tmpValue.indexOf(";"+String.valueOf(tmpList.get(defaultType))+";")!=-1)
              strselect = "selected";

          // The option value is the chosen column; idvalue and did carry columns 2 and 0, as in
          // makeListHtml.
          outHtml.append("<option").append(" idvalue=\"").append(String.valueOf(tmpList.get(2))).append("\" ")
          	.append(" did=\"").append(String.valueOf(tmpList.get(0))).append("\" ")
          	.append(" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ")
          	.append(strselect).append(">").append(String.valueOf(tmpList.get(1))).append("</option>");
      }
      outHtml.append("</select>");
  }

    /**
     * Per-line variants. Option and Select wrappers with the same column call the same overload,
     * so for this overload they produce identical output.
     */
    public void getOptionID(StringBuffer outHtml,FormField formField,FormUtil formUtil,String key, String value,int linepos)
    {
    	getSelectOptionHTML(0, outHtml, formField, formUtil, key, value,linepos);
    }

    public void getOptionName(StringBuffer outHtml,FormField formField,FormUtil formUtil,String key, String value,int linepos)
    {
    	getSelectOptionHTML(1, outHtml, formField, formUtil, key, value,linepos);
    }

    public void getOptionValue(StringBuffer outHtml,FormField formField,FormUtil formUtil,String key, String value,int linepos)
    {
    	getSelectOptionHTML(2, outHtml, formField, formUtil, key, value,linepos);
    }

    public void getSelectID(StringBuffer outHtml,FormField formField,FormUtil formUtil,String key, String value,int linepos)
    {
    	getSelectOptionHTML(0, outHtml, formField, formUtil, key, value,linepos);
    }
  
    public void getSelectName(StringBuffer outHtml,FormField formField,FormUtil formUtil,String key, String value,int linepos)
    {
    	getSelectOptionHTML(1, outHtml, formField, formUtil, key, value,linepos);
    }
  
    public void getSelectValue(StringBuffer outHtml,FormField formField,FormUtil formUtil,String key, String value,int linepos)
    {
    	getSelectOptionHTML(2, outHtml, formField, formUtil, key, value,linepos);
    }
  
    /**
     * @param defaultType  0 ID   1 Name   2 value
     */
    private void getSelectOptionHTML(int defaultType, StringBuffer outHtml, FormField formField, FormUtil formUtil, String key, String value,int linepos){
    	// Writes the matched names as text, followed by a hidden input named key_linepos that
    	// holds the chosen column. No mode handling applies here.
    	String dictName = "",dictID = "",dictValue="";
    	String dbIdentifier = "";
    	
    	// value must not be null because length() is called on it. An empty value skips the query
    	// and produces empty text and an empty hidden value.
    	if(value.length() > 0){
    		// As in the form overload, the field's database source falls back to the form
    		// identifier.
    		dbIdentifier = formUtil.getIdentifier();
    		String dictFieldDb = formField.getFielddbsource();
    		if(!StringUtil.hasValue(dictFieldDb)){
    			dictFieldDb = dbIdentifier;
    		}
    		List result = FormStaticSQL.getInstance().getDictList(formUtil.getDefaultMap(), formField, formUtil.getIdentifier(),defaultType, dictFieldDb);
    		if (result != null){
    			String dValue = ";"+value+";";
    			List dicrec;
    			int n=result.size();
    			// There is no single-choice break here, so every matching row is collected
    			// whatever the selecttype.
    			for(int j=0;j<n;j++){
    				dicrec = (List)result.get(j);
    				if(dValue.indexOf(";"+String.valueOf(dicrec.get(defaultType))+";")!=-1){
    					dictID += ";" + String.valueOf(dicrec.get(0));
    					dictName += ";" + String.valueOf(dicrec.get(1));
    					dictValue += ";" + String.valueOf(dicrec.get(2));
    				}
    			}
    			
    			// Strips the leading ";" only when something matched; otherwise the raw value is
    			// used below.
    			if (dictID.length() > 0){
    				dictID = dictID.substring(1);
    				dictName = dictName.substring(1);
    				dictValue = dictValue.substring(1);
    			}
    		}
    	}
    	if (dictID.length() == 0){
            dictName = value;
            dictID = value;
            dictValue = value;
        }

        // For example, key "F" with linepos 3 gives a hidden input named "F_3" after the name
        // text.
        outHtml.append(dictName).append("<input type=\"hidden\" name=\"").append(key).append("_").append(linepos).append("\"");
        outHtml.append(" value=\"").append(escapeAttr(defaultType==2?dictValue:(defaultType==1?dictName:dictID))).append("\">");
    }
    
    /*************************高级搜索段落*************************************/
    public int getOptionID(StringBuffer allfield, StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap, String key,int pos,String dbIdentifier,HttpServletRequest request)
    {
    	// Advanced-search wrappers. Each returns the position to use for the next search field.
    	return getSelectOptionHTML(0,1, allfield, outHtml, formField, replaceMap, key,pos, dbIdentifier,request);
    }

    public int getOptionName(StringBuffer allfield, StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap, String key,int pos,String dbIdentifier,HttpServletRequest request)
    {
    	return getSelectOptionHTML(1,1, allfield, outHtml, formField, replaceMap, key,pos, dbIdentifier,request);
    }

    public int getOptionValue(StringBuffer allfield, StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap, String key,int pos,String dbIdentifier,HttpServletRequest request)
    {
    	return getSelectOptionHTML(2,1, allfield, outHtml, formField, replaceMap, key,pos, dbIdentifier,request);
    }

    public int getSelectID(StringBuffer allfield, StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap, String key,int pos,String dbIdentifier,HttpServletRequest request)
    {
    	return getSelectOptionHTML(0,2, allfield, outHtml, formField, replaceMap, key,pos, dbIdentifier,request);
    }
  
    public int getSelectName(StringBuffer allfield, StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap, String key,int pos,String dbIdentifier,HttpServletRequest request)
    {
    	return getSelectOptionHTML(1,2, allfield, outHtml, formField, replaceMap, key,pos, dbIdentifier,request);
    }
  
    public int getSelectValue(StringBuffer allfield, StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap, String key,int pos,String dbIdentifier,HttpServletRequest request)
    {
    	return getSelectOptionHTML(2,2, allfield, outHtml, formField, replaceMap, key,pos, dbIdentifier,request);
    }

    /**
     * @param defaultType  0 ID   1 Name   2 value
     * @param selectType   1 option  2 select
     * @return the next search position
     */
    private int getSelectOptionHTML(int defaultType, int selectType,StringBuffer allfield, StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap, String key,int pos,String dbIdentifier,HttpServletRequest request)
    {
    	// Builds one advanced-search control at position pos and appends its SQL condition to
    	// allfield.
    	List result=null;
        
        // A blank field source falls back to the dbIdentifier passed by the caller, not to a form
        // identifier.
        String dictFieldDb = formField.getFielddbsource();
        if(!StringUtil.hasValue(dictFieldDb)){
        	dictFieldDb = dbIdentifier;
        }
        
        result= FormStaticSQL.getInstance().getDictList(replaceMap, formField, dbIdentifier, defaultType, dictFieldDb);
        
        // With no rows, a plain 95px text input named AdSearch_pos lets the user type the value
        // directly.
        if (result == null || result.size()==0){
            outHtml.append("<input type=text name=\"AdSearch_").append(pos).append("\" ");
            outHtml.append(" style=\"width:95px\" ").append(" value=\"\">");
        }
		else{
			// The visible controls use other names (tmpSearch_pos or T_AdSearch_pos) and copy
			// their choice through chgText into the hidden AdSearch_pos. As a result, the search
			// value is posted under the same name in both branches.
			if(selectType == 1) makeOptionHtml(defaultType, result, allfield, outHtml, formField, key,pos,request);
			else if(selectType == 2) makeListHtml(defaultType, result, allfield, outHtml, formField, key, pos, request);

            outHtml.append("<input type=hidden name=\"AdSearch_").append(pos).append("\"");
            outHtml.append(" value=\"\">");
        }
        
        // Appended in both branches: ",key=?" for single choice and ",key in(?)" otherwise. For
        // example, key STATUS with selecttype "0" adds ",STATUS=?".
        allfield.append(",").append(key).append(formField.getSelecttype().equals("0")?"=?":" in(?)");
        
        // Each field takes one position; for example, a call with pos 4 returns 5 for the next
        // field.
        return pos+1;
    }

    /**
     * Emits one unchecked radio or checkbox per row, named tmpSearch_pos, with the chosen column
     * as its value and the localized row name as its label.
     */
    private void makeOptionHtml(int defaultType,List result,StringBuffer allfield, StringBuffer outHtml,FormField formField,String key,int pos,HttpServletRequest request)
    {	
    	int n = result.size();
        String isMuilt = (formField.getSelecttype().equals("0") ? "radio" : "checkbox");

        for (int j = 0; j < n; j++){
            List tmpList = (List)result.get(j);
            
            String displayName = String.valueOf(tmpList.get(1));
            displayName = LangUtil.getOutPutLanguageInfo("",displayName,displayName,request);
            
            outHtml.append("<input type=\"").append(isMuilt).append("\" ");
            outHtml.append(" name=\"tmpSearch_").append(pos).append("\"");
            outHtml.append(" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ");
            // Both onpropertychange and onchange pass the control and the AdSearch_pos name to
            // chgText; onchange also copies the current value into the value attribute.
            outHtml.append(" onpropertychange=chgText(this,\"AdSearch_").append(pos).append("\") ");
            outHtml.append(" onchange=\"chgText(this,'AdSearch_").append(pos).append("');this.setAttribute('value',this.value) \"");
            outHtml.append("/>").append(displayName);
        }
    }

  /**
   * Emits a select named T_AdSearch_pos whose onchange copies the choice into AdSearch_pos through
   * chgText.
   */
  private void makeListHtml(int defaultType,List result,StringBuffer allfield, StringBuffer outHtml,FormField formField,String key,int pos,HttpServletRequest request){
    	
        outHtml.append("<select onchange=\"chgText(this,'AdSearch_").append(pos).append("');this.setAttribute('value',this.value) \"");
        outHtml.append(" name=\"T_AdSearch_").append(pos).append("\" ");
        // Single choice gets width 97% only; other selecttypes make the list multiple with a 150px
        // height.
        if (formField.getSelecttype().equals("0"))
            outHtml.append(" style=\"width:97%\"");
        else{
            outHtml.append(" multiple style=\"width:97%;height:150px\"");
        }
        // The leading option has an empty value, so leaving the choice unset posts an empty search
        // value.
        outHtml.append("><option").append(" value=\"\" ").append(">")
          .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Option.pleaseChoose",request)).append("</option>");

        int n = result.size();
        for (int j = 0; j < n; j++){
            List tmpList = (List)result.get(j);
            
            String displayName = String.valueOf(tmpList.get(1));
            displayName = LangUtil.getOutPutLanguageInfo("",displayName,displayName,request);
            
            // Search options carry only the chosen column as their value, with no idvalue or did
            // attributes.
            outHtml.append("<option").append(" value=\"").append(String.valueOf(tmpList.get(defaultType))).append("\" ");
            outHtml.append(">").append(displayName).append("</option>");
        }
        outHtml.append("</select>");
    }
}
