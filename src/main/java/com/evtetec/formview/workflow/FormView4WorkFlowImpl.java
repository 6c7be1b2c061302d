/*
 * Implements the workflow form-view contract by handing attachment deletion to the ViewStaticFun
 * singleton and form data reading, saving and deleting to FormDataFun, returning their results
 * unchanged. Only updateOpinionInfoStatus does its own work: it adds an update statement to the
 * caller's saveMap instead of running it, so whoever owns that map decides when it executes.
 */
package com.evtetec.formview.workflow;

import com.evtetec.module.StorageAttachment;
import com.evtetec.workflow.form.FormDataFun;
import com.evtetec.workflow.view.ViewStaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**********************************************************************
 * 工作流中保存视图的接口实现
 **********************************************************************/
public class FormView4WorkFlowImpl implements FormView4WorkFlowInterface{
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(FormView4WorkFlowImpl.class);

	public void deleteAttachForWorkFlow(LinkedHashMap saveMap,List<StorageAttachment> lstDeleteFiles,String id,ArrayList para,String identifier){
		ViewStaticFun.getInstance().deleteAttachForWorkFlow(saveMap, lstDeleteFiles, id, para, identifier);
	}
	
	public void deletePhyAttach(List<StorageAttachment> lstDeleteFiles) {
		ViewStaticFun.getInstance().deletePhyAttach(lstDeleteFiles);
	}
	
	public boolean getAppSQL(LinkedHashMap hashMap, LinkedHashMap<String, LinkedHashMap> dataMap,String dbIdentifier){
		boolean bForm;
		bForm = FormDataFun.getInstance().getAppSQL4V7(hashMap, dataMap, dbIdentifier);
		return bForm;
	}
	
	public boolean saveAppData(LinkedHashMap hashMap,LinkedHashMap dataMap,String dbIdentifier){
		boolean bForm;
		bForm = FormDataFun.getInstance().saveAppData4V7(hashMap, dataMap, dbIdentifier);
		return bForm;
	}
	
	public void updateOpinionInfoStatus(LinkedHashMap saveMap,String userid,ArrayList lstAllDataIds,String actionname){
		// Single quotes in the user id are doubled so it stays inside its SQL literal, and a null
		// user id becomes the text null. The data id stays a placeholder; the id list is stored as
		// the value under the statement as key.
		String sql = "update TZ_OA_Opinion_Extend set status='1' where user_id='"+String.valueOf(userid).replace("'", "''")+"' and data_id=? ";
		saveMap.put(sql,lstAllDataIds);
	}
	
	public String delAppData(String dataid,String tablename,String formid,LinkedHashMap dataMap,String  dbIdentifier){
		return FormDataFun.delAppData(dataid, tablename, formid, dataMap, dbIdentifier);
	}
	
	public void delAppData(String dataid,String formid,LinkedHashMap dataMap,String  dbIdentifier){
		// Same call as the five-argument form, with an empty string as the table name and its
		// result dropped.
		FormDataFun.delAppData(dataid,"",formid,dataMap,dbIdentifier);
	}
	
}
