/*
 * Serializable holder for one department row: its id, name and parent id, which are the three
 * columns getDeptTree selects and maps onto it before building the tree.
 */
package com.evtetec.module;

import java.io.Serializable;

/**
 * 部门(TO_HORIZON_DEPT: ID, DEPT_NAME, PARENT_ID)
 */
public class Dept implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键
	private String id;

	// 部门名称
	private String deptName;

	// 上级部门ID
	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
