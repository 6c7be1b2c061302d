/*
 * Holds the query conditions for personal worklist queries. Each setter stores its value as given,
 * with no checks and no defaults. Callers must therefore keep the ? marks in where and the entries
 * in para matched in count and order. pageNum and pageSize stay 0 until they are set.
 */
package com.evtetec.wf.api.bean;

import java.util.List;

/**
 * 个人工作列表的查询条件（IWorkflowManager 的各 get…Count / get…List）。
 * where 为接在基本条件之后的 SQL 片段（以 " AND " 开头，参数用 ? ，值按顺序放在 para 中）；
 * oderby 为完整的排序子句（如 " ORDER BY SENDTIME DESC"）；pageSize 大于0时取第 pageNum 页（从1起）。
 */
public class TodoPara {
	/** 当前用户ID */
	private String userid;
	/** 当前用户及其所在组织的全部ID，逗号分隔（Organization.getAllUserids） */
	private String alluserid;
	/** 数据源标识 */
	private String identifier;
	/** 租户代码 */
	private String tenantid;
	/** 附加条件 */
	private String where;
	/** 附加条件的参数 */
	private List<String> para;
	/** 页码 */
	private int pageNum;
	/** 每页行数 */
	private int pageSize;
	/** 排序子句 */
	private String oderby;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAlluserid() {
		return alluserid;
	}

	public void setAlluserid(String alluserid) {
		this.alluserid = alluserid;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public List<String> getPara() {
		return para;
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list change the
	 * values bound to where.
	 */
	public void setPara(List<String> para) {
		this.para = para;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Stored unchecked. The default 0 means no page is selected, and a negative value is kept as
	 * is.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getOderby() {
		return oderby;
	}

	/**
	 * The field and accessors are spelled oderby, and callers must use these names.
	 */
	public void setOderby(String oderby) {
		this.oderby = oderby;
	}
}
