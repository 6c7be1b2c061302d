/*
 * Mutable bean for one work-handover record. It has plain getters and setters with no checks, so
 * the encoded olduser form and the status and preservepermissions codes stay strings exactly as
 * they were set.
 */
package com.evtetec.wf.entity.db;

/**
 * 一件工作移交（表 TW_HZ_HANDOVERWORK 的一行）。
 * olduser 为移交人ID，经组织（部门、角色等）得到的待办写作 "用户ID/类型_组织ID"，如 "u1/D_d1"；
 * preservepermissions 为 1 时移交人保留办理权；status：0 待接收，1 已接收，2 已拒绝。
 */
public class DBHandover {
	/** 主键 */
	private String id;
	/** 流程实例ID */
	private String workid;
	/** 流程跟踪ID */
	private String trackid;
	/** 移交人 */
	private String olduser;
	/** 接收人ID */
	private String newuser;
	/** 移交人姓名 */
	private String oldname;
	/** 接收人姓名 */
	private String newname;
	/** 移交人是否保留办理权（1 保留） */
	private String preservepermissions;
	/** 状态 */
	private String status;
	/** 移交时间 */
	private String handtime;
	/** 接收时间 */
	private String receivetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	/**
	 * The value may carry an organisation suffix after a slash. For example, u1/D_d1 is user u1
	 * reached through department d1, whereas newuser holds a bare id. Split on the slash before
	 * comparing the two.
	 */
	public String getOlduser() {
		return olduser;
	}

	public void setOlduser(String olduser) {
		this.olduser = olduser;
	}

	public String getNewuser() {
		return newuser;
	}

	public void setNewuser(String newuser) {
		this.newuser = newuser;
	}

	public String getOldname() {
		return oldname;
	}

	public void setOldname(String oldname) {
		this.oldname = oldname;
	}

	public String getNewname() {
		return newname;
	}

	public void setNewname(String newname) {
		this.newname = newname;
	}

	/**
	 * Kept as text: the string 1 means the sender keeps handling rights, and this bean treats any
	 * other value, null included, the same way.
	 */
	public String getPreservepermissions() {
		return preservepermissions;
	}

	public void setPreservepermissions(String preservepermissions) {
		this.preservepermissions = preservepermissions;
	}

	/**
	 * The status codes 0, 1 and 2 are strings, so compare them with equals rather than parsing a
	 * number; an unset status stays null.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHandtime() {
		return handtime;
	}

	public void setHandtime(String handtime) {
		this.handtime = handtime;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
}
