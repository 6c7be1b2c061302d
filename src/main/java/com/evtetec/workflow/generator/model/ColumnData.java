package com.evtetec.workflow.generator.model;

/**
 * 表的一列, filled by GeneratorUtil from the JDBC metadata and read by the templates under these
 * property names.
 */
public class ColumnData {

	/** 列注释 (the column name when the column has none) **/
	private String comment;

	/** 数据库中的列名 (lower case) **/
	private String tableColumnName;

	/** 驼峰形式的属性名, e.g. userName **/
	private String columnName;

	/** 首字母大写的属性名, e.g. UserName (getter/setter suffix) **/
	private String columeNameEntity;

	/** java 类型名 **/
	private String dataType;

	/** 数据库类型名 **/
	private String columnType;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTableColumnName() {
		return tableColumnName;
	}

	public void setTableColumnName(String tableColumnName) {
		this.tableColumnName = tableColumnName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumeNameEntity() {
		return columeNameEntity;
	}

	public void setColumeNameEntity(String columeNameEntity) {
		this.columeNameEntity = columeNameEntity;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
}
