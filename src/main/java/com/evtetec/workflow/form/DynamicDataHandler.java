/*
 * Saves one submitted business form as a single batch of SQL. It flattens the request parameters
 * into one ordered map and marks the record as new or edited; an existing row needs edit
 * permission. It then collects statements in an ordered map keyed by SQL text, each with its
 * parameters. FormDataFun and FormStaticFun fill that map using the field definitions from
 * getAllFormFieldObj, and custom events may add to it. Access.executeMultiUpdate runs the whole
 * map against the data identifier. Attachment statements for the same data source join that batch,
 * while those for other sources run only after it succeeds. The method returns "success" or
 * "error".
 */
package com.evtetec.workflow.form;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/********************************************************************************************
 * <p>------------------------------------类的说明信息-----------------------------------<br>
 * <b>功能：业务表单数据保存
 * </p>
 ********************************************************************************************/

public class DynamicDataHandler {

	private static Logger logger = Logger.getLogger(DynamicDataHandler.class);
	/**
	 * 保存表单业务数据
	 *
	 * @return
	 */
	public String save() {

		//获取控制器给予的上下文对象
		Context context = ContextFactory.getContext();

		//保存sql的集合
		LinkedHashMap saveMap = new LinkedHashMap();

		//用于存放表单
		LinkedHashMap hashMap = new LinkedHashMap();
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.saveStart",context));

		//获取租用代码,为获取数据库schema作准备
		String dbIdentifier = context.getParameter("dbIdentifier");
		// Without a database identifier nothing can be looked up, so the save stops before any
		// parameter is read.
		if (!StringUtil.hasValue(dbIdentifier)) {
			context.setMessage("未获得数据库标识![not get dbIdentifier]");
			return "error";
		}

		// Statements run against dbMiddleIdentifier, which defaults to dbIdentifier and is
		// replaced by a non-empty dataIdentifier parameter. Field metadata still comes from
		// dbIdentifier, and the permission lookup receives both.
		String dbMiddleIdentifier = dbIdentifier;
		if(StringUtil.hasValue(context.getParameter("dataIdentifier"))){//数据库schema（多租户的申请某个库结构时使用）
			dbMiddleIdentifier = context.getParameter("dataIdentifier");
		}

		//处理由前台传入的参数,组合为HashMap
		Iterator fieldnames = context.getParameterNames();

		/*
		 * 遍历所有参数
		 */
		while (fieldnames.hasNext()) {
			// Every parameter becomes one map entry, and multiple values are joined by join, so a
			// name sent as a=x and a=y is stored as "x;y".
			String name = (String) fieldnames.next();
			/*
			 * 获取参数值
			 */
			hashMap.put(name, DynamicDataHandler.join(context.getParameterValues(name)));
		}

		// These two entries are put after the request values, so they overwrite any submitted
		// parameters with the same names.
		hashMap.put("Modified", DateUtil.getNow());
		hashMap.put("Modificator", context.getUserId());

		// The form id prefixes the keys for the record id and table name; for example, form id F1
		// reads F1_ID and F1_TABLENAME.
		String formid = FormStaticFun.getValueFromMap(hashMap, "FORMID");
		String formtype = FormStaticFun.getValueFromMap(hashMap, "FORMTYPE");
		String dataid = FormStaticFun.getValueFromMap(hashMap,
				(formid + "_ID"));
		String tablename = FormStaticFun.getValueFromMap(hashMap, (formid + "_TABLENAME"));
		// The table name is concatenated into SQL text below, so any character other than a
		// letter, digit, _, $, # or . rejects the save with result attribute 2.
		if (!isIdentifier(tablename)) {
			context.setRequestAttribute("LOG_FORM_VIEW_RESULT","2");
			return "error";
		}
		boolean isNewDoc = false;//默认非新建
		//若dataid为空则判断为新建
		if (dataid == null || dataid.length() == 0) {
			// An empty record id means a new document, which gets a fresh UUID.
			dataid = Access.getUUID();
			isNewDoc = true;
		} else {
			ArrayList para = new ArrayList(1);
			para.add(dataid);
			// A supplied id with no matching row in the table is also treated as new, and that id
			// is used for the insert.
			if(Access.getRsCount("SELECT ID FROM " + tablename + " WHERE ID=?", para, dbMiddleIdentifier)==0){
				isNewDoc = true;
			}else{
				// An existing row needs auth 1 from the session's user ids. An empty or missing id
				// list leaves auth at 0, so the save fails and logs the value.
				String alluserid = getAllUseridFormDefaultMap(context);
				int auth = 0;
				if (alluserid != null && alluserid.trim().length() != 0) {
					auth = FormStaticSQL.getInstance().getFormAuth(tablename, dataid, alluserid, dbIdentifier, dbMiddleIdentifier);
				}
				//1为可编辑权限
				if(auth != 1) {
					logger.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.noEditAuth",context) +auth);
					return "error";
				}
				//当前为编辑操作
				context.setRequestAttribute("LOG_OPERATE_TYPE","2");
			}
		}

		//新增插入数据，首先插入一条数据,关联ID将相应子表单相关的数据表关联起来
		if(isNewDoc) {
			//当前为新建操作
			context.setRequestAttribute("LOG_OPERATE_TYPE","1");
			// For a new document, an insert of only the ID goes into the ordered map ahead of
			// every other statement. Its value is a list holding one parameter row.
			ArrayList para = new ArrayList(1);
			para.add(dataid);
			//以参数组的列表保存，主表SQL生成时不再重复插入
			ArrayList rows = new ArrayList(1);
			rows.add(para);
			saveMap.put(("INSERT INTO " + tablename + "(ID) Values(?)"), rows);

			// The generated id is written back under the form's ID key so the SQL builders below
			// can read it.
			hashMap.put((formid + "_ID"), dataid);
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.insertData",context) + (dataid));
		}
		hashMap.put("IsNewDoc_" + dataid, isNewDoc ? "1" : "0");
		hashMap.put("HZ_WORKFLOW_DATASAVE","0");//保存数据类型 0-不保存关系表和授权表， 1-保存

		context.setRequestAttribute("LOG_IS_FORM_VIEW","true");
		context.setRequestAttribute("LOG_FORM_VIEW_ID",formid);
		context.setRequestAttribute("LOG_FORM_VIEW_TYPE","form");
		String exitAttc = context.getParameter(formid+"_exitAttc");
		
		//附件绑定 附件基准id 如果执行下面的参数中含有文件ID,根据文件id获得实体,整理后绑定在数据库中
		if(StringUtil.hasValue(exitAttc) && exitAttc.indexOf(",")>-1){
			// The list must contain a comma, and its first character is dropped. For ",a,b" the
			// SQL ends up with where (id = ? or id = ?) and the parameters are dataid, a, b,
			// dataid.
			exitAttc = exitAttc.substring(1);
			String sql = "update ta_horizon_info set object_id = ?,status='1' ";
		    List  list  =  new ArrayList();
			list.add(dataid);
			for(int i= 0 ;i<exitAttc.split(",").length;i++){
				 if(i==0){
				      sql += "where (id = ?";
				 }else{
					 sql += " or id = ?";
				 }
				 list.add(exitAttc.split(",")[i]);
			}
			 // A row is updated only if it is not yet active or is already bound to this record.
			 sql += ") and (status is null or status <> '1' or object_id = ?)";
			 list.add(dataid);
			 saveMap.put(sql, list);
		}

		/*
		 * 表单启动自定义事件通用处理
		 */
		FormStaticFun.FormQuerySaveEvent(null, formid, dataid, saveMap, hashMap,dbIdentifier);

		// The builders fill these two maps with signature data, and each non-empty one later adds
		// its own statements to saveMap.
		LinkedHashMap fieldMap = new LinkedHashMap();
		LinkedHashMap signMap = new LinkedHashMap();
		LinkedHashMap signAttMap = new LinkedHashMap();

		//form查询
		this.getAllFormFieldObj(formid, tablename, fieldMap, 1, dbIdentifier);
		// Field definitions of the form and its directly nested sub-forms reach the SQL builders
		// through this map entry.
		hashMap.put("AllFormFieldObj", fieldMap);

		//table field process
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.saveRTable",context));
		// Relation-table SQL is built before main-table SQL. A failure in either returns error
		// with result 2 before anything is executed.
		if (!FormDataFun.getInstance().getRelationSQL(hashMap, saveMap, signMap, signAttMap, dbIdentifier)) {
			context.setRequestAttribute("LOG_FORM_VIEW_RESULT","2");
			return "error";
		}
		//main table
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.saveMTable",context));
		if (!FormDataFun.getInstance().getMainSQL(hashMap, saveMap, formid, dataid, tablename, signMap, signAttMap, dbIdentifier)) {
			context.setRequestAttribute("LOG_FORM_VIEW_RESULT","2");
			return "error";
		}
		//XmlForm table
		if(formtype.equalsIgnoreCase("XMLFORM")){
			// XML-form statements are added only when the form type equals XMLFORM, ignoring case.
			if (!FormDataFun.getInstance().getXMLFormSQL(hashMap, saveMap, dbIdentifier)) {
				context.setRequestAttribute("LOG_FORM_VIEW_RESULT","2");
				return "error";
			}
		}
		//sub table
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.saveSTable",context));
		// The sub-table, authorization and attachment builders return no status, so their outcome
		// never stops the save.
		FormDataFun.getInstance().getsubServices(hashMap, saveMap, signMap, signAttMap, dbIdentifier);

		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.saveATable",context));
		FormDataFun.getInstance().getMainAuthSQL(hashMap, saveMap, formid, dataid, tablename, dbIdentifier);

		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.saveFile",context));
		LinkedHashMap attachmentMap = new LinkedHashMap();
		//process attachment field
		FormDataFun.getInstance().getAttachSQL(hashMap, attachmentMap, signAttMap, dbIdentifier);

        /*
         * 表单保存自定义事件通用处理
         */
		FormStaticFun.FormOnSubmitEvent(null, formid, dataid, saveMap, hashMap, dbIdentifier);

		// Signature statements are added after the submit event, so they come after everything the
		// event put into saveMap.
		if (!signMap.isEmpty()) {
			FormStaticFun.getCASign(signMap, saveMap);
		}
		if (!signAttMap.isEmpty()) {
			FormStaticFun.getAttCASign(signAttMap, saveMap);
		}
		try {
			LinkedHashMap mapOther = null;
			// attachmentMap maps a data source identifier to its own statement map. The entry
			// matching dbMiddleIdentifier joins the main batch, and the others are kept in
			// mapOther.
			if(attachmentMap != null && attachmentMap.size()>0){
				mapOther = new LinkedHashMap();
			    Iterator ite = attachmentMap.keySet().iterator();
				while(ite.hasNext()){
					String key = (String)ite.next();
					LinkedHashMap tmpSaveMap = (LinkedHashMap)attachmentMap.get(key);
					if(StringUtil.hasValue(key) && key.equals(dbMiddleIdentifier)){
						saveMap.putAll(tmpSaveMap);
					}else{
						mapOther.put(key, tmpSaveMap);
				}
			  }
			}
			//执行组合sql,得到保存结果
			boolean isOk = Access.executeMultiUpdate(saveMap, dbMiddleIdentifier);
			if (isOk) {
				FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataHandler.bakDataid",context));
				context.setRequestAttribute("dataid", dataid);
				// The other sources are updated one at a time, only after the main batch has
				// succeeded. A failure here returns error even though the main batch has already
				// run.
				if(mapOther != null && mapOther.size()>0){
					Iterator ite = mapOther.keySet().iterator();
					while(ite.hasNext()){
						String key = (String)ite.next();
						LinkedHashMap tmpSaveMap = (LinkedHashMap)mapOther.get(key);
						if (!Access.executeMultiUpdate(tmpSaveMap, key)) {
							logger.error("attachment update failed: " + key);
							context.setRequestAttribute("LOG_FORM_VIEW_RESULT","2");
							return "error";
						}
					}
				}
				return "success";
			}
		} catch (Exception e) {
			// Any exception from building or executing the batch is reported only as result 2.
			context.setRequestAttribute("LOG_FORM_VIEW_RESULT","2");
			return "error";
		}
		// This line is reached when executeMultiUpdate returns false.
		context.setRequestAttribute("LOG_FORM_VIEW_RESULT","2");
		return "error";
	}


