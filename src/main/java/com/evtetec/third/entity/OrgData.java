/*
 * Mutable bean with a getter and setter per field, stored in the HORIZON_ORGS cache and so
 * Serializable. users can be null; getFixUserIds turns it into prefixed user ids.
 */
package com.evtetec.third.entity;

import com.evtetec.utils.tree.NodeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构节点：部门(D)、群组(G)、岗位(P)、角色(R)，选人树中也用来表示用户(U)
 */
public class OrgData implements NodeData, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	/**
	 * For user nodes built by SelectUserAdapter, this is the org the user is shown under.
	 */
	private String parentId;

	/** 节点类型 D、G、P、R、U */
	private String type;

	/** 编码，用户节点为登录名 */
	private String code;

	/** 岗位所属部门id，多个以;分隔 */
	private String deptId;

	/** 选人树中是否作为父节点展开，"true"/"false" */
	private String isParent;

	/** 该机构下的用户 */
	private List<User> users;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getIsParent() {
		return isParent;
	}

	public void setIsParent(String isParent) {
		this.isParent = isParent;
	}

	public List<User> getUsers() {
		return users;
	}

	/**
	 * The list is kept as given, not copied, so later changes to it show in getFixUserIds.
	 */
	public void setUsers(List<User> users) {
		this.users = users;
	}

	/**
	 * 该机构下用户的带前缀id（U_xx），没有用户时为空列表
	 */
	public List<String> getFixUserIds() {
		// Returns a new list on each call, in users order. Example: users with ids 3 and 7 give
		// their getFixId values for 3 and 7.
		List<String> ids = new ArrayList<String>();
		if (users != null) {
			for (User user : users) {
				ids.add(user.getFixId());
			}
		}
		return ids;
	}
}
