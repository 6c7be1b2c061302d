/*
 * Connects workflow saves to form and database persistence through StaticFun: saveAppData and
 * excuteDataSQL pass their work to the form parser and the data-access helper, while the
 * comment-status and attachment-deletion methods do nothing.
 */
package com.evtetec.workflow.flowengine.impl.example;

import com.evtetec.workflow.flowengine.impl.XMLAppInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLApp implements XMLAppInterface {
    public boolean saveAppData(LinkedHashMap saveMap,LinkedHashMap hashMap)
    {    
         //hashMap用于保存需要保存到form中的数据。key是字段名.
        String identifier = StaticFun.getValueFromHashMap(hashMap, "DATAIDENTIFIER");
        // The DATAIDENTIFIER value read from hashMap is passed to saveJspData along with both maps
        // and a false flag.
        return StaticFun.getXMLFormParse().saveJspData(saveMap,hashMap,false,identifier);
    }
    public boolean excuteDataSQL(LinkedHashMap saveMap,String dbIdentifier){
         // Returns executeMultiUpdate's result unchanged.
         boolean result=StaticFun.getXMLAccess().executeMultiUpdate(saveMap,dbIdentifier);
           return result;
    }

    public void chgCommentsStatus(LinkedHashMap saveMap,String userid ,ArrayList alldataid){
        return;
    }
    public void chgCommentsStatus(LinkedHashMap saveMap,String userid ,ArrayList alldataid,String actionname){
        return;
    }
    public void deleteAttachForWorkFlow(LinkedHashMap saveMap,List lstDeleteFiles,String id,ArrayList para,String identifier){
        return;
    }
    public void deletePhyAttach(List lstDeleteFiles){
        return;
    }
}
