/*
 * Mutable bean for one entry of a personal work list. Every field is a string with plain accessors
 * and no checks or derived values.
 */
package com.evtetec.wf.entity.db;

/**
 * 个人工作列表（待办、待签、待阅、已办、已阅、可阅、办结）中的一项（表 TW_HZ_WORKLIST 的一行）。
 * subjectionId 为 "-null-" 时该项直接发给本人，否则是经 subjectionType 类型的组织（D 部门、R 角色、G 群组、P 岗位……）发来的。
 */
public class DBTodo {
	/** 流程实例ID */
	private String workid;
	/** 流程跟踪ID */
	private String trackid;
	/** 流程ID */
	private String flowid;
	/** 流程名称 */
	private String flowname;
	/** 节点ID */
	private String nodeid;
	/** 节点名称 */
	private String nodename;
	/** 实例标题 */
	private String title;
	/** 发送时间 */
	private String sendtime;
	/** 发送人姓名 */
	private String sendusername;
	/** 办理期限 */
	private String limittime;
	/** 其他字段 */
	private String otherField;
	/** 主体ID */
	private String subjectionId;
	/** 主体类型 */
	private String subjectionType;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getSendusername() {
		return sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	/**
	 * sendtime and limittime are strings, so ordering or deadline checks compare text unless the
	 * caller parses them first.
	 */
	public String getLimittime() {
		return limittime;
	}

	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	/**
	 * otherField is an opaque string, and this bean does not parse its layout.
	 */
	public String getOtherField() {
		return otherField;
	}

	public void setOtherField(String otherField) {
		this.otherField = otherField;
	}

	/**
	 * The marker -null- is a real string, not a Java null, so test it with equals rather than a
	 * null check; only entries with any other value came through an organisation.
	 */
	public String getSubjectionId() {
		return subjectionId;
	}

	public void setSubjectionId(String subjectionId) {
		this.subjectionId = subjectionId;
	}

	/**
	 * The type codes are the single letters that HorizonOrgDataQuery's OrgTable constants use: D
	 * department, G group, P position, R role.
	 */
	public String getSubjectionType() {
		return subjectionType;
	}

	public void setSubjectionType(String subjectionType) {
		this.subjectionType = subjectionType;
	}
}
