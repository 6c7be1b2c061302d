/*
 * Serializable user holder that carries only the string id and its accessors.
 */
package com.evtetec.module;

import java.io.Serializable;

/**
 * 用户(TO_HORIZON_USER)
 */
public class User implements Serializable {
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
