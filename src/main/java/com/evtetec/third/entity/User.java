/*
 * Serializable user bean whose identity is its id alone. equals and hashCode ignore every other
 * field, so two Users with the same id match in sets and maps. The id-only constructor is enough
 * to build such a lookup key.
 */
package com.evtetec.third.entity;

import com.evtetec.third.OrgConstant;

import java.io.Serializable;
import java.util.List;

/**
 * 组织机构中的用户，按id判断相等（缓存列表中用 indexOf(new User(id)) 查找）
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String userName;

	private String loginName;

	private String passwd;

	/** 管理员类型（TO_HORIZON_DEPT_ADMIN.OPER_TYPE，多个以;连接） */
	private String operType;

	/** 所属部门id，第一个为主部门 */
	private List<String> department;

	public User() {
	}

	public User(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public List<String> getDepartment() {
		return department;
	}

	/**
	 * Stored as given; getFirstDept reads its first element when called.
	 */
	public void setDepartment(List<String> department) {
		this.department = department;
	}

	/**
	 * 主部门：所属部门中的第一个，没有部门时为null
	 */
	public String getFirstDept() {
		// A null and an empty list both give null.
		if (department == null || department.isEmpty()) {
			return null;
		}
		return department.get(0);
	}

	/**
	 * 带类型前缀的用户id，如 U_12
	 */
	public String getFixId() {
		// With a null id the result is the prefix followed by "null".
		return OrgConstant.USER_FIX + id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof User)) {
			return false;
		}
		String otherId = ((User) obj).id;
		// Two Users with null ids are equal, and hashCode gives both 0, keeping the two methods
		// consistent.
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
