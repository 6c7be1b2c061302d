/*
 * Serializable holder for one position row with its id, name and parent position id. Nothing here
 * checks the values or links positions to each other.
 */
package com.evtetec.module;

import java.io.Serializable;

/**
 * 岗位(TO_HORIZON_POSITION: ID, POSITION_NAME, PARENT_ID)
 */
public class Position implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键
	private String id;

	// 岗位名称
	private String positionName;

	// 上级岗位ID
	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
