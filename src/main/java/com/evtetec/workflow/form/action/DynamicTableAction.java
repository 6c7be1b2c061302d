/*
 * Rewrites the stored order of rows under one parent and form by deleting the old order and
 * inserting one row per id in a single multi-update, then reports the outcome as XML.
 */
package com.evtetec.workflow.form.action;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DynamicTableAction {

	/**
	 * 字段拖动排序
	 * @return "error"
	 */
	public String sort(){
		Context context = ContextFactory.getContext();
		String delSql = "delete from TF_HORIZON_DYNAMICTABLE_SORT where PARENTID=? and FORMID=?";
		String isertSql = "insert into TF_HORIZON_DYNAMICTABLE_SORT(DATAID,PARENTID,SORTORDER,FORMID) values(?,?,?,?)";
		String parentid = context.getParameter("parentid");
		String formid = context.getParameter("formid");
		String dbIdentifier = context.getParameter("dbIdentifier");
		
		// Insertion order keeps the delete ahead of the inserts.
		LinkedHashMap lhm = new LinkedHashMap();
		
		List delLst = new ArrayList();
		List tmpDelLst = new ArrayList();
		tmpDelLst.add(parentid);
		tmpDelLst.add(formid);
		delLst.add(tmpDelLst);
		lhm.put(delSql, delLst);
		
		List insertLst = new ArrayList();
		String[] idArr = null;
		String ids = context.getParameter("ids");
		// Ids arrive underscore-joined; "a__b" gives ["a","","b"], and the skipped blank still
		// uses index 1, so b gets order 2.
		idArr = ids.split("_");
		for(int i = 0,n=idArr.length; i < n; i++){
			if(idArr[i].trim().length()==0)continue;
			List tmpList = new ArrayList();
			tmpList.add(idArr[i]);
			tmpList.add(parentid);
			tmpList.add(i);
			tmpList.add(formid);
			insertLst.add(tmpList);
		}
		// With no usable ids only the delete runs.
		if(!insertLst.isEmpty()){
			lhm.put(isertSql, insertLst);
		}
		boolean isOk = Access.executeMultiUpdate(lhm, dbIdentifier);
		
		// Data 1 means failure, 0 success.
		if(!isOk){//保存不成功 前台做错误处理
			context.setResponseContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Result><data>1</data></Result>");			
		}else{
			context.setResponseContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Result><data>0</data></Result>");			
		}
		// Returned whichever branch ran.
		return "error" ;
	}
	
	/**
	 * @return 空字符串
	 */
	public String getJson(){
		return "";
	}
	
}
