/*
 * Serializable holder for a dictionary record's id, its active flag as an int, and a flag saying
 * whether its values come from SQL. It has getters and setters only.
 */
package com.evtetec.module;

import java.io.Serializable;

/**
 * 数据字典(TS_HORIZON_DICTIONARY)
 */
public class Dict implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键
	private String id;

	// 是否启用: 1 启用
	private int active;

	// 是否动态字典(由 SQL 取值)
	private boolean variableDic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public boolean isVariableDic() {
		return variableDic;
	}

	public void setVariableDic(boolean variableDic) {
		this.variableDic = variableDic;
	}
}
