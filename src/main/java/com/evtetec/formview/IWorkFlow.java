/*
 * Declares how application data behind a form is saved and removed: building the form's queries,
 * saving and deleting records, updating opinion status and deleting attachments. Unlike the other
 * interfaces in this package, it does not extend Serializable.
 */
package com.evtetec.formview;

import com.evtetec.module.StorageAttachment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
* Title: IWorkFlow
* Description:工单接口类
 */
public interface IWorkFlow {
	/**
	 * 
	 * <p> 获取表单对应的查询语句</p>
	 * @param htParam 代替变量Map
	 * @param appsqlMap 查询语句Map
	 * @param formid 表单ID
	 * @return boolean 成功返回true,否则返回false
	 */
	boolean getAppSQL(LinkedHashMap htParam,
			LinkedHashMap<String, LinkedHashMap> appsqlMap, String formid);

	boolean saveAppData(LinkedHashMap htUploadFiles, LinkedHashMap htParam,
			String strFormID);

	// 删除单数据
	String delAppData(String strAppID, String strDelField, String strFormID,
			LinkedHashMap htParam, String ext1);

	/**
	 * Overload of delAppData without a delete-field argument that returns nothing, so the caller
	 * gets no result string back.
	 */
	void delAppData(String strAppID, String strFormID, LinkedHashMap htParam,
			String ext1);

	void updateOpinionInfoStatus(LinkedHashMap controlMap, String strFormID,
			ArrayList subList, String auditStatus);

	void deleteAttachForWorkFlow(LinkedHashMap controlMap,
			List<StorageAttachment> storageList, String strFormID,
			ArrayList arrAtts, String strRelatedId);

	void deletePhyAttach(List<StorageAttachment> storageList);
}
