/*
 * Loads, builds and deletes the field-permission records of custom forms, which are kept in
 * TF_HORIZON_WORKFORM_FIELDAUTH. The private four-argument getFormFieldsAuthInfoById does the main
 * work. It reads an existing record by id, or starts a new one when no id is given. It then
 * resolves the form, trying the default form before the graphic form, and calls getAllFormFields
 * to fill the pipe-joined list of field keys and names. For new records that call also sorts the
 * fields into edit, check, hidden and read lists, which getFormFieldsIdAndNames later parses back
 * into key/name pairs.
 */
package com.evtetec.workflow.form;

import com.evtetec.db.Access;
import com.evtetec.file.FileUtil;
import com.evtetec.form.formstatic.util.FormStaticOperSQL;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.form.bean.FormFieldsAuthDefineVO;
import com.evtetec.workflow.form.mode.defaultMode;
import com.evtetec.workflow.form.mode.modeParseImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>Description:自定义表单字段权限处理类 </p>
 */
public class FormFieldsAuthUtil {
	/**
	 * Volatile is needed by the double-checked locking in getInstance so that no thread sees a
	 * half-built instance; the lock object is FileUtil.class.
	 */
	private static volatile FormFieldsAuthUtil singleClass = null;
	public static FormFieldsAuthUtil getInstance(){
		if (singleClass == null){
			synchronized(FileUtil.class)
			{	
				if (singleClass == null) {
					singleClass = new FormFieldsAuthUtil();
				}
			}
		}
		return singleClass;
	}
	
	private FormFieldsAuthUtil(){}
	
	
	/**
	 * 得到自定表单字段权限列表
	 * @param formid
	 * @param dbIdentifier
	 * @return
	 */
	public List<FormFieldsAuthDefineVO> getFormFieldAuthDefineList(String formid,String dbIdentifier){
		
		// Rows come back ordered by Auth_NAME, and formid is bound through the single-element
		// parameter list.
		String sql = "select * from TF_HORIZON_WORKFORM_FIELDAUTH t where formid=?   order by Auth_NAME";

		ArrayList<String> para = new ArrayList<String>(1);
		para.add(formid);

		List<FormFieldsAuthDefineVO> result = (List<FormFieldsAuthDefineVO>) Access.getMultiObject(sql, para,
				FormFieldsAuthDefineVO.class, dbIdentifier);

		return result;
		
	}
	

