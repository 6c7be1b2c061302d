/*
 * Mutable bean for one handling-history entry of a flow instance. Every field is a plain string
 * with a getter and setter, with no conversion or checks.
 */
package com.evtetec.wf.entity.db;

/**
 * 流程实例的一条办理历史（表 TW_HZ_LOG 的一行）
 */
public class DBLog {
	/** 主键 */
	private String id;
	/** 流程ID */
	private String flowid;
	/** 流程名称 */
	private String flowname;
	/** 流程实例ID */
	private String workid;
	/** 流程跟踪ID */
	private String trackid;
	/** 节点ID */
	private String nodeid;
	/** 节点名称 */
	private String nodename;
	/** 办理人ID */
	private String userid;
	/** 办理人姓名 */
	private String username;
	/** 办理时间 */
	private String actiontime;
	/** 办理动作 */
	private String action;
	/** 备注 */
	private String memo;
	/** 办理意见 */
	private String comments;
	/** 办理用时 */
	private String dotime;
	/** 办理时限 */
	private String limittime;
	/** 实例标题 */
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Flow, node and user names sit next to their ids, so one history row can be shown on its own
	 * without looking the names up.
	 */
	public String getFlowid() {
		return flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	public String getFlowname() {
		return flowname;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public String getTrackid() {
		return trackid;
	}

	public void setTrackid(String trackid) {
		this.trackid = trackid;
	}

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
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

	/**
	 * actiontime, dotime and limittime are all strings, so this bean imposes no time format, unit
	 * or arithmetic; callers must parse them before comparing durations or deadlines.
	 */
	public String getActiontime() {
		return actiontime;
	}

	public void setActiontime(String actiontime) {
		this.actiontime = actiontime;
	}

	/**
	 * Action is free text here, and this class does not restrict it to any fixed set of values.
	 */
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMemo() {
		return memo;
	}

	/**
	 * Memo is kept apart from comments, which holds the handling opinion, so the two are written
	 * and read independently.
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDotime() {
		return dotime;
	}

	public void setDotime(String dotime) {
		this.dotime = dotime;
	}

	public String getLimittime() {
		return limittime;
	}

	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	/**
	 * Each log row holds its own instance title, separate from workid, so one instance's title may
	 * differ between rows.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
