/*
 * Adds a data source and a sort number to FormField, for fields of a simple form. orderNo is an
 * int, so an unset order reads as 0.
 */
package com.evtetec.workflow.form.entity;

/**
 * 简单表单的字段（TW_HZ_FORM_FIELD）
 */
public class SimpleFormField extends FormField {

	private static final long serialVersionUID = 1L;

	/** 数据表所在的数据源标识 */
	private String dataSource;

	/** 排序号 */
	private int orderNo;

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}
}
