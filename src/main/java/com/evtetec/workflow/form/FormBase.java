/*
 * Plain holder for the settings that every form kind shares, filled through setters with no
 * validation. Only two getters change what was stored: getJsscript turns null into an empty
 * string, and getSaveLocal reduces the attachment storage flag to an int.
 */
package com.evtetec.workflow.form;

/**
 * 表单基础信息, 默认表单(TF_HORIZON_FORM)与图形表单(TF_HORIZON_FORM_GRAPHICS)共有的部分:
 * 表单所存的业务表, 表所在数据源, 打开路径, 表单脚本, 附件保存方式.
 */
public class FormBase {

	private String id;
	// 业务表ID
	private String tableid;
	// 业务表名
	private String tablename;
	// 表所在数据源标识
	private String dbidentifier;
	// 是否第三方数据源 1:是
	private String isthirddb;
	// 流程表单打开路径(模板id或路径)
	private String openpath;
	// 表单脚本
	private String jsscript;
	// 是否流程表单 1:是
	private String isflow;
	// 附件保存方式 1:本地保存
	private String issavelocal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTableid() {
		return tableid;
	}

	public void setTableid(String tableid) {
		this.tableid = tableid;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getDbidentifier() {
		return dbidentifier;
	}

	public void setDbidentifier(String dbidentifier) {
		this.dbidentifier = dbidentifier;
	}

	public String getIsthirddb() {
		return isthirddb;
	}

	public void setIsthirddb(String isthirddb) {
		this.isthirddb = isthirddb;
	}

	public String getOpenpath() {
		return openpath;
	}

	public void setOpenpath(String openpath) {
		this.openpath = openpath;
	}

	/**
	 * 表单脚本, 未设置时为空串
	 */
	public String getJsscript() {
		return jsscript == null ? "" : jsscript;
	}

	public void setJsscript(String jsscript) {
		this.jsscript = jsscript;
	}

	public String getIsflow() {
		return isflow;
	}

	public void setIsflow(String isflow) {
		this.isflow = isflow;
	}

	public String getIssavelocal() {
		return issavelocal;
	}

	public void setIssavelocal(String issavelocal) {
		this.issavelocal = issavelocal;
	}

	/**
	 * 附件保存方式: 1 本地保存, 0 数据库保存
	 */
	public int getSaveLocal() {
		// Trims before comparing, so " 1 " gives 1. Null, empty or any other value gives 0.
		return "1".equals(issavelocal == null ? null : issavelocal.trim()) ? 1 : 0;
	}
}
