/*
 * Carries one row of per-node trace counts: the node's id and name plus how many instance traces
 * sit on that node.
 */
package com.evtetec.workflow.designer.wf.vo;

/**
 * 流程各节点上的流程跟踪数（NODEID、NODENAME、SUMNUM）
 */
public class InstanceNumVO {

	/** 节点ID */
	private String nodeid;

	/** 节点名称 */
	private String nodename;

	/** 流程跟踪数 */
	private int sumnum;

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

	/**
	 * The count is a primitive int, so an instance whose count was never set reads as 0 rather
	 * than null.
	 */
	public int getSumnum() {
		return sumnum;
	}

	public void setSumnum(int sumnum) {
		this.sumnum = sumnum;
	}
}
