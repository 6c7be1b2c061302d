/*
 * Mutable bean that holds one stored version of a flow definition. It has only plain fields with
 * getters and setters, and no validation or logic, so any value, null included, is kept exactly as
 * set.
 */
package com.evtetec.wf.entity.db;

/**
 * 流程定义（表 TW_HZ_FLOW_DEF 的一行，每个版本一行）
 */
public class DBFlow {
	/** 主键 */
	private String id;
	/** 流程ID */
	private String flowid;
	/** 流程名称 */
	private String flowname;
	/** 版本号 */
	private int version;
	/** 流程分类ID（TypeDeclarations/Type 的 ID 属性） */
	private String type;
	/** 流程分类名称（TypeDeclarations/Type 的文字） */
	private String typename;
	/** 流程定义 XML */
	private String xml;
	/** 创建时间 */
	private String created;
	/** 是否当前版本（1 是） */
	private String active;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	/**
	 * Version is a primitive int, so a bean whose version was never set reads 0 rather than null.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	/**
	 * Created is plain text, and this bean imposes no date type or format on it.
	 */
	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * Active is text, not a boolean: the current version is marked by the string 1, so test it
	 * with equals on that string.
	 */
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}
}