	/**
	 * 得到所有的子表对象
	 * flag:(0:只得到自己的字段 1:发现子表单递归得到子表字段)
	 * @param formid
	 * @param tablename
	 * @param fieldMap
	 * @param flag
	 */
	private void getAllFormFieldObj(String formid, String tablename, LinkedHashMap fieldMap, int flag, String dbIdentifier) {
		// Field definitions are read for the given form and table. An input type 34 entry names a
		// sub-form through a 32-character default value; that sub-form is walked with flag 0 under
		// the same table name, so nesting stops after one level. At flag 0, or with a bad id, the
		// type 34 entry itself is skipped.
		List formFields = FormStaticSQL.getInstance().getTableFieldsByFormId(formid, tablename, dbIdentifier);
		FormField formField;
		String subformid;
		int n =formFields.size();
		for(int i = 0 ; i<n ; i++) {
			formField = (FormField) formFields.get(i);
			if (formField.getInputtype().equals("34")){//子表单
				if(flag != 1){continue;}
				subformid = formField.getDefaultvalue();
				if (subformid == null || subformid.length() != 32) {
					continue;
				} else {
					this.getAllFormFieldObj(subformid, tablename, fieldMap, 0, dbIdentifier);
				}
			}
			// Keys are upper-cased field names. Main-table fields are prefixed with the form id
			// and other fields with their table id; for example, field name in form F1 gives
			// F1_NAME. A later field with the same key replaces an earlier one.
			String key = String.valueOf(formField.getFieldname()).toUpperCase();
			if(formField.isMainTable()){
				key = formid + "_" + key;
			}else{
				key = formField.getTableid() + "_" + key;
			}
			fieldMap.put(key, formField);
		}
	}

