/*
 * Links one process instance to its form data: the form, the tables, the row id and the data
 * source that holds them. Unlike FormField, it does not extend DataEntity. Its getters and setters
 * do no checks or conversion.
 */
package com.evtetec.workflow.form.entity;

/**
 * 流程实例与表单数据的关联（TWR_HZ_INSTANCE 的一行，与表单的数据源）
 */
public class FromInstance {

	/** 流程实例ID */
	private String workId;

	/** 数据表（分号分隔） */
	private String tableId;

	/** 数据ID（数据表的 ID 列） */
	private String dataId;

	/**
	 * The id of the form whose data this row points at.
	 */
	private String formId;

	/** 表单数据所在的数据源标识 */
	private String dataSource;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
}
