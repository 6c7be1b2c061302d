/*
 * Turns one form field definition into output, choosing the renderer by the numeric input-type
 * code listed in the class Javadoc. FieldHtml builds the editable or read-only widget, FieldXML
 * builds an XML item, FieldPrintHTML builds the print layout, SubFieldHtml builds one sub-table
 * row cell, and ViewFieldHtml fills a view template. The first four methods build a field key of
 * the form prefix_fieldname, so main-table and sub-table fields with the same name get different
 * keys. FieldHtml and FieldXML also read the stored value from the first row of module_value,
 * check its signature and decrypt it before dispatching. All methods are static and keep no state
 * between calls, and the type code is read with Integer.parseInt, so a non-numeric code throws
 * NumberFormatException.
 */
package com.evtetec.workflow.form;

import com.evtetec.workflow.form.parse.Attachment;
import com.evtetec.workflow.form.parse.AttachmentFlex;
import com.evtetec.workflow.form.parse.DateTime;
import com.evtetec.workflow.form.parse.DictParse;
import com.evtetec.workflow.form.parse.DynamicTable;
import com.evtetec.workflow.form.parse.Image;
import com.evtetec.workflow.form.parse.ImageFlex;
import com.evtetec.workflow.form.parse.KeyWord;
import com.evtetec.workflow.form.parse.Opinion;
import com.evtetec.workflow.form.parse.Option;
import com.evtetec.workflow.form.parse.Richtext;
import com.evtetec.workflow.form.parse.Serial;
import com.evtetec.workflow.form.parse.Sign;
import com.evtetec.workflow.form.parse.Text;
import com.evtetec.workflow.form.parse.UEditor;
import com.evtetec.workflow.form.parse.UserDeptSelect;
import com.evtetec.workflow.form.parse.Word;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * sp_inputtype define
 *   1              文本框
 *   2              字典项
 *   3              日期
 *   4              富文本
 *   5              人员选择框(返回用户名称)
 *   6              部门选择框(返回部门名称)
 *   7              日期时间
 *   8              普通附件
 *   9              多选下拉框
 *   10             签字版
 *   11             意见框
 *   12             手写
 *   13             流水号
 *   14             关键字
 *   15             图像域
 *   16             动态表
 *   17             Sign单据
 *   18             GW Ofd附件
 *   19             单选下拉框
 *   20             流水号number
 *   21             流水号Float
 *   22             字典项(返回id)
 *   23             Word正文
 *   24             人员选择框(返回id)
 *   25             字典项(返回值)
 *   26             多选下拉框(返回值)
 *   27             多选下拉框(返回id)
 *   28             单选下拉框(返回值)
 *   29             单选下拉框(返回id)
 *   30             人员选择框(返回用户id)
 *   31             人员选择框(返回用户登录名)
 *   32             部门选择框(返回部门id)
 *   33             作者选择框(返回用户id)
 *   34             Flex控件
 *   35             查看浏览
 *   36             密级
 *   37             普通附件(定制样式，包括常用普通附件、流式附件、ofd、pdf)
 *   38             图像域(定制样式，基于flex控件)
 *   39             字典项关联(返回id)
 *   40             字典项关联(返回值)
 *   41             字典项关联(返回名称)
 *   42             百度编辑器
 *   50             文本框（带自动提示）
 *   51             部门选择框(返回部门id,树形结构)
 *   
 * **/
public class FieldTypeParse {

