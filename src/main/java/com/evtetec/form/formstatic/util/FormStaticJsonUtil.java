/*
 * Turns form field definitions into a single-quoted, JSON-like object text keyed by lowercased
 * field keys, plus a pipe-joined list of database field names. combinAllFlowFormFields passes the
 * main form's fields and then each subform's fields through getFlowFormFieldsJson4All. That method
 * appends to two shared buffers and calls combinFormFieldsAttribute for one entry per field. Outer
 * braces are added only after every table is processed.
 */
package com.evtetec.form.formstatic.util;

import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.List;

public class FormStaticJsonUtil {
    
    /**
     * Appends one "'fkey':{...}" entry to sb, preceded by a comma only when sb already has
     * content, so repeated calls build a comma-separated member list without outer braces.
     * MODULEVALUE and RDATAID are always empty, and NODEFIELDAUTH is written only when modeFlag
     * has a value.
     */
    public static void combinFormFieldsAttribute(FormField ff,StringBuffer sb,String fKey,String formid,String modeFlag,String checkFields){
        String inputType = ff.getInputtype();//控件类型
        String defaultValue = ff.getDefaultvalue();//默认值
        boolean singFlag = ff.getSignflag();//是否电子签章
        boolean encryptflag = ff.getEncryptflag();//是否加密
        String key = String.valueOf(ff.getFieldname());//字段名
        String bName = ff.getBName();
        // A missing bName is written as an empty string instead of "null".
        if(!StringUtil.hasValue(bName)){
            bName = "";
        }
        StringBuffer sbTemp = new StringBuffer();
        sbTemp.append("'")
        		.append(fKey.toLowerCase())
        		.append("'").append(":")
        		.append("{")
        		.append("'INPUTTYPE'").append(":").append("'").append(inputType).append("',")
        		.append("'MODULEVALUE'").append(":").append("'").append("',")
        		.append("'KEY'").append(":").append("'").append(key).append("',")
        		.append("'BNAME'").append(":").append("'").append(bName).append("',")
        		.append("'SIGNFLAG'").append(":").append("'").append(singFlag).append("',")
        		.append("'ENCRYPTFLAG'").append(":").append("'").append(encryptflag).append("',")
        		.append("'ISMAINTABLE'").append(":").append("'").append(ff.isMainTable()).append("',")
        		.append("'TABLEID'").append(":").append("'").append(ff.getTableid()).append("',")
        		.append("'RDATAID'").append(":").append("'").append("',")
        		.append("'FORMID'").append(":").append("'").append(formid).append("',")
        		.append("'FIELDID'").append(":").append("'").append(ff.getId()).append("',");
        //节点权限,edit read hidden任一个个存在，其他都不存在
        if(StringUtil.hasValue(modeFlag)){
            String nodeAuthFlag="";
            if(modeFlag.equals("edit")){
                // checkFields is a pipe-delimited list of lowercased keys, and the surrounding
                // pipes prevent partial matches: fKey "F1_NAME" matches "|f1_name|f1_age|" and
                // yields "11", but "f1_nam" would not match.
                if(checkFields.indexOf("|"+fKey.toLowerCase()+"|")!=-1){
                    nodeAuthFlag="11";//必输
                }
                else{
                    nodeAuthFlag="10";//可输
                }
            }
            else if(modeFlag.equals("read")){
                nodeAuthFlag="100";//只读
            }
            else if(modeFlag.equals("hidden")){
                nodeAuthFlag="1000";//隐藏
            }
            // A modeFlag other than edit, read or hidden still writes NODEFIELDAUTH, with an empty
            // value.
            sbTemp.append("'NODEFIELDAUTH'").append(":").append("'").append(nodeAuthFlag).append("',");
        }
        sbTemp.append("'DEFAULTVALUE'").append(":").append("'").append(defaultValue).append("'");
        sbTemp.append("}");
        if(!StringUtil.hasValue(sb.toString())){
            sb.append(sbTemp.toString());
        }
        else{
            sb.append(",").append(sbTemp.toString());
        }
    }
    

