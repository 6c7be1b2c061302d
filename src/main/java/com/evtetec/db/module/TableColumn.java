/*
 * Immutable description of one database column: the name, type name and size are fixed by the
 * constructor and only read afterwards.
 */
package com.evtetec.db.module;

/**
 * 表字段信息：字段名、字段类型名、字段长度
 */
public class TableColumn {

	private String columnName;

	private String columnTypeName;

	private int columnSize;

	public TableColumn(String columnName, String columnTypeName, int columnSize) {
		this.columnName = columnName;
		this.columnTypeName = columnTypeName;
		this.columnSize = columnSize;
	}

	public String getColumnName() {
		return columnName;
	}

	/** 数据库中的字段类型名，如 VARCHAR、LONGTEXT */
	public String getColumnTypeName() {
		return columnTypeName;
	}

	/** 字段长度（字符型为字符数，数值型为精度；超出 int 的大对象为 Integer.MAX_VALUE） */
	public int getColumnSize() {
		return columnSize;
	}
}
