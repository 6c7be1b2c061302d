/*
 * Wraps one XMLWork created for a given user, name and department, and opens it in one of three
 * ways. Each open method passes exactly one of flow id, workid or data id to openWorkFlow and
 * leaves the other two null, returning its code; getBackMsg and getWork expose the wrapped
 * object's message and state.
 */
package com.evtetec.workflow.flowengine.api;

import com.evtetec.workflow.flowengine.pub.XMLWork;

/**
 * <p>
 * Title: 功能:组态协同--新建与打开实例的简单接口
 * </p>
 * <p>
 * Description: 按流程ID新建实例，按业务数据ID或实例ID打开实例；返回值为 StaticVarBase.Init_*
 * </p>
 */
public class XMLWorkflow {

	private XMLWork work;

	public XMLWorkflow(String userid, String username, String deptname) {
		work = new XMLWork(userid, username, deptname);
	}

	/**
	 * 打开时选定的轨迹
	 */
	public void setTrackid(String trackid) {
		// Passes the track straight to setOpenTrackID on the wrapped work.
		work.setOpenTrackID(trackid);
	}

	/**
	 * 按流程定义新建实例
	 */
	public int createWork(String flowid) {
		// Only the flow id is given, so openWorkFlow creates a new instance rather than opening an
		// existing one.
		return work.openWorkFlow(null, flowid, null);
	}

	/**
	 * 打开业务数据所在的实例
	 */
	public int openByDataid(String dataid) {
		return work.openWorkFlow(null, null, dataid);
	}

	/**
	 * 打开实例
	 */
	public int openByWorkid(String workid) {
		return work.openWorkFlow(workid, null, null);
	}

	public String getBackMsg() {
		return work.getBackMsg();
	}

	public XMLWork getWork() {
		return work;
	}
}
