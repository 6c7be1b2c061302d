/*
 * Entity for one trigger definition, holding fields for both the simple and the CRON schedule
 * styles. Three display-only fields fill list rows. All values are strings, and the accessors
 * neither convert nor validate them.
 */
package com.evtetec.workflow.task.entity;

import com.evtetec.core.common.entity.DataEntity;

/**
 * 触发器（表 TK_HORIZON_TRIGGER）：triggerType 0 为简单型（startTime、endTime、repeatInterval、intervalType、repeatCount），
 * 1 为 CRON 型（cronExpress）。intervalType 0 毫秒、1 秒、2 分、3 时。
 */
public class HorizonTrigger extends DataEntity {

	/**
	 * Fixed at 1 so serialized forms stay compatible across field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 触发器名称 */
	private String name;

	/** 触发器编码 */
	private String triggerName;

	/** 触发器分组 */
	private String triggerGroup;

	/** 触发类型：0 简单型，1 CRON 型 */
	private String triggerType;

	/** 开始时间 */
	private String startTime;

	/** 结束时间 */
	private String endTime;

	/** 重复间隔 */
	private String repeatInterval;

	/** 间隔单位：0 毫秒，1 秒，2 分，3 时 */
	private String intervalType;

	/** 重复次数，小于 0 为无限重复 */
	private String repeatCount;

	/** CRON 表达式 */
	private String cronExpress;

	/** 所属数据源标识 */
	private String dbIdentifier;

	/** 作业所用的触发器为 selected（不入表） */
	private String isChecked;

	/** 触发类型的显示文字（不入表） */
	private String triggerTypeDisplay;

	/** 间隔单位的显示文字（不入表） */
	private String intervalTypeDisplay;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTriggerName() {
		return triggerName;
	}

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public String getTriggerGroup() {
		return triggerGroup;
	}

	public void setTriggerGroup(String triggerGroup) {
		this.triggerGroup = triggerGroup;
	}

	public String getTriggerType() {
		return triggerType;
	}

	/**
	 * Both sets of schedule fields stay settable whatever the type. Nothing here clears the simple
	 * fields for a CRON trigger or the reverse.
	 */
	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * No date format is fixed here. startTime and endTime are not compared with each other.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRepeatInterval() {
		return repeatInterval;
	}

	/**
	 * Read with intervalType as its unit. For example, repeatInterval "30" with intervalType "2"
	 * means every 30 minutes.
	 */
	public void setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public String getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(String intervalType) {
		this.intervalType = intervalType;
	}

	public String getRepeatCount() {
		return repeatCount;
	}

	/**
	 * Held as text, so a value like "-1" must be parsed before the negative rule can apply.
	 */
	public void setRepeatCount(String repeatCount) {
		this.repeatCount = repeatCount;
	}

	public String getCronExpress() {
		return cronExpress;
	}

	/**
	 * The expression is not parsed or checked when set.
	 */
	public void setCronExpress(String cronExpress) {
		this.cronExpress = cronExpress;
	}

	public String getDbIdentifier() {
		return dbIdentifier;
	}

	public void setDbIdentifier(String dbIdentifier) {
		this.dbIdentifier = dbIdentifier;
	}

	public String getIsChecked() {
		return isChecked;
	}

	/**
	 * Filled for one job's trigger list and not stored.
	 */
	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public String getTriggerTypeDisplay() {
		return triggerTypeDisplay;
	}

	/**
	 * Filled for display only. Changing it does not change triggerType.
	 */
	public void setTriggerTypeDisplay(String triggerTypeDisplay) {
		this.triggerTypeDisplay = triggerTypeDisplay;
	}

	public String getIntervalTypeDisplay() {
		return intervalTypeDisplay;
	}

	public void setIntervalTypeDisplay(String intervalTypeDisplay) {
		this.intervalTypeDisplay = intervalTypeDisplay;
	}
}
