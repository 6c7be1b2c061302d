/*
 * Implements IWorkFlow by forwarding form SQL building, saving and deletion to FormDataFun, and
 * attachment removal to ViewStaticFun. updateOpinionInfoStatus runs nothing itself: it stores an
 * update statement as a key in saveMap, with the data ids as its value, for whoever processes
 * saveMap.
 */
package com.evtetec.formview.impl;

import com.evtetec.formview.IWorkFlow;
import com.evtetec.module.StorageAttachment;
import com.evtetec.workflow.form.FormDataFun;
import com.evtetec.workflow.view.ViewStaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkFlowImpl implements IWorkFlow {

    private static Logger logger= Logger.getLogger(WorkFlowImpl.class);
    @Override
    public boolean getAppSQL(LinkedHashMap hashMap, LinkedHashMap<String, LinkedHashMap> dataMap, String dbIdentifier) {
        boolean bForm = FormDataFun.getInstance().getAppSQL4V7(hashMap, dataMap, dbIdentifier);
        return bForm;
    }

    @Override
    public boolean saveAppData(LinkedHashMap hashMap, LinkedHashMap dataMap, String dbIdentifier) {
        boolean bForm = FormDataFun.getInstance().saveAppData4V7(hashMap, dataMap, dbIdentifier);
        return bForm;
    }

    @Override
    public String delAppData(String dataid, String tablename, String formid, LinkedHashMap dataMap, String dbIdentifier) {
       return FormDataFun.delAppData(dataid, tablename, formid, dataMap, dbIdentifier);
    }

    /**
     * Passes an empty table name and discards the returned text.
     */
    @Override
    public void delAppData(String dataid, String formid, LinkedHashMap dataMap, String dbIdentifier) {
        FormDataFun.delAppData(dataid,"", formid,dataMap, dbIdentifier);
    }

    @Override
    public void updateOpinionInfoStatus(LinkedHashMap saveMap,String userid,ArrayList lstAllDataIds,String actionname){
        // Quotes in the user id are doubled so it stays inside the literal; each data id is bound
        // through the placeholder.
        String sql = "update TZ_OA_Opinion_Extend set status='1' where user_id='"+String.valueOf(userid).replace("'", "''")+"' and data_id=? ";
        saveMap.put(sql, lstAllDataIds);
    }

    @Override
    public void deleteAttachForWorkFlow(LinkedHashMap saveMap,List<StorageAttachment> lstDeleteFiles,String id, ArrayList para, String identifier){
        ViewStaticFun.getInstance().deleteAttachForWorkFlow( saveMap, lstDeleteFiles, id, para, identifier);
    }

    @Override
    public void deletePhyAttach(List<StorageAttachment> lstDeleteFiles){
        ViewStaticFun.getInstance().deletePhyAttach(lstDeleteFiles);
    }
}
