/*
 * Serializable holder for one group row: id, name and parent group id, which are the three columns
 * getGroupTree selects and maps onto it.
 */
package com.evtetec.module;

import java.io.Serializable;

/**
 * 群组(TO_HORIZON_GROUP: ID, GROUP_NAME, PARENT_ID)
 */
public class WorkGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键
	private String id;

	// 群组名称
	private String groupName;

	// 上级群组ID
	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
