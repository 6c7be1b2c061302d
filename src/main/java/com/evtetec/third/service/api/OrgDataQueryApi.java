/*
 * Declares the organisation query contract: users and org records looked up by one-letter type
 * code and id, direct or full child lists, root nodes, user search with an optional limit, a
 * user's memberships, ancestor chains, per-type or combined listings and a per-type tree.
 */
package com.evtetec.third.service.api;

import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;

import java.util.List;

public interface OrgDataQueryApi {
	public List<User> findUserByOrgId(String type,String orgId);
	public OrgData getOrgDataById(String type,String orgId);
	public List<OrgData> findChildrenData(String type,String orgId);
	public List<OrgData> findChildrenData(String type,String orgId,boolean isAllChild);
	public OrgData getRootNode(String type);
	public List<User> findUserLikeParam(String param,int searchMax);
	public List<User> findUserLikeParam(String param);
	public User getUserById(String id);
	public List<User> findAllUser();
	public User getUserByLoginName(String loginName);
	public List<OrgData> findOrgForUserByUserId(String userId);
	public List<OrgData> findOrgForUserByUserId(String type,String userId);
	public List<OrgData> findParentToRoot(String type,String orgId);
	public List<OrgData> findOrgData(String type);
	public List<OrgData> findOrgData();
	public TreeModel<OrgData> getOrgTree(String type);
}
