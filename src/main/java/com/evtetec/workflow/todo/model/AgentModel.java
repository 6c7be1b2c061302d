/*
 * Form or REST parameter object for setting or cancelling a delegation.
 * AgentSetServiceImpl.saveAgentSet rewrites most fields before it turns the whole object into the
 * map handed to AgentUtil.
 */
package com.evtetec.workflow.todo.model;

/**
 * 委托设置（表单或 rest 参数）；转成 JSON 后即 AgentUtil.agentUserSet 的参数
 */
public class AgentModel {

	/** 1 时现有待办交给代理人 */
	private String movetodo;

	/** 委托人 */
	private String userid;

	/**
	 * When left blank, saveAgentSet replaces it with the current user's name.
	 */
	private String username;

	/** 代理人 */
	private String agentID;

	/** 1 设置，2 取消 */
	private String actionName;

	private String agentName;

	/** 流程ID~流程名称，多个以 | 分隔 */
	private String ids;

	/**
	 * saveAgentSet appends 00:00:00 here and 23:59:59 to enddate, so callers send a date without a
	 * time and the range covers whole days.
	 */
	private String begindate;

	private String enddate;

	/** 通知方式 */
	private String noticetype;

	/**
	 * saveAgentSet overwrites this with the current tenant identifier, and tenantCode with the
	 * current tenant code, so values sent by a caller are not kept.
	 */
	private String dbIdentifier;

	private String tenantCode;

	/**
	 * saveAgentSet fills this with the current user's DEPT_ID value, not a name.
	 */
	private String userdeptname;

	public String getMovetodo() {
		return movetodo;
	}

	public void setMovetodo(String movetodo) {
		this.movetodo = movetodo;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAgentID() {
		return agentID;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getBegindate() {
		return begindate;
	}

	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getNoticetype() {
		return noticetype;
	}

	public void setNoticetype(String noticetype) {
		this.noticetype = noticetype;
	}

	public String getDbIdentifier() {
		return dbIdentifier;
	}

	public void setDbIdentifier(String dbIdentifier) {
		this.dbIdentifier = dbIdentifier;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getUserdeptname() {
		return userdeptname;
	}

	public void setUserdeptname(String userdeptname) {
		this.userdeptname = userdeptname;
	}
}