	/**
	 * 获得所有的表单字段
	 * 
	 * @param formid
	 * @param form
	 * @param sb
	 * @param isNewData
	 * @param vo
	 * @param identifier
	 * @param flag
	 */
	private void getAllFormFields(String formid,                       //表单ID
								  FormBase form,                       // FormDefault
								  StringBuffer sb,					   // 追加 字段标识=字段名称|
								  boolean isNewData,				   //true:new;false:edit
								  FormFieldsAuthDefineVO vo,
								  String identifier,
								  String flag){
		String key;

		// LinkedHashMap keeps insertion order, so main-form fields come before subform fields in
		// the joined string.
		LinkedHashMap formFieldMap = new LinkedHashMap();
		FormStaticOperSQL.getInstance().getAllFormFieldObj(formid,
				form.getTablename(), formFieldMap, 1, identifier, formid,
				false);

		// Each subform is resolved the same way as the main form, default form first and then
		// graphic form; a subform with neither is skipped.
		List subformids = FormStaticOperSQL.getInstance().getSubFormList(formid,
				identifier);
		if (subformids != null && subformids.size() != 0) {
			int n = subformids.size();
			for (int i = 0; i < n; i++) {
				String subformid = (String) subformids.get(i);
				FormBase subform = FormStaticOperSQL.getInstance().getDefaultForm(
						subformid, identifier);
				if (subform == null) {
					subform = FormStaticOperSQL.getInstance().getGraphicForm(
							subformid, identifier);
				}
				if (subform != null) {
					FormStaticOperSQL.getInstance().getAllFormFieldObj(
							subformid, subform.getTablename(), formFieldMap, 0,
							identifier, formid, true);
				}
			}
		}
		
		
		StringBuffer sbEdit = new StringBuffer();
		StringBuffer sbCheck = new StringBuffer();
		StringBuffer sbHidden = new StringBuffer();
		StringBuffer sbRead = new StringBuffer();
		
		modeParseImpl mp = defaultMode.getInstance();
		
		for (Iterator it = formFieldMap.keySet().iterator(); it.hasNext();) {
			key = (String) it.next();
			FormField ff = (FormField) formFieldMap.get(key);
			
			// Every field, ID included, is appended as key=name followed by a pipe, so keys A and
			// B give "A=Name A|B=Name B|" with a trailing pipe.
			sb.append(key).append("=").append(ff.getFieldName()).append("|");
			
			// Permission lists are built only for new records and never include ID; an existing
			// record keeps the lists loaded from its row.
			if(isNewData && !key.equals("ID")){
				//flag:edit 全部字段可编辑；flag为其他值 全部字段只读；flag为空 按字段模式分为编辑、隐藏、只读
				
				if(StringUtil.hasValue(flag)){
					if(flag.equals("edit")){
						// Each entry is prefixed with a pipe, and the leading one is removed later
						// by substring(1).
						sbEdit.append("|").append(key);
					}else{
						sbRead.append("|").append(key);
					}
				}else{
					// The mode comes from the first three characters of the field's map mode. A
					// value of 100 means hidden, 10 means read-only and 1 means editable; any
					// other value puts the field in no list.
					int mode = mp.getMode(ff.getMapMode().substring(0, 3), ff.getFieldname(), "", "", ""); 
					if(mode==100)		//隐藏
						sbHidden.append("|").append(key);
					else if(mode==10)	//只读
						sbRead.append("|").append(key);
					else if(mode==1){	//编辑
						sbEdit.append("|").append(key);
						// Only editable fields whose allownull is "0" also go into the check list.
						if(ff.getAllownull().equals("0"))//判断是否为空
							sbCheck.append("|").append(key);
					}
				}
				
			}
		}
		
		if(isNewData){
			String edit = sbEdit.toString();
			String check = sbCheck.toString();
			String hidden = sbHidden.toString();
			String read = sbRead.toString();
			// For example, an sbEdit of "|F1|F2" becomes "F1|F2"; an empty list leaves its setter
			// uncalled.
			if(StringUtil.hasValue(edit))
				vo.setEditfield(edit.substring(1));
			if(StringUtil.hasValue(check))
				vo.setCheckfield(check.substring(1));
			if(StringUtil.hasValue(hidden))
				vo.setHiddenfield(hidden.substring(1));
			if(StringUtil.hasValue(read))
				vo.setReadfield(read.substring(1));
		}
	}
	
