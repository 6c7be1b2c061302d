package com.evtetec.workflow.flowengine.impl;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Lookups by organisation. Nearly every method returns users as a String and takes a HashMap owned
 * by the caller (saveOrgUserListMap or nowMap).
 */
public interface XMLOrgInterface {
	/**
	 * 验证用户类型，获得直接上级
	 * @param userIDs
	 * @param orgName
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getUserAllIds(String userIDs, String orgName, HashMap saveOrgUserListMap);
	
	/**
	 * 验证用户类型，获得直接上级
	 * @param strValues
	 * @param strTypes
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getUserFromOrg(String strValues, String strTypes, HashMap saveOrgUserListMap);
	/**
	 * 根据组织机构取得当前部门的所有用户
	 * @param fromUserflowID
	 * @param orgName
	 * @param orgType
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getAllUserFromDept(
			String fromUserflowID,
			String orgName,
			String orgType,
			HashMap saveOrgUserListMap);

	/**
	 * 获取岗位所有用户
	 * @param orgName
	 * @param orgType
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getAllUserFromGroup(String orgName, String orgType, HashMap saveOrgUserListMap);

	/**
	 * 获取角色所有用户
	 * @param orgName
	 * @param orgType
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getAllUserFromRole(String orgName, String orgType, HashMap saveOrgUserListMap);

	/**
	 * 获取职务所有用户
	 * @param orgName
	 * @param orgType
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getAllUserFromPosition(String orgName, String orgType, HashMap saveOrgUserListMap);

	/**
	 * 获得关系
	 * @param orgName
	 * @param orgType
	 * @param definition
	 * @param keys
	 * @param attues
	 * @param types
	 * @param fromUser
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getRelationUser(
			String orgName,
			String orgType,
			String definition,
			String[] keys,
			int[] attues,
			int[] types,
			String fromUser,
			HashMap saveOrgUserListMap);

	/**
	 * 获得代理关系
	 * @param workFlowID
	 * @param nodeName
	 * @param userInfo
	 * @param key
	 * @param isPass
	 * @param userID
	 * @param saveOrgUserListMap
	 * @return
	 */
	public String getAgentUser(String workFlowID,String nodeName,String userInfo, String key, boolean isPass, String userID,HashMap saveOrgUserListMap);

	/**
	 * 获取一个人的相关信息
	 * @param fieldName
	 * @param userID
	 * @param strContext
	 * @param nowMap
	 * @return
	 */
	public String getUserInfoByID(
			String fieldName,
			String userID,
			String strContext,
			HashMap nowMap);
	
	/**
	 * Overload without userID, so only fieldName, strContext and nowMap pick the value.
	 */
	public String getUserInfoByID(String fieldName, String strContext, HashMap nowMap);

	/**
	 * The only lookup here that returns a LinkedHashMap. Context comes before userID, the reverse
	 * of getUserInfoByID, and since both are Strings a swap still compiles.
	 */
	public LinkedHashMap searchNameByID(String context, String userID, HashMap nowMap);
	/**
	 * 获得内网上级
	 * @param superiorUserID
	 * @param dataSaveNameMap
	 * @param context
	 * @param nowMap
	 * @return
	 */
	public String getLeaderSEC(
			String superiorUserID,
			LinkedHashMap dataSaveNameMap,
			String context,
			HashMap nowMap);

	/**
	 * 获得其它根据属性
	 * @param strContext
	 * @param nowMap
	 * @return
	 */
	public String getOtherUser(String strContext, HashMap nowMap);
}
