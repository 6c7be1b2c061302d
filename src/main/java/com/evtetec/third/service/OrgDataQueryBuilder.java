/*
 * Answers organisation and user lookups for the current tenant, routing each call by a one-letter
 * type code: "D", "G", "P" and "R" select the dept, group, position and role calls of the injected
 * OrgDataQuery or the matching OrgDirector list. Single records, direct children and memberships
 * come straight from OrgDataQuery. Whole-type listings, full subtrees, ancestor chains and trees
 * are built in memory from the OrgDirector lists. getUserById and findAllUser try the
 * OrgDirector.USER list before querying.
 */
package com.evtetec.third.service;

import com.google.common.base.Objects;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.third.OrgConstant;
import com.evtetec.third.build.OrgDataBuilder;
import com.evtetec.third.build.OrgDataQuery;
import com.evtetec.third.build.OrgDirector;
import com.evtetec.third.entity.OrgData;
import com.evtetec.third.entity.User;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrgDataQueryBuilder implements OrgDataBuilder,OrgConstant{
	
	//数据查询
	private OrgDataQuery orgDataQuery;
	
	/**
	 * All query delegation goes through this object; it is not checked, so a null here fails only
	 * in the first method that calls it.
	 */
	public OrgDataQueryBuilder(OrgDataQuery orgDataQuery){
		this.orgDataQuery=orgDataQuery;
	}
	
	/***********************用户查询和缓存获取******************************/
	
	public List<User> findUserByOrgId(String type, String orgId){
		// An unknown type, or a query returning null, yields a new empty list, so this method
		// never returns null.
		List<User> users=null;
		String tenantCode=getTenantCode();
		if(Objects.equal("D", type)){
			users = orgDataQuery.findUserByDeptId(tenantCode, orgId);
		}else if(Objects.equal("G", type)){
			users = orgDataQuery.findUserByGroupId(tenantCode, orgId);
		}else if(Objects.equal("P", type)){
			users = orgDataQuery.findUserByPositionId(tenantCode, orgId);
		}else if(Objects.equal("R", type)){
			users = orgDataQuery.findUserByRoleId(tenantCode, orgId);
		}
		if(users==null){
			users = new ArrayList<User>();
		}
		return users;
	}


	/***********************机构查询和缓存获取******************************/
	
	/******************************************************************
	 ************根据类型获取指定的机构
	 ******************************************************************/
	public OrgData getOrgDataById(String type, String orgId){
		// Null for any type other than the four codes.
		OrgData orgData=null;
		String tenantCode=getTenantCode();
		if(Objects.equal("D", type)){
			orgData=orgDataQuery.getDeptById(tenantCode, orgId);
		}else if(Objects.equal("G", type)){
			orgData=orgDataQuery.getGroupById(tenantCode, orgId);
		}else if(Objects.equal("P", type)){
			orgData=orgDataQuery.getPositionById(tenantCode, orgId);
		}else if(Objects.equal("R", type)){
			orgData=orgDataQuery.getRoleById(tenantCode, orgId);
		}
		return orgData;
	}

	/******************************************************************
	 ************根据类型获取指定的机构的直接子节点
	 ******************************************************************/
	public List<OrgData> findChildrenData(String type, String orgId){
		// The empty list survives only for an unknown type; for a known type the query result is
		// returned as is.
		String tenantCode=getTenantCode();
		List<OrgData> childrenData=new ArrayList<OrgData>();
		if(Objects.equal("D", type)){
			childrenData=orgDataQuery.findDeptByParentId(tenantCode, orgId);
		}else if(Objects.equal("G", type)){
			childrenData=orgDataQuery.findGroupByParentId(tenantCode, orgId);
		}else if(Objects.equal("P", type)){
			childrenData=orgDataQuery.findPositionByParentId(tenantCode, orgId);
		}else if(Objects.equal("R", type)){
			childrenData=orgDataQuery.findRoleByParentId(tenantCode, orgId);
		}
		return childrenData;
	}
	
	/******************************************************************
	 ************获取机构的子节点
	 ******************************************************************/
	public List<OrgData> findChildrenData(String type, String orgId,boolean isAllChild){
		// With isAllChild false this is the direct-children lookup; otherwise the subtree is
		// assembled from the full OrgDirector list of the type.
		if(!isAllChild)return findChildrenData(type, orgId);//直接子节点
		//获取所有的机构
		List<OrgData> orgDataList=findOrgData(type);
		Map<String,List<OrgData>> orgMap=new HashMap<String,List<OrgData>>();
		//所有的子节点
		List<OrgData> childrenData=new ArrayList<OrgData>();
		if(!orgDataList.isEmpty()){
			//如果是根节点下的所有机构直接返回了
			OrgData rootNode = this.getRootNode(type);
			// At the root every node of the type is in the subtree, so the whole list is returned
			// without building the parent map.
			if(Objects.equal(rootNode.getId(), orgId))return orgDataList;
			// Groups nodes by parent id; nodes whose parent id has no value are left out of the
			// map.
			for(OrgData data:orgDataList){
				String parentId=data.getParentId();
				if(StringUtil.hasValue(parentId)){
					if(orgMap.containsKey(parentId)){
						List<OrgData> childData=orgMap.get(parentId);
						childData.add(data);
					}else{
						List<OrgData> childData=new ArrayList<OrgData>();
						childData.add(data);
						orgMap.put(parentId,childData);
					}
				}
			}
			// The requested node comes first, fetched through OrgDataQuery rather than the list.
			// Example: A parent of B, B parent of C and D, C parent of E; asking for B gives [B,
			// C, D, E].
			OrgData orgData=this.getOrgDataById(type, orgId);
			childrenData.add(orgData);
			findChildrenData(orgId, childrenData, orgMap);
		}
		return childrenData;
	}
	
	/******************************************************************
	 ************获取指定类型的根节点
	 ******************************************************************/
	public OrgData getRootNode(String type){
		OrgData rootNode=null;
		String tenantCode=getTenantCode();
		if(Objects.equal("D", type)){
			rootNode = orgDataQuery.getDeptRoot(tenantCode);
		}else if(Objects.equal("G", type)){
			rootNode = orgDataQuery.getGroupRoot(tenantCode);
		}else if(Objects.equal("P", type)){
			rootNode = orgDataQuery.getPositionRoot(tenantCode);
		}else if(Objects.equal("R", type)){
			rootNode = orgDataQuery.getRoleRoot(tenantCode);
		}
		return rootNode;
	}
	
	
	/**
	 * Passes param to the query object for the current tenant; the overload below also passes
	 * searchMax through.
	 */
	public List<User> getUserLikeParam(String param){
	    return this.orgDataQuery.findUserLikeParam(this.getTenantCode(), param);
	}
	
	public List<User> getUserLikeParam(String param,int searchMax){
	    return this.orgDataQuery.findUserLikeParam(this.getTenantCode(), param,searchMax);
	}

	
	/**
	 * Looks in the OrgDirector.USER list first, locating the entry by User equality against a User
	 * built from only the id; a null list or no match falls back to OrgDataQuery.
	 */
	public User getUserById(String id){
		List<User> users = OrgDirector.USER.getVaules();
		User user=null;
		if(users==null)
			user = orgDataQuery.getUserById(getTenantCode(), id);
		else{
			int index = users.indexOf(new User(id));
			if(index>-1)
				user = users.get(index);
			else
				user = orgDataQuery.getUserById(getTenantCode(), id);
		}
		return user;
	}
	/**
	 * Returns the OrgDirector.USER list itself when it is non-null, otherwise a tenant-wide query
	 * result.
	 */
	public List<User> findAllUser(){
		List<User> users = OrgDirector.USER.getVaules();
		if(users==null)
			users = orgDataQuery.findAllUser(getTenantCode());
		return users;
	}
	
	public User getUserByLoginName(String loginName){
		return orgDataQuery.getUseByLoginName(getTenantCode(), loginName);
	}
	
	/***********************机构查询和缓存获取******************************/
	public List<OrgData> getOrgForUserByUserId(String userId) {
		// Concatenates memberships in the fixed order depts, groups, positions, roles, skipping
		// null or empty answers, so the result is never null.
		List<OrgData> results=new ArrayList<OrgData>();
		String tenantCode=getTenantCode();
		List<OrgData> depts = orgDataQuery.findDeptByUserId(tenantCode, userId);
		if(depts!=null && !depts.isEmpty()){
			results.addAll(depts);
		}
		List<OrgData> groups = orgDataQuery.findGroupByUserId(tenantCode, userId);
		if(groups!=null && !groups.isEmpty()){
			results.addAll(groups);
		}
		List<OrgData> positons = orgDataQuery.findPositionByUserId(tenantCode, userId);
		if(positons!=null && !positons.isEmpty()){
			results.addAll(positons);
		}
		List<OrgData> roles = orgDataQuery.findRoleByUserId(tenantCode, userId);
		if(roles!=null && !roles.isEmpty()){
			results.addAll(roles);
		}
		return results;
	}
	
	public List<OrgData> getOrgForUserByUserId(String type,String userId){
		// Unlike the overload above, a known type returns the query result with no null check.
		List<OrgData> results=new ArrayList<OrgData>();
		String tenantCode=getTenantCode();
		if(Objects.equal("D", type)){
			results = orgDataQuery.findDeptByUserId(tenantCode, userId);
		}else if(Objects.equal("G", type)){
			results = orgDataQuery.findGroupByUserId(tenantCode, userId);
		}else if(Objects.equal("P", type)){
			results = orgDataQuery.findPositionByUserId(tenantCode, userId);
		}else if(Objects.equal("R", type)){
			results = orgDataQuery.findRoleByUserId(tenantCode, userId);
		}
		return results;
	}
	
	/******************************************************************
	 ************获取指定机构的子节点到根节点
	 ******************************************************************/
	public List<OrgData> findParentToRoot(String type, String orgId){
		// Resolves ancestors from the in-memory list indexed by id; the starting node is excluded.
		// Example: C under B under A, asking for C gives [B, A]. An orgId not in the list gives an
		// empty list.
		List<OrgData> orgDataList=findOrgData(type);
		List<OrgData> parentList=new ArrayList<OrgData>();
		if(!orgDataList.isEmpty()){
			Map<String,OrgData> orgMap=new HashMap<String,OrgData>();
			for(OrgData data:orgDataList){
				String id=data.getId();
				orgMap.put(id, data);
			}
			OrgData orgData=orgMap.get(orgId);
			if(orgData!=null){
				String parentId=orgData.getParentId();
				findParentToRoot(parentId, parentList, orgMap);
			}
		}
		return parentList;
	}
	
	/******************************************************************
	 ************获取机构数据
	 ******************************************************************/
	public List<OrgData> findOrgData(String type){
		// A null list or unknown type becomes Collections.emptyList(), which is immutable, so
		// callers must copy before adding.
		List<OrgData> results = null;
		if(Objects.equal("D", type)){
			results = OrgDirector.DEPT.base();
		}else if(Objects.equal("G", type)){
			results = OrgDirector.GROUP.base();
		}else if(Objects.equal("P", type)){
			results = OrgDirector.POSITION.base();
		}else if(Objects.equal("R", type)){
			results = OrgDirector.ROLE.base();
		}
		if(results==null)
			return Collections.emptyList();
		return results;
	}
	
	/******************************************************************
	 ************获取的所有机构数据
	 ******************************************************************/
	public List<OrgData> findOrgData(){
		// Joins the four type lists in the order D, G, P, R into a new list, so unlike the
		// per-type call this result can be modified.
		List<OrgData> results = new ArrayList<OrgData>();
		List<OrgData> depts = this.findOrgData("D");
		if(!depts.isEmpty()){
			results.addAll(depts);
		}
		List<OrgData> groups = this.findOrgData("G");
		if(!groups.isEmpty()){
			results.addAll(groups);
		}
		List<OrgData> positions = this.findOrgData("P");
		if(!positions.isEmpty()){
			results.addAll(positions);
		}
		List<OrgData> roles = this.findOrgData("R");
		if(!roles.isEmpty()){
			results.addAll(roles);
		}
		return results;
	}
	
	/******************************************************************
	 ************获取机构数据的树形结构
	 ******************************************************************/
	public TreeModel<OrgData> getOrgTree(String type){
		// findOrgData never returns null, so an unknown type still builds a tree, from an empty
		// list.
		List<OrgData> orgData = this.findOrgData(type);
		return buildTree(orgData);
	}
	

	
	/***********************树形结构构建***************************************/
	
	/******************************************************************
	 ************递归获取机构的上级节点直到根节点
	 ******************************************************************/
	private void findParentToRoot(String orgId,List<OrgData> orgDataList,Map<String,OrgData> orgMap){
		// Climbs one parent per call, stopping at an id missing from the map or a node whose
		// parent id has no value.
		OrgData parent = orgMap.get(orgId);
		if(parent!=null){
			orgDataList.add(parent);
	        String parentId=parent.getParentId();
	        if(StringUtil.hasValue(parentId)){
	        	findParentToRoot(parentId, orgDataList, orgMap);
	        }
		}
	}
	
	/******************************************************************
	 ************递归获取机构的子节点
	 ******************************************************************/
	public void findChildrenData(String orgId,List<OrgData> childrenData,Map<String,List<OrgData>> orgMap){
		// Adds all direct children before descending into each, so a sibling group appears
		// together ahead of its descendants; the map must be keyed by parent id.
		List<OrgData> children = orgMap.get(orgId);
		if(children==null||children.isEmpty())return;
		childrenData.addAll(children);
		for(OrgData child:children){
			String id=child.getId();
			findChildrenData(id, childrenData, orgMap);
		}
	}
	
	/******************************************************************
	 ************将机构构造为树形结构
	 ******************************************************************/
	private TreeModel<OrgData> buildTree(List<OrgData> datas){
		TreeModel<OrgData> tree=null;
		if(datas!=null){
			tree=new TreeModel<OrgData>().creat(datas);
		}
		return tree;
	}
	
	/**
	 * Read on every call, so each query uses the tenant code current at that moment.
	 */
	private String getTenantCode(){
		return HorizonCore.TENANT_CODE.value();
	}
}
