/*
 * Saves a workflow form's data and queues related SQL into a shared map of pending statements.
 * saveAppData stores the JSP data first and adds form data only when a FORMID is present.
 * chgCommentsStatus queues an opinion-status update, and attachment deletion is passed to
 * ViewStaticFun.
 */
package com.evtetec.workflow.flowengine.impl.entity;

import com.evtetec.workflow.flowengine.impl.XMLAppInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.form.FormDataFun;
import com.evtetec.workflow.view.ViewStaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLApp implements XMLAppInterface {
	
	public boolean saveAppData(LinkedHashMap saveMap, LinkedHashMap hashMap) {
		String identifier = StaticFun.getValueFromHashMap(hashMap, "DATAIDENTIFIER");
		boolean result = StaticFun.getXMLFormParse().saveJspData(saveMap, hashMap, false, identifier);
		if(result){
			String formid = (String)hashMap.get("FORMID");
			// A missing, empty or ";" FORMID means there is no form data to save, so the
			// successful JSP save is the result.
			if(formid == null || formid.length()==0 || formid.equals(";")){
				return true;
			}
			return FormDataFun.getInstance().saveAppData(saveMap, hashMap,identifier);
		}
		// Reached only when the JSP save failed; form data is then not saved.
		return false;
	}
	
	public boolean excuteDataSQL(LinkedHashMap saveMap,String dbIdentifier) {
		// Runs the statements collected in saveMap against the database named by dbIdentifier.
		boolean result = StaticFun.getXMLAccess().executeMultiUpdate(saveMap, dbIdentifier);
		return result;
	}

	public void chgCommentsStatus(LinkedHashMap saveMap,String userid,ArrayList alldataid){
		// With actionname "Save", the four-argument version adds nothing to saveMap.
		chgCommentsStatus(saveMap,userid,alldataid,"Save");
	}

	public void chgCommentsStatus(LinkedHashMap saveMap,String userid,ArrayList alldataid,String actionname){
		if(alldataid == null || alldataid.size() == 0) return;
		
		StringBuilder sb = new StringBuilder("update TZ_OA_Opinion_Extend set status='");
		sb.append("1");
		sb.append("' where user_id='");
		// 转义单引号,防止SQL注入
		sb.append(userid == null ? null : userid.replace("'", "''"));
		// The statement is keyed by its SQL text with alldataid as its value, so a second call for
		// the same user replaces the earlier list.
		sb.append("' and data_id=? ");
		
		String sql = sb.toString();
		 
		// Queued only for actions other than save, compared case-insensitively.
		if(!actionname.equalsIgnoreCase("save")){
			saveMap.put(sql, alldataid); 
		} 
	}
	
	
	public void deleteAttachForWorkFlow(LinkedHashMap saveMap,List lstDeleteFiles,String id,ArrayList	para,String identifier) {
		ViewStaticFun.getInstance().deleteAttachForWorkFlow(saveMap, lstDeleteFiles, id, para, identifier);
	}
	
	public void deletePhyAttach(List lstDeleteFiles){
		ViewStaticFun.getInstance().deletePhyAttach(lstDeleteFiles);
	}
}
