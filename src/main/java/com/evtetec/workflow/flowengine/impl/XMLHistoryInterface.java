/*
 * Contract for saving and reading a flow's history trail and logs. It covers saving history and
 * event logs, merging history by flow and node, building history text or SQL for packaging,
 * deleting read items and checking whether a user has read a node. The two packaging methods
 * return void, so callers see their results only through the arguments passed in, such as the
 * StringBuffer.
 */
package com.evtetec.workflow.flowengine.impl;

import org.dom4j.Element;
import com.evtetec.workflow.flowengine.xmldb.XMLEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Instances come from XMLInterfaceFactory.getXMLHistory by reflection, so an implementation needs
 * a public no-argument constructor.
 */
public interface XMLHistoryInterface {
	//保存流程会纪
	public void saveHistory(LinkedHashMap paramR, LinkedHashMap nodeData, LinkedHashMap userData);
	/**
	 * 获得历史记录合并
	 * @param flowId
	 * @param nodeName
	 * @param code
	 * @return
	 */
	public String getHistory(String flowId, String nodeName, String code);
	//获得历史轨迹
	public void getHistoryForPackage(StringBuffer sb, ArrayList idList, String table, String keyID);
	//获得历史轨迹SQL
	public void getHistorySQLFromPackage(LinkedHashMap appInfo, LinkedHashMap appData, Element processElement, String PQVUE_WORKTODOLIST, String processName);
	//根据特定的ProcessID来取得本ProcessID相关的轨迹，主要用于无纸化会
	public String getWapHistoryInfo(String flowId, String appId, String strDispatch);
	//删除已阅办件
	public void deleteReadedFromLog(LinkedHashMap paramMap, LinkedHashMap dataMap, String backStyle, String userId);
	//获取已读列表
	public boolean getReadedByUser(String flowId, String nodeName, String userID, String fromHistory);
	/**
	 * 保存日志
	 * @param paramR
	 * @param childLogItem
	 */
	public void saveEventLog(LinkedHashMap paramR, XMLEvent childLogItem);
}
