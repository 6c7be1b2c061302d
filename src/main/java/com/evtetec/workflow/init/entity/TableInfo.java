/*
 * Mutable holder for one table to be created: its name, the primary-key text, the key constraint's
 * name and its column list.
 */
package com.evtetec.workflow.init.entity;

import java.util.List;

/**
 * <b>描述：</b><br>
 * 数据表信息
 * <p>
 * <b>功能：</b>安装程序建表时的表名、主键与字段<br>
 * <b>用法：</b>由表结构文件的 tablename 元素（或数据文件的 schema）读出，交给 TableService 生成建表语句<br>
 */
public class TableInfo {
	/** 表名 */
	private String name;
	/** 主键字段，如 (ID) */
	private String pk;
	/** 主键约束名 */
	private String pkName;
	/** 字段信息 */
	private List<FieldInfo> fieldInfos;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getPkName() {
		return pkName;
	}

	public void setPkName(String pkName) {
		this.pkName = pkName;
	}

	/**
	 * Returns the stored list itself, not a copy, and null until a list is set.
	 */
	public List<FieldInfo> getFieldInfos() {
		return fieldInfos;
	}

	public void setFieldInfos(List<FieldInfo> fieldInfos) {
		this.fieldInfos = fieldInfos;
	}
}
