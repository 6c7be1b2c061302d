/*
 * Data holder for a process instance row and its text search filter. Every field is a String with
 * a plain getter and setter, so times keep whatever format the row had.
 */
package com.evtetec.workflow.todo.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 流程实例（表 TW_HZ_INSTANCE，已结束的在 TW_HZ_INSTANCE_END）；查询时 creator 为当前用户
 */
public class Instance extends DataEntity {

	private static final long serialVersionUID = 1L;

	private String title;

	private String flowId;

	private String flowName;

	/** 发起人 */
	private String creator;

	/**
	 * Display name paired with creator; nothing in this class keeps the two in step.
	 */
	private String creatorName;

	/**
	 * Kept as text, so comparing two values compares characters, which matches time order only
	 * when the format is fixed-width.
	 */
	private String startTime;

	/** 结束时间，运行中的为空 */
	private String endTime;

	/** 查询条件：%文字% */
	private String search;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}
}
