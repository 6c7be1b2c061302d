/*
 * Contract for the form data and attachment work a workflow needs: reading and saving form data
 * through caller-supplied maps against a database identifier, deleting form data with or without a
 * table name, queueing an opinion status update, and deleting attachment records and physical
 * files.
 */
package com.evtetec.formview.workflow;

import com.evtetec.module.StorageAttachment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface FormView4WorkFlowInterface {
	public boolean getAppSQL(LinkedHashMap hashMap, LinkedHashMap<String, LinkedHashMap> dataMap,String dbIdentifier);
	public boolean saveAppData(LinkedHashMap hashMap,LinkedHashMap dataMap,String dbIdentifier);
	public String delAppData(String dataid,String tablename,String formid,LinkedHashMap dataMap,String  dbIdentifier);
	public void delAppData(String dataid,String formid,LinkedHashMap dataMap,String  dbIdentifier);
	public void updateOpinionInfoStatus(LinkedHashMap saveMap,String userid,ArrayList lstAllDataIds,String actionname);
	public void deleteAttachForWorkFlow(LinkedHashMap saveMap,List<StorageAttachment> lstDeleteFiles,String id,ArrayList para,String identifier);
	public void deletePhyAttach(List<StorageAttachment> lstDeleteFiles);
}
