/*
 * Handles one upload request from the context. If the field name, record id or database identifier
 * is missing, it returns "error" with a message. If no file came in for the field, it returns
 * "success" with an empty attachid. Otherwise it gathers the UPDATE statements in one ordered map,
 * adds the signature step when signFlag is "1", and runs them all through one
 * Access.executeMultiUpdate call. It then returns the first attachment's id, name and remark as
 * request attributes.
 */
package com.evtetec.workflow.form;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.StorageAttachment;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/********************************************************************************************
 * <p>------------------------------------类的说明信息-----------------------------------<br>
 * <b>功能：公文附件上传
 * </p>
 ********************************************************************************************/
public class DynamicDataGWFileUpload{

	private static Logger logger = Logger.getLogger(DynamicDataGWFileUpload.class);
	/**
	 * upload表单组件上传文件处理
	 * 
	 * @return
	 */
	public String upload() {

		//获取控制器给予的上下文对象
		Context context = ContextFactory.getContext();

		//获得上传信息
		/**
		 * 当前上传文件属于哪个字段
		 */
		String fieldName = context.getParameter("fieldName");
		String moduleId = context.getParameter("dataid");				// 当前上传文件属于哪个记录ID
		String signFlag = context.getParameter("signFlag");	            //是否含有附件电子签章
		if(fieldName == null || fieldName.trim().length() == 0) {
			logger.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataGWFileUpload.notGetField",context) + fieldName);
			context.setMessage(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataGWFileUpload.notGetField",context));
			return "error";
		}
		if(moduleId == null || moduleId.trim().length() == 0) {
			logger.error(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataGWFileUpload.cannotGetModuleId",context)+moduleId);
			context.setMessage(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataGWFileUpload.notGetModuleId",context));

			return "error";
		}
		String dbIdentifier = context.getParameter("dbIdentifier");
		if (!StringUtil.hasValue(dbIdentifier)) {
			context.setMessage("未获得数据库标识![not get dbIdentifier]");
			return "error";
		}
		//默认没有附加电子图章
		if (signFlag == null || signFlag.trim().length() == 0 || signFlag.equals("null")) {
			// The literal text "null" falls back to "0" just as a blank value does, so only an
			// exact "1" turns on the signature step later.
			signFlag = "0";
		}
		
		/**
		 * 取得附件信息
		 */
		String fujianName = context.getParameter("fujian_name");//得到公文名称
		String fujianRemark = context.getParameter("fujian_remark");//得到附件说明
		StorageAttachment[] sas = context.getAttachments(fieldName);
		// Having no file is not an error: the page still gets "success", with attachid set to an
		// empty string.
		if(sas == null || sas.length == 0 ) {
			if(logger.isDebugEnabled()) {
				logger.debug(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataGWFileUpload.noFileToSave",context));
			}
			context.setRequestAttribute("attachid", "");
			return "success";
		}
		/**
		 * save附件
		 */
		//更新附件信息
		LinkedHashMap mapSqlParameters = new LinkedHashMap();
		StringBuffer sql = new StringBuffer();
		List lstConditions = new ArrayList();
        //得到公文名称
		if (fujianName != null){
			// Each clause starts with a comma, and the first comma is deleted below before the
			// prefix goes in. With both values sent, the statement becomes "update TA_HORIZON_Info
			// set view_file_name=?,comments=? where id=?".
			sql.append(",view_file_name=?");
			lstConditions.add(fujianName);			
		}else{//如果上传参数里没有传公文名称，默认取文件名作为公文名称
			// The fallback name is only echoed back in attachname; it is not written to the table.
			fujianName=sas[0].getFullViewFileName();
		}
		if (fujianRemark != null){
			sql.append(",comments=?");
			lstConditions.add(fujianRemark);			
		}
		// When neither the name nor the remark was sent, no UPDATE is added.
		if (sql.length() > 0) {
			sql.deleteCharAt(0);
			sql.insert(0, "update TA_HORIZON_Info set ");
			sql.append(" where id=?");
			// Only the first attachment's row gets the name and remark, even when several files
			// came in.
			lstConditions.add(sas[0].getId());
			mapSqlParameters.put(sql.toString(), lstConditions);
		}
		
		// The same signAttMap goes to putUpdateObjectIdCondition and then, when signFlag is "1",
		// to getAttCASign together with the statement map.
		LinkedHashMap signAttMap = new LinkedHashMap();
	    signAttMap.put("ID", moduleId);
		signAttMap.put(fieldName, new ArrayList());
		// LinkedHashMap keeps insertion order, so the name and remark UPDATE stays ahead of the
		// statements added here.
		FormDataFun.getInstance().putUpdateObjectIdCondition(mapSqlParameters, sas, moduleId, false, signAttMap,false);
		if (signFlag.equals("1")) {
			FormStaticFun.getAttCASign(signAttMap, mapSqlParameters);
		}
		/*
		 * 执行组合sql,得到保存结果
		 */
		boolean isOk = Access.executeMultiUpdate(mapSqlParameters, dbIdentifier);
		// A false result sets no request attributes and returns "error" with a localized message.
		if(!isOk) {
			
			String msg = LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.DynamicDataGWFileUpload.updateFailed",context);
			logger.error(msg);
			context.setMessage(msg);
			return "error";
			
		}else{
			context.setRequestAttribute("filename", fieldName);
			context.setRequestAttribute("attachid", sas[0].getId());
			context.setRequestAttribute("attachname", fujianName);
			// fujianRemark is null here when no remark was sent.
			context.setRequestAttribute("fujianRemark", fujianRemark);
			return "success";
		}
	}
}
