package com.evtetec.core.common.entity;

import java.io.Serializable;

/**
 * 树节点数据 (id, 名称, 上级 id), sent to the page trees as JSON
 */
public class TreeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String parentId;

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
}
