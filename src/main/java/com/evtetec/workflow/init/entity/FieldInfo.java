/*
 * Plain data holder for one column definition: name, logical type, database type, length,
 * nullability and default value. Every property is a String, length and the null flag included, so
 * callers convert them themselves. Nothing has a default here.
 */
package com.evtetec.workflow.init.entity;

/**
 * <b>描述：</b><br>
 * 字段信息
 * <p>
 * <b>功能：</b>字段信息<br>
 * <b>用法：</b>字段信息<br>
 * <b>示例：</b>字段信息<br>
 */
public class FieldInfo {
	/** 字段显示阿名称 */
	private String field;
	/** 字段类型 */
	private String fieldType;
	/** 数据库字段类型 */
	private String dbFieldTyp;
	/** 字段长度 */
	private String length;
	/** 是否可以为空 */
	private String isnull;
	/** 默认值 */
	private String defaultValue;
	
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getDbFieldTyp() {
		return dbFieldTyp;
	}
	public void setDbFieldTyp(String dbFieldTyp) {
		this.dbFieldTyp = dbFieldTyp;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getIsnull() {
		return isnull;
	}
	public void setIsnull(String isnull) {
		this.isnull = isnull;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