	/**
	 * 根据ID获得表单字段权限对Object
	 * @param id
	 * @param formId
	 * @param dbIdentifier
	 * @return
	 */
	public  FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id, String formId, String dbIdentifier){
		// A null flag makes each field's own mode decide its list.
		return getFormFieldsAuthInfoById(id,formId, dbIdentifier, null);
	}
	
	/**
	 * 根据ID获得表单字段权限对Object
	 * @param id
	 * @param formId
	 * @param dbIdentifier
	 * @param flag 字段权限构建标志
	 * @return
	 */
	public  FormFieldsAuthDefineVO getFormFieldsAuthInfoByIdFlag(String id, String formId, String dbIdentifier, String flag){
		return getFormFieldsAuthInfoById(id, formId, dbIdentifier, flag);
	}	
	
	/**
	 * 根据ID获得表单字段权限对Object
	 * @param id
	 * @param formId
	 * @param dbIdentifier
	 * @param flag 字段权限构建标志
	 * @return
	 */
	private  FormFieldsAuthDefineVO getFormFieldsAuthInfoById(String id, String formId, String dbIdentifier, String flag){
		FormFieldsAuthDefineVO vo = new FormFieldsAuthDefineVO();
		
		//判断是否为新建状态
		boolean isNewData = false;
		if(StringUtil.hasValue(id)){
			String sqlStatic = "select * from TF_HORIZON_WORKFORM_FIELDAUTH  where id=? ";
			List lstStaticParam = new ArrayList(1);
			lstStaticParam.add(id);

			// The loaded object replaces the fresh one, and its stored formid then overrides the
			// formId argument.
			vo = (FormFieldsAuthDefineVO)Access.getSingleObject(sqlStatic, lstStaticParam,
					FormFieldsAuthDefineVO.class, dbIdentifier);
			
			formId = vo.getFormid();
		}else{
			isNewData = true;
		}
		
		vo.setFormid(formId);
		
		//得到表单对象
		FormBase form = FormStaticOperSQL.getInstance().getDefaultForm(formId,
				dbIdentifier);
		if (form == null) {
			form = FormStaticOperSQL.getInstance().getGraphicForm(formId,
					dbIdentifier);
		}
		// Null is returned when the form exists as neither a default nor a graphic form.
		if (form == null) {
			return null;
		}
	
		//获得所有表单字段
		StringBuffer sbAllFormFields = new StringBuffer();
		this.getAllFormFields(formId, form, sbAllFormFields, isNewData,vo,dbIdentifier, flag);
		
		vo.setAllformfields(sbAllFormFields.toString());
		vo.setTableid(form.getTableid());
		
		
		return vo;
	}
	

	/**
	 * 删除表单字段权限配置对象
	 * @param id 以逗号分隔的ID
	 * @param dbIdentifier
	 * @return
	 */
	public boolean delFormFieldsAuthDefineObj(String id,String dbIdentifier){
		String sql = "delete from TF_HORIZON_WORKFORM_FIELDAUTH where id ";		
		// The limit of -1 keeps empty parts, so "a,,b" gives three parameters, one of them empty.
		String[] ids = id.split(",", -1);
		List params = new ArrayList(ids.length);
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			if (i > 0)
				marks.append(",");
			marks.append("?");
			params.add(ids[i]);
		}
		
		String mysql = "";
		
		// A single id uses "= ?", while several use an IN list; for example, "a,b,c" becomes "in
		// (?,?,?)".
		if(ids.length>1)
			mysql = mysql + " in (" + marks + ")";    
		else
			mysql = mysql + " = ?";
		
		boolean isOk = Access.executeUpdate(sql + mysql, params, dbIdentifier);
		return isOk;
	}
	
	
	/**
	 * 获得有权限的表单字段标识与名称列表
	 * @param formid
	 * @param fieldAuthId
	 * @param dbIdentifier
	 * @return
	 */
	public List getFormFieldsIdAndNames(String formid,String fieldAuthId,String dbIdentifier){
		List lst = null;
		//得到表单字段权限对象
		FormFieldsAuthDefineVO vo = this.getFormFieldsAuthInfoById(fieldAuthId,formid, dbIdentifier,"");
		
		if(vo!=null){
			lst = new ArrayList();
			String allformfield=vo.getAllformfields();
			String editFields =vo.getEditfield();
			String readFields =vo.getReadfield();
			String hiddenFields =vo.getHiddenfield();
			
			if(StringUtil.hasValue(allformfield)){
				// The pipe is escaped because split takes a regex, and trailing empty strings are
				// dropped, so the final pipe adds no entry.
				String[] strTmpA = allformfield.split("\\|");
				if(strTmpA!=null && strTmpA.length>0){
					for(int i=0;i<strTmpA.length;i++){
						String[] strKey = strTmpA[i].split("=", -1);
						String fieldname = strKey[0];
						String fieldName = strKey[1];
						
						List lstSingleValue = new ArrayList(); 
						// Wrapping both sides in pipes forces an exact key match, so "F1" does not
						// match "F10". A field is added once, as [key without prefix, name], only
						// if it is in the edit, read or hidden list.
						if(StringUtil.hasValue(editFields) && ("|"+editFields+"|").indexOf("|"+fieldname+"|")>=0){
							lstSingleValue.add(splitFormFieldsEn(fieldname));
							lstSingleValue.add(fieldName);
							lst.add(lstSingleValue);
						}else if(StringUtil.hasValue(readFields) && ("|"+readFields+"|").indexOf("|"+fieldname+"|")>=0){
							lstSingleValue.add(splitFormFieldsEn(fieldname));
							lstSingleValue.add(fieldName);
							lst.add(lstSingleValue);
						}else if(StringUtil.hasValue(hiddenFields) && ("|"+hiddenFields+"|").indexOf("|"+fieldname+"|")>=0){
							lstSingleValue.add(splitFormFieldsEn(fieldname));
							lstSingleValue.add(fieldName);
							lst.add(lstSingleValue);
						}
					}
				}
			}
		}
		
		
		
		return lst;
	}
	
	/**
	 * <p>Description: 去掉字段标识中第一个下划线及其之前的前缀</p>
	 * @param oldValue
	 * @return
	 */
	private  static String splitFormFieldsEn(String oldValue){
		if(StringUtil.hasValue(oldValue)){
			// For example, "T_USER_NAME" gives tmp[0]="T" and so returns substring(2),
			// "USER_NAME"; a value with no underscore is returned unchanged.
			String[] tmp = oldValue.split("_");
			
			if(tmp!=null && tmp.length>0 && oldValue.indexOf("_")>=0){
				int iLen = tmp[0].length();
			
				return oldValue.substring(iLen+1);
			}
		}
		
		return oldValue;
	}
	

}
