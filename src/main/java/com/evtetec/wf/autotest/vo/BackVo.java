/*
 * Holds the result of one auto-test step, filled by AutoTestMain. The scalar fields are set
 * directly, while the two lists start empty and are appended to in place through their getters.
 * message starts as an empty string, so a new instance reads as unsuccessful with no text until it
 * is set.
 */
package com.evtetec.wf.autotest.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流程自动测试一步的结果：是否成功、说明、实例是否结束、各流程跟踪所在的节点与办理人，以及下一步可提交的节点
 */
public class BackVo {

	/** 流程实例ID */
	private String workid;

	/** 这一步是否成功 */
	private boolean success;

	/** 说明（失败的原因） */
	private String message = "";

	/** 实例是否已结束 */
	private boolean end;

	/** 各流程跟踪（键 trackid、nodeid、nodename、flowstatus、author、authorname） */
	private List<Map<String, String>> curNodes = new ArrayList<Map<String, String>>();

	/** 有待办的第一个流程跟踪可提交的节点（键 nodeid、nodename、author、authorname） */
	private List<Map<String, String>> nextNodes = new ArrayList<Map<String, String>>();

	public String getWorkid() {
		return workid;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public List<Map<String, String>> getCurNodes() {
		return curNodes;
	}

	/**
	 * Replaces the list. AutoTestMain appends to whatever getCurNodes returns, so the value passed
	 * must not be null.
	 */
	public void setCurNodes(List<Map<String, String>> curNodes) {
		this.curNodes = curNodes;
	}

	public List<Map<String, String>> getNextNodes() {
		return nextNodes;
	}

	/**
	 * Same rule as curNodes: AutoTestMain appends through getNextNodes.
	 */
	public void setNextNodes(List<Map<String, String>> nextNodes) {
		this.nextNodes = nextNodes;
	}
}
