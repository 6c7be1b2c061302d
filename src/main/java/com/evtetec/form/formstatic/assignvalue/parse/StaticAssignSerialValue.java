/*
 * Builds the HTML for a serial-number form field from its JSON entry and its form-field record.
 * The node's field permission code picks one of three forms: a read-only span with a hidden input,
 * a hidden input alone, or an editable input. Serial rules are looked up by id or by serial
 * number. For an auto-numbered field with no value, getSerialNo draws the next number by reading
 * and raising a stored maximum for the date-expanded rule key, then pads that number into the
 * rule's asterisk. The field value is escaped in each value attribute it is written to.
 */
package com.evtetec.form.formstatic.assignvalue.parse;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.assignvalue.StaticAssignValue;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.util.FormStaticTemplateUtil;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.form.formstatic.vo.SerialNo;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds only static helpers; apart from the class lock taken by getSerialNo, no state is kept
 * between calls.
 */
public class StaticAssignSerialValue {

	/**
	 * Returns an empty string when the field has no JSON entry, when the entry is empty, or when
	 * the permission code is not 1000, 100, 10 or 11.
	 */
	public static String outPutSerialHtml(StaticAssignValue assignValue, String key) {
		
		StringBuffer outHtml = new StringBuffer();
		
		JSONObject jsonFlowFields = assignValue.getStaticFormJSONOField(key,assignValue.isDefForm);
		
		if (jsonFlowFields != null) {

			// The entry is read under the lowercased key, so a key with capitals still finds it.
			String strMainKeyValue = jsonFlowFields.getString(key.toLowerCase());

			if (StringUtil.hasValue(strMainKeyValue)) {

				JSONObject jsonMainKeyValue = JSONObject.fromObject(strMainKeyValue);

				jsonMainKeyValue.getString("DEFAULTVALUE");

				String nodeFieldAuth = jsonMainKeyValue.getString("NODEFIELDAUTH");//当前结点字段权限 readonly,browser,read 只读,modify[input],mustinput[bt_input] 必输
												
			    String value = jsonMainKeyValue.getString("MODULEVALUE");
			    
			    String formid = jsonMainKeyValue.getString("FORMID");
			    
			    String fieldid = jsonMainKeyValue.getString("FIELDID");
			    
			    // The record supplies the numbering type, rule id, width, length, note and event
			    // handlers used below, and it is fetched on every call.
			    FormField formField=FormStaticOperSQL.getInstance().getFormFieldById(fieldid, formid, assignValue.identifier);
				
			    //流程表单，单元格大小收到用户调整的值
			    if (assignValue.formType==1){    	
			    	// For formType 1, a stored cell width and height for this field replace the
			    	// record's own; if several rows match, the last one wins.
			    	List flowformdivs = FormStaticOperSQL.getInstance().getFlowFormDivs(assignValue.formid, assignValue.identifier);
			    	int n = flowformdivs.size();
			    	for (int i=0;i<n;i++){
			    		HashMap map = (HashMap)flowformdivs.get(i);
				    	String fieldidMap = String.valueOf(map.get("fieldid"));
				    	if(fieldidMap.equals(fieldid)){
				    		formField.setSelfWidth(String.valueOf(map.get("width")));
						    formField.setHeight(String.valueOf(map.get("height")));
				    	}
			    	}
			    }
			    
				// A missing value becomes an empty string, so the escaping and output below always
				// work on a string.
				if (!StringUtil.hasValue(value)) {
					value="";
				}
		        
			    // Type 0 draws a plain read-only box that is filled automatically; any other type
			    // adds a button that calls getBianHao in the page.
			    String bianhaoType = formField.getSieraltype();
			    String serialNo = formField.getDoccoderule(); //与其对应的表中的ID
			    // rule and slength stay empty unless a matching serial rule is found, and they are
			    // passed into getBianHao as they are.
			    String rule = "";
			    String slength= "";
			    
			    // The read-only form still outputs a hidden image that carries the getBianHao
			    // handler and the rule arguments.
			    if (nodeFieldAuth.equals("1000")) { // 只读
			         FormStaticTemplateUtil.changReadonlySpanStyle(outHtml, value,assignValue.formType);

				       if (serialNo!=null && serialNo.length()!=0){
						   // The query matches either id or serial number, and only the first row
						   // returned supplies the pattern and the padding length.
						   List list = getSerialNoObject(serialNo,assignValue.identifier);
						   if (list.size()>0){
							   SerialNo serial = (SerialNo)list.get(0);
							   rule = serial.getSerialStyle();
							   slength = serial.getSeriallength();
						   }
				        }
						 
				         //ReadOnlySpan样式模式 不能直接加<span ></span>
						 outHtml.append(
						   "<input type=hidden name=\"")
					       .append(key).append("\"  value=\"")
						   .append(escapeHtml(value))
						   .append("\">").append("<img align=\"absmiddle\" src='' ")
						   .append(" onclick=\"getBianHao(this,'").append(rule).append("','")
						   .append(slength).append("','").append(serialNo).append("');\" ")
						   .append(" style=\"display:none\">");
			    } else if (nodeFieldAuth.equals("100")) { // 隐藏
			    	// Hiding the field keeps its value in the form without showing it.
			    	outHtml.append("<input type=hidden name=\"")
				    	   .append(key).append("\"  value=\"")
				    	   .append(escapeHtml(value))
				    	   .append("\">");
			    } 
			    else if (nodeFieldAuth.equals("10")||nodeFieldAuth.equals("11")){ // INPUT
			    	// Code 11 marks a required field; the btinput class then also selects the
			    	// m-suffixed style names and the larger width deductions.
			    	String classNme = "class=\"MannerInput\"";
			    	if (nodeFieldAuth.equals("11")){
			    		classNme = "class=\"btinput\"";
			    	}
			    	
			    		    	
					if (serialNo!=null && serialNo.length()!=0){
						   List list = getSerialNoObject(serialNo,assignValue.identifier);
						   if (list.size()>0){
							   SerialNo serial = (SerialNo)list.get(0);
							   rule = serial.getSerialStyle();
							   slength = serial.getSeriallength();
						   }
				        }
			    	if (bianhaoType.equals("0")){ 
			    		// formType 2 uses the default style set, and every other form type uses
			    		// the html set.
			    		String styleMiddle = "default";
						if(assignValue.formType!=2){
				    		styleMiddle = "html";
					    } 
			    		
				    	String styleName = "formparse_"+styleMiddle+"_serialauto";
				    	// For code 11, classNme holds btinput at index 7, so this check is true
				    	// only for required fields.
				    	if (classNme.indexOf("btinput")>0){
				    		styleName = "formparse_"+styleMiddle+"_serialautom";
				    	}
						outHtml.append("<INPUT type=text ");	
						if (StringUtil.hasValue(formField.getSelfWidth())){
							// An explicit width replaces the CSS class and makes the box 10px
							// narrower than the cell, or 15px when required; a 200 cell gives
							// 190px or 185px. A non-numeric width throws NumberFormatException.
							int iDivWidth = Integer.parseInt(formField.getSelfWidth());
							String width = String.valueOf(iDivWidth-10)+"px";
							if (classNme.indexOf("btinput")>0){
								width = String.valueOf(iDivWidth-15)+"px";
							}
					    	outHtml.append(" style='width:").append(width).append("' ");
					    }else{
					    	outHtml.append(" class=\"").append(styleName).append("\"");
					    }    	
						outHtml.append(" name=\"").append(key).append("\" ");
						if(value!="" && value!=null){
							outHtml.append(" value=\"").append(escapeHtml(value));
							outHtml.append("\" readonly>");
						}else{
							// With no stored value, a new number is drawn here, so each rendering
							// of an empty auto field uses up one number from the counter.
							outHtml.append(" value=\"").append(getSerialNo(serialNo,rule,slength,assignValue.identifier,assignValue.request)).append("\" readonly>");				
						}	
			    		FormStaticTemplateUtil.addMustInputStyle(outHtml, classNme);
			    	} else {
			    		String styleMiddle = "default";
						if(assignValue.formType!=2){
				    		styleMiddle = "html";
					    } 
			    		String styleName = "formparse_"+styleMiddle+"_serial";
				    	if (classNme.indexOf("btinput")>0){
				    		styleName = "formparse_"+styleMiddle+"_serialm";
				    	}
						// The manual form is a one-row table: a read-only text box, then an image
						// button that asks the page for a number.
						outHtml.append("<table border=0 width=100% cellpadding=0 cellspacing=0  ><tr><td nowrap>");
						// Outside a dynamic table, the box and the button sit in separate spans
						// within one cell; inside one, the button gets its own 1% wide cell.
						if(!StringUtil.hasValue(formField.getIsDytable())){
							outHtml.append("<span>");
						}

					    outHtml.append("<input type=text cellpadding=0 cellspace=0 ");
					    if (StringUtil.hasValue(formField.getSelfWidth())){
					    	int iDivWidth = Integer.parseInt(formField.getSelfWidth());
							// The deduction grows to 20px, or 30px when required, to make room for
							// the button; a 200 cell gives 180px or 170px.
							String width = String.valueOf(iDivWidth-20)+"px";
							if (classNme.indexOf("btinput")>0){
								width = String.valueOf(iDivWidth-30)+"px";
							}
					    	outHtml.append(" style='width:").append(width).append("' ");
					    }else{
					    	outHtml.append(" class=\"").append(styleName).append("\"");
					    }   
					    // maxlength, title and each non-empty event handler come straight from the
					    // field record.
					    outHtml.append(" maxlength=\"").append(formField.getLength()).append("\" name=\"").append(key).append("\" ")
					    	   .append(" title=\"").append(formField.getNote()).append("\" ")
					    	   .append(formField.getOnblur().length()>0?" onblur=\""+formField.getOnblur()+"\" ":"")
					    	   .append(formField.getOnchange().length()>0?" onchange=\""+formField.getOnchange()+"\" ":"")
					    	   .append(formField.getOnclick().length()>0?" onclick=\""+formField.getOnclick()+"\" ":"")
					    	   .append(" value=\"").append(escapeHtml(value)).append("\" readonly>");
						FormStaticTemplateUtil.addMustInputStyle(outHtml, classNme);
						if(!StringUtil.hasValue(formField.getIsDytable())){
							outHtml.append("</span><span>");
						}else{
							outHtml.append("</td><td nowrap width='1%'>");
						}
						// The button image path is built from the context path and the user's skin
						// path.
						outHtml.append("<img align=\"absmiddle\" src=\"").append(assignValue.request.getContextPath())
						       .append("/resource/skins").append(FormStaticFun.getStylePath(assignValue.request))
						       .append("/css/img/form/getbianhao.gif\"")
						       .append(" onclick=\"getBianHao(this,'").append(rule).append("','").append(slength).append("','").append(serialNo).append("');\" ")
						       .append(" style=\"cursor:pointer\" title=\"").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Serial.getSerial",assignValue.request)).append("\">");
					    if(!StringUtil.hasValue(formField.getIsDytable())){
							outHtml.append("</span>");
						}
					   outHtml.append("</td></tr></table>");
			    	}
			    }
			}
		}
		return outHtml.toString();
		
	}

	/**
	 * Replaces the five HTML-special characters with entities so a value cannot end its quoted
	 * attribute; for example a"b becomes a&quot;b. Null becomes empty.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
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

	/**
	 * Both placeholders get the same argument, so rows whose id or serial_no equals it are
	 * returned, mapped to SerialNo objects.
	 */
	private static List getSerialNoObject(String serialNo,String identifier) {
		String mysql = "select * from TF_HORIZON_Number_Format  where id=? or serial_no=?";
		ArrayList para = new ArrayList(2);
		para.add(serialNo);
		para.add(serialNo);
		
		return Access.getMultiObject(mysql, para, SerialNo.class,identifier);
	}
	
	
	/**
	 * Synchronized on the class so that concurrent calls in one JVM read and write the counter one
	 * at a time.
	 */
	private static synchronized String getSerialNo(String serialno,String serialkey,String slength,String identifier,HttpServletRequest request) {
		// The positions read here imply a now string of four-digit year, separator, two-digit
		// month, separator, two-digit day. {Year}, {year}, {month} and {day} take characters 0–4,
		// 2–4, 5–7 and 8–10 of it.
		String now = DateUtil.getNow();
		serialkey = serialkey.replaceAll("\\{Year\\}", now.substring(0,4));
		serialkey = serialkey.replaceAll("\\{year\\}", now.substring(2,4));
		serialkey = serialkey.replaceAll("\\{month\\}", now.substring(5,7));
		serialkey = serialkey.replaceAll("\\{day\\}",now.substring(8,10));
		// The counter row is keyed by the expanded rule key, so a rule containing {year} or
		// {month} starts a fresh count in each new period.
		String mysql = "select id,maxno+1 from TF_HORIZON_Number_max  where serialkey=? and (id=? or serialno=?)";
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Serial.getSerialSql",request));
		FormStaticFun.println(mysql);
		ArrayList para =new ArrayList(2);
		para.add(serialkey);
		para.add(serialno);
		para.add(serialno);
		List lst=Access.getSingleList(mysql,para,identifier);
		ArrayList upara=new ArrayList();
		String maxno;
		// With no counter row yet, one is inserted with maxno 1, and 1 becomes the number.
		if(lst==null || lst.size()==0){
			upara.add(Access.getUUID());
			upara.add(serialno);
			upara.add(serialkey);
			upara.add("1");
			mysql="INSERT INTO TF_HORIZON_Number_Max (id,serialno,serialkey,maxno) Values(?,?,?,?)";
			maxno="1";
		}
		else{
			// Otherwise column 1 holds maxno+1, which is both stored and returned, and column 0 is
			// the row id for the update.
			maxno=lst.get(1).toString();
			upara.add(maxno);
			upara.add((String)lst.get(0));
			mysql="update TF_HORIZON_Number_Max set maxno=? where id=?";
		}
			
		// If the insert or update fails, an empty string is returned and the box shows no number.
		if(Access.executeUpdate(mysql,upara,identifier)){
			
			// Twenty zeros are prefixed and the last slength characters kept: maxno 7 with length
			// 4 gives 0007. Without a length, the bare number is used.
			String tmpZero = "00000000000000000000" + maxno;
			if(StringUtil.hasValue(slength)){
				tmpZero = tmpZero.substring(tmpZero.length()-Integer.parseInt(slength.trim()));
		    }else{
		    	tmpZero = maxno;
		    }
					
			// Each asterisk in the rule key becomes the padded number, so A* with 0007 gives
			// A0007.
			serialkey = serialkey.replaceAll("\\*", tmpZero);

		    return serialkey;
		}
		else
			return "";
		}
}