	/**
	 * Writes the field's widget HTML into outHtml and returns any script text the renderer
	 * produced. The value is loaded, sign-checked and decrypted before the switch, so each
	 * renderer receives plain text. The returned script is only filled by the user, department and
	 * author selects, sign, opinion, handwriting, Sign-document, Word and custom cases.
	 */
	public static String FieldHtml(StringBuffer outHtml,FormField formField,List module_value,FormUtil formUtil,int mode,String classNme,String tabindex)
	{
		// Collects the strings returned by the renderers that hand back script. The other
		// renderers return nothing into it.
		StringBuffer  script = new StringBuffer(); 
		// key stays the bare field name while the row is read and the signature is checked. It is
		// swapped for the prefixed fKey just before the switch.
		String key = String.valueOf(formField.getFieldname());
		
    	String value="";
        HashMap map;
        // Stays true when there is no row or the stored value is empty, because the check runs
        // only on a non-empty value.
        boolean signOk = true;
    	
        //格式fieldname为 tableid_fieldname,目的是为了对应数据库对应数据表的字段名解决
        //难度点：一个表单中字表和主表中存在相同字段的名称的情况
        String fKey;
        // A main-table field takes the form id as its prefix and a sub-table field takes its own
        // table id. For example, form id F1 and field title give F1_title.
        if(formField.isMainTable())
        {
        	fKey = formUtil.getFormId()+"_"+key;
        }
        else
        {
        	fKey = formField.getTableid()+"_"+key;        	
        }
        //赋值或取值
        if(module_value!=null&&module_value.size()!=0)
	    {
	    	// Only the first row of module_value is read, and later rows are ignored here.
	    	map = (HashMap)module_value.get(0);
	    	// The map key is BName plus the field name, lowercased, so BName t_ and field Title
	    	// look up t_title. String.valueOf turns a missing entry or a null entry into the text
	    	// "null".
	    	value = String.valueOf(map.get(((formField.getBName()+key).toLowerCase())));	
	    	// Because of that conversion, the "null" comparison catches missing values. A stored
	    	// literal "null" also becomes an empty value.
	    	if(value==null||value.equals("null"))
	    	     value="";
	    	else
	    	{
	    		// The check runs on the stored value before decryption. It is given the row id
	    		// from the BName+"id" column, the bare field name and the value.
	    		if(formField.getSignflag())
	    			signOk = FormStaticFun.checkSign(String.valueOf((map.get((formField.getBName()+"id").toLowerCase()))),key, value);

	    		// Decryption happens only after the sign check, so the checked value and the
	    		// rendered value can differ.
	    		if(formField.getEncryptflag())
	    			value = FormStaticFun.getUnEncrypt(value);    		
	    	}
	    }
	    else
        {
        	// With no row the renderers get null, not "". That lets them tell an unsaved form
        	// apart from a saved empty field.
        	value = null;
        }
        
        
	    //格式fieldname为 tableid_fieldname,目的是为了对应数据库对应数据表的字段名解决
	    //难度点：一个表单中字表和主表中存在相同字段的名称的情况
	    key = fKey;
	    
		// Returns before any HTML is written, even though the value was already loaded. No "data
		// modified" notice is added in this case.
		if(formField.getInputtype() == null||formField.getInputtype().length() ==0)
		   return "";
		// A code with no matching case, for example 43 or 99, falls to the custom renderer in the
		// default branch.
		switch(Integer.parseInt(formField.getInputtype()))
		{
		  case 1              :
		  // The auto-suggest text box (50) shares the plain text renderer.
		  case 50             :
			  					 ParseFieldHTML.getInstance().getText(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  				     break;
		  case 2              : 				  
			  					 ParseFieldHTML.getInstance().getDictName(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 3              : 
			  					 ParseFieldHTML.getInstance().getDate(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 4              :  
			  					 ParseFieldHTML.getInstance().getRichtext(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 5              : 
			  					 // Unlike most other cases, the user and department pickers return
			  					 // script and get no addMustInputStyle call afterwards.
			  					 script.append(ParseFieldHTML.getInstance().getUserSelectName(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 break;
		  case 6              : 
			  					 script.append(ParseFieldHTML.getInstance().getDetpSelectName(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 break;  
		  case 7              : 
			  					 ParseFieldHTML.getInstance().getDateTime(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
				  				 break;	
		  case 8              : 
			  					 // Attachments, images, dynamic tables, opinions, Word and the
			  					 // rich editors get the full module_value, not just the single
			  					 // value.
			  					 ParseFieldHTML.getInstance().getAttachment(outHtml,formField, mode,formUtil,key,value,classNme,tabindex,module_value);
			  					 break;	
		  case 9              :
			  					 ParseFieldHTML.getInstance().getOptionName(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;   
		  case 10             : 
			  					 script.append(ParseFieldHTML.getInstance().getSing(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;	
		  case 11             : 
			  					 script.append(ParseFieldHTML.getInstance().getOpinion(outHtml,formField,mode,formUtil,key,value,classNme,tabindex,module_value));
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
				  				 break;	
		  case 12             : 
			  					 // The handwriting case (12) and the Sign-document case (17) both
			  					 // call getTeamSing with the same arguments.
			  					 script.append(ParseFieldHTML.getInstance().getTeamSing(outHtml,formField,mode,formUtil,key,value,classNme,tabindex,module_value));
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
				  				 break;
		  case 13             : 
			  					 ParseFieldHTML.getInstance().getSerial(outHtml,formField,mode,formUtil,key,value,classNme);
			  					 break;	
		  case 14             : 
			  					 ParseFieldHTML.getInstance().getKeyWord(outHtml,formField,mode,formUtil,key,value,classNme);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;	
		  case 15             : 
			  					 ParseFieldHTML.getInstance().geImage(outHtml,formField,mode,formUtil,key,value,classNme,tabindex,module_value);
			  					 break;	
		  case 16             : 
			  					 ParseFieldHTML.getInstance().getDynamicTable(outHtml,formField,mode,formUtil,key,value,module_value);
				  				 break;	
		  case 17             : 
			  					 script.append(ParseFieldHTML.getInstance().getTeamSing(outHtml,formField,mode,formUtil,key,value,classNme,tabindex,module_value));
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
				  				 break;		 
		  case 18             : 
			  					 ParseFieldHTML.getInstance().getGWAttach(outHtml,formField, mode,formUtil,key,value,classNme,tabindex,module_value);
			  					 break;		
		  case 19             : 
			  					 ParseFieldHTML.getInstance().getSelectName(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;		  					 
		  case 20             : 				  
			  					 ParseFieldHTML.getInstance().getNumberInt(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 21             : 
			  					 ParseFieldHTML.getInstance().getNumberFloat(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 22             : 
			  					 ParseFieldHTML.getInstance().getDictID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  				     break;
		  case 23             : 
			  					 script.append(ParseFieldHTML.getInstance().getWord(outHtml,formField,mode,formUtil,key,value,classNme,module_value));
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
				  				 break;  
		  case 24             : 
			  					 script.append(ParseFieldHTML.getInstance().getReaderSelectID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 break;
		  case 25             : 
			  					 ParseFieldHTML.getInstance().getDictValue(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 26             : 
			  					 ParseFieldHTML.getInstance().getOptionValue(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  			  		 break;
		  case 27             : 
			  					 ParseFieldHTML.getInstance().getOptionID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
			  					 
		  case 28             : 
			  					 ParseFieldHTML.getInstance().getSelectValue(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  				 	break;
			  					 
		  case 29             : 
			  					 ParseFieldHTML.getInstance().getSelectID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 30             : 
			  					 script.append(ParseFieldHTML.getInstance().getUserSelectID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 break;
		  case 31             : 
			  					 script.append(ParseFieldHTML.getInstance().getUserSelectLogin(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 break;
		  case 32             : 
			  					 script.append(ParseFieldHTML.getInstance().getDetpSelectID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 break;
		  case 33             : 
			  					 script.append(ParseFieldHTML.getInstance().getAuthorSelectID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
			  					 break;	
		  // Case 51 sits out of numeric order, which has no effect on the switch.
		  case 51             : 
 					 				script.append(ParseFieldHTML.getInstance().getOrgSelectID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex));
 					 				break;
		  // The Flex control writes nothing, but a failed signature still adds the notice below.
		  case 34             : break;
		  case 35             : 
		  						// fKey equals key at this point, so the view and custom renderers
		  						// get the same prefixed name as the others.
		  						ParseFieldHTML.getInstance().getViewHtml(outHtml,formField,mode,formUtil,fKey,value, module_value);
		  						break;	
		  case 36             : 
			  					 ParseFieldHTML.getInstance().getSecretLevel(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;	  						
		  case 37             : 
			  					 ParseFieldHTML.getInstance().getAttachmentFlex(outHtml,formField, mode,formUtil,key,value,classNme,tabindex,module_value);
			  					 break;
		  case 38             : 
			  					 ParseFieldHTML.getInstance().geImageFlex(outHtml,formField,mode,formUtil,key,value,classNme,tabindex,module_value);
			  					 break;
		  case 39             : 
			  					 ParseFieldHTML.getInstance().getRelationDictID(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;
		  case 40             : 
			  					 ParseFieldHTML.getInstance().getRelationDictValue(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;				
		  case 41             : 				  
			  					 ParseFieldHTML.getInstance().getRelationDictName(outHtml,formField,mode,formUtil,key,value,classNme,tabindex);
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
			  					 break;	
		  case 42             : 				  
			   					 ParseFieldHTML.getInstance().getBaiduEditor(outHtml,formField,mode,formUtil,key,value,classNme,tabindex,module_value);
			   					 FormUtil.addMustInputStyle(outHtml, classNme);
			   					 break;						
		  default             : 
			  					 // Unknown codes, including 43 to 49 and anything above 51, are
			  					 // handed to the custom renderer.
			  					 script.append(ParseFieldHTML.getInstance().getCustom(outHtml,formField,mode,formUtil,fKey,value,classNme,tabindex,module_value));
			  					 FormUtil.addMustInputStyle(outHtml, classNme);
				  				 break;
		}
		
		// The notice comes after the field's own HTML, so it appears right after the widget.
		if(!signOk)
		{
            outHtml.append("<font color=red >").append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.FormTableHTML.dataModified",formUtil.getRequest()))
                   .append("</font>");
		}
		
		// Returns "" when the chosen renderer returned no script.
		return script.toString();
		
	}
	
	//格式<Name>fieldName</Name>
	//   <Value>fieldvalue</Value>	
	public static void  FieldXML(StringBuffer sb,StringBuffer attlist,StringBuffer commentField,FormField formField,List module_value,FormUtil formUtil,int mode)
	{
		// Appends one FieldItem element to sb for fields that produce a Value part. Attachments
		// and Word content go to attlist instead, and opinion keys go to commentField. The value
		// is loaded, sign-checked and decrypted the same way as in FieldHtml.
		String key = String.valueOf(formField.getFieldname());
		
    	String value="";
        HashMap map;
        boolean signOk = true;
    	
        //格式fieldname为 tableid_fieldname,目的是为了对应数据库对应数据表的字段名解决
        //难度点：一个表单中字表和主表中存在相同字段的名称的情况
        String fKey;
        if(formField.isMainTable())
        {
        	// Unlike FieldHtml, the name part is uppercased here, so form F1 and field title give
        	// F1_TITLE.
        	fKey = formUtil.getFormId()+"_"+key.toUpperCase();
        }
        else
        {
        	fKey = formField.getTableid()+"_"+key.toUpperCase();        	
        }
        //赋值或取值
        if(module_value!=null&&module_value.size()!=0)
	    {
	    	map = (HashMap)module_value.get(0);
	    	// The row lookup still uses the bare field name lowercased, not the uppercased key.
	    	value = String.valueOf(map.get(((formField.getBName()+key).toLowerCase())));	
	    	if(value==null||value.equals("null"))
	    	     value="";
	    	else
	    	{
	    		if(formField.getSignflag())
	    			signOk = FormStaticFun.checkSign(String.valueOf((map.get((formField.getBName()+"id").toLowerCase()))),key, value);

	    		if(formField.getEncryptflag())
	    			value = FormStaticFun.getUnEncrypt(value);    					    		
	    	}
	    }
	    else
        {
        	// A null value reaches the Value element as the text "null", as the comment at the
        	// simple-value cases says.
        	value = null;
        }
        
        
	    //格式fieldname为 tableid_fieldname,目的是为了对应数据库对应数据表的字段名解决
	    //难度点：一个表单中字表和主表中存在相同字段的名称的情况
	    key = fKey;
	    
		if(formField.getInputtype() == null||formField.getInputtype().length() ==0)
		   return ;
		// Throws NumberFormatException for a non-numeric code.
		int intputtype = Integer.parseInt(formField.getInputtype());
		
		// Collects the inner Value part. The FieldItem wrapper is written only when something was
		// added to it.
		StringBuffer tmpValue = new StringBuffer();
		
		switch(intputtype)
		{
		  //文本框	
		  //字典项	
		  //日期
		  //人员选择框(返回用户名称)
		  //部门选择框(返回部门名称)
		  //日期时间	
		  //多选下拉框		
		  //流水号
		  //关键字
		  //单选下拉框	
		  //流水号number
		  //流水号Float
		  //字典项关联(返回名称)
		  case 1              :
          case 2              : 
          case 3              : 
          case 5              : 
          case 6              : 
          case 7              : 
          case 9              :
          case 13             : 
          case 14             : 
          case 19             : 
          case 20             : 
          case 21             : 
          case 41             :
          // value goes into the element escaped. When there is no row it is null, and
          // StringBuffer appends that as "null".
          case 50             : tmpValue.append("<Value>").append(FormStaticFun.encode(value)).append("</Value>");
          						break;		
          //Word正文
          case 23             : 
        	  					// Word content goes to attlist and leaves tmpValue empty, so this
        	  					// case writes no FieldItem.
        	  					Word.getInstance().getWordXML(attlist,formField,formUtil,module_value);
	  			  				break;  
          //字典项(返回id)
          //多选下拉框(返回id)
		  //单选下拉框(返回id)
		  //字典项关联(返回id)
		  //字典项关联(返回值)
		  //字典项(返回值)
          //多选下拉框(返回值)
		  //单选下拉框(返回值)
		  case 22             :
		  case 27             :
		  case 29             :
		  case 39             :  //advanceddict 高级字典项
		  case 40             :
          case 25             : 
          case 26             : 
          case 28             : 
        					 	// All dictionary, option-by-id and option-by-value types share one
        					 	// dictionary XML call, always with 0 as the third argument.
        					 	DictParse.getInstance().getDictXML(tmpValue,formField,0,formUtil,value);
        					 	break;
          //普通附件		
		  //图像域	
		  //GW Ofd附件
		  case 8              : 
	  		case 15             : 
	  		case 18             : 
	  				// Attachments, images and GW Ofd attachments go only to attlist, so no
	  				// FieldItem is written for them.
	  				Attachment.getInstance().getAttachmentXML(attlist,formField, formUtil,module_value);
	  				break;		
		  //签字版
		  case 10             : 
				Sign.getInstance().getSingXML(tmpValue,formField,value);		
       		 	break;
        //意见框
	    //手写		
		case 11             : 
		case 12             : 
    		Opinion.getInstance().getOpinionXML(tmpValue,key,formField,formUtil,module_value);		
    		// In mode 1 the prefixed key is added to commentField with a leading comma. For
    		// example, two opinion fields give ",F1_OPINION,F1_NOTE".
    		if(mode==1)
    			commentField.append(",").append(key);
    		break;
		//富文本
		//动态表
		//Sign单据
		//百度编辑器
		case 4              : 
		case 16             : 
		case 17             : 
		case 42             : 
			// These types add nothing, so no FieldItem is written for them.
			break;	
		//人员选择框(返回id)
		//作者选择框(返回用户id)
		case 24             : 
		case 33             : 
			// The fourth argument picks the lookup variant: 2 for types 24 and 33, 0 for 30, 3 for
			// 31, 1 for 32 and 4 for 51.
			UserDeptSelect.getInstance().getUserDeptXML(tmpValue,formField,2,formUtil,value);
			break;
		//人员选择框(返回用户id)
		//人员选择框(返回用户登录名)
		//部门选择框(返回部门id)
		//部门选择框(返回部门id,树形结构)
       		case 30:
       			UserDeptSelect.getInstance().getUserDeptXML(tmpValue,formField,0,formUtil,value);
       			break;
       		case 31:
       			UserDeptSelect.getInstance().getUserDeptXML(tmpValue,formField,3,formUtil,value);
       			break;
       		case 32:
       			UserDeptSelect.getInstance().getUserDeptXML(tmpValue,formField,1,formUtil,value);
       			break;
       		case 51:
       			UserDeptSelect.getInstance().getUserDeptXML(tmpValue,formField,4,formUtil,value);
   				break;
		//Flex控件
       		case 34             :  
              // Flex controls produce no XML.
              break;
		default             : 
						// The custom handler gets all three buffers, so it can write a Value part,
						// attachments or comment keys.
						ParseFieldHTML.getInstance().getCustomXML(tmpValue,attlist,commentField,formField,formUtil,value, module_value);												
						break;
		}
		
		// An empty tmpValue, for example from an attachment, Word or rich-text field, suppresses
		// the whole FieldItem.
		if(tmpValue.length()>0)
		{		
			sb.append("<FieldItem>");
			// Name uses getFieldName(), while Key uses the prefixed, uppercased key built above.
			sb.append("<Name>").append(formField.getFieldName()).append("</Name>");
			sb.append("<Key>").append(key).append("</Key>");
			sb.append("<Mode>").append(mode).append("</Mode>");
			// Writes the boolean as true or false. It is true whenever no sign check ran.
			sb.append("<Sign>").append(signOk).append("</Sign>");
			sb.append("<Input>").append(formField.getInputtype()).append("</Input>");
			sb.append(tmpValue);
			sb.append("</FieldItem>");
		}		
	}
	
	/**
	 * Writes the print layout into showhtml and any script into script. No value is passed in, so
	 * each print renderer gets only the field and its key.
	 */
	public static void FieldPrintHTML(StringBuffer showhtml,StringBuffer script,FormField formField,FormUtil formUtil,String oldform)
	{
		String key = String.valueOf(formField.getFieldname());
		//格式fieldname为 tableid_fieldname,目的是为了对应数据库对应数据表的字段名解决
        //难度点：一个表单中字表和主表中存在相同字段的名称的情况
     
        if(formField.isMainTable())
        {
        	// For main-table fields the prefix is the oldform argument, not formUtil.getFormId()
        	// as in the other methods.
        	key = oldform+"_"+key;
        }
        else
        {
        	key = formField.getTableid()+"_"+key;        	
        }
        
        // Returns without output when the type code is missing or empty.
        if(formField.getInputtype() == null||formField.getInputtype().length() ==0)
		   return ;
        
        // There is no default branch, so codes without a case here, such as 17, 34, 35 or any
        // custom code, print nothing.
        switch(Integer.parseInt(formField.getInputtype()))
		{
		  case 1              :
		  case 20             :
		  case 21             :
		  case 50             : 
			  					Text.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
				  				break;
		  case 2              : 
		  case 22             : 
		  case 25             : 
		  case 39             : 
		  case 40             : 
		  case 41             :
				  				DictParse.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);			  				 
				  				break;
		  case 3              : 
		  case 7              : 
				  				DateTime.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
				  				break;
		  case 4              : 
				  				Richtext.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
				  				break;
		  case 5              : 
		  case 6              : 
		  case 24             : 
		  case 30             : 
		  case 31             : 
		  case 32             : 
		  case 33             : 
		  case 51             : 
			  					UserDeptSelect.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;
		  case 8              : 		
		  case 18             :
			  					Attachment.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;
		  case 9              : 
		  case 26             : 
		  case 27             : 
			  					// The last argument is 1 for the multi-select types 9, 26 and 27,
			  					// and 2 for the single-select types and security level below.
			  					Option.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key,1);		  				
	  				 			break;   
		  case 10             : 
			  					Sign.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;	
		  case 11             :  
		  case 12             :
			  					Opinion.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;	
		  case 13             : 
			  					Serial.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;	
		  case 14             :
			  					KeyWord.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;	
		  case 15             : 
			  					Image.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;	
		  case 16             : 
			  					DynamicTable.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
				  				break;	
		  case 19             : 
		  case 28             :
		  case 29             :
		  case 36             :
			  					// Security level (36) is printed through the same single-select
			  					// path as 19, 28 and 29.
			  					Option.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key,2);
			  					break;		  					 
		  case 23             :
			  					Word.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  		  			break;  		
		  case 37             : 
			  					AttachmentFlex.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;
		  case 38             : 
			  					ImageFlex.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			  					break;		  					 
		  case 42             : 
		  						UEditor.getInstance().getPrintHTML(showhtml,script,formField,formUtil,key);
			   					break;									
		}
	}
	
	/**
	 * Renders one cell of a sub-table row from an already extracted value. Here linepos is the row
	 * position and is passed on to every renderer. Types with no case here show the escaped text
	 * plus a hidden input.
	 */
	public static void SubFieldHtml(StringBuffer outHtml,FormField formField,String value,FormUtil formUtil,int linepos)
	{
		
        String key = String.valueOf(formField.getFieldname());
        // The current form id is the prefix for main-table fields, as in FieldHtml.
        String subformid = formUtil.getFormId();
        //格式fieldname为 tableid_fieldname,目的是为了对应数据库对应数据表的字段名解决
        //难度点：一个表单中字表和主表中存在相同字段的名称的情况
        if(formField.isMainTable())
        {
        	key = subformid+"_"+key;
        }
        else
        {
        	key = formField.getTableid()+"_"+key;        	
        }

		// Decryption happens before the type check, so it also runs for fields that then return
		// early. No signature check is done on this path.
		if(formField.getEncryptflag())
			value = FormStaticFun.getUnEncrypt(value);    	

		// Returns without output when the type code is missing or empty.
		if(formField.getInputtype() == null||formField.getInputtype().length() ==0)
		   return ;

		int inputtype = Integer.parseInt(formField.getInputtype());
		switch(inputtype)
		{
			//字典项		
		    case 2              : DictParse.getInstance().getDictName(outHtml,formField,formUtil,key,value,linepos);
          						  break;
		    case 5              : UserDeptSelect.getInstance().getUserSelectName(outHtml,formField,key,value,linepos,
		    															formUtil.getIdentifier());
		    					  break;
		    case 6              : UserDeptSelect.getInstance().getDeptSelectName(outHtml,formField,key,value,linepos,
		    															formUtil.getIdentifier());
							      break;
  //多选下拉框		
		    case 9              : Option.getInstance().getOptionName(outHtml,formField,formUtil,key,value,linepos);
	  					  		  break;	
		 //单选下拉框	
		    case 19             : Option.getInstance().getSelectName(outHtml,formField,formUtil,key,value,linepos);		  				
									  				 			        					 			
		  					 	break;	
		
		  //字典项(返回id)		
		    case 22             : DictParse.getInstance().getDictID(outHtml,formField,formUtil,key,value,linepos);
									  				 			        					 			
		  					 	break;	
          
		  //人员选择框(返回id)		
		    case 24             : UserDeptSelect.getInstance().getReaderSelectID(outHtml,formField,key,value,linepos,
		    													formUtil.getIdentifier());
		  					 	break;
		    						
		  //字典项(返回值)		
		    case 25             : DictParse.getInstance().getDictValue(outHtml,formField,formUtil,key,value,linepos);
											  				 			        					 			
		  					 	break;

	  //多选下拉框(返回值)		
		    case 26             : Option.getInstance().getOptionValue(outHtml,formField,formUtil,key,value,linepos);
		  					 	break;
	
	  //多选下拉框(返回id)		
		    case 27             : Option.getInstance().getOptionID(outHtml,formField,formUtil,key,value,linepos);		  			 			  				 			        					 			
		  					 	break;		    		

	  //单选下拉框(返回值)		
		    case 28             : Option.getInstance().getSelectValue(outHtml,formField,formUtil,key,value,linepos);
		  					 	break;
	
	  //单选下拉框(返回id)		
		    case 29             : Option.getInstance().getSelectID(outHtml,formField,formUtil,key,value,linepos);
		  					 	break;
	   
	  //人员选择框(返回用户id)		
		    case 30             : UserDeptSelect.getInstance().getUserSelectID(outHtml,formField,key,value,linepos,
		    														formUtil.getIdentifier());
	  					 	break;			  					    						
	
	  //人员选择框(返回用户登录名称)		
		    case 31             : UserDeptSelect.getInstance().getUserSelectLogin(outHtml,formField,key,value,linepos,
		    															formUtil.getIdentifier());
	  					 	break;	
	
	  //部门选择框(返回部门id)		
		    case 32             : UserDeptSelect.getInstance().getDeptSelectID(outHtml,formField,key,value,linepos,
		    														formUtil.getIdentifier());
	  					 	break;	    		
		    default:
  				// The escaped text is used for both the visible text and the attribute. A value
  				// such as a"b is written as a&quot;b in both places. A null value is appended as
  				// the text "null".
  				String htmlValue = escapeHtml(value);
  				// The input name is the key, an underscore and the row position, so key T7_amount
  				// in row 3 gives T7_amount_3.
  				outHtml.append(htmlValue).append("<input type=\"hidden\" name=\"").append(key).append("_").append(linepos)
  						.append("\" value=\"").append(htmlValue).append("\">");
					
		}
	}
	
    /**
     * Replaces the five HTML-special characters with entities so the text cannot close a single-
     * or double-quoted attribute or open a tag. For example, a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. Null is returned as null, and "" as "".
     */
    private static String escapeHtml(String s)
    {
    	if(s == null)
    		return null;
    	// The buffer starts at the input length and grows when an entity makes the output longer.
    	StringBuilder out = new StringBuilder(s.length());
    	for(int i = 0; i < s.length(); i++)
    	{
    		char c = s.charAt(i);
    		switch(c)
    		{
    			case '&':  out.append("&amp;");  break;
    			case '<':  out.append("&lt;");   break;
    			case '>':  out.append("&gt;");   break;
    			case '"':  out.append("&quot;"); break;
    			case '\'': out.append("&#39;");  break;
    			// All other characters, including non-ASCII text, are copied unchanged.
    			default:   out.append(c);
    		}
    	}
    	return out.toString();
    }
	
    /**
     * Fills a view template: each renderer writes into allfield and outHtml and returns the
     * position to continue from. The key is passed in already built, and the option renderers also
     * get replaceMap and dbIdentifier.
     */
    public static int ViewFieldHtml(StringBuffer allfield,StringBuffer outHtml,FormField formField,LinkedHashMap replaceMap,String key,int pos,HttpServletRequest request,String dbIdentifier)
    {
		// Returns the incoming pos unchanged, so the caller keeps scanning from the same position.
		if(formField.getInputtype() == null||formField.getInputtype().length() ==0)
		   return pos;

		// Throws NumberFormatException for a non-numeric code.
		switch(Integer.parseInt(formField.getInputtype()))
		{	
		  //字典项	
		  case 2              : 
			  					// The dictionary renderers are the only ones here that get no
			  					// request.
			  					return DictParse.getInstance().getDictName(allfield,outHtml,formField,key,pos);				  				 
			  					 
		  //日期	
		  case 3              : 
			  					return DateTime.getInstance().getDate(allfield,outHtml,formField,key,pos,request);

		  //日期时间	
		  case 7              :
			  					return DateTime.getInstance().getDateTime(allfield,outHtml,formField,key,pos,request);
			  		
		  //人员选择框(返回用户名称)
		  case 5              :
			  					return UserDeptSelect.getInstance().getUserSelectName(allfield,outHtml,formField,key,pos,request);
			  				 
		  //部门选择框(返回部门名称)			  		
		  case 6              :
			  					return UserDeptSelect.getInstance().getDetpSelectName(allfield,outHtml,formField,key,pos,request);
    						 
		  //多选下拉框			  		
		  case 9              :
			  					return Option.getInstance().getOptionName(allfield,outHtml,formField,replaceMap,key,pos,dbIdentifier,request);

		  //多选下拉框(返回id)	
		  case 27             :
			  					return Option.getInstance().getOptionID(allfield,outHtml,formField,replaceMap,key,pos,dbIdentifier,request);
			  				 
	      //单选下拉框		  		
		  case 19             : 
			  					return Option.getInstance().getSelectName(allfield,outHtml,formField,replaceMap,key,pos,dbIdentifier,request);

		  //流水号number	
		  case 20             : 
			  					return Text.getInstance().getNumberInt(allfield,outHtml,formField,key,pos,request);

		  //流水号Float
		  case 21             : 
			  					return Text.getInstance().getNumberFloat(allfield,outHtml,formField,key,pos,request);

		  //字典项(返回id)			  		
		  case 22             :
			  					return DictParse.getInstance().getDictID(allfield,outHtml,formField,key,pos);
			  				 	  					 
	      //人员选择框(返回id)
		  case 24             :
			  					return UserDeptSelect.getInstance().getReaderSelectID(allfield,outHtml,formField,key,pos,request);
			  				 
	      //字典项(返回值)			  		
		  case 25             : 
			  					return DictParse.getInstance().getDictValue(allfield,outHtml,formField,key,pos);
			   				 
		  //多选下拉框(返回值)	
		  case 26             : 
			  					return Option.getInstance().getOptionValue(allfield,outHtml,formField,replaceMap,key,pos,dbIdentifier,request);
			  		
		  //单选下拉框(返回id)
		  case 29             :
			  					return Option.getInstance().getSelectID(allfield,outHtml,formField,replaceMap,key,pos,dbIdentifier,request);
			  					  					 
		  //人员选择框(返回用户ID)		
		  case 30             :
			  					return UserDeptSelect.getInstance().getUserSelectID(allfield,outHtml,formField,key,pos,request);
			  					 
	      //人员选择框(返回用户登录名)		
		  case 31             : 
			  					return UserDeptSelect.getInstance().getUserSelectLogin(allfield,outHtml,formField,key,pos,request);
	
	      //部门选择框(返回部门ID)	
	      case 32             : 
	    	  					return UserDeptSelect.getInstance().getDetpSelectID(allfield,outHtml,formField,key,pos,request);
	    		  					
	      //单选下拉框(返回值)		  		
		  case 28             :
			  					return Option.getInstance().getSelectValue(allfield,outHtml,formField,replaceMap,key,pos,dbIdentifier,request);		
			
		  default             :
			  					// Any type without its own case, including text, serial numbers
			  					// and custom codes, is rendered as plain text.
			  					return Text.getInstance().getText(allfield,outHtml,formField,key,pos,request);		  					 			
		}
    } 
}