	/**
	 * Returns two strings: index 0 is every main and subform field name joined by "|", and index 1
	 * is the "{...}" attribute object. Subform entries carry the main formid as FORMID.
	 */
	public static List<String> combinAllFlowFormFields(String formid,List formFields, String dbIdentifier){
    	List<String> lstResult = new ArrayList<String>();	
    	
         StringBuffer sbEditFields = new StringBuffer();//控件属性JSON
         StringBuffer sbKeyFieldsValue = new StringBuffer();//数据库关键字段内容，用户case里面的table语句。
         
         //主表控件属性
         getFlowFormFieldsJson4All(sbEditFields,sbKeyFieldsValue,1,formid,formFields);
         
        //子表集合
        List subformids = FormStaticOperSQL.getInstance().getSubFormList(formid,dbIdentifier);
        if(subformids!=null&&subformids.size()!=0){
       	 int n = subformids.size();
            for(int i=0; i<n; i++){
                String subformid = (String)subformids.get(i);
                FormBase subform = FormStaticOperSQL.getInstance().getDefaultForm(subformid,dbIdentifier);//子表定义
                // A subform whose definition cannot be loaded is logged and skipped, and the
                // remaining subforms are still processed.
                if(subform==null){
                    FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.DefaultHTML.getSubFormFailed")+subformid);
                    continue;
                }
                List subformFields=FormStaticOperSQL.getInstance().getTableFieldsByFormId(subformid, subform.getTablename(),dbIdentifier);
                getFlowFormFieldsJson4All(sbEditFields,sbKeyFieldsValue,0,formid,subformFields);
            }
        }

    	sbEditFields.insert(0, "{");
        sbEditFields.append("}");

       	lstResult.add(sbKeyFieldsValue.toString());
       	lstResult.add(sbEditFields.toString());

       	return lstResult;
    }

	/**
	 * flag 1 marks main-table fields and 0 marks subform fields. Every field name, including ID,
	 * goes into the key list, but only fields not named exactly "ID" get an attribute entry.
	 */
	private static void getFlowFormFieldsJson4All(StringBuffer sbEditFields,StringBuffer sbKeyFieldsValue,int flag,String formId, List formFields){
        if(formFields == null || formFields.size() <= 0)
        {
            return;
        }
        for(int i = 0; i < formFields.size(); i++){
            FormField ff = (FormField)formFields.get(i);
            String dbField = ff.getFieldname();
            if(sbKeyFieldsValue.length()==0){
            	sbKeyFieldsValue.append(dbField);
            }else{
            	sbKeyFieldsValue.append("|").append(dbField);
            }
            
            String key = String.valueOf(ff.getFieldname());
            if(flag==0){//子表
            	// Changes the caller's FormField object itself.
            	ff.setBName("a");//子表控件不提交
            }
            
            if(!key.equals("ID")){
            	String fKey = "";
                // Main-table keys take the form id as prefix and other keys take their table id;
                // for example, "F1" and "NAME" give "F1_NAME".
                if(ff.isMainTable()){
                	fKey = formId + "_" + key;
                }else{
                	fKey = ff.getTableid() + "_" + key;
                }
                combinFormFieldsAttribute(ff,sbEditFields,fKey,formId,"","");
            }
        }
    }
	
	
	/**
	 * Strips each non-empty pipe-separated segment up to and including its first underscore and
	 * rejoins the segments with "|", so "f1_name|t2_age_x" becomes "name|age_x". Null or empty
	 * input is returned unchanged.
	 */
	private static String changeFormFieldContent(String strInitField) {
		StringBuffer sb =new StringBuffer();
		
		if(StringUtil.hasValue(strInitField)) {
			String[] tmp = strInitField.split("\\|");
			
			// split drops trailing empty strings, so "||" gives an empty array and is returned as
			// is. A non-empty array ends with text, so sb is never empty when it is trimmed below.
			if(tmp!=null && tmp.length>0) {
				for(int i=0;i<tmp.length;i++) {
					String value = tmp[i];
					if(StringUtil.hasValue(value)) {
						String[] tmpArra = value.split("_");
						int iPosFix = tmpArra[0].length()+1;
						
						sb.append(value.substring(iPosFix)).append("|");
					}
				}
				
				String returnValue = sb.toString().substring(0, sb.toString().length()-1);
				
				return returnValue;
			}
			
		}
		
		return strInitField;
	}
	
	public static void main(String[] args) {
		String strInitField = "||";
		
		System.out.println(changeFormFieldContent(strInitField));
		
	}
}
