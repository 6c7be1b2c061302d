/*
 * Plain serializable row describing one instance held in memory. search is an extra field used
 * only as filter input. Every member is a getter and setter pair without checks.
 */
package com.evtetec.workflow.monitor.model;

import java.io.Serializable;

/**
 * 内存中的一个流程实例：实例ID、流程名称、标题、状态（活动/闲置）、最后办理时间与办理人；
 * search 为查询文字
 */
public class MemInstanceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String flowName;

	private String title;

	private String status;

	//最后办理时间 yyyy-MM-dd HH:mm:ss
	private String date;

	//最后办理人
	private String actionUser;

	private String search;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Kept as text in the yyyy-MM-dd HH:mm:ss form, so string order matches time order only while
	 * every value keeps that exact zero-padded form.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getActionUser() {
		return actionUser;
	}

	public void setActionUser(String actionUser) {
		this.actionUser = actionUser;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
}
