package com.evtetec.workflow.flowengine.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The two chgCommentsStatus overloads differ only by userID, which limits the change to comments
 * that user sent. changedDataIDs carries only the ids handled in this pass.
 */
public interface XMLAppInterface {
	/**
	 * 记录所有业务数据入口
	 * @param appInfoMap
	 * @param paramMap
	 * @return
	 */
	public boolean saveAppData(LinkedHashMap appInfoMap, LinkedHashMap paramMap);
	/**
	 * 执行DataSQL，把固化到DB的Data转为HashMap对应，在本类中处理数据
	 * @param paramMap
	 * @param style 固定值start\edit\copy\done\转发\转办\代理\residual，用于区分不同时刻
	 * @return
	 */
	public boolean excuteDataSQL(LinkedHashMap paramMap, String style);
	
	/**
	 * 修改批阅的状态
	 * @param paramMap
	 * @param status
	 * @param changedDataIDs 包含本次成功处理的数据ID集合
	 */
	public void chgCommentsStatus(LinkedHashMap paramMap, String status, ArrayList changedDataIDs);
	/**
	 * 修改本人发送的批阅的状态
	 * @param paramMap
	 * @param status
	 * @param changedDataIDs 包含本次成功处理的数据ID集合
	 * @param userID
	 */
	public void chgCommentsStatus(LinkedHashMap paramMap, String status, ArrayList changedDataIDs, String userID);
	
	/**
	 * 删除流程中的附件 此动作一定在已删除人员中操作
	 * 
	 * @param paramMap
	 * @param workList
	 * @param attachmentCode
	 * @param ids
	 * @param code
	 */
	public void deleteAttachForWorkFlow(LinkedHashMap paramMap, List workList, String attachmentCode, ArrayList ids, String code);
	/**
	 * 删除所有物理的附件
	 * @param list
	 */
	public void deletePhyAttach(List list);
}
