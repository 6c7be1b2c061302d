/*
 * Minimal serializable base that holds only a string id and its accessors.
 */
package com.evtetec.module;

import java.io.Serializable;

/**
 * 实体基类: 以 id 为主键的可序列化对象
 */
public class Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