	/***
	 * get the Userid from sessionMap
	 * 从session中的defaultMap里取出alluserid的值.
	 */
	private String getAllUseridFormDefaultMap(Context context){
		// Returns an empty string when the session map or its defaultMap is absent, and null when
		// defaultMap lacks the |alluserid| entry. save treats both cases as no permission.
		LinkedHashMap sessionMap = (LinkedHashMap)context.getSessionAttribute("HZ_SESSION_EXPRESSION");
		if(sessionMap == null){
			return "";
		}
		LinkedHashMap defaultMap = (LinkedHashMap)sessionMap.get("defaultMap");
		if(defaultMap == null){
			return "";
		}
		return (String)defaultMap.get("|alluserid|");
	}

	/**
	 * Accepts only non-empty names made of letters, digits, _, $, # and the dot.
	 * Character.isLetterOrDigit also admits non-ASCII letters; for example, SCHEMA.T_DOC passes
	 * and T DOC fails on the space.
	 */
	private static boolean isIdentifier(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.')) {
				return false;
			}
		}
		return true;
	}

	/***
	 * 数组转变成字符
	 */
	private static String join(String[] list1) {
		// Null stays null. Otherwise each value is prefixed with ';' and the first character is
		// removed, so {"a","b"} gives "a;b" and an empty array gives "".
		if (list1 == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int end = list1.length;
		for (int i = 0; i < end; i++) {
			sb.append(";").append(list1[i]);
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}

}
